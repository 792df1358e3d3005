/*
 * Adds permission helpers to BoxBlueWorkFragment: each request method runs its logging action at
 * once when the permissions are already held, otherwise asks with code 8 for location or 9 for
 * Bluetooth, and onPermissionsResult runs the matching action once the answer returns.
 */
package unnamed

import android.Manifest
import com.rentetia.moduledevices.module.net.BoxBlueWorkFragment
import permissions.dispatcher.PermissionUtils

/**
 * ************************************************************
 * Description: 开放到此类下的权限相关的方法，添加此类的方法即可
 * ************************************************************
 */

/**
 * 权限回调
 *
 * @param requestCode 权限请求码
 * @param grantResults 授权结果
 */
fun BoxBlueWorkFragment.onPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Codes other than 8 and 9 are ignored, and any denied entry in grantResults skips the action.
    when (requestCode) {
        8 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                logCurrentWifi()
            }
        }

        9 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                logCurrentSsid()
            }
        }
    }
}

/**
 * 请求权限：定位
 */
fun BoxBlueWorkFragment.requestLocationPermissions() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *LOCATION_PERMISSIONS)) {
        logCurrentWifi()
    } else {
        //申请定位权限
        requestPermissions(LOCATION_PERMISSIONS, 8)
    }
}

/**
 * 请求权限 蓝牙搜索权限
 */
fun BoxBlueWorkFragment.requestBluetoothPermissions() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *BLUETOOTH_PERMISSIONS)) {
        logCurrentSsid()
    } else {
        //申请蓝牙权限
        requestPermissions(BLUETOOTH_PERMISSIONS, 9)
    }
}
