/*
 * Resolves a Typeface for a font entry, weight and style. It first tries the fallback family name
 * for that weight, then the entry's own name, and uses the platform defaults when no name is
 * given.
 */
package unnamed

import android.graphics.Typeface

class FontTypefaceLoader : TypefaceLoader {
    override fun loadNamedTypeface(
        fontFamily: FontEntry,
        weight: FontWeight,
        style: Int
    ): Typeface =
        FallbackFamilies.nameForWeight(fontFamily.name, weight).createFamilyTypeface(weight, style)
            ?: fontFamily.name.createTypeface(weight, style)

    override fun loadGenericTypeface(
        weight: FontWeight,
        style: Int
    ): Typeface = null.createTypeface(weight, style)

    // Returns null when the family resolves to one of the platform defaults.
    fun String.createFamilyTypeface(weight: FontWeight, style: Int): Typeface? {
        if (isEmpty()) return null
        val typeface = createTypeface(weight, style)
        val based = Typeface.create(Typeface.DEFAULT, typefaceStyleOf(weight, style))
        // A result equal to the default typeface for this style, or to the generic one, counts as
        // no match, so the caller falls back to fontFamily.name.
        return typeface.takeIf { it != based && it != null.createTypeface(weight, style) }
    }

    fun String?.createTypeface(
        weight: FontWeight,
        style: Int
    ): Typeface {
        if (FontStyles.isSame(style, FontStyles.normal) && weight == FontWeight.normal && isNullOrEmpty()) {
            return Typeface.DEFAULT
        }
        val type = typefaceStyleOf(weight, style)
        return if (isNullOrEmpty()) {
            Typeface.defaultFromStyle(type)
        } else {
            Typeface.create(this, type)
        }
    }
}
