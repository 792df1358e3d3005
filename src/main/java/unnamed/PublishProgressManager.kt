package unnamed

import android.content.Context
import android.content.Intent
import com.rentetia.m.group.server.GroupPostPublishService

/**
 * Where a publish started from a page shows its progress: the background publish service, whose
 * floating view follows the queued posts. It is started as home starts it, only while the app may
 * draw over other apps; without that, home's own floating view shows the progress.
 */
object PublishProgressManager {
    val instance: PublishProgressManager get() = this

    fun attach(context: Context) {
        if (OverlayPermissions.canDrawOverlays(context)) {
            context.startService(Intent(context, GroupPostPublishService::class.java))
        }
    }
}
