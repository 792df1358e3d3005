/*
 * Holds a minimum and maximum time in milliseconds, plus an ignore flag.
 */
package unnamed

data class DateCondition(val minMs: Long, val maxMs: Long, val ignore: Boolean) {
    override fun toString(): String {
        return "DateCond(minMs=$minMs, maxMs=$maxMs, ignore=$ignore)"
    }
}
