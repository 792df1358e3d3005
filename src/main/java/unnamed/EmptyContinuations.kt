/*
 * Holds one shared zero-length continuation array. The unchecked cast is sound because the array
 * has no elements.
 */
package unnamed

import kotlin.coroutines.Continuation

internal object EmptyContinuations {
    @JvmField
    @Suppress("UNCHECKED_CAST")
    val EMPTY_CONTINUATIONS: Array<Continuation<Unit>> = arrayOfNulls<Continuation<Unit>>(0) as Array<Continuation<Unit>>
}
