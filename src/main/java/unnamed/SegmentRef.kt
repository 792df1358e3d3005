/*
 * Wraps either a segment or the closed marker without allocation.
 */
package unnamed

@JvmInline
internal value class SegmentRef<S : Segment<S>>(
    val value: Any? // Segment<S> or the closed marker
) {

    @Suppress("UNCHECKED_CAST")
    fun unwrap(): S {
        // Identity check against the marker; unwrapping throws once closed.
        if (value === ClosedSentinels.closedMarker()) error("Does not contain segment")
        else return value as S
    }

    fun isClosed(): Boolean {
        return value === ClosedSentinels.closedMarker()
    }

}
