/*
 * A horizontal RecyclerView that, once it cannot scroll further and the finger keeps moving left,
 * stops scrolling and stretches its drawing instead. openState, offsetX, lastX and activePointerId
 * are shared between the touch handlers, draw and the companion accessors used by
 * BounceBackAnimation. A drag adds to offsetX, and draw scales the canvas by that amount. On
 * release, rightOpen runs if the stretch was long enough, and then the animation eases offsetX
 * back to zero. A new touch during the bounce either ends it or takes over the current stretch.
 */
package com.rentetia.baselibrary.view.recyclerview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.Animation
import android.view.animation.Interpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.libutils.LogUtils
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos

/***
 * 右滑打开
 */
class RightOpenRecycleView:RecyclerView {
    //手指按下的ID
    private var activePointerId:Int = -1
    //最后滑动的X(手指按下时的X)
    private var lastX = 0f
    //反弹的初始距离
    private var bounceStartOffset = 0f
    //x轴偏移量
    private var offsetX = 0f
    //打开状态
    private var openState = 0   //0默认状态；1打开；2回弹动画进行中
    //触摸时间戳
    private var touchDownTime =0L

    /**
     * Pixels, compared with abs(offsetX) on release, so only a longer stretch calls rightOpen.
     */
    private var openThreshold = 125 //打开距离阈值
    var rightOpen:(()->Unit)?=null
    val bounceBackAnimation: Animation by lazy { createBounceAnimation(this) }

    constructor(context: Context) : super(context) {
        initLayoutManager(context)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initLayoutManager(context)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):  super(context, attrs, defStyleAttr){
        initLayoutManager(context)
    }

    companion object {
        fun createBounceAnimation(view: RightOpenRecycleView):BounceBackAnimation{
            return BounceBackAnimation(view).apply {
                interpolator = Interpolator { input -> bounceInterpolator(input)  }
                duration = 300
            }
        }
        /**
         * Runs from 1 at input 0 down to about 0 at input 1, so offsetX moves from
         * bounceStartOffset towards zero. At input 0.5 it gives about 0.707, so a start of -200
         * sits at about -141.
         */
        fun bounceInterpolator(input:Float):Float{
            val factor = 2
            return (cos(input*PI/factor)).toFloat()
        }
        fun getBounceStartOffset(recyclerView: RightOpenRecycleView):Float{
            return recyclerView.bounceStartOffset
        }
        /**
         * These let BounceBackAnimation write the private offset and state on every frame.
         */
        fun setOffsetX(recyclerView: RightOpenRecycleView,offsetX:Float){
            recyclerView.offsetX = offsetX
        }
        fun setOpenState(recyclerView: RightOpenRecycleView,openState:Int){
            recyclerView.openState = openState
        }
    }

    override fun draw(c: Canvas) {
        if (0 == openState) {
            super.draw(c)
            return
        }

        val saved = c.save()

        val width = width
        val offset = Math.abs(offsetX)
        // The stretch grows with the drag: a width of 1000 and an offsetX of -200 give a scale of
        // 1.06. A negative offset pivots on the right edge, so the content stretches to the left.
        val scale = 1 + offset / width * 0.30f
        val pivotX = if (offsetX >= 0) 0f else width.toFloat()

        c.scale(scale, 1f, pivotX, 0f)
        super.draw(c)
        c.restoreToCount(saved)
    }

    fun initLayoutManager(context: Context){
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        layoutManager = linearLayoutManager
        overScrollMode = RecyclerView.OVER_SCROLL_ALWAYS
    }

    fun isOpen() = openState == 1

    /**
     * A down during a bounce either ends it, when the offset is already zero, or stops the
     * animation and returns to the open state at the current offset. Returning true while open
     * makes onInterceptTouchEvent take the whole gesture.
     */
    fun handleDownEvent(ev: MotionEvent):Boolean{
        if (MotionEvent.ACTION_DOWN == ev.action) {
            lastX = ev.x // save touched point
            activePointerId = ev.getPointerId(0)
            if (openState == 2) {
                if (offsetX == 0f) {
                    openState = 0
                    invalidate()
                } else {
                    clearAnimation()
                    openState = 1
                    invalidate()
                }
            }
        }
        return isOpen()
    }
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (handleDownEvent(ev)) return true
        return super.onInterceptTouchEvent(ev)
    }

    fun onPointerUp(ev: MotionEvent) {
        val actionIndex = ev.actionIndex
        if (ev.getPointerId(actionIndex) == activePointerId) {
            // Pick a new pointer to pick up the slack.
            val newPointerIndex = if (actionIndex == 0) 1 else 0
            activePointerId = ev.getPointerId(newPointerIndex)
        }
    }
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val activePointerIndex: Int = ev.findPointerIndex(activePointerId);
                if (activePointerIndex == -1) {
                } else {
                    val x = ev.getX(activePointerIndex)
                    val deltaX = x - lastX
                    lastX = x

                    if (!isOpen()) {
                        // The list is scrollable only if its content is wider than the view and it
                        // has not reached the end. A leftward move in any other case switches to
                        // the open state instead.
                        val extent = computeHorizontalScrollRange() - computeHorizontalScrollExtent()
                        val canScroll = extent != 0 && computeHorizontalScrollOffset() < extent
                        if (canScroll) {
                            return if (isOpen()) return true else super.onTouchEvent(ev)
                        } else if (!canScroll && deltaX < 0) {
                            openState = 1
                        }
                    } else {
                        // While open, offsetX only builds up leftward drag. Moving back past the
                        // start leaves the open state and resets the offset to zero.
                        offsetX += deltaX
                        if (openState == 1 && offsetX > 0) {
                            openState = 0
                            offsetX = 0f
                        }
                        invalidate() // request redraw
                    }
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // A release within 300 ms of the down time recorded below counts as a click,
                // however far the finger moved.
                if (MotionEvent.ACTION_UP ==  ev.action && System.currentTimeMillis()-touchDownTime<= 300L){
                    performClick()
                }
                if (offsetX != 0f) {
                    if (abs(offsetX) > openThreshold) rightOpen?.let { it.invoke() }
                    bounceStartOffset = offsetX
                    startAnimation(bounceBackAnimation)
                    // State 2 marks the bounce as running. The animation returns the state to 0 on
                    // its last frame.
                    openState = 2
                } else if (openState == 1) {
                    openState = 0
                }
            }
            MotionEvent.ACTION_DOWN-> {
                touchDownTime = System.currentTimeMillis()
            }
            MotionEvent.ACTION_POINTER_UP ->{
                onPointerUp(ev)
                val pointerIndex = ev.findPointerIndex(activePointerId)
                if (pointerIndex != -1){
                    lastX = ev.getX(pointerIndex);
                }
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                val actionIndex:Int = ev.actionIndex;
                // We only support tracking a single pointer at a time.
                lastX = ev.getX(actionIndex);
                activePointerId = ev.getPointerId(actionIndex);
            }
        }
        // While open, every event is consumed here and does not reach RecyclerView, so the list
        // does not scroll during the stretch.
        return if (isOpen()) return true else super.onTouchEvent(ev)
    }

    override fun performClick(): Boolean {
        LogUtils.e("RightOpenRecycle performClick")
        return super.performClick()
    }
}
