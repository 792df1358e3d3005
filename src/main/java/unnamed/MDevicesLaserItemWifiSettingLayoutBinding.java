/*
 * Binds one row of layout m_devices_laser_item_wifi_setting_layout and fills wifiNameTv from a
 * bean given through setWifiBean. The setter stores the bean, marks the binding dirty under a lock
 * and requests a rebind. executeBindings then clears the flag and, when the bean is a
 * WifiCardInfoBean, writes its SSID into the text view. hasPendingBindings reports the flag, so it
 * stays true from a set or invalidateAll until the next draw.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.moduledevices.model.bean.WifiCardInfoBean;
import com.rentetia.sdprinter.R;

/** Binding for layout m_devices_laser_item_wifi_setting_layout, a network the engraver sees: it shows the network's name. */
public class MDevicesLaserItemWifiSettingLayoutBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.o, 1);
    sViewsWithIds.put(R.id.wifiNameTv, 2);
  }
  public final android.view.View o;
  public final android.widget.TextView wifiNameTv;
  /**
   * Typed as Object, so any value can be stored, but only a WifiCardInfoBean changes the view.
   */
  public Object mWifiBean;
  /** Set by the setter, cleared when the row is drawn. */
  private boolean mDirty = true;

  public MDevicesLaserItemWifiSettingLayoutBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public MDevicesLaserItemWifiSettingLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.o = (android.view.View) bindings[1];
    this.wifiNameTv = (android.widget.TextView) bindings[2];
    setRootTag(root);
  }

  public static MDevicesLaserItemWifiSettingLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MDevicesLaserItemWifiSettingLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_devices_laser_item_wifi_setting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MDevicesLaserItemWifiSettingLayoutBinding bind(View view) {
    return new MDevicesLaserItemWifiSettingLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setWifiBean(Object wifiBean) {
    this.mWifiBean = wifiBean;
    synchronized (this) {
      mDirty = true;
    }
    // Schedules executeBindings instead of running it at once, so the text changes when the
    // scheduled rebind runs, not inside this call.
    requestRebind();
  }

  public Object getWifiBean() {
    return mWifiBean;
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
    synchronized (this) {
      // The flag is cleared before the bean is read, so a setWifiBean call made while this runs
      // sets it again and asks for another pass.
      mDirty = false;
    }
    // A null bean or a bean of any other type fails the instanceof check and returns early, and
    // wifiNameTv keeps whatever text it already had.
    if (!(mWifiBean instanceof WifiCardInfoBean)) return;
    wifiNameTv.setText(((WifiCardInfoBean) mWifiBean).getSsid());
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirty;
    }
  }
}
