package unnamed

import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils

/**
 * The debug log filter typed on the log filter screen: held by setFilter, saved by commit.
 */
object LogFilterConfig {
    private val savedFilter by lazy { SharePreferenceUtils(Utils.getApp(), "debug_log_filter", "") }
    private var filter: String = ""

    fun setFilter(text: String) {
        filter = text
    }

    fun commit() {
        savedFilter.setSyncValue(filter)
    }
}
