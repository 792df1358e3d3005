package unnamed

/**
 * Bit mask stored as an inline [Int].
 */
@JvmInline
value class InlineMask(val mask: Int) {

    /**
     * Empty companion, so extension members can be declared on InlineMask.Companion.
     */
    companion object
}
