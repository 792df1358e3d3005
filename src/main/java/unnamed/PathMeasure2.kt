package unnamed

import androidx.compose.ui.graphics.Path

/**
 * A measuring class used to traverse a [Path]
 */
internal interface PathMeasure2 {

    /**
     * Assigns a new [path] to the [PathMeasure2].
     */
    public fun setPath(path: Path?, forceClosed: Boolean)

    /**
     * The length of the current path
     */
    public val length: Float

    /**
     * Fills in [destination] with the segment of the path starting at a distance
     * of [startDistance] and ending at a distance of [stopDistance] along the
     * path.
     *
     * @param startDistance The distance into the path to start the segment.
     *
     * @param stopDistance The distance into the path to end the segment.
     *
     * @param destination The Path to be filled in.
     *
     * @param startWithMoveTo Whether the segment starts with a moveTo.
     *
     * @return true if the [destination] was filled in.
     */
    public fun getSegment(
        startDistance: Float,
        stopDistance: Float,
        destination: Path,
        startWithMoveTo: Boolean
    ): Boolean
}
