package unnamed

import android.view.View

/**
 * Told when an ad's view is ready to be placed on screen.
 */
interface AdCallBack {
    fun onAdReady(view: View)
}
