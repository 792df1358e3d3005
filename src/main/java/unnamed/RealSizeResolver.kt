package unnamed

/**
 * Hands back the fixed size at once, and equality compares that size.
 */
data class RealSizeResolver(private val size: Size3) : ValueProvider5 {

    override suspend fun provide(): Size3 = size
}
