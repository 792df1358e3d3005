/*
 * ThreadAwareDispatcher that always reports the thread given at construction.
 */
package unnamed

class ThreadCoroutineContext(private val thread: Thread) : ThreadAwareDispatcher() {
    override fun getThread(): Thread = thread
}
