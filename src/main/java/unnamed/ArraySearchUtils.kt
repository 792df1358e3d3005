package unnamed

object ArraySearchUtils {
    /** Index of value among the first size sorted entries, or the inverted insertion point. */
    fun binarySearch(array: IntArray, size: Int, value: Int): Int {
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            val mid = (lo + hi) ushr 1
            val midVal = array[mid]
            if (midVal < value) {
                lo = mid + 1
            } else if (midVal > value) {
                hi = mid - 1
            } else {
                return mid
            }
        }
        return lo.inv()
    }
}
