// Stand-in for Espressif BluFi's BlufiCallback: the outcome of each BluFi step.
package blufi.espressif;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import blufi.espressif.response.BlufiScanResult;
import blufi.espressif.response.BlufiStatusResponse;
import java.util.List;

public interface BlufiCallback {
    int STATUS_SUCCESS = 0;
    int CODE_WRITE_DATA_FAILED = -4000;

    default void onGattPrepared(BlufiClient client, BluetoothGatt gatt, BluetoothGattService service,
            BluetoothGattCharacteristic writeChar, BluetoothGattCharacteristic notifyChar) {
    }

    default void onDeviceStatusResponse(BlufiClient client, int status, BlufiStatusResponse response) {
    }

    default void onDeviceScanResult(BlufiClient client, int status, List<BlufiScanResult> results) {
    }

    default void onPostConfigureParams(BlufiClient client, int status) {
    }

    default void onError(BlufiClient client, int errCode) {
    }
}
