/*
 * Asks for the camera permissions on behalf of a BaseCameraPermissionActivity: proceed requests
 * them through ActivityCompat and cancel shows the activity's denied message. Both do nothing once
 * the activity has been garbage-collected.
 */
package unnamed

import androidx.core.app.ActivityCompat
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

class CameraPermissionRequest (target:BaseCameraPermissionActivity, private val requestCodeChoose:Int): PermissionRequest{


    /**
     * A WeakReference does not keep the activity reachable, so proceed and cancel must check for
     * null on each call.
     */
    private val activityRef = WeakReference(target)
    override fun proceed() {
        val activity = activityRef.get()
        activity?: return
        // The permission request always uses code 2. requestCodeChoose is not used by either
        // callback.
        ActivityCompat.requestPermissions(activity, CameraPermissions.getPermissions(), 2);
    }

    override fun cancel() {
        val activity = activityRef.get()
        activity?: return
        activity.showCameraDeniedMessage()
    }
}
