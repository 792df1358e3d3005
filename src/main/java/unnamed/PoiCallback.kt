package unnamed

/** The answer of a place search: its page ([bean] may be null), or the failure. */
interface PoiCallback<T> {
    fun onSuccess(bean: T?)

    fun onError(code: Int, message: String, error: Throwable)
}
