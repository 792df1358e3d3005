package unnamed

/**
 * Counts kept per key (the user home page uses key 10: how many free models a follow still
 * earns). [start] sets a key to the count the builder gave; [getCount] reads it.
 */
class Countdown(private val initialCount: Int) {
    private val counts = HashMap<Int, Int>()

    fun start(key: Int) {
        counts[key] = initialCount
    }

    /** The count of [key], or -1 when it was never started. */
    fun getCount(key: Int): Int = counts[key] ?: -1
}
