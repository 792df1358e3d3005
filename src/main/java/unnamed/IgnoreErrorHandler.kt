/*
 * Error-handler function object that accepts any Throwable and does nothing with it.
 */
package unnamed

/**
 * 无处理错误的处理，默认不处理
 */
object IgnoreErrorHandler : (Throwable) -> Unit {
    private fun ignoreError(e: Throwable) {}

    override fun invoke(error: Throwable) {
        ignoreError(error)
    }
}
