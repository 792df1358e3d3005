package unnamed

import android.Manifest
import androidx.core.app.ActivityCompat
import com.rentetia.scan.scan.ScanActivity
import permissions.dispatcher.PermissionUtils

/**
 * The camera permission of the native scan page, in the form PermissionsDispatcher generates: the
 * scanner starts once the camera is allowed; a refusal closes the page, or offers the settings when
 * the system will not ask again.
 */
object ScanPermissionUtils {
    private const val REQUEST_CAMERA = 0
    private val CAMERA = arrayOf(Manifest.permission.CAMERA)

    fun initScanFragmentWithPermissionCheck(target: ScanActivity) {
        if (PermissionUtils.hasSelfPermissions(target, *CAMERA)) {
            target.initScanFragment()
        } else {
            ActivityCompat.requestPermissions(target, CAMERA, REQUEST_CAMERA)
        }
    }

    fun onRequestPermissionsResult(target: ScanActivity, requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_CAMERA) return
        when {
            PermissionUtils.verifyPermissions(*grantResults) -> target.initScanFragment()
            !PermissionUtils.shouldShowRequestPermissionRationale(target, *CAMERA) -> target.showCameraPermissionDenied()
            else -> target.onPermissionDenied()
        }
    }
}
