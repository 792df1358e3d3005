/*
 * Maps global item indexes to per-segment keys and content types. Each lookup fetches the interval
 * covering the index, turns the index into a local one by subtracting that interval's startIndex,
 * and passes it to the segment's lambdas.
 */
package unnamed

import androidx.compose.foundation.lazy.layout.getDefaultLazyLayoutKey

abstract class LazyIntervalList <Interval : LazyIntervalList.Segment> {
    abstract val intervals: ChunkedList<Interval>

    fun itemKeyAt(index: Int): Any {
        val interval = intervals[index]
        // Example: global index 7 in a segment starting at 5 asks the key lambda for 2. Without a
        // key lambda, the default key uses the global index 7.
        return interval.value.key?.invoke(index - interval.startIndex) ?: getDefaultLazyLayoutKey(index)
    }

    fun itemCount() = intervals.size

    fun contentTypeAt(index: Int): Any? {
        val interval = intervals[index]
        return interval.value.type(index - interval.startIndex)
    }

    interface Segment {
        val key: ((index: Int) -> Any)?
            get() = null

        val type: (index: Int) -> Any?
            get() = { null }
    }
}
