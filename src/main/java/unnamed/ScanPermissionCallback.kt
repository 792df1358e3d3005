/*
 * Relays permission request steps to a ScanFragment2 held weakly, and each step does nothing once
 * the fragment is gone. proceed requests MEDIA_PERMISSIONS, grant opens the image picker with the
 * stored requestCode, and cancel shows the denied message.
 */
package unnamed

import com.rentetia.scan.scan.ScanFragment2
import permissions.dispatcher.GrantableRequest
import java.lang.ref.WeakReference

/**
 * 触发权限
 */
class ScanPermissionCallback(target: ScanFragment2, private val requestCode: Int) : GrantableRequest {
    private val fragmentRef = WeakReference<ScanFragment2>(target)

    override fun proceed() {
        val fragment = fragmentRef.get() ?: return
            fragment.requestPermissions(
                MEDIA_PERMISSIONS,
                5
            )
    }

    override fun grant() {
        val fragment = fragmentRef.get() ?: return
        fragment.pickImageApi33(requestCode)

    }

    override fun cancel() {
        val fragment = fragmentRef.get() ?: return
        fragment.showMediaPermissionDenied()
    }

}
