package unnamed

import androidx.core.app.ActivityCompat
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import java.lang.ref.WeakReference

class CameraPermissionRequest (target:BaseCameraPermissionActivity, private val requestCodeChoose:Int): PermissionRequester{


    /**
     * A weak reference keeps the activity collectable; both callbacks do nothing once it is gone.
     */
    private val activityRef = WeakReference(target)
    override fun requestPermission() {
        val activity = activityRef.get()
        activity?: return
        // The permission request always uses code 2. requestCodeChoose is only passed to
        // openCamera.
        ActivityCompat.requestPermissions(activity, CameraPermissions.getPermissions(), 2);
    }

    override fun onPermissionDenied() {
        val activity = activityRef.get()
        activity?: return
        activity.openCamera(requestCodeChoose)
    }
}
