/*
 * Gets a node's layout coordinates by requiring its coordinator for NodeKind(16).
 */
package unnamed

public fun CoordinatorNode.layoutCoordinates(): LayoutCoordinates {
    return requireCoordinator(NodeKind(16))
}
