package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * The "collected" animation of a page: the collect icon rises from a height in the window and
 * fades out. An animation still running when the page is destroyed is ended.
 */
class CollectAnimHelper(private val activity: Activity, lifecycle: Lifecycle) : DefaultLifecycleObserver {
    private var running: AnimatorSet? = null

    init {
        lifecycle.addObserver(this)
    }

    /** Plays the animation from windowY (px from the top of the window). */
    fun playCollectAnim(windowY: Int) {
        running?.cancel()
        val decor = activity.window.decorView as ViewGroup
        val size = DensityUtils.dp2px(48f)
        val icon = ImageView(activity).apply {
            setImageResource(com.rentetia.baselibrary.R.mipmap.ic_collect_done)
            layoutParams = FrameLayout.LayoutParams(size, size, Gravity.CENTER_HORIZONTAL or Gravity.TOP)
            translationY = (windowY - size).toFloat()
        }
        decor.addView(icon)
        val rise = ObjectAnimator.ofFloat(icon, "translationY", icon.translationY, icon.translationY - DensityUtils.dp2px(80f))
        val fade = ObjectAnimator.ofFloat(icon, "alpha", 1f, 0f)
        running = AnimatorSet().apply {
            playTogether(rise, fade)
            duration = 600
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    decor.removeView(icon)
                }
            })
            start()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        running?.end()
        running = null
    }
}
