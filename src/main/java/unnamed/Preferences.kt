/*
 * Reads values through typed keys and copies its data into editable or frozen EditablePreferences,
 * each built on its own new map.
 */
package unnamed

/** 通用 key-value 存储，通过带类型的 [Key] 读取数据。 */
abstract class Preferences {

    /** 封装 Key 与其值的类型对。 */
    internal class KeyValue<T : Any>(internal val key: Key<T>, internal val value: T)

    /**
     * Equality uses only the name, so keys of different value types with the same name match.
     */
    class Key<T : Any> internal constructor(val name: String) {
        override fun equals(other: Any?): Boolean =
            other is Key<*> && name == other.name

        override fun hashCode(): Int = name.hashCode()

        override fun toString(): String = name
    }

    /** 返回底层键值数据。 */
    internal abstract fun asMap(): Map<Key<*>, Any>

    /** 读取指定键对应的数据。 */
    abstract operator fun <T : Any> get(key: Key<T>): T

    /** 基于当前数据创建可变副本。 */
    fun mutableCopy(): EditablePreferences = EditablePreferences(asMap().toMutableMap(), false)

    /** 基于当前数据创建只读（冻结）副本。 */
    fun frozenCopy(): Preferences = EditablePreferences(asMap().toMutableMap(), true)
}
