/*
 * Sums the Long product v() * J() and the rounded product w() * J().
 */
package unnamed

import kotlin.math.roundToLong

/**
 * For v 2, J 3 and w 0.5 the result is 6 plus 1.5 rounded to 2, giving 8.
 */
internal fun mhe.calculateSpanPx() =
    v().toLong() * J() +
            (w() * J()).roundToLong()
