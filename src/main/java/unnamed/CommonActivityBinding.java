/*
 * Wraps an inflated common_activity view and exposes its two FrameLayouts, found by id through
 * mapBindings. inflate and bind both lead to the constructor that casts them out of the filled
 * array. It holds no variables, so rebinding does nothing to the views.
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

/** Binding for layout common_activity: the views that the code reads, found by id. */
public class CommonActivityBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot numbers here must match the indices the constructor casts: fl_container at 1,
    // rootLayout at 2.
    sViewsWithIds.put(R.id.fl_container, 1);
    sViewsWithIds.put(R.id.rootLayout, 2);
  }
  public final android.widget.FrameLayout flContainer;
  public final android.widget.FrameLayout rootLayout;

  public CommonActivityBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots, covering the two ids at indices 1 and 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public CommonActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Casts assume the views with these ids are FrameLayouts in the layout.
    this.flContainer = (android.widget.FrameLayout) bindings[1];
    this.rootLayout = (android.widget.FrameLayout) bindings[2];
    setRootTag(root);
  }

  public static CommonActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CommonActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so a given parent only lends its layout params; it is added only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.common_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CommonActivityBinding bind(View view) {
    return new CommonActivityBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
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
    // Requests a pass whose executeBindings is empty.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
