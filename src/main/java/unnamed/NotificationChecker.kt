/*
 * Answers whether the app may post notifications by asking NotificationManagerCompat, built from
 * the context that Utils.getApp returns.
 */
package unnamed

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.rentetia.libutils.Utils

object NotificationChecker {
    fun from(context: Context): NotificationManagerCompat = NotificationManagerCompat.from(context)

    /** Whether the app may post notifications. */
    fun isEnabled(): Boolean = from(Utils.getApp()).areNotificationsEnabled()
}
