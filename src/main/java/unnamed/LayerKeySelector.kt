/*
 * Sort key that orders scroll capture candidates by their window layer.
 */
package unnamed

internal val LayerKeySelector: (ScrollCaptureCandidate) -> Int = { it.layerInWindow }
