/*
 * Wraps an inflated m_devices_laser_item_wifi_setting_layout row in a binding: both inflate
 * overloads inflate the layout and pass its root to bind, which builds the binding with
 * DataBindingUtil's default component and leaves view lookup to the superclass constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.rentetia.sdprinter.R;

/**
 * Binding for layout m_devices_laser_item_wifi_setting_layout as the mapper makes it: the row's
 * MDevicesLaserItemWifiSettingLayoutBinding, which LaserWifiAdapter takes it for.
 */
public class LaserItemWifiSettingLayoutBinding extends MDevicesLaserItemWifiSettingLayoutBinding {

  public LaserItemWifiSettingLayoutBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }

  public static LaserItemWifiSettingLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LaserItemWifiSettingLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false, so the parent only supplies layout params;
    // attachToParent true needs a non-null parent, which then gets the root through addView.
    View root = inflater.inflate(R.layout.m_devices_laser_item_wifi_setting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LaserItemWifiSettingLayoutBinding bind(View view) {
    return new LaserItemWifiSettingLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
  }
}
