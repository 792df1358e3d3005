package unnamed

/**
 * A modifier element that is handed a Remeasurement through onRemeasure.
 */
interface RemeasurementListener : Modifier.Element {
    fun onRemeasure(remeasurement: Remeasurement)
}
