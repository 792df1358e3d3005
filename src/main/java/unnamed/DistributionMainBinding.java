/*
 * Holds the seven views of the distribution_main layout that the code reads, each found by id. A
 * static table maps each view id to a slot, mapBindings fills an array of those slots from the
 * inflated tree, and the constructor casts each slot into its field. The layout declares no
 * variables and no observed fields, so the binding hooks do nothing and a rebind changes no view.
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

/** Binding for layout distribution_main: the views that the code reads, found by id. */
public class DistributionMainBinding extends ViewDataBinding {
  /**
   * Maps each view id to a slot index from 1 to 7; each index is the array position the second
   * constructor reads for that view.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rvDevices, 1);
    sViewsWithIds.put(R.id.rvTypes, 2);
    sViewsWithIds.put(R.id.m_cs_rl_device, 3);
    sViewsWithIds.put(R.id.m_cs_rl_type, 4);
    sViewsWithIds.put(R.id.m_devices_rl_search, 5);
    sViewsWithIds.put(R.id.m_devices_cl_hint, 6);
    sViewsWithIds.put(R.id.m_devices_iv_hint, 7);
  }
  public final androidx.recyclerview.widget.RecyclerView rvDevices;
  public final androidx.recyclerview.widget.RecyclerView rvTypes;
  public final android.view.View mCsRlDevice;
  public final android.view.View mCsRlType;
  public final androidx.recyclerview.widget.RecyclerView mDevicesRlSearch;
  public final android.view.View mDevicesClHint;
  public final android.widget.ImageView mDevicesIvHint;

  public DistributionMainBinding(DataBindingComponent bindingComponent, View root) {
    // Eight slots, so that indexes 1 to 7 fit; this class never reads slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  public DistributionMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast must match the view type in the layout, or construction fails with a
    // ClassCastException.
    this.rvDevices = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    this.rvTypes = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    this.mCsRlDevice = (android.view.View) bindings[3];
    this.mCsRlType = (android.view.View) bindings[4];
    this.mDevicesRlSearch = (androidx.recyclerview.widget.RecyclerView) bindings[5];
    this.mDevicesClHint = (android.view.View) bindings[6];
    this.mDevicesIvHint = (android.widget.ImageView) bindings[7];
    // Stores this binding as the root's tag, so a later lookup on the same root view finds it.
    setRootTag(root);
  }

  public static DistributionMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DistributionMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added by hand; with attachToParent true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.distribution_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DistributionMainBinding bind(View view) {
    return new DistributionMainBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout has no variables, so every id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observed fields (local field count 0), so no change ever calls for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
    // Schedules executeBindings, which is empty, so no view changes.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
