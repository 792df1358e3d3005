/*
 * Wraps a view tree inflated from activity_scan and exposes its fragment container and scan view
 * as final fields. Both are filled once, in the constructor, from the array mapBindings returns.
 * No variables or observed fields exist, so the binding only gives typed access to views.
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

/** Binding for layout activity_scan: the views that the code reads, found by id. */
public class ActivityScanBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.fragment_container, 1);
    sViewsWithIds.put(R.id.scanView, 2);
  }
  public final android.widget.FrameLayout fragmentContainer;
  /**
   * Typed as plain View, so any view class under this id passes the cast.
   */
  public final android.view.View scanView;

  public ActivityScanBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public ActivityScanBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 tells the base class that no local observable fields are tracked, matching the
    // onFieldChange below that always returns false.
    super(bindingComponent, root, 0);
    this.fragmentContainer = (android.widget.FrameLayout) bindings[1];
    this.scanView = (android.view.View) bindings[2];
    setRootTag(root);
  }

  public static ActivityScanBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityScanBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityScanBinding bind(View view) {
    return new ActivityScanBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false: with no observed fields, no change can require a rebind.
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
    // Always false, since executeBindings has nothing to apply.
    return false;
  }
}
