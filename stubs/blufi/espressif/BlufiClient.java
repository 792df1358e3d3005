// Stand-in for Espressif BluFi's BlufiClient: connects over GATT and finds the BluFi service (ffff, write ff01, notify ff02); the BluFi frames are not spoken here, so each request reports a write failure.
package blufi.espressif;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import blufi.espressif.params.BlufiConfigureParams;
import blufi.espressif.response.BlufiStatusResponse;
import java.util.Collections;
import java.util.UUID;

public class BlufiClient {
    private static final UUID SERVICE_UUID = UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE_UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY_UUID = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final BluetoothDevice device;
    private BluetoothGattCallback userGattCallback;
    private BlufiCallback blufiCallback;
    private BluetoothGatt gatt;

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
                BluetoothGattCharacteristic writeChar = service == null ? null : service.getCharacteristic(WRITE_UUID);
                BluetoothGattCharacteristic notifyChar = service == null ? null : service.getCharacteristic(NOTIFY_UUID);
                if (blufiCallback != null) {
                    blufiCallback.onGattPrepared(BlufiClient.this, g, service, writeChar, notifyChar);
                }
            }
        });
    }

    public void requestDeviceStatus() {
        if (blufiCallback != null) {
            blufiCallback.onDeviceStatusResponse(this, BlufiCallback.CODE_WRITE_DATA_FAILED, new BlufiStatusResponse());
        }
    }

    public void requestDeviceWifiScan() {
        if (blufiCallback != null) {
            blufiCallback.onDeviceScanResult(this, BlufiCallback.CODE_WRITE_DATA_FAILED, Collections.emptyList());
        }
    }

    public void configure(BlufiConfigureParams params) {
        if (blufiCallback != null) {
            blufiCallback.onPostConfigureParams(this, BlufiCallback.CODE_WRITE_DATA_FAILED);
        }
    }

    public void requestCloseConnection() {
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public void close() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }
}
