/*
 * Converts a color-space value to an Android ColorSpace. It checks for equality against the result
 * of mz2.q() and then against mz2.r(), and returns the matching named BT2020 space.
 */
package unnamed

import android.graphics.ColorSpace

/**
 * 将 [by2] 映射为对应的 Android 色彩空间（BT2020 HLG / BT2020 PQ），
 * 无法识别的空间返回 null。
 */
object ColorSpaceMapper {
    @JvmStatic
    fun toAndroidColorSpace(colorSpace: by2?): android.graphics.ColorSpace? {
        return when (colorSpace) {
            mz2.q() -> {
                android.graphics.ColorSpace.get(
                    android.graphics.ColorSpace.Named.BT2020_HLG
                )
            }
            mz2.r() -> {
                android.graphics.ColorSpace.get(
                    android.graphics.ColorSpace.Named.BT2020_PQ
                )
            }
            else -> null
        }
    }
}
