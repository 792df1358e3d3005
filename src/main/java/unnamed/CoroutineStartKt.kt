package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.DispatchException

/**
 * Completes [completion] with [e] (the cause, if it is a [DispatchException]) and rethrows it.
 */
public fun failCoroutine(completion: Continuation<*>, e: Throwable) {

    // A DispatchException only wraps the real failure, so its cause is what completion receives
    // and what is rethrown.
    val wrappedException = if (e is DispatchException) e.cause else e

    completion.resumeWithException(wrappedException)
    // Rethrowing after resuming means the caller sees the failure too, not only completion.
    throw wrappedException
}


/**
 * 启动协程，启动失败时以异常结束 [fatalCompletion]。
 */
public fun Continuation<Unit>.startCoroutineOrFail(fatalCompletion: Continuation<*>) {
    try {
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        // a failed start ends the given completion exceptionally
        failCoroutine(fatalCompletion, e)
    }
}

/**
 * Creates a coroutine from this function with the given [receiver] and starts it.
 * A failed start ends [completion] exceptionally.
 */
public fun <R, T> (suspend (R) -> T).startCoroutineWithReceiver(receiver: R, completion: Continuation<T>) {
    try {
        // The coroutine is built without starting it; intercepted() then runs its first step
        // through the dispatcher of completion's context.
        val coroutine: Continuation<Unit> =
            createCoroutineUnintercepted(receiver, completion)
        coroutine.intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        // a failed start ends the completion exceptionally
        failCoroutine(completion, e)
    }
}
