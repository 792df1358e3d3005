/*
 * Rounds each Rect2 edge to the nearest integer, with halves going up: 2.5 becomes 3 and -2.5
 * becomes -2.
 */
package unnamed

fun Rect2.toIntRect(): RectInt =
    RectInt(
        left = Math.round(left),
        top = Math.round(top),
        right = Math.round(right),
        bottom = Math.round(bottom),
    )
