package unnamed

import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi

internal object RenderEffectHelper {

    // Removes the view's render effect; the target is not used.
    @RequiresApi(Build.VERSION_CODES.S)
    fun clearRenderEffect(view: View, target: wcg) {
        // Callers need an SDK check for S or later before calling.
        view.setRenderEffect(null)
    }
}
