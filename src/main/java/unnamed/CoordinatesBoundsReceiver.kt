package unnamed

interface CoordinatesBoundsReceiver: DelegatableNode {
    /**
     * boundsProvider may return null; implementations must handle missing bounds.
     */
    suspend fun observeChildBounds(
        childCoordinates: LayoutCoordinates,
        boundsProvider: () -> Rect2?
    )
}
