package unnamed

import android.view.View

/** Hands a page's click to its onLazyClick, dropping the repeated taps that AntiShakeUtils rejects. */
object ClickDispatcher {
    fun dispatch(listener: LazyClickListener, v: View?) {
        if (v != null && AntiShakeUtils.canTrigger(v)) {
            listener.onLazyClick(v)
        }
    }
}
