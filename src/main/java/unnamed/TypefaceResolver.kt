/*
 * Holds a thread-local Paint slot, which gives each thread its own Paint, next to a resolver that
 * returns null when given no typeface.
 */
package unnamed

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface

object TypefaceResolver {
    @JvmField
    var paintCache = ThreadLocal<Paint>()

    fun resolveTypeface(
        typeface: Typeface?,
        variationSettings: VariationSettings,
        context: Context,
    ): Typeface? {
        if (typeface != null) {
            throw NullPointerException()
        }
        return null
    }
}
