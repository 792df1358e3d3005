/*
 * Suspends the caller so other coroutines can run. When the dispatcher needs a dispatch, the
 * continuation is dispatched and suspends. Otherwise it is dispatched with a DispatchFlagElement
 * added, and if that flag is still enabled, yieldUndispatched decides whether to suspend.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Yields the thread of the current dispatcher to other coroutines where possible.
 */
suspend fun yieldCoroutine() {
    return suspendCoroutineUninterceptedOrReturn sc@{ cont ->
        val context = cont.context
        context.ensureContextActive()
        // A continuation that is not a ResumableContinuation returns Unit at once, so nothing
        // yields.
        val state = cont.intercepted() as? ResumableContinuation ?: return@sc Unit
        if (ContinuationResumer.isDispatchNeededSafely(state.dispatcher, context)) {
            state.dispatchYield(context, Unit)
            COROUTINE_SUSPENDED
        } else {
            val yieldContext = DispatchFlagElement()
            state.dispatchYield(context + yieldContext, Unit)
            if (yieldContext.enabled) {
                if (ContinuationResumer.yieldUndispatched(state)) COROUTINE_SUSPENDED else Unit
            } else {
                COROUTINE_SUSPENDED
            }
        }
    }
}
