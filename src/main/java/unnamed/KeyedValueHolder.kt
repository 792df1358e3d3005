package unnamed

@Suppress("UNCHECKED_CAST")
internal sealed class KeyedValueHolder {
    /**
     * Values are cast to T unchecked. A wrong T fails where the caller uses the result.
     */
    abstract operator fun <T> get(key: DefaultFactoryHolder<T>): T

    /**
     * Checks whether a value corresponding to the given [key] exists in this instance.
     * @param key a key of a value to check.
     * @return `true` if a value corresponding to the given [key] exists in this instance, `false` otherwise.
     */
    abstract operator fun contains(key: DefaultFactoryHolder<*>): Boolean

}
