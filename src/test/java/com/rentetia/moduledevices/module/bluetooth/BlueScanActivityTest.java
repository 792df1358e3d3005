package com.rentetia.moduledevices.module.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.rentetia.baselibrary.module.common.CommonActivity;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.model.bean.WifiCardInfoBean;
import com.rentetia.moduledevices.module.bluetooth.list.BlueListAdapter;
import com.rentetia.moduledevices.module.net.blue.BoxBlueSettingFragment;
import java.time.Duration;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import standin.BlePrinterStandIn;
import standin.Session;

/**
 * Adding a box over Bluetooth. The scan page finds the box (the BLE stand-in), the list looks it up on the server,
 * a tap connects it over GATT and asks its state, the Wi-Fi page lists the networks the box sees, and the chosen one
 * with its password reaches the box, which then comes online on the server, and the page moves on to naming it.
 */
@RunWith(RobolectricTestRunner.class)
public class BlueScanActivityTest {
    private final ApiStandIn api = Session.startApi();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aFoundBoxIsConnectedAndTakesTheChosenWifi() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        long me = api.seedUser("ble-owner@example.com", "pw");
        String box = api.seedBox(me, "CXBL00000000001", "Garage box", 1);
        api.seedBoxMac(box, "A1B2C3D4E5F6");
        Session.login("ble-owner@example.com", "pw");
        BlePrinterStandIn printer = new BlePrinterStandIn("CRBOX-A1B2C3D4E5F6", "00:11:22:AA:BB:CC");
        printer.api = api;
        printer.seeWifi("HomeNet", "11:22:33:44:55:66", 80, "WPA2PSK", 6);

        // The device page's "add over Bluetooth" opens the scan page by class.
        BlueScanActivity scan = Robolectric.buildActivity(BlueScanActivity.class,
                new Intent(app, BlueScanActivity.class)).setup().get();
        Session.await(() -> printer.advertise(app));
        Session.await(() -> scan.getSupportFragmentManager().findFragmentByTag("list") != null);
        BlueListAdapter rows = (BlueListAdapter) find(scan.getSupportFragmentManager().findFragmentByTag("list").getView(), RecyclerView.class).getAdapter();
        Session.await(() -> rows.getData().size() == 1 && rows.getData().get(0).getMRealInfo() != null);
        assertEquals("CXBL00000000001", rows.getData().get(0).getMRealInfo().getDeviceName());

        // Tapping the box connects it; once it answers its state, its Wi-Fi page opens.
        rows.getOnItemChildClickListener().onItemChildClick(rows, null, 0);
        Intent[] next = new Intent[1];
        Session.await(() -> (next[0] = nextPage()) != null);
        assertEquals(CommonActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("system", printer.requests().get(0).get("fname"));
        assertEquals(String.valueOf(me), printer.requests().get(0).get("ownerId"));

        CommonActivity page = Robolectric.buildActivity(CommonActivity.class, next[0]).setup().get();
        BoxBlueSettingFragment wifi = (BoxBlueSettingFragment) page.getCurrentFragment();
        Session.await(() -> wifi.mAdapter.getData().stream().anyMatch(i -> i instanceof WifiCardInfoBean));
        int row = 0;
        while (!(wifi.mAdapter.getData().get(row) instanceof WifiCardInfoBean)) row++;
        assertEquals("HomeNet", ((WifiCardInfoBean) wifi.mAdapter.getData().get(row)).getSsid());

        // A secured network asks for its password; confirming sends it to the box.
        wifi.mAdapter.getOnItemChildClickListener().onItemChildClick(wifi.mAdapter, null, row);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        find(ask.getWindow().getDecorView(), EditText.class).setText("s3cret pass");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Session.await(() -> printer.joined != null);
        Map<String, String> joined = printer.joined;
        assertEquals("HomeNet", joined.get("ssid"));
        assertEquals("11:22:33:44:55:66", joined.get("bssid"));
        assertEquals("s3cret pass", joined.get("key"));
        assertEquals("CXBL00000000001", joined.get("dn"));
        // The box took it: the page waits for the box to come online, asks the server after 30 s and, the box being
        // online there, opens the naming page (not the failure page).
        Session.await(() -> page.findViewById(R.id.netIndicator) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Session.await(() -> (next[0] = nextPage()) != null);
        assertEquals(CommonActivity.class.getName(), next[0].getComponent().getClassName());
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
