/*
 * Holds typed references to four views of the m_devices_sonic_connect_list layout. inflate and
 * bind hand the root view to mapBindings, which walks it and fills an array using the id-to-slot
 * table, and the constructor casts each slot into its field. The binding declares no variables and
 * observes nothing, so setVariable, onFieldChange and executeBindings do no work and the fields
 * serve only as view lookups.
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

/** Binding for layout m_devices_sonic_connect_list: the views that the code reads, found by id. */
public class SonicConnectListBinding extends ViewDataBinding {
  /**
   * Maps each view id to the array slot the constructor reads it from. The slots run from 1 to 4,
   * and slot 0 is read by no field.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.clUpgradeTip, 1);
    sViewsWithIds.put(R.id.ivUpgradeClose, 2);
    sViewsWithIds.put(R.id.tvUpgradeTip, 3);
    sViewsWithIds.put(R.id.tvVoiceTip, 4);
  }
  public final androidx.constraintlayout.widget.ConstraintLayout clUpgradeTip;
  public final android.widget.ImageView ivUpgradeClose;
  public final android.widget.TextView tvUpgradeTip;
  public final android.widget.TextView tvVoiceTip;

  public SonicConnectListBinding(DataBindingComponent bindingComponent, View root) {
    // The array length 5 must exceed the highest slot, 4. A smaller length would make the
    // constructor's bindings[4] read out of range.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public SonicConnectListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // A view missing from the layout leaves its slot null, and a view of another type throws
    // ClassCastException here.
    this.clUpgradeTip = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.ivUpgradeClose = (android.widget.ImageView) bindings[2];
    this.tvUpgradeTip = (android.widget.TextView) bindings[3];
    this.tvVoiceTip = (android.widget.TextView) bindings[4];
    setRootTag(root);
  }

  public static SonicConnectListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SonicConnectListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_devices_sonic_connect_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SonicConnectListBinding bind(View view) {
    return new SonicConnectListBinding(DataBindingUtil.getDefaultComponent(), view);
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
