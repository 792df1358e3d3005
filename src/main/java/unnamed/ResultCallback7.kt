/*
 * Exposes a Result as plain fields; createCallback turns a wrapper listener into a Result
 * listener, and deliver passes a success to such a listener.
 */
package unnamed

internal class ResultCallback7<T>(val result: Result<T>) {
    val value: T? = result.getOrNull()
    val exception: Throwable? = result.exceptionOrNull()
    val isSuccess: Boolean = result.isSuccess
    val isFailure: Boolean = result.isFailure

    companion object {

        @JvmStatic
        fun <T> createCallback(result: (ResultCallback7<T>) -> Unit): (Result<T>) -> Unit {
            return { outcome -> result(ResultCallback7(outcome)) }
        }

        /**
         * callback must be a one-argument function; anything else fails the cast with
         * ClassCastException.
         */
        @JvmStatic
        fun <T> deliver(value: T, callback: Any) {
            (callback as (Result<T>) -> Unit).invoke(
                Result.success(value),
            )
        }
    }
}
