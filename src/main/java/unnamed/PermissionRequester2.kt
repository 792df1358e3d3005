/*
 * Requests camera permission for a fragment and opens the camera once it is granted. The fragment
 * is held weakly, so both calls do nothing after it has been collected.
 */
package unnamed

import com.rentetia.baselibrary.BaseCameraPermissionFragment

import java.lang.ref.WeakReference

class PermissionRequester2(
    target: BaseCameraPermissionFragment,
    private val requestCodeChoose: Int
) : PermissionCallback {
    private val fragmentRef = WeakReference(target)

    override fun requestPermission() {
        val f = fragmentRef.get() ?: return
        f.requestPermissions(cameraPermissions, 5)
    }

    override fun onPermissionGranted() {
        val f = fragmentRef.get() ?: return
        f.openCamera(requestCodeChoose)
    }
}
