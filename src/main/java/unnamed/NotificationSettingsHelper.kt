/*
 * Checks whether the app's notifications are enabled and opens the app's system notification
 * settings, either plainly or expecting a result.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.rentetia.libutils.Utils

object NotificationSettingsHelper {
    
    /**
     * 检查通知权限是否已开启
     */
    fun areNotificationsEnabled(): Boolean {
        // Always checks the application context, not a caller's context.
        return NotificationChecker.from(Utils.getApp()).areNotificationsEnabled()
    }

    /**
     * 打开应用通知设置页面
     */
    fun openNotificationSettingsForResult(context: Activity) {
        // Sets both the provider-style extras and the plain app_package/app_uid keys, so settings
        // screens that read either form can find this app.
        val intent = Intent().apply {
            action = "android.settings.APP_NOTIFICATION_SETTINGS"
            putExtra("android.provider.extra.APP_PACKAGE", Utils.getApp().packageName)
            putExtra("android.provider.extra.CHANNEL_ID", Utils.getApp().applicationInfo.uid)
            putExtra("app_package", Utils.getApp().packageName)
            putExtra("app_uid", Utils.getApp().applicationInfo.uid)
        }
        // The result comes back to the activity's onActivityResult with request code 100.
        context.startActivityForResult(intent, 100)
    }
    fun openNotificationSettings(context: Context) {
        val intent = Intent().apply {
            action = "android.settings.APP_NOTIFICATION_SETTINGS"
            putExtra("android.provider.extra.APP_PACKAGE", Utils.getApp().packageName)
            putExtra("android.provider.extra.CHANNEL_ID", Utils.getApp().applicationInfo.uid)
            putExtra("app_package", Utils.getApp().packageName)
            putExtra("app_uid", Utils.getApp().applicationInfo.uid)
        }
        context.startActivity(intent)
    }
}
