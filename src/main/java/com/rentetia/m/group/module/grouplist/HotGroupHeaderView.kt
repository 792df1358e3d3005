/*
 * Acts as a SmartRefreshLayout header that draws nothing and instead drives the three views it is
 * given. While the pull moves, onMoving scales the background and banner and fades and turns the
 * loading icon with the pull. onStateChanged starts an endless spin on entering Refreshing and
 * stops and hides the icon on None or PullDownCanceled. spinAnimator is the shared state: while it
 * exists, the pull no longer touches the icon.
 */
package com.rentetia.m.group.module.grouplist

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

/**
 * The hot groups' pull-to-refresh header. It shows nothing itself (the list does not move while
 * pulled): the pull stretches the list header's background and banner and turns its loading icon,
 * which spins while refreshing.
 */
class HotGroupHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    private val bgView: View? = null,
    private val bannerView: View? = null,
    private val loadingView: View? = null
) : View(context, attrs), RefreshHeader {

    /**
     * Non-null only between Refreshing and the next None or PullDownCanceled.
     */
    private var spinAnimator: ObjectAnimator? = null

    override fun getView(): View = this

    /**
     * FixedBehind keeps the header behind the content, so the pull alone moves the list.
     */
    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.FixedBehind

    @SuppressLint("RestrictedApi")
    override fun setPrimaryColors(vararg colors: Int) {
    }

    @SuppressLint("RestrictedApi")
    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
        // Hidden until a pull begins.
        loadingView?.alpha = 0f
    }

    @SuppressLint("RestrictedApi")
    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        listOfNotNull(bgView, bannerView).forEach {
            // Views that are not laid out yet have zero height and are skipped, which also keeps
            // the division below away from zero.
            if (it.height > 0) {
                // Stretched downwards from its top edge by the pulled distance.
                it.pivotY = 0f
                it.pivotX = it.width / 2f
                // A 400px view pulled 100px gets a scale of 1.25 and, pivoted on its top edge,
                // grows 100px downwards.
                val scale = 1f + offset.toFloat() / it.height
                it.scaleX = scale
                it.scaleY = scale
            }
        }
        if (spinAnimator == null) {
            // Fades in over the first full pull; the turn in degrees equals the pulled pixels.
            loadingView?.alpha = percent.coerceAtMost(1f)
            loadingView?.rotation = offset.toFloat()
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    @SuppressLint("RestrictedApi")
    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    @SuppressLint("RestrictedApi")
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int = 0

    override fun isSupportHorizontalDrag(): Boolean = false

    @SuppressLint("RestrictedApi")
    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    @SuppressLint("RestrictedApi")
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.Refreshing -> {
                val view = loadingView ?: return
                view.alpha = 1f
                // Spins from the angle the pull left, so there is no jump, at one turn per 800 ms.
                spinAnimator = ObjectAnimator.ofFloat(view, View.ROTATION, view.rotation, view.rotation + 360f).apply {
                    duration = 800
                    repeatCount = ValueAnimator.INFINITE
                    interpolator = LinearInterpolator()
                    start()
                }
            }
            RefreshState.None, RefreshState.PullDownCanceled -> {
                spinAnimator?.cancel()
                spinAnimator = null
                loadingView?.alpha = 0f
            }
            else -> {
            }
        }
    }
}
