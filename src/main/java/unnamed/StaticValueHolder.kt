/*
 * Holds one fixed value: resolve ignores the map and returns it. Equality and hashing go by that
 * value alone, and a null value hashes to 0.
 */
package unnamed

internal class StaticValueHolder<T>(
    val value: T
) : ValueHolder<T> {
    override fun resolve(map: PersistentMap): T {
       return value
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StaticValueHolder<*>) return false

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "StaticValueHolder(value=$value)"
    }
}
