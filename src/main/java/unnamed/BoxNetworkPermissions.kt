/*
 * Gates two Wi-Fi SSID actions on a BoxNetworkFragment behind runtime permissions. Each request
 * function checks its permission set against the fragment's activity and either runs the action at
 * once or asks the fragment to request the permissions. The fragment must forward its permission
 * results to onRequestPermissionsResult, which maps the request code back to the same action.
 */
package unnamed

import com.rentetia.moduledevices.module.net.BoxNetworkFragment
import permissions.dispatcher.PermissionUtils

/**
 * 盒子网络相关权限注册/申请辅助类
 */
internal object BoxNetworkPermissions {
    /**
     * Request codes 10 and 11 are the only way onRequestPermissionsResult tells the two flows
     * apart, so they must stay distinct.
     */
    private const val REQUEST_LOCATION_PERMISSION = 10
    private const val REQUEST_NEARBY_WIFI_PERMISSION = 11
    private val LOCATION_PERMISSIONS: Array<String> = arrayOf(
        "android.permission.ACCESS_COARSE_LOCATION",
        "android.permission.ACCESS_FINE_LOCATION"
    )
    private val NEARBY_WIFI_PERMISSIONS: Array<String> = arrayOf(
        "android.permission.NEARBY_WIFI_DEVICES",
    )

    /**
     * When both location permissions are held, logCurrentWifiSsid runs at once. Otherwise the result comes back
     * through onRequestPermissionsResult.
     */
    fun requestLocationPermission(fragment: BoxNetworkFragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.requireActivity(), *LOCATION_PERMISSIONS)) {
            fragment.logCurrentWifiSsid()
        } else {
            fragment.requestPermissions(LOCATION_PERMISSIONS, REQUEST_LOCATION_PERMISSION)
        }
    }

    /**
     * Follows the same pattern as the location request, but gates updateCurrentWifiSsid on
     * NEARBY_WIFI_DEVICES alone.
     */
    fun requestNearbyWifiPermission(fragment: BoxNetworkFragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.requireActivity(), *NEARBY_WIFI_PERMISSIONS)) {
            fragment.updateCurrentWifiSsid()
        } else {
            fragment.requestPermissions(NEARBY_WIFI_PERMISSIONS, REQUEST_NEARBY_WIFI_PERMISSION)
        }
    }

    fun onRequestPermissionsResult(
        fragment: BoxNetworkFragment,
        requestCode: Int,
        grantResults: IntArray
    ) {
        // Any other request code falls through without doing anything.
        when (requestCode) {
            REQUEST_LOCATION_PERMISSION -> {
                // The action runs only when verifyPermissions accepts the results; otherwise
                // nothing happens and no new request is made.
                if (PermissionUtils.verifyPermissions(*grantResults)) {
                    fragment.logCurrentWifiSsid()
                }
            }

            REQUEST_NEARBY_WIFI_PERMISSION -> {
                if (PermissionUtils.verifyPermissions(*grantResults)) {
                    fragment.updateCurrentWifiSsid()
                }
            }
        }
    }
}
