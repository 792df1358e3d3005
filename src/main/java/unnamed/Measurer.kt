package unnamed

/**
 * Measures with the given constraints and returns the placed result.
 */
interface Measurer : ValueProvider2 {
    /**
     * Constraints arrive packed into a single Long rather than as an object.
     */
    fun measure(constraints: Long): p9f
}
