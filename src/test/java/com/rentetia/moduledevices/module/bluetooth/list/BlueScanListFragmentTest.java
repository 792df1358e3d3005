/*
 * Scans for one advertising box that the server has no record of, taps its row and checks that
 * nothing reaches the box. It expects the toast "no device with this code", no server info on the
 * row, no GATT connection to the box's address, no requests at the box and no page started. find
 * walks a view tree depth first to reach the list's RecyclerView, and nextPage drains the intents
 * that were started.
 */
package com.rentetia.moduledevices.module.bluetooth.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.rentetia.moduledevices.module.bluetooth.BlueScanActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.ApiStandIn;
import standin.BlePrinterStandIn;
import standin.Session;

/** The Bluetooth scan list connects only a box the server knows; an unknown one is told and left alone. */
@RunWith(RobolectricTestRunner.class)
public class BlueScanListFragmentTest {
    private final ApiStandIn api = Session.startApi();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aBoxTheServerDoesNotKnowIsNotConnected() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Scanning needs the default adapter to report itself enabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Only a user is seeded, with no box, so the lookup for the advertised box finds nothing.
        api.seedUser("ble-stranger@example.com", "pw");
        Session.login("ble-stranger@example.com", "pw");
        BlePrinterStandIn printer = new BlePrinterStandIn("CRBOX-0F0F0F0F0F0F", "00:11:22:AA:BB:DD");

        BlueScanActivity scan = Robolectric.buildActivity(BlueScanActivity.class,
                new Intent(app, BlueScanActivity.class)).setup().get();
        // Advertising is retried until it succeeds, because the scan may not have started yet.
        Session.await(() -> printer.advertise(app));
        // The list fragment is added under the tag "list" after the scan page starts.
        Session.await(() -> scan.getSupportFragmentManager().findFragmentByTag("list") != null);
        BlueListAdapter rows = (BlueListAdapter) find(scan.getSupportFragmentManager().findFragmentByTag("list").getView(),
                RecyclerView.class).getAdapter();
        // The row appears from the scan alone, before any server lookup.
        Session.await(() -> rows.getData().size() == 1);

        // Tapping it looks it up first; the server knows no such box, which is told, and the box is not connected.
        rows.getOnItemChildClickListener().onItemChildClick(rows, null, 0);
        // The lookup runs asynchronously and ends in a toast.
        Session.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("no device with this code", ShadowToast.getTextOfLatestToast());
        // The row keeps no server info when the lookup fails.
        assertNull(rows.getData().get(0).getMRealInfo());
        // No GATT connection was opened to the box's address.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(printer.address())).getBluetoothGatts().isEmpty());
        assertTrue(printer.requests().isEmpty());
        assertNull(nextPage());
    }

    /** The first view of the given kind in a view tree. */
    private static <T extends View> T find(View v, Class<T> kind) {
        // Checks the node itself before its children, so the outermost match in tree order wins.
        if (kind.isInstance(v)) return kind.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), kind);
                if (found != null) return found;
            }
        }
        // Reached for a leaf that doesn't match, or a group where no child matches.
        return null;
    }

    /** The next page started, past intents that name no page. */
    private Intent nextPage() {
        // Each call removes the intent it returns, and intents with no component are skipped for
        // good.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity())
            if (i.getComponent() != null) return i;
        return null;
    }
}
