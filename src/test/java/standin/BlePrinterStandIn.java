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
import com.google.gson.Gson;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
 * ("fname=..&opt=..&function=..&..."), a reply body its JSON answer, as the box's HTTP API gives them (see
 * PrinterHotspotStandIn): the system state (system/main/get), the networks it sees (net/ap_list/get), the Wi-Fi it is
 * told to join (net/wisp_conf/set) and the wired set-up (net/wan_conf/set). Writes are acknowledged and replies
 * notified on the main looper, as a device answers after the call that wrote.
 */
public final class BlePrinterStandIn {
    public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String name;
    private final String address;
    private final Gson gson = new Gson();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Map<String, String>> seen = new ArrayList<>();
    private final List<Map<String, String>> requests = new ArrayList<>();
    /** Wired (1) or Wi-Fi (0) uplink, as the system state reports it in wanphy_link. */
    public volatile int wanphyLink;
    /** The last Wi-Fi the box was told to join (ssid, bssid, security, enc, key, dn, ...), or null. */
    public volatile Map<String, String> joined;
    /** The last wired set-up (wanmode and, for STATIC, its addresses), or null. */
    public volatile Map<String, String> wan;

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

    /** A network the box sees when it scans. */
    public synchronized void seeWifi(String ssid, String bssid, int signal, String security, int channel) {
        Map<String, String> ap = new LinkedHashMap<>();
        ap.put("ssid", ssid);
        ap.put("bssid", bssid);
        ap.put("signal", String.valueOf(signal));
        ap.put("security", security);
        ap.put("channel", String.valueOf(channel));
        seen.add(ap);
    }

    /** The queries the box has received over Bluetooth, decoded, in order. */
    public synchronized List<Map<String, String>> requests() {
        return new ArrayList<>(requests);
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

    /** The box's answer to one query, as its hotspot API answers it. */
    private synchronized String answer(String query) {
        Map<String, String> q = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                v = URLDecoder.decode(v, "UTF-8");
            } catch (Exception e) {
                // kept as sent
            }
            q.put(k, v);
        }
        requests.add(q);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("fname", q.getOrDefault("fname", ""));
        out.put("opt", q.getOrDefault("opt", ""));
        out.put("function", q.getOrDefault("function", ""));
        switch (q.get("fname") + "/" + q.get("opt") + "/" + q.get("function")) {
            case "net/ap_list/get":
                out.put("count", seen.size());
                out.put("apclientlist", new ArrayList<>(seen));
                out.put("error", 0);
                break;
            case "system/main/get":
                out.put("wanphy_link", wanphyLink);
                out.put("apclissid", joined == null ? "" : joined.get("ssid"));
                out.put("ownerId", q.getOrDefault("ownerId", ""));
                out.put("error", 0);
                break;
            case "net/wisp_conf/set":
                if (q.getOrDefault("ssid", "").isEmpty()) {
                    out.put("error", -1);
                    break;
                }
                joined = q;
                out.put("error", 0);
                break;
            case "net/wan_conf/set":
                wan = q;
                out.put("error", 0);
                break;
            default:
                out.put("error", -1);
        }
        return gson.toJson(out);
    }
}
