package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** The status-bar calls of the activities, which [StatusBarUtils] holds. */
typealias ActivityHelper = StatusBarUtils

/** Opens this app's page in the system settings, where the user grants denied permissions. */
fun StatusBarUtils.gotoAppSettings(activity: Activity) {
    activity.startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
    )
}
