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
import java.util.Arrays;
import java.util.UUID;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stands in for a printer box's Bluetooth LE side (a "CRBOX-..." peripheral), on Robolectric's Bluetooth shadows, as
 * BlueService speaks to it: the box is found by classic discovery (ACTION_FOUND), takes a GATT connection, offers one
 * service with a write characteristic and a notify characteristic (with its 0x2902 descriptor), and answers each
 * request frame with a reply frame in notifications of at most 20 bytes.
 *
 * <p>A frame is 0xaa, a two-byte length (the whole frame's, high byte first), the body, and a one-byte checksum (the
 * low byte of the sum of the length and body bytes). A request body is the box's hotspot query text
 * ("fname=..&opt=..&function=..&..."), a reply body its JSON answer: the box's state and answers are those of
 * PrinterHotspotStandIn, which this extends (the system state, the networks it sees, the Wi-Fi it is told to join,
 * the wired set-up), so the same box answers alike over both. Writes are acknowledged and replies notified on the
 * main looper, as a device answers after the call that wrote.
 */
public final class BlePrinterStandIn extends PrinterHotspotStandIn {
    public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String name;
    private final String address;
    private final Handler main = new Handler(Looper.getMainLooper());

    public BlePrinterStandIn(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String name() {
        return name;
    }

    public String address() {
        return address;
    }

    /**
     * Switches the box on near the phone: it takes GATT connections from now on, and, when the phone is discovering,
     * it is reported found as the system reports a discovered device. Returns whether it was found.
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

    /** A new GATT client: the box's service goes up, the link comes up, and the app's callback hears the box. */
    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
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

    /** The box's end of one connection: writes reach it through the shadow, its notifications go to the app. */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGatt gatt;
        private final BluetoothGattCallback app;
        private final BluetoothGattCharacteristic notify;
        private final ByteArrayOutputStream frame = new ByteArrayOutputStream();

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
            byte[] chunk = characteristic.getValue().clone();
            main.post(() -> {
                receive(chunk);
                app.onCharacteristicWrite(g, characteristic, status);
            });
        }

        private void receive(byte[] chunk) {
            if (frame.size() == 0 && (chunk.length == 0 || (chunk[0] & 0xff) != 0xaa)) return;
            frame.write(chunk, 0, chunk.length);
            byte[] f = frame.toByteArray();
            if (f.length < 3) return;
            int length = ((f[1] & 0xff) << 8) | (f[2] & 0xff);
            if (f.length < length) return;
            frame.reset();
            int sum = (f[1] & 0xff) + (f[2] & 0xff);
            for (int i = 3; i < length - 1; i++) sum += f[i] & 0xff;
            if ((sum & 0xff) != (f[length - 1] & 0xff)) return;
            String query = new String(f, 3, length - 4, StandardCharsets.UTF_8);
            byte[] reply = frame(answer(query).getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < reply.length; i += 20) {
                byte[] part = Arrays.copyOfRange(reply, i, Math.min(reply.length, i + 20));
                main.post(() -> {
                    notify.setValue(part);
                    app.onCharacteristicChanged(gatt, notify, part);
                });
            }
        }
    }

    private static byte[] frame(byte[] body) {
        int length = body.length + 4;
        byte[] f = new byte[length];
        f[0] = (byte) 0xaa;
        f[1] = (byte) (length >> 8);
        f[2] = (byte) length;
        System.arraycopy(body, 0, f, 3, body.length);
        int sum = (f[1] & 0xff) + (f[2] & 0xff);
        for (byte b : body) sum += b & 0xff;
        f[length - 1] = (byte) sum;
        return f;
    }
}
