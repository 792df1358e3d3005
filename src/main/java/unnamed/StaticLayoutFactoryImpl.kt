/*
 * Builds a StaticLayout from StaticLayoutParams with StaticLayout.Builder, applying the base
 * options first and then, through helper objects, the ones that newer platform levels add.
 * applyFallbackSpacing reports whether fallback line spacing applies to a built layout.
 */
package unnamed

import android.os.Build
import android.text.StaticLayout

internal class StaticLayoutFactoryImpl : StaticLayoutFactory {
    override fun createLayout(params: StaticLayoutParams): StaticLayout {
        val b = StaticLayout.Builder.obtain(
            params.text,
            params.start,
            params.end,
            params.paint,
            params.width
        )
            .setTextDirection(params.textDirection)
            .setAlignment(params.alignment)
            .setMaxLines(params.maxLines)
            .setEllipsize(params.ellipsize)
            .setEllipsizedWidth(params.ellipsizedWidth)
            .setLineSpacing(params.lineSpacingAdd, params.lineSpacingMultiplier)
            .setIncludePad(params.includePad)
            .setBreakStrategy(params.breakStrategy)
            .setHyphenationFrequency(params.hyphenationFrequency)
            .setIndents(params.leftIndents, params.rightIndents)

        // Each block needs the stated level: justification from 26, fallback line spacing from 28,
        // line break config from 33, and the helper call from 35.
        if (Build.VERSION.SDK_INT >= 26) {
            JustificationHelper.setJustificationMode(b, params.justificationMode)
        }
        if (Build.VERSION.SDK_INT >= 28) {
            Api28Helper.setUseLineSpacingFromFallbacks(b, params.useLineSpacingFromFallbacks)
        }
        if (Build.VERSION.SDK_INT >= 33) {
            Api33Helper.setLineBreakConfig(b, params.lineBreakStyle, params.lineBreakWordStyle)
        }
        if (Build.VERSION.SDK_INT >= 35) {
            TextLayoutHelper.disableBoundsWidth(b)
        }
        return b.build()
    }

    override fun applyFallbackSpacing(layout: StaticLayout, useFallbackLineSpacing: Boolean): Boolean {
        // From 33 the layout itself is asked. On 28 to 32 the requested flag is returned as is,
        // and below 28 the answer is false.
        return if (Build.VERSION.SDK_INT >= 33) {
            Api33Helper.isFallbackLineSpacing(layout)
        } else if (Build.VERSION.SDK_INT >= 28) {
            useFallbackLineSpacing
        } else {
            false
        }
    }
}
