/*
 * A pull-to-refresh header for the SmartRefreshLayout library that shows one horizontally centred
 * CommonLoadingView, hidden until the user pulls down. The refresh layout drives it through
 * callbacks: onInitialized hides the indicator, onMoving scales it with pull progress, and
 * onStateChanged shows, starts, stops or hides it as the refresh state changes. The header uses
 * the FixedFront spinner style, and it ignores colour, release, animator and horizontal-drag
 * callbacks.
 */
package com.rentetia.baselibrary.weight.smartrefreshlayout

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.rentetia.baselibrary.weight.CommonLoadingView
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import unnamed.DensityUtils

class CircleOverHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    offsetY: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), RefreshHeader {

    /**
     * Extra top margin in pixels that pushes the indicator down inside the header; it defaults to
     * 0.
     */
    private val topOffset = offsetY
    private val loadingView = CommonLoadingView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        loadingView.setup()
        val size = DensityUtils.dp2px(30f)
        val params = LayoutParams(size, size)
        // The indicator is a square of dp2px(30f) on each side. It has topOffset above it and
        // dp2px(10f) below it, and those margins set the header's wrapped height.
        params.setMargins(0, topOffset, 0, DensityUtils.dp2px(10f))
        addView(loadingView, params)
    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.FixedFront
    }

    @SuppressLint("RestrictedApi")
    override fun setPrimaryColors(vararg colors: Int) {

    }

    @SuppressLint("RestrictedApi")
    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
        // The indicator starts hidden, so it only appears once onStateChanged reports
        // PullDownToRefresh or Refreshing.
        loadingView.visibility=View.GONE
    }

    @SuppressLint("RestrictedApi")
    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        // The scale follows pull progress and is capped at 1.2 but has no lower bound. For
        // example, percent 0.5 gives half size, percent 1.5 is clamped to 1.2, and percent 0
        // shrinks the indicator to nothing.
        var dragPercent = percent
        if(dragPercent>1.2f){
            dragPercent = 1.2f
        }
        loadingView.scaleX = dragPercent
        loadingView.scaleY = dragPercent
    }

    @SuppressLint("RestrictedApi")
    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    @SuppressLint("RestrictedApi")
    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    @SuppressLint("RestrictedApi")
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // Returns 0, so the layout gets no extra delay before it closes the header after a
        // refresh.
        return 0
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    @SuppressLint("RestrictedApi")
    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    @SuppressLint("RestrictedApi")
    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: com.scwang.smartrefresh.layout.constant.RefreshState,
        newState: com.scwang.smartrefresh.layout.constant.RefreshState
    ) {
        // Both None and PullDownCanceled stop the animation and hide the view, so a cancelled pull
        // leaves no spinner behind. States other than the four named here keep the current
        // visibility and animation.
        when (newState) {
            RefreshState.None -> {
                loadingView.stopLoading()
                loadingView.visibility=View.GONE
            }
            RefreshState.PullDownToRefresh -> {
                loadingView.visibility=View.VISIBLE
            }
            RefreshState.Refreshing -> {
                loadingView.visibility=View.VISIBLE
                loadingView.startLoading()
            }
            RefreshState.PullDownCanceled->{
                loadingView.stopLoading()
                loadingView.visibility=View.GONE
            }
            else -> {
            }
        }
    }

}
