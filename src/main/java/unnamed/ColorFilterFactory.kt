/*
 * Builds a BlendModeColorFilter from a packed Long color and an Int blend mode, converting each
 * one for Android.
 */
package unnamed

import android.graphics.BlendModeColorFilter

object ColorFilterFactory {
    fun createColorFilter(
        color: Long,
        blendMode: Int
    ) = BlendModeColorFilter(
            ColorPacker.toArgb(color),
            blendMode.toAndroidBlendMode()
        )
}
