package unnamed

/**
 * Checks whether the [NodeData] holds an entry for the [MinimumTouchTarget] key.
 */
fun NodeData.useMinimumTouchTarget(): Boolean =
    find(MinimumTouchTarget.key()) != null

/**
 * Invalidates the measurements of the layout node this node belongs to.
 */
fun DelegatableNode.invalidateLayout() {
    requireLayoutNode(this).invalidateMeasurements()
}

/**
 * Returns the touch bounds of this node: [Rect.zero] when it isn't attached,
 * the coordinator's bounding box when [useMinimumTouchTarget] is true,
 * and its bounds in the root otherwise.
 */
internal fun Modifier.Node.touchTargetSize(useMinimumTouchTarget: Boolean): Rect {
    // A detached node gets an empty rect instead of having its coordinator measured.
    if (!this.coordinator().isAttached()) return Rect.zero
    return if (useMinimumTouchTarget) {
        // Both branches resolve the same coordinator; only the measurement differs.
        requireCoordinator(nodeKind(8)).boundingBox()
    } else {
        boundsInRoot(requireCoordinator(nodeKind(8)))
    }
}
