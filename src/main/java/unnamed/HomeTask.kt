package unnamed

import android.app.Activity

/** A task of the home screen's start queue (or a view the login screen swaps), freed with the screen. */
interface HomeTask {
    fun onDestroy(activity: Activity) {}
}
