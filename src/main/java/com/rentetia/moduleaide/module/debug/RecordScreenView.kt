/*
 * Shows a floating icon that can be dragged and that opens the debug settings page when tapped. A
 * press schedules a long-press check 200 ms later, and if the finger is still down then, dragging
 * starts. While dragging, each move shifts the window by the finger's movement through the
 * WindowManager. Moving past the touch slop before that delay cancels the check, so that press
 * cannot drag, yet releasing it still counts as a tap. setLayoutParams must supply the window's
 * params before any drag, since the move handler dereferences them.
 */
package com.rentetia.moduleaide.module.debug

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.moduleaide.R
import unnamed.DensityUtils2
import unnamed.StatusBarUtils

/**
 * 调试悬浮窗
 *
 */
class RecordScreenView(private val mContext: Context) : LinearLayout(mContext) {

    /**
     * Main-looper handler carrying the delayed long-press check; its queue is cleared on each
     * press, on a move past the slop, and on release.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var downRawX = 0f
    private var downRawY = 0f
    private var isDragging = false
    private var isTouching = false
    private var touchSlop = 0f
    private var screenWidth = 0
    private var layoutParams: WindowManager.LayoutParams? = null
    /**
     * Only 0 and 1 are ever assigned, so the check in the move handler passes whenever dragging.
     */
    private var dragState = 0 //拖动状态：0 未拖动，1 拖动中
    private var margin = 0
    private var maxX = 0
    private var windowManager: WindowManager? = null

    init {
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        initView()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        val imageView = AppCompatImageView(context)
        imageView.setImageResource(R.mipmap.m_aide_icon_float)
        addView(imageView)
        imageView.layoutParams.width = DensityUtils2.dp2px(45f)
        imageView.layoutParams.height = DensityUtils2.dp2px(45f)
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
        dragState = 0
        screenWidth = StatusBarUtils.getScreenWidth(context)
        margin = DensityUtils2.dp2px(25f)
        maxX = screenWidth + margin

        imageView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isTouching = true
                    downRawX = event.rawX
                    downRawY = event.rawY
                    // 发送一个延时200毫秒的长按事件
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed({ onLongPress() }, 200)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // 如果之前是触摸状态而且不是拖动状态，执行实际的单击操作
                    handler.removeCallbacksAndMessages(null)
                    if (isTouching) {
                        isTouching = false
                        // A cancel never counts as a tap, and neither does a release after
                        // dragging has started.
                        if (!isDragging && event.action == MotionEvent.ACTION_UP) {
                            CommonActivity.startFromContext(
                                mContext, "调试", DebugSettingFragment::class.java, null, 0, false, null, false
                            )
                        }
                    }
                    //如果之前是拖动状态，结束拖动
                    if (isDragging) {
                        onStopTracking()
                    }
                    // Resetting lets the next press's long-press check succeed.
                    dragState = 0
                }

                MotionEvent.ACTION_MOVE -> {
                    if (!isDragging) {
                        // 未拖动且移动距离未超过touchSlop时直接消费事件
                        if (isInTouchSlop(event)) {
                            return@setOnTouchListener true
                        }
                        // Movement beyond the slop within 200 ms cancels the long press, so this
                        // press cannot start dragging.
                        handler.removeCallbacksAndMessages(null)
                    }
                    if (isDragging) {
                        if(dragState == 0 || dragState == 1) {
                            // 如果是拖动状态，更新布局参数进行拖动
                            layoutParams!!.x += (event.rawX - downRawX).toInt()
                            layoutParams!!.y += (event.rawY - downRawY).toInt()
                            // 重置为新的坐标位置
                            downRawX = event.rawX
                            downRawY = event.rawY
                            windowManager?.updateViewLayout(this, layoutParams)

                            dragState = 1
                        }else{
                            return@setOnTouchListener true
                        }
                    }
                }
            }
            true
        }
    }

    private fun onLongPress() {
        // 如果是触摸状态，则进入拖动状态
        if (isLongPressed()) {
            onStartTracking()
        }
    }

    private fun onStartTracking() {
        isDragging = true
    }

    private fun onStopTracking() {
        isDragging = false
    }

    private fun isLongPressed(): Boolean {
        // 检查是否仍在触摸且尚未拖动
        return isTouching && (dragState == 0)
    }

    private fun isInTouchSlop(event: MotionEvent): Boolean {
        return Math.abs(event.rawX - downRawX) < touchSlop &&
                Math.abs(event.rawY - downRawY) < touchSlop
    }

    /**
     * Keeps the params the window was added with, so drag moves can edit them and submit them
     * again through updateViewLayout; dragging before this is called throws at the !! dereference.
     */
    fun setLayoutParams(params: WindowManager.LayoutParams) {
        layoutParams = params
    }

    companion object
}
