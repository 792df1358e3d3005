package unnamed

/**
 * A historical record of a previous state.
 *
 * @param uptimeMillis The time that the state represented by this change occurred.
 * @param position The position at [uptimeMillis].
 */
class HistoricalChange(
    uptimeMillis: Long,
    position: r6e
) {
    val uptimeMillis: Long = uptimeMillis

    val position: r6e = position

    /**
     * The original position of the event; only set by the three-argument constructor.
     */
    var originalEventPosition: r6e = r6e.b.c()
        private set

    /**
     * @param uptimeMillis The time that the state represented by this change occurred.
     * @param position The position at [uptimeMillis].
     * @param originalEventPosition The original position of the event.
     */
    constructor(
        uptimeMillis: Long,
        position: r6e,
        originalEventPosition: r6e
    ) : this(uptimeMillis, position) {
        this.originalEventPosition = originalEventPosition
    }

    /**
     * Omits originalEventPosition, so changes differing only there print identically.
     */
    override fun toString(): String =
        "HistoricalChange(uptimeMillis=$uptimeMillis, position=$position)"
}
