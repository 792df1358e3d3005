/*
 * Extends ValueProvider5 and receives a flow of nullable Size2 values.
 */
package unnamed

internal interface SizeListener : ValueProvider5 {
    fun updateSizes(sizes: CollectableFlow<Size2?>)
}
