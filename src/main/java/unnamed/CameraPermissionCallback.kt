/*
 * Adapts a camera-permission activity to the permissions-dispatcher request interface. It holds
 * the activity weakly, so every callback returns early without acting once the activity has been
 * collected.
 */
package unnamed

import androidx.core.app.ActivityCompat
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import permissions.dispatcher.GrantableRequest
import java.lang.ref.WeakReference

class CameraPermissionCallback(target: BaseCameraPermissionActivity,
                               private val requestCode: Int) : GrantableRequest {

    private val mWeakReference = WeakReference(target)

    override fun proceed() {
        val fragment = mWeakReference.get() ?: return
        ActivityCompat.requestPermissions(fragment, CameraPermissions.permissions(), 0)
    }

    /**
     * grant() passes the stored requestCode to skipStoragePermission. proceed() requests
     * CameraPermissions.permissions() with request code 0.
     */
    override fun grant() {
        val fragment = mWeakReference.get() ?: return
        fragment.skipStoragePermission(requestCode)
    }

    override fun cancel() {
        val fragment = mWeakReference.get() ?: return
        fragment.showStorageDeniedMessage()
    }
}
