package unnamed

/**
 * The result may be null even when onSuccess is called.
 * A failure has two names, onError and onFailure: an implementer overrides one of them, and a call
 * to either reaches it. T is only taken in, so a callback for T? also serves where one for T is asked.
 */
interface ResultCallback2<in T> {

    fun onSuccess(result: T?)

    fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
        onFailure(code, errorInfo, throwable)
    }

    fun onFailure(code: Int, errorInfo: String?, throwable: Throwable?) {
        onError(code, errorInfo, throwable)
    }
}
