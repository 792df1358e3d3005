/*
 * Wraps a chain of LockFreeNode segments behind one atomically swapped current-node field. Add,
 * remove and close each work on the current node. When that node reports it cannot serve the call,
 * they compare-and-set the field to its next node and loop.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

open class LockFreeQueue<E : Any>(singleConsumer: Boolean) {

    @Volatile
    private var `_cur$volatile`: Any = LockFreeNode<E>(8, singleConsumer)

    /**
     * 添加元素
     */
    fun addLast(value: E): Boolean {
        while (true) {
            val cur = updater.get(this) as LockFreeNode<E>
            when (cur.addLast(value)) {
                0 -> return true
                // Code 1 means this node cannot take the value. A failed compareAndSet only means
                // another thread already advanced the field, so the loop rereads it.
                1 -> updater.compareAndSet(this, cur, cur.next())
                2 -> return false
            }
        }
    }

    /**
     * 获取并且删除第一个
     */
    fun removeFirstOrNull(): E? {
        while (true) {
            val cur = updater.get(this) as LockFreeNode<E>
            val result = cur.removeFirstOrNull()
            if (result !== LockFreeNode.closed) return result as E?
            updater.compareAndSet(this, cur, cur.next())
        }
    }

    fun size(): Int {
        val cur = updater.get(this) as LockFreeNode<E>
        return cur.size()
    }

    companion object {

        /**
         * The string must match the JVM name of the volatile field exactly, or newUpdater throws
         * when the class initialises.
         */
        val updater = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue::class.java, Any::class.java, "_cur\$volatile")
    }

    fun close() {
        while (true) {
            val cur = updater.get(this) as LockFreeNode<E>
            if (cur.close()) return
            updater.compareAndSet(this, cur, cur.next())
        }
    }
}
