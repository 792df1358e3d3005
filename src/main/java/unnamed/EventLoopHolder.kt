/*
 * Holds one EventLoop per thread in a thread-local slot that callers can read, fill lazily,
 * replace or clear.
 */
package unnamed

internal object EventLoopHolder {
    private val eventLoopLocal: ThreadLocal<EventLoop?> = ThreadLocals.createThreadLocal(Symbol("ThreadLocalEventLoop"))

    fun getEventLoopOrNull(): EventLoop? {
        return eventLoopLocal.get()
    }

    fun getOrCreateEventLoop(): EventLoop {
        // A loop is created only when the slot is empty; apply stores the new loop before
        // returning it.
        return eventLoopLocal.get() ?: DispatcherFactory.createDispatcher().apply { eventLoopLocal.set(this) }
    }

    fun resetEventLoop() {
        eventLoopLocal.set(null)
    }

    fun setEventLoop(eventLoop: EventLoop) {
        eventLoopLocal.set(eventLoop)
    }
}
