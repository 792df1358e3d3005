/*
 * Holds a node with its depth, viewport bounds in the window and coordinates, and prints them all
 * in toString.
 */
package unnamed

internal class ScrollCaptureCandidate(
    val node: v7h,
    val depth: Int,
    val viewportBoundsInWindow: kz8,
    val coordinates: jk9
) {

    override fun toString(): String {
        return "ScrollCaptureCandidate(node=$node, depth=$depth, viewportBoundsInWindow=$viewportBoundsInWindow" +
            ", coordinates=$coordinates)"
    }
}
