/*
 * Checks that the app's connectivity receiver passes connectivity broadcasts to listeners in
 * CallbackRegistry and keeps its Wi-Fi flag in step. Each test registers one listener that appends
 * a word to a list for every report. It then sends broadcasts and compares the list and the flag.
 */
package com.rentetia.baselibrary.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import unnamed.CallbackRegistry;
import unnamed.NetworkListener;

/** The connectivity receiver that the application registers reports to the app's listeners. */
@RunWith(RobolectricTestRunner.class)
public class NetworkReceiverTest {
    /**
     * The list records each report in order, so the final assertion checks both the count and the
     * sequence.
     */
    private final List<String> heard = new ArrayList<>();
    private final NetworkListener listener = new NetworkListener() {
        @Override public void onDisconnected() { heard.add("disconnected"); }
        @Override public void onNetworkChanged(boolean isWifi) { heard.add(isWifi ? "wifi" : "mobile"); }
    };

    /**
     * A null info sends the action with no network extra. Idling the main looper delivers the
     * broadcast before the caller asserts.
     */
    private void broadcast(NetworkInfo info) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        if (info != null) intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every network built here reports a connected detailed state and availability. Only the type
     * and the coarse state vary between cases.
     */
    private static NetworkInfo network(int type, NetworkInfo.State state) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, state);
    }

    @Test
    public void connectivityBroadcastReachesListenersAndWifiFlag() {
        CallbackRegistry.addCallback(listener);
        broadcast(network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED));
        // A Wi-Fi network turns the flag on and a mobile network turns it off, so the flag follows
        // the last broadcast.
        assertTrue(CallbackRegistry.isEnabled());
        broadcast(network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED));
        assertFalse(CallbackRegistry.isEnabled());
        CallbackRegistry.removeCallback(listener);
        // This broadcast comes after removal, so it is not heard. The list therefore holds only
        // wifi and mobile.
        broadcast(network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED));
        assertEquals(List.of("wifi", "mobile"), heard);
    }

    @Test
    public void otherNetworksAndMissingInfoCountAsDisconnected() {
        CallbackRegistry.addCallback(listener);
        // Ethernet, a disconnected Wi-Fi network and a broadcast without info each give
        // onDisconnected, which makes three entries, and the flag stays off.
        broadcast(network(ConnectivityManager.TYPE_ETHERNET, NetworkInfo.State.CONNECTED));
        broadcast(network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED));
        broadcast(null);
        CallbackRegistry.removeCallback(listener);
        assertEquals(List.of("disconnected", "disconnected", "disconnected"), heard);
        assertFalse(CallbackRegistry.isEnabled());
    }
}
