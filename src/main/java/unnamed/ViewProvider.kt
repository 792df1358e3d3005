/*
 * A view item that exposes a typed Android view.
 */
package unnamed

import android.view.View

interface ViewProvider<T : View> : ViewItem {
    val view: T
}
