/*
 * Passes a maximum text length straight to the given ViewStructure node.
 */
package unnamed

import android.view.ViewStructure

object SensorDataWriter {
    fun setMaxTextLength(structure: ViewStructure, max: Int) {
        structure.setMaxTextLength(max)
    }
}
