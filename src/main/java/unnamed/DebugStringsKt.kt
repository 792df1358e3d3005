/*
 * Debug-string helpers: an identity hash in hex, and a continuation label that falls back to the
 * class name if toString throws.
 */
package unnamed

import kotlin.coroutines.Continuation

val Any.classSimpleName: String
    get() = this.javaClass.simpleName

val Any.hexAddress: String
    get() = Integer.toHexString(System.identityHashCode(this))

internal fun <T> Continuation<T>.toDebugString(): String = when (this) {
    is ResumableContinuation<*> -> toString()
    else ->
        try {
            "$this@$hexAddress"
        } catch (e: Throwable) {
            "${this.javaClass.name}@$hexAddress"
        }
}
