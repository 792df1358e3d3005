package unnamed

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * The stay task of a page: once the page has been shown (resumed) for stayTime seconds, the
 * finish listener runs, once. Time counts only while the page is resumed and the anchor view
 * (the reward spot, which carries the reward value as its tag) is attached.
 */
class StayTaskTimer(
    private val owner: LifecycleOwner,
    private val anchor: View,
    private val stayTime: Int,
    reward: Int
) {
    private var finishListener: (() -> Unit)? = null
    private var elapsed = 0
    private var finished = false

    private val tick = object : Runnable {
        override fun run() {
            if (finished) return
            if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) elapsed++
            if (elapsed >= stayTime) {
                finished = true
                finishListener?.invoke()
            } else if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                anchor.postDelayed(this, 1000L)
            }
        }
    }

    init {
        anchor.tag = reward
    }

    fun setOnFinishListener(listener: () -> Unit) {
        finishListener = listener
    }

    fun start() {
        anchor.removeCallbacks(tick)
        anchor.postDelayed(tick, 1000L)
    }
}
