/*
 * Runs one of three permission flows, chosen by the private request code 20, 21 or 22. That code
 * selects the permission array and the fragment method that answers each outcome. A request
 * records the caller's own code in pendingCodes, then answers at once, hands a Request to the
 * fragment's rationale prompt, or asks the system. The system's answer must come back through
 * handlePermissionResult with the same request code.
 */
package unnamed

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.rentetia.baselibrary.BaseCameraPermissionFragment
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

/**
 * The camera, storage and picture permission requests of BaseCameraPermissionFragment: granted
 * runs openCamera / skipStoragePermission with the caller's request code, a rationale goes through
 * the proceed...Rationale methods, denied shows the denied message and "never ask again" the
 * settings dialog.
 */
object CameraPermissions {
    private const val REQUEST_CAMERA = 20
    private const val REQUEST_STORAGE = 21
    private const val REQUEST_PICTURE = 22
    private val CAMERA = arrayOf(Manifest.permission.CAMERA)
    private val STORAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private val PICTURE = arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)

    /** The caller's request code of the last request, by permission request code. */
    private val pendingCodes = HashMap<Int, Int>()

    fun getPermissions(): Array<String> = CAMERA

    fun permissions(): Array<String> = STORAGE

    /**
     * Any code other than 20 or 21 falls to the picture permissions. handlePermissionResult only
     * reaches this with codes that request stored.
     */
    private fun perms(requestCode: Int) = when (requestCode) {
        REQUEST_CAMERA -> CAMERA
        REQUEST_STORAGE -> STORAGE
        else -> PICTURE
    }

    fun requestCameraPermission(activity: BaseCameraPermissionFragment, requestCodeChoose: Int) =
        request(activity, REQUEST_CAMERA, requestCodeChoose)

    fun requestStoragePermission(activity: BaseCameraPermissionFragment, requestCode: Int) =
        request(activity, REQUEST_STORAGE, requestCode)

    fun requestPicturePermission(activity: BaseCameraPermissionFragment, requestCodeChoose: Int) =
        request(activity, REQUEST_PICTURE, requestCodeChoose)

    private fun request(activity: BaseCameraPermissionFragment, permCode: Int, callerCode: Int) {
        val perms = perms(permCode)
        // The code is stored before every branch. A repeat request with the same code overwrites
        // the earlier caller code, and on the already-granted branch the entry stays until a later
        // result or request for that code.
        pendingCodes[permCode] = callerCode
        when {
            perms.all { ContextCompat.checkSelfPermission(activity.requireContext(), it) == PackageManager.PERMISSION_GRANTED } ->
                granted(activity, permCode, callerCode)
            perms.any { activity.shouldShowRequestPermissionRationale(it) } -> {
                val request = Request(activity, permCode)
                when (permCode) {
                    REQUEST_CAMERA -> activity.proceedCameraRationale(request)
                    REQUEST_STORAGE -> activity.proceedStorageRationale(request)
                    else -> activity.proceedStorageRationaleApi33(request)
                }
            }
            else -> activity.requestPermissions(perms, permCode)
        }
    }

    private fun granted(activity: BaseCameraPermissionFragment, permCode: Int, callerCode: Int) {
        if (permCode == REQUEST_CAMERA) activity.openCamera(callerCode) else if (permCode == REQUEST_STORAGE) activity.skipStoragePermission(callerCode) else activity.skipStoragePermissionApi33(callerCode)
    }

    private fun denied(activity: BaseCameraPermissionFragment, permCode: Int) = when (permCode) {
        REQUEST_CAMERA -> activity.showCameraDeniedMessage()
        REQUEST_STORAGE -> activity.showStorageDeniedMessage()
        else -> activity.showStorageDeniedMessageApi33()
    }

    fun handlePermissionResult(activity: BaseCameraPermissionFragment, requestCode: Int, grantResults: IntArray) {
        // A code with no stored caller code ends here without any callback. Examples are another
        // request of the fragment, or a second result for the same request.
        val callerCode = pendingCodes.remove(requestCode) ?: return
        val perms = perms(requestCode)
        when {
            grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED } ->
                granted(activity, requestCode, callerCode)
            // If the camera is denied with "don't ask again", grantResults is [DENIED] and no
            // rationale shows, so the settings dialog appears. If it is denied once, a rationale
            // still shows, so the denied message appears. An empty grantResults counts as not
            // granted.
            perms.none { activity.shouldShowRequestPermissionRationale(it) } -> when (requestCode) {
                REQUEST_CAMERA -> activity.showCameraSettingsDialog()
                REQUEST_STORAGE -> activity.showStorageSettingsDialog()
                else -> activity.showStorageSettingsDialogApi33()
            }
            else -> denied(activity, requestCode)
        }
    }

    private class Request(activity: BaseCameraPermissionFragment, private val permCode: Int) : PermissionRequest {
        private val ref = WeakReference(activity)

        /**
         * Re-asks the system with the same code, whose caller code request already stored. Both
         * methods do nothing once the fragment is collected.
         */
        override fun proceed() {
            ref.get()?.requestPermissions(perms(permCode), permCode)
        }

        override fun cancel() {
            ref.get()?.let { denied(it, permCode) }
        }
    }
}
