/*
 * Holds window helpers: a composition local for a test tag and a check for secure windows.
 */
package unnamed

import android.view.View
import android.view.WindowManager
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/**
 * 窗口工具类。
 */
object WindowUtils {

    // 测试标签，默认值由[DefaultTestTagProvider]提供。
    @JvmField
    val LocalTestTag: ProvidableCompositionLocal<String> = compositionLocalOf(defaultFactory = DefaultTestTagProvider)

    /**
     * 判断当前指定的[View]所处的窗口是否为安全窗口。
     */
    @JvmStatic
    fun isSecureWindow(view: View): Boolean {
        val rootView = view.rootView
        // Missing or non-window params give false; otherwise the FLAG_SECURE bit decides.
        val params = rootView.layoutParams as? WindowManager.LayoutParams
        return params != null && (params.flags and WindowManager.LayoutParams.FLAG_SECURE) != 0
    }

}
