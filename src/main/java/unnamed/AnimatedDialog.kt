/*
 * Dialog that slides its content view up into place while it fades in when shown, and slides it
 * down by its own height while it fades out before it actually closes. Each setContentView
 * override records the view. show() calls the base show and then starts the entry animation.
 * dismiss() only starts the exit animation, and the real dismissal happens in that animation's end
 * callback. Both animation sets are built on first use and reused afterwards.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation

/**
 * Durations are in milliseconds and default to 200 for both entry and exit.
 */
open class AnimatedDialog(
    context: Context, themeResId: Int, private val anmUpDuration: Int = 200,
    private val anmDownDuration: Int = 200
) : Dialog(context, themeResId) {

    /**
     * Every setContentView overload sets this; while it is null, neither animation runs.
     */
    private var contentView: View? = null
    private var dismissAnimation: AnimationSet? = null
    private var showAnimation: AnimationSet? = null
    private var animating = false

    val dialogView: View?
        get() = contentView

    private fun startDismissAnimation() {
        if (contentView == null) {
            return
        }
        // Built only once. The translation moves Y from 0 to 1.0 of the view's own height, so a
        // 300 px view ends 300 px lower, while alpha falls from 1 to 0. fillAfter keeps that end
        // state so the view does not snap back before the window closes.
        if (dismissAnimation == null) {
            dismissAnimation = AnimationSet(true)
            val animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                1.0f
            )
            val alpha = AlphaAnimation(1.0f, 0.0f)
            dismissAnimation?.addAnimation(animation)
            dismissAnimation?.addAnimation(alpha)
            dismissAnimation?.interpolator = LinearInterpolator()
            dismissAnimation?.duration = anmDownDuration.toLong()
            dismissAnimation?.fillAfter = true
        }
        // The listener is attached on every call, replacing the previous one on the cached set.
        dismissAnimation?.setAnimationListener(object : Animation.AnimationListener {

            // 监听“淡出”动画的执行情况，待执行完毕再隐藏对话框
            override fun onAnimationEnd(animation: Animation) {
                animating = false
                // 通过 post() 方法将对话框隐藏指令放入消息队列，实现异步隐藏对话框操作
                contentView!!.post {
                    try {
                        super@AnimatedDialog.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationStart(animation: Animation) {
                animating = true
            }
        })
        contentView?.startAnimation(dismissAnimation)
    }

    private fun startShowAnimation() {
        if (contentView == null) {
            return
        }
        // Mirror of the exit set: Y starts one view height below the rest position and moves to 0
        // while alpha rises from 0 to 1.
        if (showAnimation == null) {
            showAnimation = AnimationSet(true)
            val animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f
            )
            val alpha = AlphaAnimation(0.0f, 1.0f)
            showAnimation?.addAnimation(animation)
            showAnimation?.addAnimation(alpha)
            showAnimation?.interpolator = LinearInterpolator()
            showAnimation?.duration = anmUpDuration.toLong()
            showAnimation?.fillAfter = true
        }
        contentView?.startAnimation(showAnimation)
    }

    /**
     * The dialog closes only when the exit animation ends, through the posted base dismiss.
     */
    override fun dismiss() {
        startDismissAnimation()
    }

    override fun setContentView(resId: Int) {
        contentView = LayoutInflater.from(context).inflate(resId, null)
        super.setContentView(contentView!!)
    }

    override fun setContentView(view: View) {
        contentView = view
        super.setContentView(contentView!!)
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        contentView = view
        super.setContentView(contentView!!, params)
    }

    override fun show() {
        // The base show runs first so the dialog window is up before the content view starts
        // animating.
        super.show()
        startShowAnimation()
    }
}
