/*
 * Callback that is told when something moves from the origin position to the target position.
 */
package unnamed

interface PositionListener {
    fun onPositionMoved(origin: Int, target: Int)
}
