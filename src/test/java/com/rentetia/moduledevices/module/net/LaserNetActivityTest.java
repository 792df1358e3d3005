package com.rentetia.moduledevices.module.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.model.bean.WifiCardInfoBean;
import com.rentetia.moduledevices.module.bluetooth.BlueDeviceInfo;
import com.rentetia.moduledevices.module.net.blue.laser.LaserBlueWiFiListFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;
import standin.ApiStandIn;
import standin.BlufiLaserStandIn;
import standin.Session;
import unnamed.MessageDialog2;

/**
 * A laser engraver's network over Bluetooth. The laser set-up page scans for the engraver (the BluFi stand-in)
 * under the chosen model's name, a tap opens its Wi-Fi page (/devices/lasernet), which connects over BluFi and lists
 * the networks the engraver sees; the chosen one, with its password, reaches the engraver and the page moves on.
 */
@RunWith(RobolectricTestRunner.class)
public class LaserNetActivityTest {
    private final ApiStandIn api = Session.startApi();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theEngraverListsItsNetworksAndTakesTheChosenOne() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The phone is on the network the engraver is to join, as the page asks.
        WifiInfo onWifi = ShadowWifiInfo.newInstance();
        shadowOf(onWifi).setSSID("Workshop");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(onWifi);
        api.seedUser("laser-owner@example.com", "pw");
        Session.login("laser-owner@example.com", "pw");
        BlufiLaserStandIn laser = new BlufiLaserStandIn("Falcon2-5A3C", "00:11:22:33:44:AA");
        laser.seeWifi("Workshop", -48);
        laser.seeWifi("Neighbour", -80);

        // The add-device guide opens the laser page with the picked model, as it does for a laser.
        Devices model = new Devices();
        model.setName("Falcon2");
        Intent open = new Intent(app, LaserNetActivity.class).putExtra("data", model).putExtra("pageFrom", 1);
        LaserNetActivity scan = Robolectric.buildActivity(LaserNetActivity.class, open).setup().get();
        Session.await(() -> laser.advertise(app));
        Fragment[] list = new Fragment[1];
        Session.await(() -> (list[0] = findFragment(scan.getSupportFragmentManager().getFragments(), "list")) != null
                && list[0].getView() != null);
        BaseQuickAdapter<?, ?> found = (BaseQuickAdapter<?, ?>) find(list[0].getView(), RecyclerView.class).getAdapter();
        Session.await(() -> found.getData().size() == 1);
        assertEquals("Falcon2-5A3C", ((BlueDeviceInfo) found.getData().get(0)).getName());

        // Picking it opens its Wi-Fi page, which connects and lists what the engraver sees.
        found.getOnItemClickListener().onItemClick(found, null, 0);
        Intent[] next = new Intent[1];
        Session.await(() -> (next[0] = nextPage()) != null);
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, next[0]).setup().get();
        LaserBlueWiFiListFragment wifi = (LaserBlueWiFiListFragment) page.getCurrentFragment();
        Session.await(() -> wifi.getAdapter().getData().size() == 2);
        List<String> ssids = new ArrayList<>();
        for (WifiCardInfoBean b : wifi.getAdapter().getData()) ssids.add(b.getSsid() + " " + b.getSignal());
        assertEquals(List.of("Workshop -48", "Neighbour -80"), ssids);
        // each row shows its network's name
        RecyclerView rows = find(wifi.getView(), RecyclerView.class);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        for (int i = 0; i < 2; i++) {
            android.widget.TextView name = rows.findViewHolderForAdapterPosition(i + wifi.getAdapter().getHeaderLayoutCount()).itemView.findViewById(R.id.wifiNameTv);
            assertEquals(wifi.getAdapter().getData().get(i).getSsid(), name.getText().toString());
        }

        // Choosing one asks its password and sends both to the engraver; once it took them, the page moves on.
        wifi.getAdapter().getOnItemClickListener().onItemClick(wifi.getAdapter(), null, 0);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        find(ask.getWindow().getDecorView(), EditText.class).setText("laser pass 1");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Session.await(() -> laser.joined != null);
        assertEquals("Workshop", laser.joined.get("ssid"));
        assertEquals("laser pass 1", laser.joined.get("password"));
        Session.await(() -> (next[0] = nextPage()) != null);
        assertEquals(CommonActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("/laser/fragment/link", next[0].getStringExtra("arouter_path"));
        assertEquals(laser.address(), next[0].getBundleExtra("bundle").getString("mac"));
    }

    @Test
    public void aNetworkOtherThanThePhonesIsRefusedAndNothingIsSent() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        WifiInfo onWifi = ShadowWifiInfo.newInstance();
        shadowOf(onWifi).setSSID("Workshop");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(onWifi);
        BlufiLaserStandIn laser = new BlufiLaserStandIn("Falcon2-77B1", "00:11:22:33:44:BB");
        laser.seeWifi("Workshop", -50);
        laser.seeWifi("Neighbour", -70);
        laser.advertise(app);

        // The engraver's Wi-Fi page, opened as the scan list opens it for a picked engraver.
        Bundle picked = new Bundle();
        picked.putSerializable("laserInfo", new BlueDeviceInfo("Falcon2-77B1", laser.address(), "", 0));
        CommonActivity page = Robolectric.buildActivity(CommonActivity.class,
                CommonActivity.buildIntent("", LaserBlueWiFiListFragment.class, picked, false, null, false)
                        .setClass(app, CommonActivity.class)).setup().get();
        LaserBlueWiFiListFragment wifi = (LaserBlueWiFiListFragment) page.getCurrentFragment();
        Session.await(() -> wifi.getAdapter().getData().size() == 2);

        // The phone is on Workshop; choosing Neighbour is refused with the page's tip and nothing reaches the engraver.
        wifi.getAdapter().getOnItemClickListener().onItemClick(wifi.getAdapter(), null, 1);
        shadowOf(Looper.getMainLooper()).idle();
        MessageDialog2 tip = (MessageDialog2) ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals(app.getString(R.string.m_devices_wifi_dif), tip.getBinding().messageView.getText().toString());
        assertNull(laser.joined);
        assertNull(nextPage());
    }

    private static Fragment findFragment(List<Fragment> fragments, String tag) {
        for (Fragment f : fragments) {
            if (tag.equals(f.getTag())) return f;
            Fragment inner = findFragment(f.getChildFragmentManager().getFragments(), tag);
            if (inner != null) return inner;
        }
        return null;
    }

    /** The first view of the given kind in a view tree. */
    private static <T extends View> T find(View v, Class<T> kind) {
        if (kind.isInstance(v)) return kind.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), kind);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The next page started, past intents that name no page. */
    private Intent nextPage() {
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity())
            if (i.getComponent() != null) return i;
        return null;
    }
}
