/*
 * Lets only one suspend task run at a time for a single file path, using one Mutex, and keeps a
 * shared atomic counter. execute suspends until the lock is free. executeWithFlag never waits: it
 * passes the tryLock result to the block. The events flow completes without emitting anything.
 */
package unnamed

/**
 * 单文件独占任务守卫。
 *
 * 使用互斥锁（[Mutex]）保证同一时刻只有一个协程能执行与文件相关的任务。
 */
class FileTaskGuard(
    val filePath: String
) : AsyncCommandHost {

    /** 内部互斥锁，保证同一时刻只有一个任务在执行 */
    private val mutex = Mutex()

    /** 计数器，初始值为 0 */
    private val counter = AtomicCounter(0)

    /** 不发出任何值的事件 Flow */
    private val doneSignal = flow<Unit> { }

    /** 持有锁执行 [block]，结束后释放锁 */
    override suspend fun <T> execute(block: suspend () -> T): T {
        mutex.lock(null)
        try {
            return block()
        } finally {
            mutex.unlock(null)
        }
    }

    /** 返回事件 Flow */
    override fun events(): CollectableFlow<Unit> = doneSignal

    /** 尝试获取锁，并把是否获取成功传给 [block]；获取成功时在结束后释放锁 */
    override suspend fun <T> executeWithFlag(block: suspend (Boolean?) -> T): T {
        val locked = mutex.tryLock(null)
        try {
            return block(locked)
        } finally {
            // Unlocking is skipped when tryLock failed, because this caller does not hold the
            // lock.
            if (locked) mutex.unlock(null)
        }
    }

    /** 获取计数器的当前值 */
    override suspend fun fetchCount(): Int {
        return counter.get()
    }

    /** 递增计数器并返回新值 */
    override suspend fun fetchIndex(): Int {
        return counter.incrementAndGet()
    }
}
