/*
 * Binds the box_blue_work layout and exposes its two FrameLayouts, one for each mode named in the
 * layout's ids. Callers show or hide either one, since the binding holds no variables and
 * executeBindings applies nothing. Both views are collected once, in the constructor, from the
 * slots listed in sViewsWithIds.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout box_blue_work: the views that the code reads, found by id. */
public class BoxBlueWorkBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The constructor casts slots 1 and 2 to FrameLayout, so a view of another type under either
    // id fails that cast.
    sViewsWithIds.put(R.id.bluetoothModeLayout, 1);
    sViewsWithIds.put(R.id.wifiModeLayout, 2);
  }
  public final android.widget.FrameLayout bluetoothModeLayout;
  public final android.widget.FrameLayout wifiModeLayout;

  public BoxBlueWorkBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots cover indexes 1 and 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public BoxBlueWorkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.bluetoothModeLayout = (android.widget.FrameLayout) bindings[1];
    this.wifiModeLayout = (android.widget.FrameLayout) bindings[2];
    setRootTag(root);
  }

  public static BoxBlueWorkBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BoxBlueWorkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is attached to parent only when attachToParent is true, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.box_blue_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BoxBlueWorkBinding bind(View view) {
    return new BoxBlueWorkBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables are declared, so every id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, since no binding work is ever queued.
    return false;
  }
}
