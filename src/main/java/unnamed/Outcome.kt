/*
 * Unpacks a Kotlin Result into nullable data and exception fields plus success and failure flags,
 * and adapts Result-typed callbacks for Java callers.
 */
package unnamed

class Outcome<T>(private val value: Result<T>) {

    val data: T? = value.getOrNull()
    val exception: Throwable? = value.exceptionOrNull()
    val success: Boolean = value.isSuccess
    val failure: Boolean = value.isFailure

    companion object {
        /**
         * The cast is unchecked: callback must be a (Result<T>) -> Unit, or invoking it throws
         * ClassCastException.
         */
        @JvmStatic
        fun <T> deliver(value: T, callback: Any) {
            @Suppress("UNCHECKED_CAST")
            (callback as (Result<T>) -> Unit).invoke(Result.success(value))
        }

        @JvmStatic
        fun <T> toResultCallback(result: (Outcome<T>) -> Unit): ((Result<T>) -> Unit) {
            return { r ->
                result(Outcome(r))
            }
        }
    }
}
