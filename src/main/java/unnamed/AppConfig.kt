package unnamed

/**
 * These are compile-time constants: isDebug always returns false and isEnabled always returns
 * true.
 */
object AppConfig {
    val EMPTY_STRING = ""
    private const val ENABLED = true
    private const val DEBUG = false
    fun isDebug(): Boolean {
        return DEBUG
    }

    fun getEmptyString(): String {
        return EMPTY_STRING
    }

    fun isEnabled(): Boolean {
        return ENABLED
    }
}
