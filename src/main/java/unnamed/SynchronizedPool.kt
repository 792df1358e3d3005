/*
 * Runs ObjectPool's getInstance and release under one private lock, so calls from several threads
 * take turns.
 */
package unnamed

open class SynchronizedPool<T : Any>(maxPoolSize: Int) : ObjectPool<T>(maxPoolSize) {
    private val lock = Any()
    override fun getInstance(): T? = synchronized(lock) { super.getInstance() }
    override fun release(instance: T): Boolean = synchronized(lock) { super.release(instance) }
}
