package unnamed

/**
 * Creates [ThreadAwareDispatcher]s.
 */
public object DispatcherFactory {

    /**
     * Creates a [ThreadAwareDispatcher] bound to the calling thread.
     *
     * @return A [ThreadAwareDispatcher] for the current thread.
     */
    @JvmStatic
    public fun createDispatcher(): ThreadAwareDispatcher {
        // Each call makes a new context tied to whichever thread calls it.
        return ThreadCoroutineContext(Thread.currentThread())
    }
}
