/*
 * Defines a Modifier element notified when a Remeasurement becomes available.
 */
package unnamed

import androidx.compose.ui.layout.Remeasurement
import androidx.compose.ui.Modifier

interface RemeasurementListener : Modifier.Element {
    fun onRemeasure(remeasurement: Remeasurement)
}
