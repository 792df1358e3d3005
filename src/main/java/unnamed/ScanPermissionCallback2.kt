/*
 * Permission-request callback holding its ScanFragment2 through a WeakReference, so it does not
 * keep the fragment alive and each action does nothing once it is collected. proceed requests
 * STORAGE_PERMISSIONS with code 4, grant opens the legacy image picker with the stored request
 * code, and cancel shows the denial message.
 */
package unnamed

import com.rentetia.scan.scan.ScanFragment2
import permissions.dispatcher.GrantableRequest
import java.lang.ref.WeakReference

class ScanPermissionCallback2(target: ScanFragment2, requestCodeChoose: Int) : GrantableRequest {
    private val targetRef: WeakReference<ScanFragment2> = WeakReference(target)
    private val requestCode: Int = requestCodeChoose

    override fun proceed() {
        val target = targetRef.get() ?: return
        target.requestPermissions(STORAGE_PERMISSIONS, 4)
    }

    override fun grant() {
        val target = targetRef.get() ?: return
        target.pickImageLegacy(requestCode)
    }

    override fun cancel() {
        val target = targetRef.get() ?: return
        target.showAlbumPermissionDenied()
    }

}
