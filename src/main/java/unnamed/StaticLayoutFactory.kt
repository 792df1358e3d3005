/*
 * Builds a StaticLayout from a spec and applies fallback line spacing to it.
 */
package unnamed

import android.text.StaticLayout

interface StaticLayoutFactory {
    fun createLayout(params : StaticLayoutSpec) : StaticLayout
    fun applyFallbackSpacing(layout: StaticLayout, useFallbackLineSpacing : Boolean) : Boolean
}
