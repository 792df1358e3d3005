package unnamed

import kotlin.jvm.JvmField

/**
 * Extras 用于传递类型安全的额外参数.
 *
 * 您可以添加任意数量的元素, 只要它们都是唯一的 [Extras.Key]
 *
 * 接收方必须知道这些 Key 才能取出对应的值
 *
 * @property data 存放的参数
 */
data class Extras internal constructor(val data: Map<Key<*>, Any>) {
    /**
     * 新建一个 Builder, Builder 会继承原属性
     */
    fun toBuilder() = Builder(this)

    /**
     * 获取参数
     */
    fun <T> get(key: Key<T>): T? {
        // put only stores a T under a Key<T>, so the cast matches for data built through Builder.
        @Suppress("UNCHECKED_CAST")
        return data[key] as T?
    }

    /**
     * 参数唯一键
     */
    class Key<T>(val value: T) {
        /**
         * Key is not a data class, so map lookups use identity. The receiver needs the same Key
         * instance, not one with an equal value.
         */
        companion object
    }

    /**
     * Extras 的 Builder 类
     */
    class Builder {

        internal val data: MutableMap<Key<*>, Any>

        constructor() {
            data = LinkedHashMap()
        }

        internal constructor(extra: Extras) {
            // Copies the map, so puts on this builder leave the source Extras unchanged.
            data = extra.data.toMutableMap()
        }

        internal constructor(initData: Map<Key<*>, Any>) {
            data = initData.toMutableMap()
        }

        /**
         * 新增参数
         */
        fun <T> put(key: Key<T>, value: T?): Builder {
            // A null value removes the key, so get returns null either way.
            if (value != null) {
                data[key] = value!!
            } else {
                data.remove(key)
            }
            return this
        }

        /**
         * 新建一个 Extras 对象
         */
        fun build(): Extras = Extras(data.toMap())
    }

    companion object {
        /**
         * Empty Extra, 这个 Extra 没有 "键"-"值", 当使用它的时候可以作为初始化的参数
         */
        @JvmField
        val EMPTY = Builder().build()
    }
}
