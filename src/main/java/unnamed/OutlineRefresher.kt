/*
 * Invalidates a view's outline so it is recomputed, always returning true.
 */
package unnamed

import android.view.View

object OutlineRefresher {
    fun refreshOutline(view: View): kotlin.Boolean {
        view.invalidateOutline()
        return true
    }
}
