/*
 * Registers BluetoothReceiver for found-device and discovery-finished broadcasts and sends it
 * three found devices and one finish. It checks that the listener heard only the named device
 * matching "CR" or "Ender", followed by the finish, in that order.
 */
package com.rentetia.moduledevices.module.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.BluetoothReceiverMessage;

/** The Bluetooth scan receiver reports the named printers it finds and the end of discovery. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothReceiverTest {

    @Test
    public void reportsNamedDevicesThatMatchThePrefixesAndTheEndOfDiscovery() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted so that reading a device's name and receiving scan broadcasts pass the Bluetooth
        // permission checks.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        List<String> heard = new ArrayList<>();
        BluetoothReceiver receiver = new BluetoothReceiver();
        receiver.setMessageListener(new BluetoothReceiverMessage() {
            @Override public void onDeviceFound(String name, String address) { heard.add(name + "@" + address); }
            @Override public void onDiscoveryFinished() { heard.add("finished"); }
        }, new ArrayList<>(Arrays.asList("CR", "Ender")));
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        app.registerReceiver(receiver, filter);

        // Only this name matches a prefix. The next one matches none, and the empty name after it
        // is expected to be dropped.
        found(app, "00:11:22:33:44:55", "CR-10 SE");
        found(app, "00:11:22:33:44:66", "Headphones");
        found(app, "00:11:22:33:44:77", "");
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        // Broadcasts are delivered on the main looper, so idling runs every onReceive before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("CR-10 SE@00:11:22:33:44:55", "finished"), heard);
    }

    private static void found(Application app, String address, String name) {
        // getRemoteDevice gives a device for the address, and the shadow's setName sets what
        // getName returns.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }
}
