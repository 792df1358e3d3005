/*
 * Detects a Robolectric run once, at class load, by comparing the lowercased build fingerprint
 * with "robolectric".
 */
package unnamed

import android.os.Build
import java.util.Locale

/**
 *  description 检测环境是否为单元测试环境
 */
class RobolectricCheck {
    companion object {
        private val robolectric: Boolean = Build.FINGERPRINT.lowercase(Locale.ROOT) == "robolectric"

        @JvmStatic
        val isRobolectric: Boolean get() = robolectric
    }
}
