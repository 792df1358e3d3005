package unnamed

/**
 * This interface allows to map a progress fraction with a continuous value.
 */
interface FractionEasing {

    /**
     * Returns the eased value to use in place of the given progress fraction.
     */
    fun transform(fraction: Float): Float
}
