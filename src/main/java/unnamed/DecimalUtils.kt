package unnamed

/** Character checks for number fields that take decimals. */
object DecimalUtils {
    /** Typed text is accepted when it holds only digits, a decimal point or a minus sign. */
    fun isValidDecimalInput(input: String): Boolean = input.all { it.isDigit() || it == '.' || it == '-' }
}
