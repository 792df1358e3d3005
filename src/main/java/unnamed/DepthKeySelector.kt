/*
 * Sort key that orders scroll capture candidates by viewport height.
 */
package unnamed

internal val DepthKeySelector: (ScrollCaptureCandidate) -> Comparable<*> = {
    it.viewportBoundsInWindow.height
}
