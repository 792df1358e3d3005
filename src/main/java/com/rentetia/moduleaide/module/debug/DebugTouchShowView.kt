/*
 * Recognizes a roughly circular swipe drawn over a screen region and opens the debug settings page
 * when the swipe qualifies. Touches are tracked in raw screen coordinates. ACTION_DOWN resets the
 * gesture state, and each ACTION_MOVE appends to touchPath and keeps the point farthest from the
 * down point. ACTION_UP takes the midpoint of those two points as the center and hands it to
 * checkGesture. visibleRect must be filled by updateVisibleRect first, because both the intercept
 * request and the center test compare against it.
 */
package com.rentetia.moduleaide.module.debug

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.rentetia.baselibrary.module.common.CommonActivity
import unnamed.DensityUtils2
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * 识别特定手势，用作调试页面的入口
 *
 * 当在可见区域内画出足够大的圆时，打开调试页
 *
 */
class DebugTouchShowView : View {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var downPoint: Point? = null //按下的点
    private var farthestPoint: Point? = null //一次手势中离按下点最远的点
    private var maxDistance = 0f //一次手势中最大的滑动距离
    private var centerPoint: Point? = null //一次手势中认为是圆心的点
    private val touchPath = ArrayList<Point>() //一次手势的触摸路线
    /**
     * Allowed deviation, in pixels, between a path point's distance from the center and the
     * estimated radius.
     */
    private var tolerance = 15f //容差的误差
    /**
     * The estimated radius must reach this, so the diameter (maxDistance) must be at least 50dp.
     */
    private var minDistance = DensityUtils2.dp2px(25f).toFloat() // 最小值
    private var visibleRect: Rect = Rect()

    private fun getDistance(p1: Point, p2: Point): Float {
        val x = p1.x - p2.x
        val y = p1.y - p2.y
        return sqrt((x * x + y * y).toDouble()).toFloat()
    }

    /**
     * 更新可见区域
     */
    fun updateVisibleRect(toolbar: View){
        // Global screen coordinates, matching the rawX/rawY values the touch points use.
        toolbar.getGlobalVisibleRect(visibleRect)
    }

    /**
     * @param ctPoint 认为是圆心的点
     * @param points 触摸的点
     * @return true: 满足条件
     */
    private fun checkGesture(ctPoint: Point, points: ArrayList<Point>): Boolean {
        // maxDistance is the diameter from the down point to the farthest point, so half of it is
        // the radius; e.g. maxDistance 200 gives radius 100, which must be at least minDistance.
        if(maxDistance/2f<minDistance){
            return false
        }
        // Edges count as inside here, unlike the Rect.contains test used on ACTION_DOWN.
        if(ctPoint.x< visibleRect.left || ctPoint.x>visibleRect.right ||
                ctPoint.y< visibleRect.top || ctPoint.y>visibleRect.bottom){
            return false
        }
        var inTolerance = true
        var innerTolerance = 0
        var outsideTolerance = 0
        var ponitNum = points.size
        // E.g. with 40 points, only the first 20 are checked.
        if (points.size > 30) {
            // 手势点过多时只取前一半参与计算
            ponitNum /= 2
        }
        for (i in 0 until ponitNum) {
            val p: Point = points[i]
            val dis = getDistance(ctPoint, p)
            // With down at (100,100) and farthest at (300,100), the center is (200,100) and the
            // radius is 100; a point at (200,190) is 90 away, off by 10, so it counts as inside.
            if (abs(maxDistance / 2 - dis) <= tolerance) {
                innerTolerance++
            } else {
                outsideTolerance++
            }
        }
        // Ties pass: the gesture fails only when strictly more points miss the radius than hit it.
        if(outsideTolerance > innerTolerance){
            inTolerance = false
        }
        points.clear()
        return inTolerance
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if(event==null){return true}
        when (event.action) {
            //按下时
            MotionEvent.ACTION_DOWN -> {
                farthestPoint = null
                maxDistance = 0f
                touchPath.clear()
                downPoint = Point(event.rawX.toInt(), event.rawY.toInt())
                // Only a press inside the region stops the parent from taking over the following
                // moves.
                if(visibleRect.contains(downPoint!!.x,downPoint!!.y)){
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }
            //滑动时
            MotionEvent.ACTION_MOVE -> {
                val point = Point(event.rawX.toInt(), event.rawY.toInt())
                val distance = downPoint?.let { getDistance(it, point) }
                // Using <= lets a later point at equal distance replace the farthest point.
                if (maxDistance <= (distance ?: 0f)) {
                    maxDistance = distance ?: 0f
                    farthestPoint = Point(point.x, point.y)
                }
                //把触摸的点放进一个数组里
                touchPath.add(point)
            }
            //抬起时
            MotionEvent.ACTION_UP -> {
                // A tap with no move leaves farthestPoint null; the resulting NullPointerException
                // is caught below, so such a gesture opens nothing.
                try {
                    centerPoint = Point(
                        (downPoint!!.x + farthestPoint!!.x) / 2,
                        (downPoint!!.y + farthestPoint!!.y) / 2
                    )
                    if (checkGesture(centerPoint!!, touchPath)) {
                        CommonActivity.startFromContext(
                            context, "调试", DebugSettingFragment::class.java
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {}
        }
        // Every event is consumed, so this view keeps receiving the whole gesture.
        return true
    }
}
