package unnamed

/**
 * Modifier element that receives [LayoutCoordinates].
 */
internal interface CoordinatesListener : Modifier2.ModifierElement {

    /**
     * Called with the element's layout coordinates once it has been placed.
     */
    fun onPlaced(coordinates: LayoutCoordinates)
}
