// Stand-in for Espressif BluFi's BlufiClient: connects over GATT, finds the BluFi service (ffff, write ff01, notify ff02) and speaks BluFi's frames without security (no negotiation, so no encryption or checksum): the device status, the Wi-Fi scan and the station set-up, one frame a write, long data in fragments.
package blufi.espressif;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import blufi.espressif.params.BlufiConfigureParams;
import blufi.espressif.response.BlufiScanResult;
import blufi.espressif.response.BlufiStatusResponse;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class BlufiClient {
    private static final UUID SERVICE_UUID = UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE_UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY_UUID = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    private static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    // Frame type: the low two bits say control or data, the high six the subtype.
    static final int TYPE_CTRL = 0, TYPE_DATA = 1;
    static final int CTRL_SET_OP_MODE = 2, CTRL_CONNECT_WIFI = 3, CTRL_GET_WIFI_STATUS = 5, CTRL_GET_WIFI_LIST = 9;
    static final int DATA_STA_SSID = 2, DATA_STA_PASSWORD = 3, DATA_WIFI_CONNECTION_STATE = 15, DATA_WIFI_LIST = 17,
            DATA_ERROR = 18;
    // Frame control bits.
    static final int FC_DIRECTION_FROM_DEVICE = 0x04, FC_FRAGMENT = 0x10;
    private static final int DEFAULT_PACKAGE = 20, HEADER = 4;

    private final Context context;
    private final BluetoothDevice device;
    private BluetoothGattCallback userGattCallback;
    private BlufiCallback blufiCallback;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeChar;
    private int packageLimit = DEFAULT_PACKAGE;
    private int sendSequence;
    private final ArrayDeque<byte[]> outgoing = new ArrayDeque<>();
    private boolean writing;
    /** Called once the frames queued before it are written (true) or a write failed (false). */
    private final ArrayDeque<Object[]> afterWrites = new ArrayDeque<>();
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();

    public BlufiClient(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
    }

    public void setGattCallback(BluetoothGattCallback callback) {
        this.userGattCallback = callback;
    }

    public void setBlufiCallback(BlufiCallback callback) {
        this.blufiCallback = callback;
    }

    public void connect() {
        gatt = device.connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (userGattCallback != null) {
                    userGattCallback.onConnectionStateChange(g, status, newState);
                }
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    g.discoverServices();
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                if (userGattCallback != null) {
                    userGattCallback.onServicesDiscovered(g, status);
                }
                BluetoothGattService service = g.getService(SERVICE_UUID);
                BluetoothGattCharacteristic write = service == null ? null : service.getCharacteristic(WRITE_UUID);
                BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(NOTIFY_UUID);
                writeChar = write;
                if (notify != null) {
                    g.setCharacteristicNotification(notify, true);
                    BluetoothGattDescriptor ccc = notify.getDescriptor(CCC_UUID);
                    if (ccc != null) {
                        ccc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        g.writeDescriptor(ccc);
                    }
                }
                if (blufiCallback != null) {
                    blufiCallback.onGattPrepared(BlufiClient.this, g, service, write, notify);
                }
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // The ATT header takes three bytes of each packet.
                    packageLimit = Math.max(DEFAULT_PACKAGE, mtu - 3);
                }
                if (userGattCallback != null) {
                    userGattCallback.onMtuChanged(g, mtu, status);
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                if (userGattCallback != null) {
                    userGattCallback.onCharacteristicWrite(g, c, status);
                }
                writing = false;
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    failWrites();
                } else {
                    written++;
                    writeNext();
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
                if (userGattCallback != null) {
                    userGattCallback.onCharacteristicChanged(g, c, value);
                }
                if (NOTIFY_UUID.equals(c.getUuid())) {
                    receive(value);
                }
            }
        });
    }

    public void requestDeviceStatus() {
        post(TYPE_CTRL, CTRL_GET_WIFI_STATUS, new byte[0], ok -> {
            if (!ok && blufiCallback != null) {
                blufiCallback.onDeviceStatusResponse(this, BlufiCallback.CODE_WRITE_DATA_FAILED, new BlufiStatusResponse());
            }
        });
    }

    public void requestDeviceWifiScan() {
        post(TYPE_CTRL, CTRL_GET_WIFI_LIST, new byte[0], ok -> {
            if (!ok && blufiCallback != null) {
                blufiCallback.onDeviceScanResult(this, BlufiCallback.CODE_WRITE_DATA_FAILED, new ArrayList<>());
            }
        });
    }

    /** Station mode: the mode, the SSID, the password, then the connect command; reported once all are written. */
    public void configure(BlufiConfigureParams params) {
        post(TYPE_CTRL, CTRL_SET_OP_MODE, new byte[] {(byte) params.getOpMode()}, null);
        byte[] ssid = params.getStaSSIDBytes() == null ? new byte[0] : params.getStaSSIDBytes();
        post(TYPE_DATA, DATA_STA_SSID, ssid, null);
        String password = params.getStaPassword() == null ? "" : params.getStaPassword();
        post(TYPE_DATA, DATA_STA_PASSWORD, password.getBytes(StandardCharsets.UTF_8), null);
        post(TYPE_CTRL, CTRL_CONNECT_WIFI, new byte[0], ok -> {
            if (blufiCallback != null) {
                blufiCallback.onPostConfigureParams(this, ok ? BlufiCallback.STATUS_SUCCESS : BlufiCallback.CODE_WRITE_DATA_FAILED);
            }
        });
    }

    /**
     * Only drops the GATT link here, while the BluFi library's requestCloseConnection sends the
     * device a close-connection control frame and lets the device end the link.
     */
    public void requestCloseConnection() {
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public void close() {
        outgoing.clear();
        afterWrites.clear();
        queued = 0;
        written = 0;
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    private interface Written {
        void done(boolean ok);
    }

    /** Queues one frame (in fragments when its data does not fit one packet) and what to do once it is written. */
    private void post(int pkgType, int subType, byte[] data, Written then) {
        int type = (subType << 2) | pkgType;
        int room = packageLimit - HEADER;
        if (data.length <= room) {
            enqueue(frame(type, 0, data));
        } else {
            // Each fragment but the last carries the bytes still to come (its own included), two bytes
            // little-endian, first; the last one, without the fragment bit, carries only its data.
            for (int offset = 0; offset < data.length; ) {
                int remaining = data.length - offset;
                if (remaining <= room) {
                    enqueue(frame(type, 0, Arrays.copyOfRange(data, offset, data.length)));
                    break;
                }
                int n = room - 2;
                byte[] part = new byte[n + 2];
                part[0] = (byte) remaining;
                part[1] = (byte) (remaining >> 8);
                System.arraycopy(data, offset, part, 2, n);
                enqueue(frame(type, FC_FRAGMENT, part));
                offset += n;
            }
        }
        if (then != null) {
            afterWrites.add(new Object[] {queued, then});
        }
        writeNext();
    }

    private byte[] frame(int type, int fc, byte[] data) {
        byte[] f = new byte[HEADER + data.length];
        f[0] = (byte) type;
        f[1] = (byte) fc;
        f[2] = (byte) (sendSequence++);
        f[3] = (byte) data.length;
        System.arraycopy(data, 0, f, HEADER, data.length);
        return f;
    }

    /** Frames queued and frames whose write the device acknowledged, since the last failure. */
    private int queued, written;

    private void enqueue(byte[] frame) {
        outgoing.add(frame);
        queued++;
    }

    private void writeNext() {
        while (!afterWrites.isEmpty() && (int) afterWrites.peek()[0] <= written) {
            ((Written) afterWrites.poll()[1]).done(true);
        }
        if (writing || outgoing.isEmpty()) return;
        if (gatt == null || writeChar == null) {
            failWrites();
            return;
        }
        byte[] packet = outgoing.poll();
        writeChar.setValue(packet);
        writing = true;
        if (!gatt.writeCharacteristic(writeChar)) {
            writing = false;
            failWrites();
        }
    }

    private void failWrites() {
        outgoing.clear();
        queued = 0;
        written = 0;
        List<Object[]> pending = new ArrayList<>(afterWrites);
        afterWrites.clear();
        for (Object[] p : pending) ((Written) p[1]).done(false);
    }

    /** One notified frame from the device; fragments are joined and the whole frame handed on. */
    private void receive(byte[] f) {
        if (f == null || f.length < HEADER) return;
        int type = f[0] & 0xff, fc = f[1] & 0xff, length = f[3] & 0xff;
        if ((fc & FC_DIRECTION_FROM_DEVICE) == 0 || f.length < HEADER + length) return;
        byte[] data = Arrays.copyOfRange(f, HEADER, HEADER + length);
        if ((fc & FC_FRAGMENT) != 0) {
            incoming.write(data, 2, data.length - 2);
            return;
        }
        incoming.write(data, 0, data.length);
        byte[] whole = incoming.toByteArray();
        incoming.reset();
        if ((type & 3) == TYPE_DATA) {
            onData(type >> 2, whole);
        }
    }

    private void onData(int subType, byte[] data) {
        if (blufiCallback == null) return;
        switch (subType) {
            case DATA_WIFI_CONNECTION_STATE: {
                BlufiStatusResponse response = new BlufiStatusResponse();
                if (data.length >= 3) {
                    response.setOpMode(data[0] & 0xff);
                    response.setStaConnectionStatus(data[1] & 0xff);
                    // then type, length, value fields: the station SSID among them
                    for (int i = 3; i + 1 < data.length; ) {
                        int t = data[i] & 0xff, n = data[i + 1] & 0xff;
                        if (i + 2 + n > data.length) break;
                        if (t == DATA_STA_SSID) {
                            response.setStaSSID(new String(data, i + 2, n, StandardCharsets.UTF_8));
                        }
                        i += 2 + n;
                    }
                }
                blufiCallback.onDeviceStatusResponse(this, BlufiCallback.STATUS_SUCCESS, response);
                break;
            }
            case DATA_WIFI_LIST: {
                // each network: its length (SSID plus the RSSI byte), the RSSI, the SSID
                List<BlufiScanResult> results = new ArrayList<>();
                for (int i = 0; i + 1 < data.length; ) {
                    int n = data[i] & 0xff;
                    if (n < 1 || i + 1 + n > data.length) break;
                    BlufiScanResult r = new BlufiScanResult();
                    r.setRssi(data[i + 1]);
                    r.setSsid(new String(data, i + 2, n - 1, StandardCharsets.UTF_8));
                    results.add(r);
                    i += 1 + n;
                }
                blufiCallback.onDeviceScanResult(this, BlufiCallback.STATUS_SUCCESS, results);
                break;
            }
            case DATA_ERROR:
                blufiCallback.onError(this, data.length > 0 ? data[0] & 0xff : -1);
                break;
            default:
                break;
        }
    }
}
