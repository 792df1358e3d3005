/*
 * Runs the POST_NOTIFICATIONS request for BaseHomeActivity in two steps that share REQUEST_CODE.
 * requestWithCheck checks the live grant state and then continues, shows a rationale or asks the
 * system. onRequestPermissionsResult must be fed from the activity's result callback, and it picks
 * the follow-up from the returned grant array.
 */
package unnamed

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.rentetia.sdprinter.module.home.BaseHomeActivity
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

/**
 * The notification-permission request of the home screen: granted runs refreshMainTasks, a
 * rationale goes through runPermissionRequest, denied runs refreshTaskManagerState and "never ask
 * again" runs continueMainTasks.
 */
object NotificationPermissionDispatcher {
    private const val REQUEST_CODE = 7
    private val PERMISSIONS = arrayOf(Manifest.permission.POST_NOTIFICATIONS)

    /**
     * With grantResults, an empty array, which a cancelled request returns, counts as denied;
     * without grantResults, each permission is checked live.
     */
    private fun granted(activity: BaseHomeActivity, grantResults: IntArray? = null): Boolean =
        if (grantResults != null) grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        else PERMISSIONS.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }

    /** Asks once: the home screen asks again only while AppConfig.notificationPermissionAsked is unset. */
    fun requestWithCheck(activity: BaseHomeActivity) {
        // Set before branching, so an already granted permission also counts as asked.
        AppConfig.notificationPermissionAsked = true
        when {
            granted(activity) -> activity.refreshMainTasks()
            PERMISSIONS.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) } ->
                activity.runPermissionRequest(RequestPermission(activity))
            else -> ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE)
        }
    }

    fun onRequestPermissionsResult(activity: BaseHomeActivity, requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        when {
            granted(activity, grantResults) -> activity.refreshMainTasks()
            // A denial with no rationale to show is read as never ask again.
            PERMISSIONS.none { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) } -> activity.continueMainTasks()
            else -> activity.refreshTaskManagerState()
        }
    }

    private class RequestPermission(activity: BaseHomeActivity) : PermissionRequest {
        /**
         * Held weakly so a pending rationale does not keep the activity alive; proceed and cancel
         * do nothing once it is gone.
         */
        private val ref = WeakReference(activity)

        override fun proceed() {
            ref.get()?.let { ActivityCompat.requestPermissions(it, PERMISSIONS, REQUEST_CODE) }
        }

        override fun cancel() {
            ref.get()?.refreshTaskManagerState()
        }
    }
}
