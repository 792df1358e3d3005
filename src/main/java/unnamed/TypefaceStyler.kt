/*
 * Synthesizes bold or italic on an Android Typeface when the mask allows it and the requested
 * value differs from the current font. Below API 28 it asks Typeface.create for a style; otherwise
 * it builds a variation with an explicit weight and italic flag. Values that are not a Typeface
 * come back unchanged.
 */
@file:JvmName("TypefaceStyler")

package unnamed

import android.graphics.Typeface
import android.os.Build

fun FontStyleMask.applyFontStyle(
    typeface: Any,
    currentFont: FontSpec,
    fontWeight: FontWeightValue,
    fontStyle: FontSlant
): Any {
    if (typeface !is Typeface) return typeface

    // Weight is applied only when it crosses the bold threshold: the current weight is below it
    // and the requested weight is at or above it.
    val styledForWeight =
        hasWeight() &&
                currentFont.weight != fontWeight &&
                (fontWeight >= MathUtils.getBoldThreshold(FontWeightValue)) &&
                currentFont.weight < MathUtils.getBoldThreshold(FontWeightValue)

    val styledForStyle = hasStyle() &&
            (!fontStyle.matches(currentFont.style))

    // If no new item style to be applied, then keep existing font style.
    if (!styledForStyle && !styledForWeight) return typeface

    // Below API 28, use the style-based platform API.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        val isItalic = styledForStyle && fontStyle.matches(FontSlant.Italic)
        val newStyle = MathUtils.toTypefaceStyle(styledForWeight, isItalic)
        return Typeface.create(typeface, newStyle)
    }

    // Whichever property is not being changed keeps the current font's weight or italic flag.
    val font = TypefaceHelper.createVariation(
        typeface,
        if (styledForWeight) fontWeight.weight else currentFont.weight.weight,
        if (styledForStyle) {
            fontStyle.matches(FontSlant.Italic)
        } else {
            currentFont.style.matches(FontSlant.Italic)
        }
    )
    return font
}
