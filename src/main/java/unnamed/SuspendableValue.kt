package unnamed

/**
 * Implementing this interface requires opting in to OptInMarker.
 */
@SubclassOptInRequired(OptInMarker::class)
internal interface SuspendableValue<T> : CoroutineJob {
    /**
     * Readable without suspending, unlike fetchValue.
     */
    val current: T
    suspend fun fetchValue(): T
}
