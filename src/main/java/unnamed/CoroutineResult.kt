/*
 * Moves values between Result and a raw state in which a failure is boxed as FailedState and a
 * success is the bare value, so a stored state can later be turned back into a Result.
 */
package unnamed

import kotlin.coroutines.Continuation

internal fun <T> recoverResult(state: Any?, uCont: Continuation<T>): Result<T> {
    return if (state is FailedState) {
        Result.failure(state.cause)
    } else {
        Result.success(state as T)
    }
}

internal fun <T> wrapFailure(result: Result<T>): Any? {
    return result.exceptionOrNull()?.let { FailedState(it) } ?: result.getOrNull()
}

internal fun <T> wrapFailureFrom(result: Result<T>, caller: CancellableContinuation<*>): Any? {
    return result.exceptionOrNull()?.let { FailedState(it) } ?: result.getOrNull()
}
