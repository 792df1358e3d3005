package unnamed

/**
 * The state of a load a view model exposes: loading, done with its data, or failed with a code,
 * message and cause. The variants' other names are the pages' own.
 */
sealed class LoadResult<out T> {
    object Loading : LoadResult<Nothing>()

    open class Success<out T>(val data: T?) : LoadResult<T>() {
        val value: T? get() = data
    }

    open class Error<out T>(val code: Int = -1, val message: String? = null, val error: Throwable? = null) : LoadResult<T>() {
        val errorCode: Int get() = code
        val errorMessage: String? get() = message ?: error?.message
        val exception: Throwable? get() = error
    }

    class SUCCESS<out T>(data: T?) : Success<T>(data)
    class ERROR<out T>(code: Int = -1, message: String? = null, error: Throwable? = null) : Error<T>(code, message, error)
    class Failure<out T>(code: Int = -1, message: String? = null, error: Throwable? = null) : Error<T>(code, message, error)
}
