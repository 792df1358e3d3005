/*
 * Throws IllegalArgumentException or IllegalStateException with the given, possibly null, message.
 */
@file:JvmName("Preconditions4")

package unnamed

fun throwIllegalArgument(message: String?) {
    throw IllegalArgumentException(message)
}

fun throwIllegalState(message: String?) {
    throw IllegalStateException(message)
}
