/*
 * Detects a roughly circular finger stroke and, when it passes its checks, opens the debug
 * settings screen. onTouchEvent records the down point, tracks every move point and the one
 * farthest from the down point, then on up takes the midpoint of the down and farthest points as
 * the circle's center and hands it to isValidTap. All coordinates are raw screen values, compared
 * against the screen rectangle stored by updateVisibleRect.
 */
package com.rentetia.sdprinter.module.home.debug

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.moduleaide.module.debug.DebugSettingFragment
import unnamed.DensityUtils

internal class DebugTouchShowView : View {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var farthestPoint: Point? = null
    private var centerPoint: Point? = null
    private var downPoint: Point? = null
    private var maxDistance = 0.0f
    /**
     * Allowed gap, in pixels, between a sampled point's distance from the center and the estimated
     * radius.
     */
    private var tolerance = 15.0f
    private val points = ArrayList<Point>()
    private var visibleRect = Rect()
    /**
     * Smallest accepted radius: 25dp converted to pixels.
     */
    private var minDistance = DensityUtils.dp2px(25.0f).toFloat()

    fun updateVisibleRect(view: View) {
        // Stores the view's on-screen bounds in the same raw screen coordinates the touch handling
        // uses; until this is called the rectangle is empty.
        view.getGlobalVisibleRect(visibleRect)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                farthestPoint = null
                maxDistance = 0f
                points.clear()
                downPoint = Point(event.rawX.toInt(), event.rawY.toInt())
                if(visibleRect.contains(downPoint?.x ?: 0, downPoint?.y ?: 0)){
                    // A stroke that starts inside the area keeps the parent from intercepting the
                    // rest of the gesture.
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val curPoint = Point(event.rawX.toInt(), event.rawY.toInt())
                val curMaxDistance = downPoint?.let { distance(it, curPoint) } ?: 0f
                // Using >= lets a later point at the same distance take over as the farthest one.
                if (curMaxDistance >= maxDistance) {
                    maxDistance = curMaxDistance
                    farthestPoint = Point(curPoint.x, curPoint.y)
                }
                points.add(curPoint)
            }
            MotionEvent.ACTION_UP -> {
                try {
                    // Example: down (100,100) and farthest (300,100) give center (200,100) and
                    // maxDistance 200, so radius 100. With no move events farthestPoint stays
                    // null, the !! throws and the catch only prints the trace, so nothing opens.
                    centerPoint = Point((downPoint!!.x + farthestPoint!!.x)/2, (downPoint!!.y + farthestPoint!!.y)/2)
                    centerPoint?.let {
                        val isValid = isValidTap(it, points)
                        if (isValid) {
                            CommonActivity.startFromContext(context, "调试", DebugSettingFragment::class.java)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Every event is consumed, including when event is null.
        return true
    }

    /**
     * Rejects a stroke whose radius, half of maxDistance, is under minDistance, or whose center
     * lies outside visibleRect, edges counting as inside.
     */
    fun isValidTap(ct_point: Point, p: ArrayList<Point>): Boolean {
        // 距离验证
        if (maxDistance / 2 < minDistance) return false

        // 区域范围验证
        if (ct_point.x < visibleRect.left 
            || ct_point.x > visibleRect.right
            || ct_point.y < visibleRect.top 
            || ct_point.y > visibleRect.bottom) return false

        // 抽样验证
        var sampleSize = p.size
        // Above 30 points only the first half of the stroke is sampled: with 40 points, indices 0
        // to 19.
        if (sampleSize > 30) {
            sampleSize /= 2
        }
        var inCount = 0
        var outCount = 0

        for (i in 0 until sampleSize) {
            val point = p[i]
            val curDist = distance(ct_point, point)
            // With radius 100 and tolerance 15, a point 110 from the center counts as in and one
            // 120 away as out.
            if (Math.abs(maxDistance / 2 - curDist) <= tolerance) {
                inCount++
            } else {
                outCount++
            }
        }
        
        // Ties count as valid. Points are cleared here, after sampling, and when a stroke starts.
        val result = outCount <= inCount
        p.clear()
        return result
    }

    private fun distance(point: Point, point1: Point): Float {
        return Math.sqrt(
            ((point.x - point1.x) *
             (point.x - point1.x) + (point.y - point1.y) *
             (point.y - point1.y)).toDouble()
        ).toFloat()
    }
}
