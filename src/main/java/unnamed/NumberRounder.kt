package unnamed

import java.math.BigDecimal
import java.math.RoundingMode

object NumberRounder {
    /** [value] / [divisor], rounded to [scale] decimals with [mode]. */
    fun round(value: Double, divisor: Double, scale: Int, mode: RoundingMode): Double =
        BigDecimal(value.toString()).divide(BigDecimal(divisor.toString()), scale, mode).toDouble()
}
