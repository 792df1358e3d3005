package unnamed

/**
 * Holds the function used to merge two values into one.
 */
sealed class ValueMerger2(val merger: (Int, Int) -> Int) {

    /**
     * This is empty, and gives ValueMerger2.Companion as a receiver for extension members.
     */
    companion object
}
