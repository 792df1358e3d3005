package unnamed

/**
 * Declares reading only; nothing here lets a caller change a held value.
 */
public interface ValueScope {

    /**
     * Returns the current value held by [holder].
     */
    public fun <T> readValue(holder: DefaultValueHolder<T>): T
}
