package unnamed

import com.rentetia.baselibrary.BaseApplication
import com.rentetia.libutils.SharePreferenceUtils

/**
 * 轻量的 SharedPreferences 标志位工具
 * - 用于实现“一次性开关”
 */
object SpFlagStore {
    /**
     * 指定 key 尚未被设置为“已完成/已展示”，
     * 即该功能首次触发时才返回 true
     */
    fun isNotFlagged(sp: String): Boolean {
        // Throws if the application context is not set yet. Only the stored value "1" counts as
        // flagged.
        val context = BaseApplication.appContext!!
        return SharePreferenceUtils(context, sp, "").value != "1"
    }

    /**
     * 将指定 key 标记为“已完成/已展示”，
     * 这样下次再调用 [isNotFlagged] 会返回 false
     */
    fun setFlagged(sp: String) {
        val context = BaseApplication.appContext!!
        SharePreferenceUtils(context, sp, "").value = "1"
    }
}
