package unnamed

import kotlin.math.roundToInt

/**
 * A print parameter's value as a whole number, whatever type the server sent it as (a number or
 * its text); a value that is not a number reads as 0. The value type does not change the reading.
 */
fun parseIntValue(valueType: Int?, value: Any): Int = parseScaledIntValue(valueType, value, 1)

/** The value times scale, rounded: 0.25 with scale 1000 gives 250. */
fun parseScaledIntValue(valueType: Int?, value: Any, scale: Int): Int {
    val number = (value as? Number)?.toDouble() ?: value.toString().trim().toDoubleOrNull() ?: 0.0
    return (number * scale).roundToInt()
}
