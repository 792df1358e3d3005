/*
 * Runs runtime permission requests for three groups from one shared object. Each group's request
 * code is both the key of pendingCodes and the code handed to the system, so a result finds the
 * caller's code stored by its request. Order: request first, then, unless already granted, a
 * system dialog or a rationale, and finally handlePermissionResult with the same code.
 */
package unnamed

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

/**
 * The camera, storage and picture permission requests of BaseCameraPermissionActivity: granted
 * runs openCamera / skipStoragePermission with the caller's request code, a rationale goes through
 * the proceed...Rationale methods, denied shows the denied message and "never ask again" the
 * settings dialog.
 */
object ActivityPermissions {
    private const val REQUEST_CAMERA = 10
    private const val REQUEST_STORAGE = 11
    private const val REQUEST_PICTURE = 12
    private val CAMERA = arrayOf(Manifest.permission.CAMERA)
    private val STORAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private val PICTURE = arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)

    /** The caller's request code of the last request, by permission request code. */
    private val pendingCodes = HashMap<Int, Int>()

    /**
     * Any code other than 10 or 11 yields PICTURE; request only ever stores 10, 11 or 12 in
     * pendingCodes.
     */
    private fun perms(requestCode: Int) = when (requestCode) {
        REQUEST_CAMERA -> CAMERA
        REQUEST_STORAGE -> STORAGE
        else -> PICTURE
    }

    fun requestCameraPermission(activity: BaseCameraPermissionActivity, requestCodeChoose: Int) =
        request(activity, REQUEST_CAMERA, requestCodeChoose)

    fun requestStoragePermission(activity: BaseCameraPermissionActivity, requestCode: Int) =
        request(activity, REQUEST_STORAGE, requestCode)

    fun requestPicturePermission(activity: BaseCameraPermissionActivity, requestCodeChoose: Int) =
        request(activity, REQUEST_PICTURE, requestCodeChoose)

    private fun request(activity: BaseCameraPermissionActivity, permCode: Int, callerCode: Int) {
        val perms = perms(permCode)
        // Stored before branching so it is in place when a result or a rationale's proceed comes
        // back; a second request for the same group replaces it.
        pendingCodes[permCode] = callerCode
        when {
            perms.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED } ->
                granted(activity, permCode, callerCode)
            perms.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) } -> {
                val request = Request(activity, permCode)
                when (permCode) {
                    REQUEST_CAMERA -> activity.proceedCameraRationale(request)
                    REQUEST_STORAGE -> activity.proceedStorageRationale(request)
                    else -> activity.proceedStorageRationaleApi33(request)
                }
            }
            else -> ActivityCompat.requestPermissions(activity, perms, permCode)
        }
    }

    private fun granted(activity: BaseCameraPermissionActivity, permCode: Int, callerCode: Int) {
        if (permCode == REQUEST_CAMERA) activity.openCamera(callerCode) else activity.skipStoragePermission(callerCode)
    }

    private fun denied(activity: BaseCameraPermissionActivity, permCode: Int) = when (permCode) {
        REQUEST_CAMERA -> activity.showCameraDeniedMessage()
        REQUEST_STORAGE -> activity.showStorageDeniedMessage()
        else -> activity.showStorageDeniedMessageApi33()
    }

    fun handlePermissionResult(activity: BaseCameraPermissionActivity, requestCode: Int, grantResults: IntArray) {
        // Removing the entry makes a result with an unknown code, or a repeat result for the same
        // request, return here with no callback.
        val callerCode = pendingCodes.remove(requestCode) ?: return
        val perms = perms(requestCode)
        when {
            // Empty results never count as granted; STORAGE with [GRANTED, DENIED] fails here and
            // falls to the rationale check.
            grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED } ->
                granted(activity, requestCode, callerCode)
            // When no permission in the group shows a rationale after a failed grant, the system
            // will not show its dialog again, so the settings dialog replaces the denied message.
            perms.none { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) } -> when (requestCode) {
                REQUEST_CAMERA -> activity.showCameraSettingsDialog()
                REQUEST_STORAGE -> activity.showStorageSettingsDialog()
                else -> activity.showStorageSettingsDialogApi33()
            }
            else -> denied(activity, requestCode)
        }
    }

    private class Request(activity: BaseCameraPermissionActivity, private val permCode: Int) : PermissionRequest {
        /**
         * Held weakly so a pending rationale does not keep a destroyed activity alive; if it is
         * gone, proceed and cancel do nothing.
         */
        private val ref = WeakReference(activity)

        override fun proceed() {
            // Uses the same permCode as request, so the result reaches handlePermissionResult and
            // finds the stored caller code.
            ref.get()?.let { ActivityCompat.requestPermissions(it, perms(permCode), permCode) }
        }

        override fun cancel() {
            ref.get()?.let { denied(it, permCode) }
        }
    }
}
