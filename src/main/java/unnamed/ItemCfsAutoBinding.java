/*
 * Inflates or wraps the m_devices_item_cfs_auto view tree and exposes its one mapped child, the
 * CustomRingView, as a final field. inflate builds the tree and hands the root to bind, which runs
 * the mapping constructor. The binding has no variables and no observed fields, so it never writes
 * to the views itself.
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

/** Binding for layout m_devices_item_cfs_auto: the views that the code reads, found by id. */
public class ItemCfsAutoBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Maps the ring view's id to slot 1 of the array that mapBindings fills.
    sViewsWithIds.put(R.id.customRingView, 1);
  }
  public final com.rentetia.moduledevices.module.print.dialog.CustomRingView customRingView;

  public ItemCfsAutoBinding(DataBindingComponent bindingComponent, View root) {
    // A count of 2 sizes the array to slots 0 and 1, and slot 1 receives the view whose id is
    // R.id.customRingView.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public ItemCfsAutoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // If the layout has no view with that id, the field is null. If the view there is of another
    // type, the cast throws ClassCastException.
    this.customRingView = (com.rentetia.moduledevices.module.print.dialog.CustomRingView) bindings[1];
    setRootTag(root);
  }

  public static ItemCfsAutoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemCfsAutoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_devices_item_cfs_auto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemCfsAutoBinding bind(View view) {
    return new ItemCfsAutoBinding(DataBindingUtil.getDefaultComponent(), view);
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
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
