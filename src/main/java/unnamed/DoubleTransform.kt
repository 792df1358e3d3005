package unnamed

/**
 * As a fun interface it can be implemented by a lambda such as { it * 2 }.
 */
fun interface DoubleTransform {

    /**
     * Apply transformation to [double] value and return the result [Double].
     */
    fun transform(double: Double): Double
}
