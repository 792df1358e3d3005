/*
 * Unregisters a back callback from a view's dispatcher; anything that is not an
 * OnBackInvokedCallback, including null, is ignored.
 */
package unnamed

import android.view.View
import android.window.OnBackInvokedCallback
import kotlin.jvm.JvmStatic

object BackCallbackUnregister {

    @JvmStatic
    fun unregisterBackCallback(view: View, backCallback: Any?) {
        if (backCallback is OnBackInvokedCallback) {
            view.findOnBackInvokedDispatcher()?.unregisterOnBackInvokedCallback(backCallback)
        }
    }

}
