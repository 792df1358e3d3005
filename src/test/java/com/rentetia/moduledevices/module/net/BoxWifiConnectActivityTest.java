package com.rentetia.moduledevices.module.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProvider;
import com.rentetia.baselibrary.base.NetLiveData;
import com.rentetia.libutils.SharePreferenceUtils;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean;
import com.rentetia.moduledevices.model.bean.WifiCardInfoBean;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.PrinterHotspotStandIn;
import standin.Session;

/** Wi-Fi set-up through the box's hotspot; the printer_base_url preference points the page at the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BoxWifiConnectActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrinterHotspotStandIn box = new PrinterHotspotStandIn();

    @After
    public void stop() {
        box.stop();
    }

    /** Opens the page as BoxNetworkFragment does for the Wi-Fi path (type 0), pointed at the box stand-in. */
    private BoxWifiConnectActivity open() {
        return open(null);
    }

    /** As open(), for the printer model device the user picked when adding it. */
    private BoxWifiConnectActivity open(Devices device) {
        Session.startApi();
        new SharePreferenceUtils<>(app, "printer_base_url", "", "cxsw3d").setValue(box.baseUrl());
        box.hotspotSsid = "ExampleBox-A1B2C3";
        DeviceBoxInfoBean info = new DeviceBoxInfoBean();
        info.setWifiSsid("ExampleBox-A1B2C3");
        info.setDeviceName("box-dn-1");
        Bundle extra = new Bundle();
        extra.putSerializable("boxInfo", info);
        extra.putSerializable("device", device);
        Intent intent = new Intent(app, BoxWifiConnectActivity.class).putExtra("extra", extra).putExtra("type", 0);
        return Robolectric.buildActivity(BoxWifiConnectActivity.class, intent).setup().get();
    }

    /** The page's refresh of the list (the hotspot ping before it runs a `ping` program, absent here). */
    @SuppressWarnings("unchecked")
    private List<WifiCardInfoBean> scan(BoxWifiConnectViewModel model) {
        model.startScan();
        Session.await(() -> model.getWifiCardsLiveData$sdprinter().getValue() instanceof NetLiveData.Success);
        return (List<WifiCardInfoBean>) ((NetLiveData.Success<?>) model.getWifiCardsLiveData$sdprinter().getValue()).getData();
    }

    @Test
    public void theBoxListsItsNetworksAndIsToldTheChosenOneWithItsPassword() {
        box.seeWifi("Attic", "aa:00:00:00:00:01", 40, "WPA2PSK/AES", 6);
        box.seeWifi("Workshop", "aa:00:00:00:00:02", 90, "WPA2PSK/AES", 11);
        box.seeWifi("Attic", "aa:00:00:00:00:03", 70, "WPA2PSK/AES", 1);
        BoxWifiConnectActivity page = open();
        BoxWifiConnectViewModel model = new ViewModelProvider(page).get(BoxWifiConnectViewModel.class);

        List<WifiCardInfoBean> seen = scan(model);
        assertEquals(2, seen.size());
        assertEquals("Workshop", seen.get(0).getSsid());
        assertEquals("aa:00:00:00:00:03", seen.get(1).getBssid()); // the strongest Attic is kept
        // The hotspot ping (a `ping` program, absent here) reports the box reachable: the page shows its picker,
        // whose "other networks" opens the whole list, strongest first.
        model.getErrorLiveData$sdprinter().setValue(new NetLiveData.Success<>(1));
        Session.await(() -> page.findViewById(R.id.mDevicesTvSwitchWifi) != null);
        page.findViewById(R.id.mDevicesTvSwitchWifi).performClick();
        Session.await(() -> page.findViewById(R.id.wifiNameTv) != null);
        assertEquals("Workshop", ((TextView) page.findViewById(R.id.wifiNameTv)).getText().toString());

        model.connectWifiCard(page, "s3cret-pass", seen.get(1));
        Session.await(() -> box.joined != null);
        assertEquals("Attic", box.joined.get("ssid"));
        assertEquals("aa:00:00:00:00:03", box.joined.get("bssid"));
        assertEquals("s3cret-pass", box.joined.get("key"));
        assertEquals("WPA2PSK", box.joined.get("security"));
        assertEquals("box-dn-1", box.joined.get("dn"));
    }

    @Test
    public void anOpenNetworkIsJoinedWithoutTheTypedPassword() {
        box.seeWifi("Cafe", "aa:00:00:00:00:09", 60, "NONE", 3);
        BoxWifiConnectActivity page = open();
        BoxWifiConnectViewModel model = new ViewModelProvider(page).get(BoxWifiConnectViewModel.class);

        model.connectWifiCard(page, "typed-anyway", scan(model).get(0));
        Session.await(() -> box.joined != null);
        assertEquals("Cafe", box.joined.get("ssid"));
        assertEquals("OPEN", box.joined.get("security"));
        assertEquals("", box.joined.get("key"));
    }

    @Test
    public void theReadyPageTellsWhichPrintersHotspotWasNotFound() {
        Devices k1 = new Devices();
        k1.setName("K1 Max");
        BoxWifiConnectActivity page = open(k1);
        BoxWifiConnectViewModel model = new ViewModelProvider(page).get(BoxWifiConnectViewModel.class);
        // the hotspot ping answers 0: the page shows its ready view, whose "not found" link opens the help sheet
        model.getErrorLiveData$sdprinter().setValue(new NetLiveData.Success<>(0));
        Session.await(() -> page.findViewById(R.id.notFoundTitleLayout) != null);
        page.findViewById(R.id.notFoundTitleLayout).performClick();
        Session.await(() -> page.getSupportFragmentManager().findFragmentByTag("111") != null
                && page.getSupportFragmentManager().findFragmentByTag("111").getView() != null);
        TextView title = page.getSupportFragmentManager().findFragmentByTag("111").getView().findViewById(R.id.dialogNotFoundTitle);
        assertEquals(page.getString(R.string.m_devices_can_not_find, "K1 Max"), title.getText().toString());
    }

    /** After the box is told the network, three failed probes of the internet (none answers here) bring up the
     * loading page's dialog, whose button opens the Wi-Fi settings to try again. */
    @Test
    public void threeFailedProbesShowADialogWhoseButtonOpensTheWifiSettings() throws InterruptedException {
        box.seeWifi("Workshop", "aa:00:00:00:00:02", 90, "WPA2PSK/AES", 11);
        BoxWifiConnectActivity page = open();
        BoxWifiConnectViewModel model = new ViewModelProvider(page).get(BoxWifiConnectViewModel.class);
        model.connectWifiCard(page, "s3cret-pass", scan(model).get(0));
        Session.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.m_devices_tv_ture) != null);
        Dialog notGood = ShadowDialog.getLatestDialog();
        Session.touch(notGood.getWindow().getDecorView(), notGood.findViewById(R.id.m_devices_tv_ture));
        assertEquals(Settings.Panel.ACTION_WIFI, shadowOf(page).getNextStartedActivity().getAction());
    }
}
