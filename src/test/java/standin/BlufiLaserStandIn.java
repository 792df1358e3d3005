package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stands in for a laser engraver's Bluetooth LE side, an Espressif BluFi peripheral, on Robolectric's Bluetooth
 * shadows, as LaserBluetoothService reaches it through BlufiClient: found by classic discovery (ACTION_FOUND), it
 * takes a GATT connection and offers the BluFi service (ffff: write ff01, notify ff02 with its 0x2902 descriptor).
 *
 * <p>BluFi frames without security: a type byte (the low two bits control 0 or data 1, the high six the subtype), a
 * frame control byte (0x04 from the device, 0x10 a fragment), a sequence number, the data length and the data; a
 * fragment's data starts with the two bytes (little-endian) still to come. The engraver answers the status request
 * (control 5) with its connection state (data 15: op mode, station state 0 connected or 1 not, soft-AP connections,
 * then the station SSID as type 2, length, bytes), the Wi-Fi scan (control 9) with the networks it sees (data 17:
 * length, RSSI, SSID each), and takes the op mode (control 2), the station SSID (data 2) and password (data 3) and
 * the connect command (control 3), after which it reports its state. Writes are acknowledged and answers notified on
 * the main looper, at most 20 bytes a notification.
 */
public final class BlufiLaserStandIn {
    public static final UUID SERVICE = UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int PACKET = 20, HEADER = 4;

    private final String name;
    private final String address;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Integer> seen = new LinkedHashMap<>();
    private int opMode;
    private String pendingSsid, pendingPassword;
    /** The station Wi-Fi the engraver was told to join (ssid, password), or null. */
    public volatile Map<String, String> joined;

    public BlufiLaserStandIn(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String address() {
        return address;
    }

    /** A network the engraver sees when it scans, with its RSSI. */
    public synchronized void seeWifi(String ssid, int rssi) {
        seen.put(ssid, rssi);
    }

    /**
     * Switches the engraver on near the phone: it takes GATT connections from now on and, when the phone is
     * discovering, is reported found. Returns whether it was found.
     */
    public boolean advertise(Application app) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(gatt -> main.post(() -> accept(gatt)));
        if (!adapter.isDiscovering()) return false;
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        return true;
    }

    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCC,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        shadow.setGattCallback(new Link(gatt, shadow.getGattCallback(), notify));
        shadow.notifyConnection(address);
    }

    /** The engraver's end of one connection. */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGatt gatt;
        private final BluetoothGattCallback app;
        private final BluetoothGattCharacteristic notify;
        private final ByteArrayOutputStream frame = new ByteArrayOutputStream();
        private int sequence;

        Link(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic notify) {
            this.gatt = gatt;
            this.app = app;
            this.notify = notify;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] packet = characteristic.getValue().clone();
            main.post(() -> {
                receive(packet);
                app.onCharacteristicWrite(g, characteristic, status);
            });
        }

        private void receive(byte[] f) {
            if (f.length < HEADER) return;
            int type = f[0] & 0xff, fc = f[1] & 0xff, length = f[3] & 0xff;
            if (f.length < HEADER + length) return;
            byte[] data = Arrays.copyOfRange(f, HEADER, HEADER + length);
            if ((fc & 0x10) != 0) {
                frame.write(data, 2, data.length - 2);
                return;
            }
            frame.write(data, 0, data.length);
            byte[] whole = frame.toByteArray();
            frame.reset();
            handle(type & 3, type >> 2, whole);
        }

        private void handle(int pkgType, int subType, byte[] data) {
            synchronized (BlufiLaserStandIn.this) {
                if (pkgType == 1) {
                    if (subType == 2) pendingSsid = new String(data, StandardCharsets.UTF_8);
                    if (subType == 3) pendingPassword = new String(data, StandardCharsets.UTF_8);
                    return;
                }
                switch (subType) {
                    case 2:
                        opMode = data.length > 0 ? data[0] : 0;
                        break;
                    case 3: {
                        Map<String, String> j = new LinkedHashMap<>();
                        j.put("ssid", pendingSsid);
                        j.put("password", pendingPassword);
                        joined = j;
                        send(15, status());
                        break;
                    }
                    case 5:
                        send(15, status());
                        break;
                    case 9: {
                        ByteArrayOutputStream list = new ByteArrayOutputStream();
                        for (Map.Entry<String, Integer> e : seen.entrySet()) {
                            byte[] ssid = e.getKey().getBytes(StandardCharsets.UTF_8);
                            list.write(ssid.length + 1);
                            list.write(e.getValue());
                            list.write(ssid, 0, ssid.length);
                        }
                        send(17, list.toByteArray());
                        break;
                    }
                    default:
                        break;
                }
            }
        }

        private byte[] status() {
            ByteArrayOutputStream s = new ByteArrayOutputStream();
            s.write(opMode);
            s.write(joined == null ? 1 : 0);
            s.write(0);
            if (joined != null) {
                byte[] ssid = joined.get("ssid").getBytes(StandardCharsets.UTF_8);
                s.write(2);
                s.write(ssid.length);
                s.write(ssid, 0, ssid.length);
            }
            return s.toByteArray();
        }

        /** A data frame to the phone, in fragments of one notification each. */
        private void send(int subType, byte[] data) {
            int type = (subType << 2) | 1, room = PACKET - HEADER;
            List<byte[]> frames = new ArrayList<>();
            for (int offset = 0; ; ) {
                int remaining = data.length - offset;
                if (remaining <= room) {
                    frames.add(frame(type, 0x04, Arrays.copyOfRange(data, offset, data.length)));
                    break;
                }
                byte[] part = new byte[room];
                part[0] = (byte) remaining;
                part[1] = (byte) (remaining >> 8);
                System.arraycopy(data, offset, part, 2, room - 2);
                frames.add(frame(type, 0x04 | 0x10, part));
                offset += room - 2;
            }
            for (byte[] f : frames) {
                main.post(() -> {
                    notify.setValue(f);
                    app.onCharacteristicChanged(gatt, notify, f);
                });
            }
        }

        private byte[] frame(int type, int fc, byte[] data) {
            byte[] f = new byte[HEADER + data.length];
            f[0] = (byte) type;
            f[1] = (byte) fc;
            f[2] = (byte) sequence++;
            f[3] = (byte) data.length;
            System.arraycopy(data, 0, f, HEADER, data.length);
            return f;
        }
    }
}
