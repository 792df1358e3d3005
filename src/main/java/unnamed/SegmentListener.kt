/*
 * A single-method callback, usable as a lambda, that receives a segment and its index.
 */
package unnamed

fun interface SegmentListener {
    fun onSegmentChanged(segment: Segment<*>, index: Int)
}
