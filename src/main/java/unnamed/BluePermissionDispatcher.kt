/*
 * Routes each Bluetooth page's permission work through two private steps. request checks whether a
 * permission group is already held and either continues the page at once or starts the system
 * prompt; handle later maps the prompt's answer to a continue, never-ask or denied callback. Each
 * page type has its own requestBluetoothPermissions, requestLocationPermissions and
 * onRequestPermissionsResult overloads, which only supply that page's callbacks. The request code
 * is the only link between a prompt and its answer, so the fragment must pass the result of a
 * prompt started here to the matching onRequestPermissionsResult, or the page never goes on.
 */
package unnamed

import android.Manifest
import androidx.fragment.app.Fragment
import com.rentetia.moduledevices.module.bluetooth.BlueScanningFragment
import com.rentetia.moduledevices.module.bluetooth.BlueScanningOnlyFragment
import com.rentetia.moduledevices.module.net.blue.BoxBlueSettingFragment
import com.rentetia.moduledevices.module.net.blue.BoxBlueWiredSettingFragment
import permissions.dispatcher.PermissionUtils

/**
 * Asks for the Bluetooth (Android 12+) or location permissions of the Bluetooth pages and goes on
 * with the page once they are held; a denial shows the settings dialog when the system will not
 * ask again, else a toast.
 */
object BluePermissionDispatcher {

    /**
     * Two distinct codes let handle tell which group was asked for; a result under any other code
     * is ignored.
     */
    private const val REQUEST_BLUETOOTH = 14

    private const val REQUEST_LOCATION = 15

    /**
     * The members of each group are asked for and checked together, and the group counts as held
     * only when every member is.
     */
    private val BLUETOOTH = arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)

    private val LOCATION = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * When the group is already held, granted runs synchronously and no prompt appears; otherwise
     * the page continues only after the answer reaches handle.
     */
    private fun request(target: Fragment, permissions: Array<String>, code: Int, granted: () -> Unit) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), *permissions)) {
            granted()
        } else {
            target.requestPermissions(permissions, code)
        }
    }

    private fun handle(target: Fragment, requestCode: Int, grantResults: IntArray,
                       onBluetooth: () -> Unit, onLocation: () -> Unit,
                       neverAsk: () -> Unit = {}, denied: () -> Unit = {}) {
        // A result whose code was not issued here returns at this point, before any callback runs.
        val permissions = when (requestCode) {
            REQUEST_BLUETOOTH -> BLUETOOTH
            REQUEST_LOCATION -> LOCATION
            else -> return
        }
        when {
            // Granted is checked first. If any result is not granted, a false rationale answer
            // after the denial means the system will not ask again, so neverAsk runs; a true
            // answer means a plain denial. Example: code 15 with results [granted, denied] skips
            // the first branch and picks neverAsk or denied from the location pair.
            PermissionUtils.verifyPermissions(*grantResults) -> if (requestCode == REQUEST_BLUETOOTH) onBluetooth() else onLocation()
            !PermissionUtils.shouldShowRequestPermissionRationale(target, *permissions) -> neverAsk()
            else -> denied()
        }
    }

    /**
     * Uses the same callback as the granted branch of the matching result handler, so the page
     * goes on the same way whether the permission was already held or has just been granted.
     */
    fun requestBluetoothPermissions(target: BlueScanningFragment) =
        request(target, BLUETOOTH, REQUEST_BLUETOOTH) { target.retryBluetoothCheck() }

    fun requestLocationPermissions(target: BlueScanningFragment) =
        request(target, LOCATION, REQUEST_LOCATION) { target.reEnableBluetooth() }

    /**
     * The two trailing lambdas choose by code. For Bluetooth, never-ask calls
     * showBluePermissionDenied and a plain denial calls showCameraPermissionDenied; for location,
     * they call showBluePermissionRationale and showCameraDeniedTip.
     */
    fun onRequestPermissionsResult(target: BlueScanningFragment, requestCode: Int, grantResults: IntArray) =
        handle(target, requestCode, grantResults, { target.retryBluetoothCheck() }, { target.reEnableBluetooth() },
            { if (requestCode == REQUEST_BLUETOOTH) target.showBluePermissionDenied() else target.showBluePermissionRationale() },
            { if (requestCode == REQUEST_BLUETOOTH) target.showCameraPermissionDenied() else target.showCameraDeniedTip() })

    fun requestBluetoothPermissions(target: BlueScanningOnlyFragment) =
        request(target, BLUETOOTH, REQUEST_BLUETOOTH) { target.onBluetoothRetry() }

    fun requestLocationPermissions(target: BlueScanningOnlyFragment) =
        request(target, LOCATION, REQUEST_LOCATION) { target.onBluetoothRetryAgain() }

    fun onRequestPermissionsResult(target: BlueScanningOnlyFragment, requestCode: Int, grantResults: IntArray) =
        handle(target, requestCode, grantResults, { target.onBluetoothRetry() }, { target.onBluetoothRetryAgain() },
            { if (requestCode == REQUEST_BLUETOOTH) target.showPermissionDeniedSettings() else target.showPermissionDeniedSettingsAgain() },
            { if (requestCode == REQUEST_BLUETOOTH) target.onCameraPermissionDenied() else target.onCameraPermissionDeniedAgain() })

    fun requestBluetoothPermissions(target: BoxBlueSettingFragment) =
        request(target, BLUETOOTH, REQUEST_BLUETOOTH) { target.startPresenter() }

    fun requestLocationPermissions(target: BoxBlueSettingFragment) =
        request(target, LOCATION, REQUEST_LOCATION) { target.resumePresenter() }

    /**
     * No neverAsk or denied callback is passed, so the empty defaults run and a refused prompt
     * leaves this page as it was.
     */
    fun onRequestPermissionsResult(target: BoxBlueSettingFragment, requestCode: Int, grantResults: IntArray) =
        handle(target, requestCode, grantResults, { target.startPresenter() }, { target.resumePresenter() })

    fun requestBluetoothPermissions(target: BoxBlueWiredSettingFragment) =
        request(target, BLUETOOTH, REQUEST_BLUETOOTH) { target.startPresenter() }

    fun requestLocationPermissions(target: BoxBlueWiredSettingFragment) =
        request(target, LOCATION, REQUEST_LOCATION) { target.restartPresenter() }

    fun onRequestPermissionsResult(target: BoxBlueWiredSettingFragment, requestCode: Int, grantResults: IntArray) =
        handle(target, requestCode, grantResults, { target.startPresenter() }, { target.restartPresenter() })
}
