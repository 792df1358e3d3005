package unnamed

import androidx.compose.ui.unit.Density
import androidx.compose.ui.Modifier

/**
 * [Modifier.Element] that supplies parent data to the parent of the layout it is applied to.
 */
interface ParentDataModifier : Modifier.Element {
    /**
     * Receives the current parent data, which may be null, and returns the value to use instead.
     */
    fun Density.modifyParentData(parentData: Any?): Any?
}
