/*
 * FrameLayout that wraps a nested ViewPager2 so each gesture reaches the right pager. Every event
 * seen in onInterceptTouchEvent goes to updateParentIntercept, which finds the nearest ViewPager2
 * ancestor, stores the touch-down point in startX/startY and, on each move, compares travel along
 * each axis, asking the parent not to intercept while the gesture runs across the outer pager's
 * orientation. Nothing happens without an outer pager or when the inner adapter has one item or
 * fewer.
 */
package com.rentetia.baselibrary.weight

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * 用于包裹 ViewPager2 的 FrameLayout，以正确处理多页面滑动
 */
class ViewPager2ScrollableHost : FrameLayout {

    private var startX = 0f
    private var startY = 0f

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun getChild(): View? = if (childCount > 0) getChildAt(0) else null

    private fun getParentViewPager(): ViewPager2? {
        var v: View? = parent as? View
        // Walks up the ancestors and stops at the first ViewPager2, returning null when there is
        // none.
        while (v != null && v !is ViewPager2) {
            v = v.parent as? View
        }
        return v
    }

    /**
     * 判断子ViewPager2是否有多页面可供滑动
     */
    fun hasMultiplePages(): Boolean {
        val child = getChild() as ViewPager2
        return child.adapter?.itemCount?.let { it > 1 } ?: false
    }

    fun updateParentIntercept(e: MotionEvent) {
        val parentVP = getParentViewPager() ?: return
        val orientation = parentVP.orientation
        if (!hasMultiplePages()) return // 子ViewPager2只有一页时不处理
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = e.x
                startY = e.y
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(e.x - startX)
                val dy = abs(e.y - startY)
                if (orientation == RecyclerView.VERTICAL) {
                    // Parent vertical: if horizontal scroll dominates, we want parent to NOT intercept
                    val shouldDisallow = dx > dy
                    parent.requestDisallowInterceptTouchEvent(shouldDisallow)
                } else {
                    // Parent horizontal: if vertical dominates, disallow intercept
                    val shouldDisallow = dx < dy
                    parent.requestDisallowInterceptTouchEvent(shouldDisallow)
                }
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        updateParentIntercept(ev)
        // The host never intercepts by itself; it only adjusts the parent's interception and
        // leaves the decision to FrameLayout.
        return super.onInterceptTouchEvent(ev)
    }
}
