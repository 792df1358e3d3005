package com.rentetia.moduledevices.module.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.didi.drouter.api.DRouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.module.bluetooth.list.BlueListAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import standin.ApiStandIn;
import standin.BlePrinterStandIn;
import standin.Session;

/** A box set up over Bluetooth: the guide's last step opens the set-up page on its Bluetooth scan, which lists the boxes found (two in one
 * scan turn), as the server names them. */
@RunWith(RobolectricTestRunner.class)
public class DistributionNetActivityTest {
    /**
     * Started for each test instance, before the test seeds users, boxes and the kind into it.
     */
    private final ApiStandIn api = Session.startApi();

    @Test
    public void aBluetoothBoxIsFoundOnTheSetUpPage() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Bluetooth and location permissions are granted and the adapter is enabled before the
        // scan page opens.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        long me = api.seedUser("net-box@example.com", "pw");
        api.seedBoxMac(api.seedBox(me, "CXBL00000000007", "Shed box", 1), "A1B2C3D4E5F7");
        api.seedBoxMac(api.seedBox(me, "CXBL00000000008", "Loft box", 1), "A1B2C3D4E5F8");
        Session.login("net-box@example.com", "pw");
        JsonObject step = new JsonObject();
        step.addProperty("resetProcess", "Plug the box in");
        step.add("resetMaps", new JsonArray());
        JsonObject kind = new JsonObject();
        kind.addProperty("id", "k-box");
        kind.addProperty("name", "Box");
        kind.addProperty("type", 1);
        kind.add("deviceItems", new JsonArray());
        kind.getAsJsonArray("deviceItems").add(step);
        kind.add("deviceMethod", new JsonArray());
        kind.getAsJsonArray("deviceMethod").add(2);  // set up over Bluetooth
        api.seedList("addDeviceTypes", kind);
        BlePrinterStandIn box = new BlePrinterStandIn("CRBOX-A1B2C3D4E5F7", "00:11:22:AA:BB:CD");
        BlePrinterStandIn second = new BlePrinterStandIn("CRBOX-A1B2C3D4E5F8", "00:11:22:AA:BB:CE");

        DRouter.init(app);
        DRouter.build("/devices/distributionMsg").putExtra("deviceName", "Box").start(app);
        DistributionMsgActivity guide = Robolectric.buildActivity(DistributionMsgActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Session.await(() -> guide.findViewById(R.id.processTv) != null);
        guide.getMDataBind().mDevicesCheckbox.setChecked(true);
        Thread.sleep(600);  // past the app's double-tap gate
        guide.getMDataBind().titleText.performClick();
        // The guide's tap started the set-up page, and its recorded intent is built into the live
        // activity.
        Intent next = shadowOf(guide).getNextStartedActivity();
        DistributionNetActivity page = Robolectric.buildActivity(DistributionNetActivity.class, next).setup().get();

        // The scan page registers its receiver twice with the same filter, which Android keeps once; so does this host
        java.util.List<ShadowApplication.Wrapper> receivers = shadowOf(app).getRegisteredReceivers();
        // Only neighbouring entries are compared. For each pair that holds the same receiver
        // object, the receiver is unregistered and registered again with the same filter and
        // flags.
        for (int i = 1; i < receivers.size(); i++)
            if (receivers.get(i).broadcastReceiver == receivers.get(i - 1).broadcastReceiver) {
                ShadowApplication.Wrapper twice = receivers.get(i);
                twice.context.unregisterReceiver(twice.broadcastReceiver);
                twice.context.registerReceiver(twice.broadcastReceiver, twice.intentFilter, twice.flags);
            }
        Session.await(() -> box.advertise(app) && second.advertise(app));  // both found in one turn of the scan
        // A one-element array lets the lambda store the fragment it finds, since a lambda can only
        // read effectively final locals.
        Fragment[] list = new Fragment[1];
        Session.await(() -> (list[0] = page.getBlueScanFragment().getChildFragmentManager().findFragmentByTag("list")) != null);
        BlueListAdapter rows = (BlueListAdapter) find(list[0].getView(), RecyclerView.class).getAdapter();
        // The wait needs both the row count and every row's getMRealInfo to be set before the
        // names are read.
        Session.await(() -> rows.getData().size() == 2 && rows.getData().stream().allMatch(r -> r.getMRealInfo() != null));
        assertEquals("CXBL00000000007", rows.getData().get(0).getMRealInfo().getDeviceName());
        assertEquals("CXBL00000000008", rows.getData().get(1).getMRealInfo().getDeviceName());
    }

    /**
     * Searches depth-first and returns the view itself if it is of the kind, else the first match
     * among its descendants in child order, or null when there is none. A view that is not a
     * ViewGroup is checked alone.
     */
    private static <T extends View> T find(View v, Class<T> kind) {
        if (kind.isInstance(v)) return kind.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), kind);
            if (found != null) return found;
        }
        return null;
    }
}
