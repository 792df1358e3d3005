/*
 * Shows a web page's custom full-screen view above the activity's decor view and removes it again,
 * using the custom-view callback from WebChromeClient. enterFullScreen turns on the keep-screen-on
 * and hardware-acceleration window flags only where they were off, and records them in
 * savedWindowFlags. It then sizes the view to the display width and an adjusted height, wraps it
 * in a black FullScreenView that swallows touches, and adds the wrapper to the decor view.
 * exitFullScreen clears the recorded flags, removes the wrapper and calls the stored callback.
 * customView marks the full-screen state, so the two calls are meant to alternate.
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
import kotlin.Pair
import unnamed.ScreenUtil
import com.rentetia.libutils.LogUtils as LogUtil

/**
 * h5 全屏视图辅助
 */
class H5FullScreenHelper(private val activity: Activity) {
    private var fullScreenView: FrameLayout? = null
    private var customView: View? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    private val layoutParams: FrameLayout.LayoutParams =
        FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    /**
     * Each entry is (flag, value to restore). exitFullScreen passes them as setFlags(value, mask),
     * so a value of 0 clears that flag again.
     */
    private val savedWindowFlags = HashSet<Pair<Int, Int>>()

    fun createLayout(): View {
        val layout = FrameLayout(activity)
        layout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return layout
    }


    fun enterFullScreen(view: View, callback: WebChromeClient.CustomViewCallback?) {
        if (activity.isFinishing) {
            return
        }
        // Only one custom view is shown at a time. A second request is refused by telling its own
        // callback the view is hidden, and the current view stays on screen.
        if (this.customView != null) {
            callback?.onCustomViewHidden()
            return
        }

        // 记录新增的窗口标志，退出全屏时恢复
        val window = activity.window
        // A flag that is already set is left alone and not recorded, so exitFullScreen only clears
        // what this method turned on.
        if ((window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0) {
            val flags = Pair(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                0
            )
            window.setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            )
            savedWindowFlags.add(flags)
        }
        if ((window.attributes.flags and WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) == 0) {
            val flags = Pair(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                0
            )
            window.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            )
            savedWindowFlags.add(flags)
        }

        //去除虚拟键的高度判断调整
        val out = DisplayMetrics()
        val windowManager: WindowManager = activity.windowManager
        windowManager.defaultDisplay.getMetrics(out)
        var h = ScreenUtil.getScreenHeight()
        val navigation = getNavigationBarHeight()
        LogUtil.d(" ----- out=" + out.heightPixels)
        LogUtil.d(" ----- screen=" + h + ", --Nav =" + navigation)
        // The navigation bar is taken off when the two heights differ. With screen 2400, metrics
        // 2200 and nav 160, h becomes 2240. With screen 2360, metrics 2200 and nav 160, h becomes
        // 2200. With screen 2300, h stays 2300.
        if (h != out.heightPixels) {
            if (h > out.heightPixels + navigation) {
                h -= navigation
            } else if (h == out.heightPixels + navigation) {
                h = out.heightPixels
            }
        } else {
            h = out.heightPixels
        }
        LogUtil.d(" ----- h=" + h)
        val decorView = this.activity.window.decorView as FrameLayout
        fullScreenView = FullScreenView(activity)
        // The view gets explicit pixel width and height, while the black wrapper itself fills the
        // decor view.
        fullScreenView?.addView(
            view,
            FrameLayout.LayoutParams(
                out.widthPixels,
                h
            )
        )
        // It is added as the decor view's last child, so it draws over the activity content.
        decorView.addView(fullScreenView, layoutParams)
        customView = view
        customViewCallback = callback
    }

    fun exitFullScreen() {
        if (customView == null) {
            return
        }

        // Each recorded flag is cleared with its mask. The set is emptied so the next
        // enterFullScreen starts from the window's current flags.
        if (savedWindowFlags.isNotEmpty()) {
            for (pair in savedWindowFlags) {
                activity.window.setFlags(pair.second, pair.first)
            }
            savedWindowFlags.clear()
        }

        val decorView = activity.window.decorView as FrameLayout
        decorView.removeView(fullScreenView)
        fullScreenView = null
        customView = null
        // The callback runs after the wrapper has been removed and the state has been reset.
        customViewCallback?.onCustomViewHidden()
    }

    // 获取虚拟导航栏高度
    private fun getNavigationBarHeight(): Int {
        // Looks up the platform dimen by name and returns 0 when no such resource exists.
        val resources = Resources.getSystem()
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceId != 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    inner class FullScreenView(context: Context) : FrameLayout(context) {
        init {
            setBackgroundColor(Color.BLACK)
        }

        /**
         * Consuming every touch keeps taps on the black area from reaching the views underneath.
         */
        override fun onTouchEvent(event: MotionEvent): Boolean {
            return true
        }
    }
}
