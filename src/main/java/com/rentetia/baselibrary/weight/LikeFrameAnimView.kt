/*
 * An image view for a like animation placed in a FrameLayout. setLocation centers it horizontally
 * and sets its top from a tap point. The animator loses its listeners and is cancelled both when
 * the view removes itself and when it is detached.
 */
package com.rentetia.baselibrary.weight

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import unnamed.DensityUtils2
import unnamed.ScreenUtils2

/**
 * 帧动画view
 */
class LikeFrameAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatImageView(context, attrs, defStyleAttr) {


    //动画
    private var animator: ValueAnimator? = null

    //tag
    private val tag = LikeFrameAnimView::class.java.simpleName

    /**
     * Converted to pixels once, when the view is created.
     */
    private val animWidth = DensityUtils2.dp2px(150f)
    private val minGap = DensityUtils2.dp2px(40f)

    /**
     * 设置点击位置
     * @param likeLocation 点击坐标位置
     */
    private fun setLocation(likeLocation: IntArray?) {
        val params = layoutParams
        if (params != null) {
            if (params is FrameLayout.LayoutParams) {
                //水平方向居中
                params.leftMargin = ((ScreenUtils2.getScreenWidth() - animWidth) / 2f).toInt()

                //增加一个最小的间距，避免显示的过高



                //垂直位置以点击位置为参照
                params.topMargin = if (likeLocation != null) {
                    // Example with minGap 120px and height 450px: a tap at y 300 gives 300-450-120
                    // ≤ 0, so the top is 120; a tap at y 1000 gives a top of 550, leaving the
                    // view's bottom at the tap.
                    if (likeLocation[1] - params.height - minGap <= 0) {
                        minGap
                    } else {
                        likeLocation[1] - params.height
                    }
                } else ((ScreenUtils2.getScreenHeight() - animWidth) / 2f).toInt()

            }
        }
        requestLayout()
    }

    /**
     * 依附父view移除
     */
    fun detachAndRemove() {
        if (parent != null) {
            // Listeners are removed first, so cancel does not run end callbacks on a view being
            // removed.
            animator?.removeAllListeners()
            animator?.cancel()
            (parent as ViewGroup).removeView(this)
        }
    }

    override fun onDetachedFromWindow() {
        animator?.removeAllListeners()
        animator?.cancel()

        super.onDetachedFromWindow()
    }

}
