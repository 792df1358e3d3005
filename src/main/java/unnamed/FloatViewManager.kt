package unnamed

import android.view.View
import android.view.ViewGroup
import java.lang.ref.WeakReference

/** The one floating view shown over the pages; a page that must not be covered dismisses it. */
class FloatViewManager private constructor() {
    private var floatView: WeakReference<View>? = null

    fun dismissFloat() {
        floatView?.get()?.let { (it.parent as? ViewGroup)?.removeView(it) }
        floatView = null
    }

    companion object {
        private val instance = FloatViewManager()

        fun getInstance(): FloatViewManager = instance
    }
}
