package unnamed

import com.rentetia.scan.scan.ScanFragment2
import java.lang.ref.WeakReference

/**
 * 触发权限
 */
class ScanPermissionCallback(target: ScanFragment2, private val requestCode: Int) : PermissionRequester {
    /**
     * Weak reference, so the fragment can be collected; both methods do nothing once it is gone.
     */
    private val fragmentRef = WeakReference<ScanFragment2>(target)

    override fun requestCameraPermission() {
        val fragment = fragmentRef.get() ?: return
            // The permission request uses code 5; requestCode only goes to pickImageApi33.
            fragment.requestPermissions(
                getMediaPermissions(),
                5
            )
    }

    override fun onPermissionGranted() {
        val fragment = fragmentRef.get() ?: return
        fragment.pickImageApi33(requestCode)

    }

}
