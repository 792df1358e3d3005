package unnamed

// Supplies the default value of cachedState.
object TimestampInitializer : () -> jx2 {
    /**
     * Always returns jx2.Black, so cachedState defaults to it.
     */
    val currentValue: jx2
        get() = jx2.Black

    override fun invoke() = currentValue
}
