/*
 * Manages one overlay window for a single View through WindowManager. attachView() must run first:
 * it sets the window type, flags and cutout mode and stores the view. setSize() and
 * setGravityAndOffset() then fill layoutParams before add() shows the window. updatePosition() and
 * updateSizeAndPosition() push new values to the shown window, and offsetX/offsetY keep the last x
 * and y written.
 */
package unnamed

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.View
import android.view.WindowManager
import com.rentetia.libutils.LogUtils

/**
 *  description：悬浮窗图层
 */
class FloatingViewWindow(private val context: Context) {
    //窗口管理者
    private var windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    //悬浮窗参数
    private var layoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams()

    private var view: View? = null
    var offsetX = 0
        private set
    var offsetY = 0
        private set

    /**
     * Removes the view only while it is attached and returns false otherwise, so a second call
     * after removal does nothing.
     */
    fun remove(): Boolean {
        view?.takeIf {
            it.isAttachedToWindow
        }?.let {
            windowManager.removeView(it)
            return true
        }
        return false
    }

    fun add(): Boolean {
        // Any exception from addView is logged and turned into false instead of propagating.
        return kotlin.runCatching {
            layoutParams.format = PixelFormat.RGBA_8888
            windowManager.addView(view, layoutParams)
            true
        }.onFailure {
            LogUtils.e(it)
        }.getOrNull() ?: false
    }

    fun setGravityAndOffset(gravity: Int, xOffset: Int, yOffset: Int) {
        layoutParams.gravity = gravity
        layoutParams.x = xOffset
        layoutParams.y = yOffset
        offsetX = xOffset
        offsetY = yOffset
    }

    fun setSize(width: Int, height: Int) {
        layoutParams.width = width
        layoutParams.height = height
    }


    fun attachView(view: View) {

        // TYPE_APPLICATION_OVERLAY exists from API 26 (O); older releases use TYPE_PHONE.
        val type: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }
        // Not focusable, so key events go to the window behind; not touch-modal, so touches
        // outside this window pass through too.
        layoutParams.flags = (// don't get key events
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        or WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
        // From API 28 the window may extend into a display cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        layoutParams.type = type

        layoutParams.windowAnimations = 0

        this.view = view
    }


    /**
     * The view must already be added, since updateViewLayout only applies to a view the window
     * manager holds.
     */
    fun updateSizeAndPosition(w: Int, h: Int, x: Int, y: Int) {
        layoutParams.width = w
        layoutParams.height = h
        offsetX = x
        layoutParams.x = x
        offsetY = y
        layoutParams.y = y
        windowManager.updateViewLayout(view, layoutParams)
    }

    fun updatePosition(x: Int, y: Int) {
        offsetX = x
        layoutParams.x = x
        offsetY = y
        layoutParams.y = y
        windowManager.updateViewLayout(view, layoutParams)
    }

}
