/*
 * Gives typed access to seven views of the wifi_select layout: a divider, the password field, the
 * eye icon, two plain views, the network-name text and an inner root view. inflate builds the
 * layout and then calls bind. bind scans the root once and fills an array, using the static
 * id-to-slot map. The three-argument constructor casts each slot into its field. No variables or
 * observed fields exist, so there is never anything to rebind.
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

/** Binding for layout wifi_select: the views that the code reads, found by id. */
public class WifiSelectBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The slots run from 1 to 7 with no gap. The count of 8 given to mapBindings must stay one
    // above the highest slot, or the array is too short for the casts below.
    sViewsWithIds.put(R.id.m_devices_divider15, 1);
    sViewsWithIds.put(R.id.m_devices_et_pass, 2);
    sViewsWithIds.put(R.id.m_devices_iv_eye, 3);
    sViewsWithIds.put(R.id.mDevicesTvNext, 4);
    sViewsWithIds.put(R.id.mDevicesTvSwitchWifi, 5);
    sViewsWithIds.put(R.id.m_devices_tv_wifi_name, 6);
    sViewsWithIds.put(R.id.rootView, 7);
  }
  public final android.view.View mDevicesDivider15;
  public final android.widget.EditText mDevicesEtPass;
  public final android.widget.ImageView mDevicesIvEye;
  /**
   * The next and switch-network views, like the divider and the inner root, are typed as plain
   * View. Callers must cast them before using anything beyond View methods.
   */
  public final android.view.View mDevicesTvNext;
  public final android.view.View mDevicesTvSwitchWifi;
  public final android.widget.TextView mDevicesTvWifiName;
  public final android.view.View rootView;

  public WifiSelectBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  public WifiSelectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast depends on the view under that id having the declared type. A mismatch in the
    // layout throws ClassCastException here rather than at first use.
    this.mDevicesDivider15 = (android.view.View) bindings[1];
    this.mDevicesEtPass = (android.widget.EditText) bindings[2];
    this.mDevicesIvEye = (android.widget.ImageView) bindings[3];
    this.mDevicesTvNext = (android.view.View) bindings[4];
    this.mDevicesTvSwitchWifi = (android.view.View) bindings[5];
    this.mDevicesTvWifiName = (android.widget.TextView) bindings[6];
    this.rootView = (android.view.View) bindings[7];
    setRootTag(root);
  }

  public static WifiSelectBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WifiSelectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent only to take its layout params. It is attached just
    // when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.wifi_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WifiSelectBinding bind(View view) {
    return new WifiSelectBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // This only requests a rebind. Because executeBindings is empty, nothing in the views changes.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
