/*
 * Manages a floating camera preview box that is added to an Activity window's decor view. Each
 * instance registers itself in a shared companion list, so show() can close every other player
 * first, and onDestroy unregisters it. show chooses between restarting playback, reapplying
 * parameters, or adding the box through openDecor. A drag switches the box to a full-size black
 * layout, moves it within bounds, and onStart restores the wrapped layout. Going to the background
 * schedules close after 8000 ms, and returning cancels it.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R

/**
 * 设备摄像头的浮窗管理对象
 * 浮窗的所有功能都会在这个对象中实现，外部不需要知道浮窗的实现细节，需要什么功能只需要调用接口即可
 */
class DeviceCameraDecor(
    context: Context,
    screenW: Int,
    screenH: Int,
    borderWidth: Int,
    mView: ScrollablePanel
) : FloatBoxController(context, screenW, screenH, borderWidth, mView, false), CameraPlayer,
    FloatBoxCallback {

    companion object {
        /**
         * Shared by all instances; entries are added in init and removed in onDestroy.
         */
        val instances: ArrayList<CameraPlayer> = arrayListOf()

        /**
         * 关闭除自己以外的其它浮框
         * @param current 自己
         */
        @JvmStatic
        fun closeOthers(current: CameraPlayer) {
            for (pf in instances) {
                // Compared with ==, so the caller itself stays open.
                if (pf == current) continue
                pf.close()
            }
        }
    }

    init {
        instances.add(this)
    }

    private var mIsShowing = false
    private var mCameraParam: HashMap<String, Any?> = hashMapOf()

    override fun onDragBegin() {
        super.onDragBegin()
        boxRootView?.apply {
            // Hides the board view, zeroes the margins and stretches both layouts to MATCH_PARENT
            // on black; onStart and wrapContentLayout reverse this.
            findViewById<View>(R.id.boardView).visibility = View.GONE
            (layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                0,
                0,
                0,
                0
            )
            findViewById<View>(com.rentetia.moduledevices.R.id.cameraRootLayout).apply {
                setBackgroundColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.black))
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            findViewById<View>(com.rentetia.moduledevices.R.id.contentContainerLayout).apply {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                setPadding(0, 0, 0, 0)
            }
            boxView.resetLayout()
            requestLayout()
        }
    }

    override fun onDragMove(dx: Int, dy: Int) {
        boxRootView?.apply {
            // In small mode the position is kept in expandedPos and clamped to [0, smallBound];
            // for example x 90 plus dx 30 gives 120, clamped to smallBound.x 100.
            if (isSmall) {
                expandedPos.x += dx
                expandedPos.y += dy
                expandedPos.x = if (expandedPos.x > smallBound.x) {
                    smallBound.x
                } else if (expandedPos.x < 0) {
                    0
                } else {
                    expandedPos.x
                }
                expandedPos.y = if (expandedPos.y > smallBound.y) {
                    smallBound.y
                } else if (expandedPos.y < 0) {
                    0
                } else {
                    expandedPos.y
                }
                (layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                    expandedPos.x,
                    expandedPos.y,
                    0,
                    0
                )
            } else {
                // Otherwise the margins move directly, clamped to [0, bigBound]; for example
                // leftMargin 10 with dx -25 gives -15, clamped to 0.
                val params = layoutParams as ViewGroup.MarginLayoutParams
                var l = params.leftMargin + dx
                var t = params.topMargin + dy
                l = if (l > bigBound.x) {
                    bigBound.x
                } else if (l < 0) {
                    0
                } else {
                    l
                }
                t = if (t > bigBound.y) {
                    bigBound.y
                } else if (t < 0) {
                    0
                } else {
                    t
                }

                params.leftMargin = l
                params.topMargin = t
            }
            requestLayout()
        }
    }

    /**
     * Only closes the box; the instance stays in instances until onDestroy.
     */
    override fun dismiss() {
        close()
    }

    override fun onDestroy() {
        instances.remove(this)
        close()
    }

    override fun onStart() {
        super.onStart()

        // Restores the margins saved by wrapContentLayout; applyLayoutForState below then sets
        // them again from expandedPos or collapsedPos.
        boxRootView?.apply {
            (layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                savedPos.x,
                savedPos.y,
                0,
                0
            )

            findViewById<View>(com.rentetia.moduledevices.R.id.cameraRootLayout).apply {
                setBackgroundColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.transparent))
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            findViewById<View>(com.rentetia.moduledevices.R.id.contentContainerLayout).apply {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
            }

            requestLayout()

            notifyStateChanged(isSmall)
            applyLayoutForState(isSmall)
        }
    }

    /**
     * One Runnable instance, so removeCallbacks can cancel exactly the pending post.
     */
    private val autoCloseTask = Runnable { close() }

    override fun onAppBackground(isBack: Boolean) {
        if (isBack) {
            // The box closes 8000 ms later unless onAppBackground(false) arrives first.
            boxRootView?.postDelayed(autoCloseTask, 8000)
        } else {
            boxRootView?.removeCallbacks(autoCloseTask)
        }
    }

    /**
     * 开启设备的浮窗
     *
     * @param cameraParam 摄像头参数
     * @param anchorPoint 锚点
     * 打开一个视频流框，显示某设备的实时视频流
     */
    override fun show(cameraParam: HashMap<String, Any?>, anchorPoint: IntArray): Boolean {
        LogUtils.d("deviceCamera", "open decor")
        // Only one player may show at a time.
        closeOthers(this)
        // 判断是不是要打开同一个设备，如果是，可以复用一些逻辑
        val isSame = mCameraParam == cameraParam
        mCameraParam = cameraParam
        if (isSame) {
            // Same device: if shown, restart playback; if hidden, reopen with openDecor(false),
            // which only applies the parameters.
            val forceChange = mIsShowing
            forceChange.let {
                if (it) {
                    boxView.applyParamsAndStart(mCameraParam)
                } else {
                    openDecor(false, anchorPoint)
                }
            }
            return true
        }
        // A different device while shown restarts playback with the new mCameraParam.
        if (mIsShowing) {
            boxView.applyParamsAndStart(mCameraParam)
            return true
        } else {
            // A different device while hidden: add the box and start playback.
            openDecor(true, anchorPoint)
            return true
        }
    }

    fun openDecor(isInit: Boolean, anchorPoint: IntArray) {
        // Without an Activity nothing is added and mIsShowing stays unchanged, yet show still
        // returns true.
        if (context !is Activity) return
        val window = context.window
        if (window != null) {
            mIsShowing = true
            // anchorPoint needs at least two entries, x then y; addToWindow later shifts x left by
            // smallSize.x.
            expandedPos.set(anchorPoint[0], anchorPoint[1])

            // Read before the flags are reset, so a box left small or mid-drag gets its wrapped
            // layout back even when the view was not freshly added.
            val shouldCollapse = isSmall || isDragging
            isDragging = false
            isSmall = false

            val hasAdd = addToWindowAndCheck(window)
            if (hasAdd) {
                wrapContentLayout()
            } else if (shouldCollapse) {
                wrapContentLayout()
            }

            if (isInit) {
                boxView.applyParamsAndStart(mCameraParam)
            } else {
                boxView.applyParams(mCameraParam)
            }
        }
    }

    fun wrapContentLayout() {
        boxRootView?.apply {
            findViewById<View>(com.rentetia.moduledevices.R.id.cameraRootLayout).apply {
                setBackgroundColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.transparent))
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            findViewById<View>(com.rentetia.moduledevices.R.id.contentContainerLayout).apply {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
            }
            // savedPos records the current margins for onStart to restore.
            if (layoutParams != null) {
                savedPos.set(
                    (layoutParams as ViewGroup.MarginLayoutParams).leftMargin,
                    (layoutParams as ViewGroup.MarginLayoutParams).topMargin
                )
            }
        }
        applyLayoutForState(isSmall)
        notifyStateChanged(isSmall)
    }

    override fun applyLayoutForState(isSmall: Boolean) {
        boxRootView?.apply {
            // true uses expandedPos and false uses collapsedPos, the same mapping as addToWindow.
            if (isSmall) {
                (layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                    expandedPos.x,
                    expandedPos.y,
                    0,
                    0
                )
            } else {
                (layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                    collapsedPos.x,
                    collapsedPos.y,
                    0,
                    0
                )
            }
            requestLayout()
        }
    }

    override fun notifyStateChanged(isSmall: Boolean) {
        boxView.setSmallMode(isSmall)
        boxRootView?.apply {
            // Shows again the board view that onDragBegin hid.
            findViewById<View>(R.id.boardView).visibility = View.VISIBLE
            requestLayout()
        }
    }

    override fun close() {
        LogUtils.d("deviceCamera", "close " + hashCode())
        // Pending auto-close, showing state and animation are cleared even without an Activity;
        // removing the view and closing boxView need an Activity window.
        boxRootView?.removeCallbacks(autoCloseTask)
        mIsShowing = false
        isAnimating = false
        animator?.cancel()
        if (context !is Activity) return
        val window = context.window
        if (window != null) {
            removeFromWindow(window)
            boxView.close()
        }
    }

    fun addToWindowAndCheck(window: Window): Boolean {
        // showWindow runs before the view is added, and its result is returned unchanged.
        val flag = showWindow()
        addToWindow(window)
        return flag
    }

    fun addToWindow(window: Window) {
        boxRootView?.apply {
            val param = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Each call shifts x left again; for example an anchor x of 500 and smallSize.x of 120
            // gives 380.
            expandedPos.x -= smallSize.x
            if (isSmall) {
                param.setMargins(
                    expandedPos.x,
                    expandedPos.y,
                    0,
                    0
                )
            } else {
                param.setMargins(
                    collapsedPos.x,
                    collapsedPos.y,
                    0,
                    0
                )
            }
            // The box is added to the decorView, cast to FrameLayout, with WRAP_CONTENT size.
            val content = window.decorView as FrameLayout
            content.addView(this, param)
        }
    }

    fun removeFromWindow(window: Window) {
        boxRootView?.apply {
            val content = window.decorView as FrameLayout
            content.removeView(this)
        }
    }
}
