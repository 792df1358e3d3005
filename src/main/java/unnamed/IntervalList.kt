package unnamed

/**
 * Maintains a list of intervals.
 */
class IntervalList {

    /**
     * Requires start >= 0 and end >= start; start == end is allowed.
     */
    data class Interval(val start: Int, val end: Int) {
        init {
            if (start < 0) {
                invalidIndex("negative start index")
            }
            if (end < start) {
                invalidIndex("end index greater than start")
            }
        }
    }

    private val intervals = hrd<Interval>(arrayOfNulls<Interval>(16), 0)

    /**
     * Creates an interval in the list
     */
    fun createInterval(start: Int, end: Int): Interval = Interval(start, end).also { intervals.add(it) }

    /**
     * Gets the maxEnd of all Intervals in [intervals].
     */
    fun maxEnd(): Int {
        // Seeded from the last interval, so the list must not be empty; check isNotEmpty first.
        var maxEnd = intervals.last().end
        intervals.forEach { interval -> if (interval.end > maxEnd) { maxEnd = interval.end } }
        return maxEnd
    }

    /**
     * Gets the smallest start index of all the intervals.
     */
    fun minStart(): Int {
        // Same precondition as maxEnd: at least one interval must exist.
        var minStart = intervals.last().start
        intervals.forEach { interval -> if (interval.start < minStart) { minStart = interval.start } }
        if (minStart < 0) {
            invalidIndex("negative minIndex")
        }
        return minStart
    }

    /**
     * Removes an interval from the list
     */
    fun remove(interval: Interval) { intervals.remove(interval) }

    fun isNotEmpty() = intervals.isNotEmpty()
}
