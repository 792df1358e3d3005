/*
 * Shows a web page's custom view full screen by placing it in a black, touch-absorbing container
 * on top of the activity's decor view, then takes it down again. enterFullScreen turns on
 * keep-screen-on and hardware acceleration where they were off, recording each change in
 * savedWindowFlags, hides the status bar and sizes the view from the display metrics and the
 * navigation bar height. exitFullScreen reverses those steps in the same helper instance, so the
 * two calls must be paired. Only one custom view is held at a time, tracked through customView.
 */
package com.rentetia.m.h5.full

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.widget.FrameLayout

import com.rentetia.libutils.LogUtils

import unnamed.ScreenUtils2
import unnamed.StatusBarUtils

/**
 * @description 全屏处理
 */
class X5FullScreenHelper(private val activity: Activity) {

    /**
     * Child of the decor view while full screen is active; null otherwise.
     */
    private var fullScreenContainer: FrameLayout? = null
    /**
     * Non-null exactly while full screen is active, which is how both public methods tell the
     * current state.
     */
    private var customView: View? = null
    /**
     * Told through onCustomViewHidden when the view is dismissed by exitFullScreen.
     */
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * Shared layout params that let the container fill the decor view.
     */
    private val containerParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT
    )

    // 进入全屏时新设置的窗口标志及退出时的恢复值
    private val savedWindowFlags = HashSet<Pair<Int, Int>>()

    /**
     * Reads the system navigation bar height in pixels from the platform's dimension resources,
     * returning 0 when that resource does not exist.
     */
    private fun getNavigationBarHeight() : Int {
        val resources = Resources.getSystem()
        val identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        if (identifier != 0) {
            return resources.getDimensionPixelSize(identifier)
        }
        return 0
    }

    /**
     * 退出全屏
     */
    fun exitFullScreen() {
        // Does nothing unless a custom view is being shown, so a second call is harmless.
        customView?.let {
            if (savedWindowFlags.isNotEmpty()) {
                // Each pair is (flag mask, value before entering), so setFlags(0,
                // FLAG_KEEP_SCREEN_ON) clears only the flag that enterFullScreen switched on,
                // leaving flags that were already set alone.
                savedWindowFlags.forEach { pair ->
                    activity.window.setFlags(pair.second, pair.first)
                }
                savedWindowFlags.clear()
            }
            StatusBarUtils.showStatusBar(activity)
            // The decor view is assumed to be a FrameLayout; the cast throws otherwise.
            val decorView = activity.window.decorView as FrameLayout
            decorView.removeView(fullScreenContainer)
            fullScreenContainer = null
            customView = null
            customViewCallback?.onCustomViewHidden()
        }
    }

    /**
     * 进入全屏
     * @param view  H5的View
     */
    fun enterFullScreen(view: View?, callback: WebChromeClient.CustomViewCallback?) {

        // A finishing activity gets no full-screen view and the callback is not invoked.
        if (activity.isFinishing)
            return

        // While one view is already full screen, the new one is refused and its callback is told
        // at once that it is hidden.
        if (customView != null) {
            callback?.onCustomViewHidden()
            return
        }

        activity.run {
            //保存当前的状态
            window.apply {
                // A flag is only recorded when it was off beforehand, so exit restores the
                // original state rather than clearing it.
                if ((attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0) {
                    val pair =
                        Pair(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 0)
                    setFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    )
                    savedWindowFlags.add(pair)
                }
                if ((attributes.flags and WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) == 0) {
                    val pair = Pair(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        0
                    )
                    setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    )
                    savedWindowFlags.add(pair)
                }
            }
            StatusBarUtils.hideStatusBar(this)

            val metric = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metric)
            //显示部分高度
            var outH = ScreenUtils2.getScreenHeight()
            val navH = getNavigationBarHeight()
            LogUtils.d(" ----- out=" + metric.heightPixels)
            LogUtils.d(" ----- screen=$outH, --Nav =$navH")
            // Picks the container height. Example: screen 2400, metrics 2270, nav 130 gives 2270,
            // since 2400 equals 2270+130. With metrics 2200 the sum is 2330 and the screen is
            // taller, so the result is 2400−130=2270. Otherwise the screen height is kept.
            if (outH != metric.heightPixels) {
                outH = if (outH > (metric.heightPixels + navH)) {
                    outH - navH
                } else if (outH == (metric.heightPixels + navH)) {
                    metric.heightPixels
                } else {
                    outH
                }
            } else {
                outH = metric.heightPixels
            }

            LogUtils.d(" ----- h=$outH")
            val decorView = window.decorView as FrameLayout
            fullScreenContainer = FullScreenView(this).apply {
                addView(
                    view,
                    FrameLayout.LayoutParams(
                        metric.widthPixels,
                        outH
                    )
                )
            }

            decorView.addView(fullScreenContainer, containerParams)
            customView = view
            customViewCallback = callback
        }
    }

    /**
     * 创建用于全屏显示的容器
     */
    fun createContainerView(): View {
        // Builds a fresh FrameLayout that fills its parent; no state of this helper is touched.
        return FrameLayout(activity).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    /**
     * Black backdrop behind the custom view.
     */
    private inner class FullScreenView(context: Context) : FrameLayout(context) {
        init {
            setBackgroundColor(Color.BLACK)
        }

        /**
         * Consumes every touch that reaches it so nothing underneath in the decor view reacts
         * while full screen.
         */
        override fun onTouchEvent(event: MotionEvent?): Boolean {
            return true
        }
    }
}
