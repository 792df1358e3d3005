/*
 * Wraps a pending camera permission request for a fragment so the caller can later proceed, grant
 * or cancel it. The fragment is held through a WeakReference, so each of the three actions does
 * nothing once the fragment has been collected.
 */
package unnamed

import com.rentetia.baselibrary.BaseCameraPermissionFragment
import permissions.dispatcher.GrantableRequest
import java.lang.ref.WeakReference

class CameraPermissionRequest2(target: BaseCameraPermissionFragment, requestCode: Int) :
    GrantableRequest {
    private val target: WeakReference<BaseCameraPermissionFragment> = WeakReference(target)
    private val requestCode: Int = requestCode


    override fun proceed() {
        target.get()?.let {
            it.requestPermissions(
                CameraPermissions.getPermissions(),
                3
            )
        }
    }

    override fun grant() {
        target.get()?.skipStoragePermission(requestCode)
    }

    override fun cancel() {
        target.get()?.showStorageDeniedMessage()
    }
}
