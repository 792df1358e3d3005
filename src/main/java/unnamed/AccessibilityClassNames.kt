/*
 * Copies a view's accessibility class name into a view structure as a string.
 */
package unnamed

import android.view.View
import android.view.ViewStructure

internal object AccessibilityClassNames {

    fun applyClassName(structure: ViewStructure, view: View) {
        structure.setClassName(view.accessibilityClassName.toString())
    }
}
