/*
 * Inflates or wraps the error layout and exposes its two views that have ids as final fields. Both
 * inflate overloads end in bind, which hands the root to the constructor chain. The first
 * constructor has mapBindings fill a three-slot array using sViewsWithIds, and the second casts
 * slots 1 and 2 into the fields and tags the root.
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

/** Binding for layout device_view_error_layout: the views that the code reads, found by id. */
public class DeviceViewErrorLayoutBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is not filled from
   * this map, so the size passed below is one more than the highest slot, 2.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.errorContentLayout, 1);
    sViewsWithIds.put(R.id.errorTvView, 2);
  }
  public final android.view.View errorContentLayout;
  public final com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView errorTvView;

  public DeviceViewErrorLayoutBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public DeviceViewErrorLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The zero is the count of observed local fields, which is why onFieldChange below never
    // reports a change.
    super(bindingComponent, root, 0);
    this.errorContentLayout = (android.view.View) bindings[1];
    this.errorTvView = (com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView) bindings[2];
    // Stores this binding as the root's tag, so DataBindingUtil.getBinding on the same root finds
    // it.
    setRootTag(root);
  }

  public static DeviceViewErrorLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DeviceViewErrorLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so parent only supplies layout params. When attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.device_view_error_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceViewErrorLayoutBinding bind(View view) {
    return new DeviceViewErrorLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Rejects every variable id, since the layout declares none that this class handles.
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
    return false;
  }
}
