/*
 * Fragment extensions that check the location or Bluetooth permissions, request the missing ones
 * under distinct request codes, and route the outcome to the fragment's callbacks. The fragment
 * must forward its permission result to handlePermissionResult, which matches the request code to
 * tell which set was asked for.
 */
package unnamed

import com.rentetia.moduledevices.module.net.blue.laser.LaserBlueWiFiListFragment
import permissions.dispatcher.PermissionUtils

/**
 * Must differ from BLUETOOTH_PERMISSION_REQUEST_CODE so handlePermissionResult can tell the two
 * requests apart; any other code is ignored there.
 */
private const val LOCATION_PERMISSION_REQUEST_CODE = 12

private const val BLUETOOTH_PERMISSION_REQUEST_CODE = 13

val LOCATION_PERMISSIONS = arrayOf(
    android.Manifest.permission.ACCESS_COARSE_LOCATION,
    android.Manifest.permission.ACCESS_FINE_LOCATION
)

val BLUETOOTH_PERMISSIONS = arrayOf(
    android.Manifest.permission.BLUETOOTH_CONNECT,
    android.Manifest.permission.BLUETOOTH_SCAN
)

/**
 * When both location permissions are already held, the Bluetooth grant callback runs directly with
 * no dialog.
 */
fun LaserBlueWiFiListFragment.requestLocationPermissions() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *LOCATION_PERMISSIONS)) {
        onBluetoothPermissionGranted()
    } else {
        requestPermissions(LOCATION_PERMISSIONS, LOCATION_PERMISSION_REQUEST_CODE)
    }
}

fun LaserBlueWiFiListFragment.requestBluetoothPermissionsWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *BLUETOOTH_PERMISSIONS)) {
        onBluetoothPermissionRetry()
    } else {
        requestPermissions(BLUETOOTH_PERMISSIONS, BLUETOOTH_PERMISSION_REQUEST_CODE)
    }
}

/**
 * Each granted set leads to the same callback that the matching request function calls when
 * permissions are already held.
 */
fun LaserBlueWiFiListFragment.handlePermissionResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        LOCATION_PERMISSION_REQUEST_CODE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                onBluetoothPermissionGranted()
            } else {
                // After a denial, a false rationale result means Android will not show the request
                // dialog again, so this branch handles a lasting denial.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *LOCATION_PERMISSIONS)) {
                    showBluePermissionRationaleAgain()
                } else {
                    onCameraPermissionDeniedAgain()
                }
            }
        }

        BLUETOOTH_PERMISSION_REQUEST_CODE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                onBluetoothPermissionRetry()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *BLUETOOTH_PERMISSIONS)) {
                    showBluePermissionRationale()
                } else {
                    onCameraPermissionDenied()
                }
            }
        }
    }
}
