/*
 * Defines getScopeJob and Job and CoroutineContext extension helpers. Each one passes its receiver
 * and arguments unchanged to the matching ScopeUtilsImpl method and returns that result, so their
 * behaviour lives there.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Job

fun getScopeJob(parent: Job? = null): gc3 = ScopeUtilsImpl.getScopeJob(parent)

fun Job.cancelScope(message: String? = null, cause: Throwable? = null) {
    ScopeUtilsImpl.cancelScope(this, message, cause)
}

fun CoroutineContext.cancelContext(cause: CancellationException? = null) {
    ScopeUtilsImpl.cancelContext(this, cause)
}

/**
 * suspendCoroutineUninterceptedOrReturn hands the not-yet-intercepted continuation to joinScope.
 * Its return value is either the result or the coroutine suspension marker, and in the second case
 * that continuation must be resumed later.
 */
suspend fun Job.joinScope(): Unit = suspendCoroutineUninterceptedOrReturn { continuation ->
    ScopeUtilsImpl.joinScope(this, continuation)
}

fun Job.attachChild(handle: wg5): wg5 = ScopeUtilsImpl.attachChild(this, handle)

fun Job.ensureActive() {
    ScopeUtilsImpl.ensureActive(this)
}

fun CoroutineContext.ensureContextActive() {
    ScopeUtilsImpl.ensureContextActive(this)
}

fun CoroutineContext.newScope(): Job = ScopeUtilsImpl.newScope(this)

fun Job.launchChild(
    start: Boolean = false,
    onCompleted: gb9? = null,
): wg5 = ScopeUtilsImpl.launchChild(this, start, onCompleted)

fun CoroutineContext.isContextActive(): Boolean = ScopeUtilsImpl.isContextActive(this)
