/*
 * Suspending Size3 source whose shared default is built from Size3.UNSPECIFIED.
 */
package unnamed

interface ValueProvider5 {
    suspend fun provide(): Size3
    companion object {
        @JvmField
        val DEFAULT: ValueProvider5 = DescriptorFactory.createPrimitiveDescriptor(Size3.UNSPECIFIED)
    }
}
