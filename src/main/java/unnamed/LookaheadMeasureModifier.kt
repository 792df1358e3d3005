/*
 * A measure modifier contract with lookahead checks: implementers validate lookahead sizes and
 * measure, and by default report no lookahead placement.
 */
package unnamed

interface LookaheadMeasureModifier : MeasureModifier {

    fun isLookaheadSizeValid(lookaheadSize: Long): Boolean

    fun PointerInputNode.measure(
        measurable: Measurer,
        constraints: Long
    ): MeasureResult

    fun Placeable.PlacementScope.hasLookaheadPlacement(
        lookaheadCoordinates: LayoutCoordinates
    ): Boolean {
        return false
    }
}
