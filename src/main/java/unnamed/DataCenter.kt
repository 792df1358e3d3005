package unnamed

/**
 * Data that several pages watch. An observer is registered under a key (the user id) and is told
 * of each change made under that key.
 */
enum class DataCenter {
    /** Which logins (phone, email, social accounts) the account has bound. */
    BIND_ACCOUNT;

    private val observers = LinkedHashMap<DataChangeListener<*>, String>()

    fun addObserver(listener: DataChangeListener<*>?, key: String) {
        if (listener != null) {
            observers[listener] = key
        }
    }

    fun removeObserver(listener: DataChangeListener<*>?) {
        observers.remove(listener)
    }

    @Suppress("UNCHECKED_CAST")
    fun notifyChanged(key: String, value: Any?) {
        observers.filterValues { it == key }.keys.toList().forEach {
            (it as DataChangeListener<Any?>).onChanged(value)
        }
    }
}
