package unnamed

import android.content.Context
import android.provider.Settings

object OverlayPermissions {
    /**
     * 获取是否有悬浮窗的权限
     *
     * @param context [Context]
     * @return true 有悬浮窗的权限，false 没有悬浮窗的权限
     */
    @JvmStatic
    fun canDrawOverlays(context: Context): Boolean = Settings.canDrawOverlays(context)
}
