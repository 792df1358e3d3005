/*
 * Holds a fixed key/value pair as a Map.Entry that equals any other entry, of any implementation,
 * with equal key and value.
 */
package unnamed

open class EntryBase<K, V>(
    override val key: K,
    override val value: V
) : Map.Entry<K, V> {
    override fun equals(other: Any?): Boolean {
        val otherEntry = other as? Map.Entry<*, *> ?: return false
        return otherEntry.key == key && otherEntry.value == value
    }

    override fun hashCode(): Int {
        // XOR of both hashes, with null counted as 0, matching other Map.Entry implementations.
        val keyHash = key?.hashCode() ?: 0
        val valueHash = value?.hashCode() ?: 0
        return keyHash xor valueHash
    }

    override fun toString(): String = "$key=$value"
}
