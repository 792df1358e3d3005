package unnamed

import com.rentetia.scan.scan.ScanFragment2
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

/**
 * The camera request ScanFragment2 gets with its rationale: proceeding asks the system with request code 3,
 * which onPermissionsResult matches; cancelling shows the denied message. Held weakly, so both do nothing once
 * the fragment is gone.
 */
class CameraRationale(target: ScanFragment2) : PermissionRequest {
    private val targetRef = WeakReference(target)

    override fun proceed() {
        val target = targetRef.get() ?: return
        target.requestPermissions(CAMERA_PERMISSIONS, 3)
    }

    override fun cancel() {
        val target = targetRef.get() ?: return
        target.showCameraPermissionDenied()
    }
}
