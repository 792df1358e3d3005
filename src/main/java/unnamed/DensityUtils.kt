/*
 * Converts between dp and pixels with the system-wide display density and tests whether a
 * context's configuration is in night mode. The typealiases and many alias functions all route to
 * the same two conversions and one night check. A hex digest helper shares the object.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import java.security.MessageDigest

typealias DensityUtils2 = DensityUtils
typealias DimenUtils = DensityUtils

/**
 * dp/px conversion with the system display metrics, and the night-mode check.
 */
object DensityUtils {

    /**
     * Read afresh on each call from Resources.getSystem(), so no Context is needed.
     */
    private val density: Float get() = Resources.getSystem().displayMetrics.density

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: at density 2.75, 10 dp gives 27.5
     * + 0.5, truncated to 28 px.
     */
    @JvmStatic
    fun dp2px(dp: Number): Int = (dp.toFloat() * density + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(dp: Number): Int = dp2px(dp)

    @JvmStatic
    fun dip2px(dp: Number): Int = dp2px(dp)

    @JvmStatic
    fun dp(dp: Number): Int = dp2px(dp)

    @JvmStatic
    fun dpToPxF(dp: Number): Float = dp.toFloat() * density

    /**
     * Same rounding the other way: at density 3, 10 px is 3.33 + 0.5, truncated to 3 dp.
     */
    @JvmStatic
    fun px2dp(px: Number): Int = (px.toFloat() / density + 0.5f).toInt()

    @JvmStatic
    fun pxToDp(px: Number): Int = px2dp(px)

    /**
     * Only the night bits of uiMode are compared, so UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED
     * both give false.
     */
    @JvmStatic
    fun isDarkMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    @JvmStatic
    fun isNightMode(context: Context): Boolean = isDarkMode(context)

    @JvmStatic
    fun getConfig(context: Context): Boolean = isDarkMode(context)

    /** Shadows are not drawn in night mode. */
    @JvmStatic
    fun isShadowDisabled(context: Context): Boolean = isDarkMode(context)

    /** Hex digest of [text] with [algorithm] (e.g. "SHA-256"). */
    @JvmStatic
    fun digest(text: String, algorithm: String): String =
        MessageDigest.getInstance(algorithm).digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}

fun Context.isDarkMode(): Boolean = DensityUtils.isDarkMode(this)

fun Number.dp(): Int = DensityUtils.dp2px(this)

val Number.dp: Int get() = DensityUtils.dp2px(this)

fun Number.dpToPx(): Int = DensityUtils.dp2px(this)

fun Number.dp2px(): Int = DensityUtils.dp2px(this)
