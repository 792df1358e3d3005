/*
 * Frame layout that wraps one scrollable child inside a ViewPager2 and decides per gesture whether
 * the pager may intercept. Before the normal intercept check, it finds the nearest ViewPager2
 * ancestor and tests whether the child can scroll along that pager's axis. On down it blocks
 * parent interception. Once a move passes the touch slop, it gives the gesture to the pager if it
 * runs across the pager's axis, or if the child cannot scroll further that way.
 */
package com.rentetia.baselibrary.weight

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.sign

class NestedScrollableHost : FrameLayout {
    private var downX = 0f
    private var downY = 0f
    /**
     * System touch slop in pixels, used to ignore small jitters.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Only the first child is consulted.
     */
    private val child: View? get() = if (childCount > 0) getChildAt(0) else null

    /**
     * Walks up the parent chain and returns null when there is no ViewPager2 ancestor, in which
     * case nothing is changed.
     */
    private val parentViewPager: ViewPager2?
        get() {
            var v = parent as? View
            while (v != null && v !is ViewPager2) {
                v = v.parent as? View
            }
            return v
        }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * 判断子view能否沿指定方向滑动
     * @param orientation 0 = 水平方向
     *                    1 = 垂直方向
     * @param delta 滑动差值，其符号决定检查的方向
     */
    private fun canScrollInDirection(orientation: Int, delta: Float): Boolean {
        // A positive delta (finger moving right or down) checks direction −1, because the content
        // scrolls back toward its start. A delta of 30 gives −1; a delta of 0 gives 0.
        val direction = -delta.sign.toInt()
        return when (orientation) {
            0 -> child?.canScrollHorizontally(direction) ?: false
            1 -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    private fun updateParentIntercept(event: MotionEvent) {
        parentViewPager?.let { parent ->
            // parent page to scroll
            val orientation = parent.orientation
            // Can child scroll in the same of opposite direction as parent
            val canChildScroll = canScrollInDirection(orientation, -1f) ||
                    canScrollInDirection(orientation, 1f)

            // If the child cannot scroll either way along the pager axis, interception is left to
            // the pager.
            if (!canChildScroll)
                return

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                    // 请求父布局不要拦截
                    getParent().requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_MOVE -> {
                    // 位移差值
                    val dx = event.x - downX
                    val dy = event.y - downY
                    val isHorizontalScrollDeclared = orientation == 0
                    // Movement along the pager axis counts half. For a horizontal pager with slop
                    // 24, dx must pass 48 unless dy passes 24. With dx 40 and dy 25, the weighted
                    // values 20 and 25 hand the gesture to the parent.
                    val dxAbs: Float = Math.abs(dx) * if (isHorizontalScrollDeclared) .5f else 1f
                    val dyAbs: Float = Math.abs(dy) * if (isHorizontalScrollDeclared) 1f else .5f

                    if (dxAbs > touchSlop || dyAbs > touchSlop) {
                        // 手势方向与父布局方向垂直时，允许父布局拦截
                        if (isHorizontalScrollDeclared == (dyAbs > dxAbs)) {
                            getParent().requestDisallowInterceptTouchEvent(false)
                        } else {
                            // 是否可以继续滑动
                            when {
                                canScrollInDirection(orientation, if (isHorizontalScrollDeclared) dx else dy) -> getParent().requestDisallowInterceptTouchEvent(true)
                                else -> getParent().requestDisallowInterceptTouchEvent(false)
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Runs before super so a disallow request from requestDisallowInterceptTouchEvent, which
     * Android passes up the ancestor chain, affects this same event. The result is FrameLayout's
     * own.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent) = ev.let {
        updateParentIntercept(it)
        super.onInterceptTouchEvent(it)
    }
}
