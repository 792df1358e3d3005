package unnamed

/**
 * The source a login page was opened from: the opener passes its type number as the "loginSource"
 * extra. Type 2: the opener only waits for the result (RESULT_OK), nothing else opens after the login.
 */
object LoginSourceHelper {

    /** The type number in [source]; 0 when there is none. */
    fun typeOf(source: String?): Int = source?.trim()?.toIntOrNull() ?: 0

    fun getSourceType(source: String?): Int = typeOf(source)
}
