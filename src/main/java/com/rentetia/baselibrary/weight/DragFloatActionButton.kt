/*
 * A text view that follows the finger when dragged inside its parent and, on release, glides to a
 * fixed margin from the left or right side. A press records the start point and the parent's size.
 * Each move shifts the view by the raw-coordinate delta, clamped to the parent and kept below the
 * status bar, and release starts the snap. While the view rests at either margin and is not
 * dragging, touches go to the normal text view handling, so clicks work there; otherwise the view
 * consumes every event itself.
 */
package com.rentetia.baselibrary.weight

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatTextView
import com.rentetia.libutils.LogUtils
import unnamed.DensityUtils2
import unnamed.StatusBarUtils

//该类功能为悬浮拖动按钮，实现了跟着手指滑动的逻辑，松手后吸附到左右边缘
class DragFloatActionButton : AppCompatTextView {

    private var lastTouchRawX = 0   //上次触摸时，手指的X坐标
    private var lastTouchRawY = 0   //上次触摸时，手指的Y坐标
    private var parentWidth = 0
    private var parentHeight = 0
    private var isDragging = false
    private val edgeMargin = DensityUtils2.dp2px(10f)
    private val statusBarHeight by lazy {
        StatusBarUtils.getStatusBarHeight(context)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * This uses exact float equality, so it holds once the snap has landed exactly on a margin
     * position.
     */
    fun isAtEdge() = !isDragging && (x == edgeMargin.toFloat() || x == (parentWidth - width - edgeMargin).toFloat())

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val curRawX = event.rawX.toInt()
        val curRawY = event.rawY.toInt()
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
                isDragging = false
                parent.requestDisallowInterceptTouchEvent(true) //告诉父亲别拦截我的事件
                lastTouchRawX = curRawX
                lastTouchRawY = curRawY
                if (parent != null) {
                    val parentView = parent as ViewGroup
                    parentHeight = parentView.height
                    parentWidth = parentView.width
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // This stays true after release until the next down. That keeps isAtEdge false
                // through the up event of a drag.
                isDragging = parentHeight > 0 && parentWidth != 0
                val dx = curRawX - lastTouchRawX
                val dy = curRawY - lastTouchRawY
                // Raw positions are truncated to whole pixels, so this is zero only when neither
                // coordinate changed.
                if (Math.sqrt((dx * dx + dy * dy).toDouble()).toInt() == 0) {   // 过滤点击事件
                    isDragging = false
                } else {
                    var nextX = x + dx
                    var nextY = y + dy
                    // 水平方向滑动范围
                    if (nextX < 0) {
                        nextX = 0f
                    } else if (nextX > parentWidth - width) {
                        nextX = (parentWidth - width).toFloat()
                    }
                    // 垂直方向滑动范围
                    if (nextY < statusBarHeight) {
                        nextY = statusBarHeight.toFloat()
                    } else if (nextY + height > parentHeight) {
                        nextY = (parentHeight - height).toFloat()
                    }
                    x = nextX
                    y = nextY
                    lastTouchRawX = curRawX
                    lastTouchRawY = curRawY
                    LogUtils.i("DragFloatActionButton isDrag=" + isDragging + "getX=" + x + ";getY=" + y + ";parentWidth=" + parentWidth)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if(!isAtEdge()) {
                    isPressed = false
                    // The side is chosen by where the finger lifts, not by where the view sits.
                    // Example: with a parent 1080 wide, a view 100 wide, a margin of 30 and x at
                    // 500, xBy moves by 450 and the view ends at x 950.
                    if (curRawX >= parentWidth / 2) {
                        animate().setInterpolator(DecelerateInterpolator())
                            .setDuration(500)
                            .xBy(parentWidth - width - x - edgeMargin)
                            .start()
                    } else {
                        ObjectAnimator.ofFloat(this, "x", x, edgeMargin.toFloat()).apply {
                            interpolator = DecelerateInterpolator()
                            duration = 500
                            start()
                        }
                    }
                }
            }
        }
        // At rest on a margin, the event goes to the standard handling so a tap can register as a
        // click.
        return if(isAtEdge()) {
            super.onTouchEvent(event)
        } else {
            true
        }
    }
}
