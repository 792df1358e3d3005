/*
 * Forwards resume, pause and destroy callbacks for an Activity to one registered listener; calls
 * made before setListener is called are dropped.
 */
package unnamed

import android.app.Activity

object ActivityLifecycleHub {
    private var listener: ActivityLifecycleListener? = null
    fun setListener(impl: ActivityLifecycleListener) {
        listener = impl
    }

    fun onActivityResumed(activity: Activity) {
        listener?.onActivityResumed(activity)
    }

    fun onActivityPaused(activity: Activity) {
        listener?.onActivityPaused(activity)
    }

    fun onActivityDestroyed(activity: Activity) {
        listener?.onActivityDestroyed(activity)
    }

}
