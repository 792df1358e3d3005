/*
 * Implements AutofillBridge by passing each call straight to the platform AutofillManager,
 * addressing virtual children of a host view by their semantics id. The class requires API 26.
 * Visibility changes are forwarded only on API 27 and above, through AutofillCompat.
 */
package unnamed

import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.autofill.AutofillManager
import android.view.autofill.AutofillValue
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.O)
class AutofillManagerWrapper(
    val autofillManager: AutofillManager
) : AutofillBridge {
    override fun notifyValueChanged(
        view: View,
        semanticsId: Int,
        autofillValue: AutofillValue
    ) {
        autofillManager.notifyValueChanged(view, semanticsId, autofillValue)
    }

    override fun notifyViewEntered(
        view: View,
        semanticsId: Int,
        bounds: Rect
    ) {
        autofillManager.notifyViewEntered(view, semanticsId, bounds)
    }

    override fun notifyViewExited(view: View, semanticsId: Int) {
        autofillManager.notifyViewExited(view, semanticsId)
    }

    override fun commit() {
        autofillManager.commit()
    }

    override fun notifyViewVisibilityChanged(view: View, semanticsId: Int, isVisible: Boolean) {
        // AutofillManager.notifyViewVisibilityChanged for virtual children was added in API 27, so
        // on API 26 this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            AutofillCompat.AutofillApi.notifyViewVisibilityChanged(
                view,
                autofillManager,
                semanticsId,
                isVisible
            )
        }
    }
}
