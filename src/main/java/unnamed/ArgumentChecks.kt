/*
 * Top-level helpers that always throw the named exception with the given message.
 */
package unnamed

fun throwIllegalArgumentException(message: String) {
    throw IllegalArgumentException(message)
}

fun throwIllegalStateException(message: String) {
    throw IllegalStateException(message)
}
