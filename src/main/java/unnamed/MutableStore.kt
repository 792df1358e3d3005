/*
 * Holds one value for a single key in a MutableState; get and set compare keys by identity and
 * call failCheck on a mismatch, while updateValue writes with no key check.
 */
package unnamed

class MutableStore(private val key: DefaultFactoryHolder<*>) : KeyedValueHolder() {

    /**
     * Starts as null, so get before any set returns null cast to T.
     */
    private val state: MutableState<Any?> =
        mutableStateOf(null)

    override fun containsKey(key: DefaultFactoryHolder<*>): Boolean = key === this.key

    override fun <T> get(key: DefaultFactoryHolder<T>): T {
        if (key !== this.key) {
            failCheck("Check failed.")
        }
        @Suppress("UNCHECKED_CAST")
        return currentValue() as T
    }

    /**
     * Returns the current value held.
     */
    fun currentValue(): Any? = state.value

    fun <T> set(key: DefaultFactoryHolder<T>, value: T) {
        if (key !== this.key) {
            failCheck("Check failed.")
        }
        updateValue(value)
    }

    fun updateValue(value: Any?) {
        state.value = value
    }
}
