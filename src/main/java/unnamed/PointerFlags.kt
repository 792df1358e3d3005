/*
 * Packs two pointer booleans into bits and hands them to q0g.a.
 */
package unnamed

internal fun encodeFlags(
    dispatchedToAPointerInputModifier: Boolean,
    anyMovementConsumed: Boolean
): Int {
    // Bit 1 marks dispatch and bit 2 consumed movement, so both true give 3.
    var result = 0
    if (dispatchedToAPointerInputModifier) {
        result = result or 1
    }

    if (anyMovementConsumed) {
        result = result or 2
    }

    return q0g.a(result)
}
