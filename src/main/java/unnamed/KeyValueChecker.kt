package unnamed

/**
 * Whether a value a device reported back for an update holds something: neither blank nor the
 * text "null".
 */
object KeyValueChecker {

    fun isValid(value: String?): Boolean = !value.isNullOrBlank() && value != "null"
}
