package unnamed;

import android.view.View;

import com.rentetia.sdprinter.R;

/** Binding for the switch items included in layout box_wifi_fail (id items): the views that the code reads, found by id. */
public class BoxWifiFailItemsBinding {
  public final View root;
  public final View wifiItem;
  public final View wiredItem;
  public final View settingItem;
  public final View mDevicesDivider;

  private BoxWifiFailItemsBinding(View root) {
    this.root = root;
    this.wifiItem = root.findViewById(R.id.wifiItem);
    this.wiredItem = root.findViewById(R.id.wiredItem);
    this.settingItem = root.findViewById(R.id.settingItem);
    this.mDevicesDivider = root.findViewById(R.id.m_devices_divider);
  }

  public static BoxWifiFailItemsBinding bind(View view) {
    return new BoxWifiFailItemsBinding(view);
  }
}
