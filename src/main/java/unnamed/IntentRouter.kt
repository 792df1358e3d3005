package unnamed

import android.app.Activity
import android.content.ComponentName
import android.content.Intent

/**
 * Hands an intent that reached a callback activity on to the page that is on top of the task.
 */
object IntentRouter {

    /**
     * Sends a copy of [intent], extras included, to [target], which is already running on top of
     * the task, so it gets the intent in onNewIntent; [activity] is finished, as it has nothing to
     * show.
     */
    fun forward(activity: Activity, intent: Intent, target: ComponentName) {
        val forwarded = Intent(intent).apply {
            component = target
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        activity.startActivity(forwarded)
        activity.finish()
    }
}
