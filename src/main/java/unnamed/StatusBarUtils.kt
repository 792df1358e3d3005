/*
 * Gathers status-bar and window helpers in one object, mostly thin wrappers over
 * QMUIStatusBarHelper and QMUIDisplayHelper plus the fullscreen window flag. Most members are
 * aliases that forward to a few implementations: getStatusBarHeight, one SDK-level check,
 * setTranslucent, setLightStatusBar, setDarkStatusBar and applyDefaultStyle. The style and
 * visibility setters do nothing when given a null activity or window. applyDefaultStyle combines
 * the pieces in a fixed order: translucency first, then the icon colour chosen from night mode.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.Window
import android.view.WindowManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.rentetia.libutils.Utils

/**
 * Both aliases name this same object, so calls through StatusBarUtil or SystemBarUtils reach the
 * same members.
 */
typealias StatusBarUtil = StatusBarUtils
typealias SystemBarUtils = StatusBarUtils

/**
 * Status bar height, translucency and icon colour, through QMUIStatusBarHelper.
 * "Light" status bar = dark icons on a light page; "dark" = light icons.
 */
object StatusBarUtils {

    /**
     * Computed on each read and true from API level 19 (KitKat) up, the level where translucent
     * status bars start. All thirteen checks from isSupported to isSupportImmersion return only
     * this value.
     */
    private val translucentSupported: Boolean get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT

    /**
     * A null context falls back to Utils.getApp(), so callers without a context still get a
     * height.
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int = QMUIStatusBarHelper.getStatusbarHeight(context ?: Utils.getApp())

    @JvmStatic
    fun statusBarHeight(context: Context?): Int = getStatusBarHeight(context)

    @JvmStatic
    fun getHeight(context: Context?): Int = getStatusBarHeight(context)

    @JvmStatic
    fun getBarHeight(context: Context?): Int = getStatusBarHeight(context)

    @JvmStatic
    fun getScreenWidth(context: Context): Int = QMUIDisplayHelper.getScreenWidth(context)

    @JvmStatic fun isSupported(): Boolean = translucentSupported
    @JvmStatic fun isSupport(): Boolean = translucentSupported
    @JvmStatic fun isSupportTransparent(): Boolean = translucentSupported
    @JvmStatic fun isTranslucentSupported(): Boolean = translucentSupported
    @JvmStatic fun isTranslucentStatusBar(): Boolean = translucentSupported
    @JvmStatic fun isTranslucentStatus(): Boolean = translucentSupported
    @JvmStatic fun hasTranslucentStatus(): Boolean = translucentSupported
    @JvmStatic fun isStatusBarTransparent(): Boolean = translucentSupported
    @JvmStatic fun isImmersive(): Boolean = translucentSupported
    @JvmStatic fun isImmersiveEnabled(): Boolean = translucentSupported
    @JvmStatic fun isImmersiveSupported(): Boolean = translucentSupported
    @JvmStatic fun isSupportImmersive(): Boolean = translucentSupported
    @JvmStatic fun isSupportImmersion(): Boolean = translucentSupported

    /** Whether the top activity shows a status bar (it is not full screen). */
    @JvmStatic
    fun hasStatusBar(): Boolean = Utils.getTopActivity()?.let { !QMUIStatusBarHelper.isFullScreen(it) } ?: true

    /**
     * When Utils.getTopActivity() returns null, hasStatusBar yields true, so with no activity this
     * reports a status bar as shown.
     */
    @JvmStatic
    fun isStatusBarEnabled(): Boolean = hasStatusBar()

    /**
     * A null argument is ignored. The Window overload lets callers without an activity apply the
     * same translucency.
     */
    @JvmStatic fun setTranslucent(activity: Activity?) { activity?.let { QMUIStatusBarHelper.translucent(it) } }
    @JvmStatic fun setTranslucent(window: Window?) { window?.let { QMUIStatusBarHelper.translucent(it) } }
    @JvmStatic fun setTransparent(activity: Activity?) = setTranslucent(activity)
    @JvmStatic fun setTransparentStatusBar(activity: Activity?) = setTranslucent(activity)
    @JvmStatic fun setStatusBarTransparent(activity: Activity?) = setTranslucent(activity)
    @JvmStatic fun transparentStatusBar(activity: Activity?) = setTranslucent(activity)
    @JvmStatic fun makeTransparent(activity: Activity?) = setTranslucent(activity)
    @JvmStatic fun setImmersive(activity: Activity?) = setTranslucent(activity)

    /**
     * Light mode means dark icons. setDarkText and applyPageStyle forward here, just as
     * setLightText forwards to dark mode, which gives light icons.
     */
    @JvmStatic fun setLightStatusBar(activity: Activity?) { activity?.let { QMUIStatusBarHelper.setStatusBarLightMode(it) } }
    @JvmStatic fun setLightMode(activity: Activity?) = setLightStatusBar(activity)
    @JvmStatic fun setDarkText(activity: Activity?) = setLightStatusBar(activity)
    @JvmStatic fun applyPageStyle(activity: Activity?) = setLightStatusBar(activity)

    @JvmStatic fun setDarkStatusBar(activity: Activity?) { activity?.let { QMUIStatusBarHelper.setStatusBarDarkMode(it) } }
    @JvmStatic fun setDarkMode(activity: Activity?) = setDarkStatusBar(activity)
    @JvmStatic fun setLightText(activity: Activity?) = setDarkStatusBar(activity)

    /** Translucent status bar, icons following night mode. */
    @JvmStatic
    fun applyDefaultStyle(activity: Activity?) {
        activity ?: return
        // Translucency is set before the icon mode. Night mode selects dark mode, with light icons
        // readable on a dark page; otherwise light mode is used.
        setTranslucent(activity)
        if (DensityUtils.isDarkMode(activity)) setDarkStatusBar(activity) else setLightStatusBar(activity)
    }

    @JvmStatic fun applyStatusBarStyle(activity: Activity?) = applyDefaultStyle(activity)
    @JvmStatic fun applyStatusBarMode(activity: Activity?) = applyDefaultStyle(activity)
    @JvmStatic fun setup(activity: Activity?) = applyDefaultStyle(activity)
    @JvmStatic fun setupStatusBar(activity: Activity?) = applyDefaultStyle(activity)
    @JvmStatic fun refresh(activity: Activity?) = applyDefaultStyle(activity)
    @JvmStatic fun setupWindow(activity: Activity?) = applyDefaultStyle(activity)
    @JvmStatic fun initStatusBar(activity: Activity?) = applyDefaultStyle(activity)

    /** Opens the system page of this app's settings (where permissions are granted). */
    @JvmStatic
    fun gotoAppSettings(activity: Activity) {
        // The package-scheme URI names this app, so the system opens its own details page.
        // Starting from an activity context needs no new-task flag.
        activity.startActivity(android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            android.net.Uri.fromParts("package", activity.packageName, null)))
    }

    @JvmStatic
    fun showStatusBar(activity: Activity?) {
        // Clearing FLAG_FULLSCREEN shows the status bar again; hideStatusBar sets the same flag,
        // so the two calls undo each other.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    @JvmStatic
    fun hideStatusBar(activity: Activity?) {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
}
