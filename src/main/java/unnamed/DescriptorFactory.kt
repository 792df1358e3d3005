/*
 * Wraps size in a RealSizeResolver and returns it as a ValueProvider5.
 */
package unnamed

internal fun createPrimitiveDescriptor(size: Size3): ValueProvider5 {
    return RealSizeResolver(size)
}
