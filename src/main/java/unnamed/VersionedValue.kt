/*
 * Holds a value whose reads and writes use a plain field when TimeSource.current() equals
 * ThreadKeySource.primaryKey(). Otherwise they go through a VersionSnapshot keyed by that value. A
 * snapshot write first tries an in-place update and replaces the snapshot under a lock if that
 * fails.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference

/**
 * [VersionedValue]
 *
 * 按键保存数据的工具类：当前键与 [ThreadKeySource] 给出的键相同时直接读写本地字段，
 * 否则读写 [state] 中保存的快照
 */
class VersionedValue<T> {

    private val lock = Object()
    private var value: T? = null
    private val state = AtomicReference<VersionSnapshot>(VersionFactory.empty())

    @Suppress("UNCHECKED_CAST")
    fun getValue(): T? {
        val versionTime = TimeSource.current()
        return if (versionTime == ThreadKeySource.primaryKey()) {
            value
        } else {
            state.get().valueFor(versionTime) as T?
        }
    }

    fun setValue(newValue: T) {
        val time = TimeSource.current()
        if (time == ThreadKeySource.primaryKey()) {
            value = newValue
            return
        }
        // 更新快照时加锁，避免并发写入互相覆盖
        synchronized(lock) {
            val current = state.get()
            if (!current.tryUpdate(time, newValue)) {
                state.set(current.withValue(time, newValue))
            }
        }
    }

}
