package unnamed

/**
 * Receives values through a suspending [emit].
 */
interface SuspendConsumer<T> : a9g<T> {
    /**
     * Suspends, so callers must be inside a coroutine.
     */
    suspend fun emit(value: T)
}
