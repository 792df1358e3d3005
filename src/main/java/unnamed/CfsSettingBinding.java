/*
 * Finds the eleven views of the cfs_setting layout by id and hands them out as final fields: the
 * switches, the icon, the message text and the layout rows. Whoever holds the binding reads and
 * drives them. No variables are bound: setVariable refuses every id, executeBindings does nothing
 * and hasPendingBindings always returns false, so a rebind changes no view.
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

/** Binding for layout cfs_setting: the views that the code reads, found by id. */
public class CfsSettingBinding extends ViewDataBinding {
  /**
   * Maps each view id to the index at which mapBindings stores that view. The indexes 1 to 11
   * match the casts in the array constructor, so changing one means changing the other as well.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.autoCheckLayout, 1);
    sViewsWithIds.put(R.id.autoFeedSwitch, 2);
    sViewsWithIds.put(R.id.autoRefillSwitch, 3);
    sViewsWithIds.put(R.id.cfsIconIv, 4);
    sViewsWithIds.put(R.id.cl_refill_ignore, 5);
    sViewsWithIds.put(R.id.cl_rep_cutter, 6);
    sViewsWithIds.put(R.id.ignoreColorRefillSwitch, 7);
    sViewsWithIds.put(R.id.m_devices_divider25, 8);
    sViewsWithIds.put(R.id.m_devices_divider26, 9);
    sViewsWithIds.put(R.id.selfTestSwitch, 10);
    sViewsWithIds.put(R.id.settingMsgTv, 11);
  }
  public final android.widget.FrameLayout autoCheckLayout;
  public final androidx.appcompat.widget.SwitchCompat autoFeedSwitch;
  public final androidx.appcompat.widget.SwitchCompat autoRefillSwitch;
  public final android.widget.ImageView cfsIconIv;
  public final androidx.constraintlayout.widget.ConstraintLayout clRefillIgnore;
  public final androidx.constraintlayout.widget.ConstraintLayout clRepCutter;
  public final androidx.appcompat.widget.SwitchCompat ignoreColorRefillSwitch;
  public final android.view.View mDevicesDivider25;
  public final android.view.View mDevicesDivider26;
  public final androidx.appcompat.widget.SwitchCompat selfTestSwitch;
  public final android.widget.TextView settingMsgTv;

  public CfsSettingBinding(DataBindingComponent bindingComponent, View root) {
    // Twelve slots, one more than the highest index in the table, which is 11.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
  }

  public CfsSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 passed up is the count of observable local fields, so none is tracked, and
    // onFieldChange has nothing to handle.
    super(bindingComponent, root, 0);
    this.autoCheckLayout = (android.widget.FrameLayout) bindings[1];
    this.autoFeedSwitch = (androidx.appcompat.widget.SwitchCompat) bindings[2];
    this.autoRefillSwitch = (androidx.appcompat.widget.SwitchCompat) bindings[3];
    this.cfsIconIv = (android.widget.ImageView) bindings[4];
    this.clRefillIgnore = (androidx.constraintlayout.widget.ConstraintLayout) bindings[5];
    this.clRepCutter = (androidx.constraintlayout.widget.ConstraintLayout) bindings[6];
    this.ignoreColorRefillSwitch = (androidx.appcompat.widget.SwitchCompat) bindings[7];
    this.mDevicesDivider25 = (android.view.View) bindings[8];
    this.mDevicesDivider26 = (android.view.View) bindings[9];
    this.selfTestSwitch = (androidx.appcompat.widget.SwitchCompat) bindings[10];
    this.settingMsgTv = (android.widget.TextView) bindings[11];
    // Tags the root with this binding so that it can be found again from the root view.
    setRootTag(root);
  }

  public static CfsSettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CfsSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent supply the root's layout
    // params. Attaching, when asked, is then a separate addView.
    View root = inflater.inflate(R.layout.cfs_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CfsSettingBinding bind(View view) {
    return new CfsSettingBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Every variable id is refused, as the layout has no variables.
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
    // Schedules a rebind. executeBindings is empty, so the pass changes no view.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
