/*
 * Reads screen sizes either from the system resources, which belong to no app context, or from a
 * given context's display metrics. The context-based reads fall back to the system values when the
 * context or its metrics are null. isPad reads the context's configuration, and getStatusBarHeight
 * looks up a platform dimen resource by name.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point

/**
 * These are other names for the same object, so every call through any of them reaches
 * ScreenUtils.
 */
typealias ScreenUtils2 = ScreenUtils
typealias ScreenUtil = ScreenUtils
typealias ScreenMetrics = ScreenUtils

/**
 * Screen size in pixels from the display metrics, the status bar height and the tablet check.
 */
object ScreenUtils {

    @JvmStatic
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

    @JvmStatic
    fun screenWidth(context: Context? = null): Int = context?.resources?.displayMetrics?.widthPixels ?: getScreenWidth()

    @JvmStatic
    fun screenHeight(context: Context? = null): Int = context?.resources?.displayMetrics?.heightPixels ?: getScreenHeight()

    @JvmStatic
    fun getScreenSize(): Point = Point(getScreenWidth(), getScreenHeight())

    @JvmStatic
    fun isPad(context: Context): Boolean =
        context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // An id of 0 means the platform has no such resource, and in that case 0 is returned as
        // the height.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
