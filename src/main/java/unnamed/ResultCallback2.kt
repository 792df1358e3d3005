package unnamed

/**
 * The result may be null even when onSuccess is called.
 */
interface ResultCallback2<T> {

    fun onSuccess(result: T?)

    fun onError(code: Int, errorInfo: String?, throwable: Throwable?)
}
