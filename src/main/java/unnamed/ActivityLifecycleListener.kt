/*
 * Callback contract for an activity's destroy, pause and resume events.
 */
package unnamed

import android.app.Activity

interface ActivityLifecycleListener {
    fun onActivityDestroyed(activity: Activity)
    fun onActivityPaused(activity: Activity)
    fun onActivityResumed(activity: Activity)
}
