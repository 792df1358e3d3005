package unnamed

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.rentetia.libutils.Utils

/**
 * Runtime permission checks and requests. A request made through [request] runs its granted or
 * denied action when the host passes the result to [onRequestPermissionsResult]; the phone-maker
 * checks pick the push channel.
 */
object PermissionUtils {
    private class Pending(val onGranted: () -> Unit, val onDenied: () -> Unit)

    private val pending = HashMap<Int, Pending>()

    fun isGranted(context: Context?, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context ?: Utils.getApp(), permission) == PackageManager.PERMISSION_GRANTED

    fun hasPermission(context: Context?, permission: String = Manifest.permission.ACCESS_NETWORK_STATE): Boolean =
        isGranted(context, permission)

    fun hasSystemPermission(): Boolean = hasPermission(Utils.getApp())

    fun hasNetworkPermission(context: Context? = null): Boolean = isGranted(context, Manifest.permission.ACCESS_NETWORK_STATE)

    fun hasLocationPermission(context: Context?): Boolean =
        isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION) || isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)

    fun hasStoragePermission(): Boolean =
        isGranted(null, if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE)

    /** The permissions of a group: 1 camera, 2 storage, 3 finding a printer (camera for its code, location and Bluetooth). */
    fun permissionsOf(type: Int): Array<String> = when (type) {
        1 -> arrayOf(Manifest.permission.CAMERA)
        2 -> if (Build.VERSION.SDK_INT >= 33) arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
            else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        else -> if (Build.VERSION.SDK_INT >= 31) arrayOf(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
            else arrayOf(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /** True when the group is granted; otherwise asks for it (request code = type) and returns false. */
    fun checkPermissions(host: Any, type: Int): Boolean {
        val perms = permissionsOf(type)
        if (perms.all { isGranted(contextOf(host), it) }) return true
        requestFrom(host, perms, type)
        return false
    }

    /** Asks for the permissions unless held: [onGranted] runs at once when they are, else on the result. */
    fun request(host: Any, permissions: Array<String>, requestCode: Int, onGranted: () -> Unit, onDenied: () -> Unit = {}) {
        if (permissions.all { isGranted(contextOf(host), it) }) {
            onGranted()
            return
        }
        pending[requestCode] = Pending(onGranted, onDenied)
        requestFrom(host, permissions, requestCode)
    }

    fun onRequestPermissionsResult(host: Any, requestCode: Int, grantResults: IntArray) {
        val action = pending.remove(requestCode) ?: return
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) action.onGranted()
        else action.onDenied()
    }

    private fun contextOf(host: Any): Context? = when (host) {
        is Fragment -> host.context
        is Context -> host
        else -> null
    }

    private fun requestFrom(host: Any, permissions: Array<String>, requestCode: Int) {
        when (host) {
            is Fragment -> host.requestPermissions(permissions, requestCode)
            is Activity -> ActivityCompat.requestPermissions(host, permissions, requestCode)
        }
    }

    private val maker: String get() = Build.MANUFACTURER.orEmpty().lowercase()
    fun isXiaomi(): Boolean = maker.contains("xiaomi") || maker.contains("redmi")
    fun isHuawei(): Boolean = maker.contains("huawei") || maker.contains("honor")
    fun isOppo(): Boolean = maker.contains("oppo") || maker.contains("realme") || maker.contains("oneplus")
    fun isVivo(): Boolean = maker.contains("vivo")
}
