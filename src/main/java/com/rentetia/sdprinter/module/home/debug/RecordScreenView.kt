/*
 * Floating 45dp button placed in a window that opens the debug settings screen on a tap and can be
 * dragged once held. Touch handling on the inner image works as a small state machine: a press
 * schedules a 200 ms check that turns it into a long press, moving past the touch slop before then
 * cancels that check, and after a long press each move shifts the window. setLayoutParams must
 * supply the window's WindowManager.LayoutParams before any drag, since moves write into that
 * object and pass it to updateViewLayout.
 */
package com.rentetia.sdprinter.module.home.debug

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.sdprinter.R
import unnamed.DebugSettingFragment
import unnamed.DensityUtils
import unnamed.StatusBarUtils

internal class RecordScreenView : LinearLayout {

    private val mainHandler = Handler(Looper.getMainLooper())

    constructor(mContext: Context) : super(mContext) {
        // Kept for starting the settings screen when a tap ends.
        appContext = mContext
        initView()
    }

    private val appContext: Context
    private var longPressed: Boolean = false //是否已经触发了长按事件
    private var pressed: Boolean = false //是否已经触发了按下事件
    private var downRawX: Float = 0.toFloat()
    private var downRawY: Float = 0.toFloat()
    private var touchSlop: Float = 0.toFloat() //抖动距离
    private var layoutParams: WindowManager.LayoutParams? = null
    private var windowManager: WindowManager? = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private var statusBarHeight: Int = 0
    private var state: Int = 0
    private var dragMargin = 0 // 拖动边距
    private var topBoundary = 0 // 上边界

    private fun initView() {
        val recordScreenImv = AppCompatImageView(context)
        recordScreenImv.setImageResource(R.mipmap.icon_float)
        addView(recordScreenImv)
        recordScreenImv.layoutParams.width = DensityUtils.dp2px(45.0f)
        recordScreenImv.layoutParams.height = DensityUtils.dp2px(45.0f)

        val configuration = ViewConfiguration.get(context)
        // Distance in pixels a finger may wander before a move counts as intended.
        touchSlop = configuration.scaledTouchSlop.toFloat()
        state = STATE_UP
        statusBarHeight = StatusBarUtils.getStatusBarHeight(context)
        dragMargin = DensityUtils.dp2px(25.0f)
        topBoundary = statusBarHeight + dragMargin // 上边界

        recordScreenImv.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    pressed = true
                    downRawX = event.rawX
                    downRawY = event.rawY

                    // Clears any check left from an earlier press so only this press can become a
                    // long press.
                    mainHandler.removeCallbacksAndMessages(null)
                    mainHandler.postDelayed({
                        // Turns the press into a long press only if it is still held and has not
                        // started moving.
                        if (isDragPending()) {
                            longPressed = true
                        }
                    }, 200)
                }
                MotionEvent.ACTION_MOVE -> {
                    // Jitter within the slop is ignored before a long press.
                    if (!longPressed && isWithinTouchSlop(event)) return@setOnTouchListener true
                    // Moving past the slop within 200 ms cancels the long-press check, so the
                    // window does not follow; releasing then still counts as a tap and opens the
                    // settings.
                    if (!longPressed) mainHandler.removeCallbacksAndMessages(null)
                    if (longPressed && (state == STATE_UP || state == STATE_MOVE)) {
                        // Moves by the change since the last event: with downRawX 100 and rawX
                        // 130, x grows by 30 and downRawX becomes 130, so the next move adds only
                        // new motion.
                        layoutParams!!.x += (event.rawX - downRawX).toInt()
                        layoutParams!!.y += (event.rawY - downRawY).toInt()
                        downRawX = event.rawX
                        downRawY = event.rawY
                        windowManager?.updateViewLayout(this@RecordScreenView, layoutParams)
                        state = STATE_MOVE
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    mainHandler.removeCallbacksAndMessages(null)
                    if (pressed) {
                        pressed = false
                        if (!longPressed) {
                            // Reached only when the press never became a long press.
                            CommonActivity.startFromContext(appContext, "调试", DebugSettingFragment::class.java, null, 0, false, null, false)
                        }
                    }
                    if (longPressed) {
                        longPressed = false
                    }
                    // Returning to STATE_UP lets the next press schedule a long press again, since
                    // isDragPending requires it.
                    state = STATE_UP
                }
            }
            true
        }
    }

    private fun isWithinTouchSlop(event: MotionEvent): Boolean {
        val x = event.rawX
        val y = event.rawY
        return Math.abs(x - downRawX) < touchSlop && Math.abs(y - downRawY) < touchSlop
    }

    private fun isDragPending(): Boolean {
        return pressed && state == STATE_UP
    }

    fun setLayoutParams(params: WindowManager.LayoutParams) {
        layoutParams = params
    }

    companion object{
        private const val STATE_UP: Int = 0
        private const val STATE_MOVE: Int = 1
    }
}
