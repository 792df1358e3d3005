/*
 * Gives two integer arrays for a current int, one previous and one next.
 */
package unnamed

interface RangeProvider {
    fun previousRange(current: Int): IntArray
    fun nextRange(current: Int): IntArray
}
