/*
 * Builds and starts coroutines on a CoroutineScope2 and runs a block under a merged context. async
 * and launch each combine the scope with the given context through ContextHelper.scopedContext,
 * pick a lazy or an eager coroutine object from the start mode, start it with the block, and
 * return that object as its handle. runWithContext merges the caller's context with the requested
 * one and then takes one of three paths, depending on whether the context and its interceptor are
 * unchanged. Only the last path goes through the interceptor.
 */
package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job

fun <T> CoroutineScope2.async(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope2.() -> T
):AsyncResult<T>{
    // The scope's own context is combined with the caller's, so elements passed in context sit on
    // top of what the scope already carries.
    val context2 = ContextHelper.scopedContext(this,context)
    // A lazy start gets BlockCoroutine, which is constructed with the block; any other start mode
    // gets DeferredValue, which receives the block only through startCoroutine.
    val coroutine = if (start.isLazy)BlockCoroutine(context2,block) else DeferredValue(context2,true)
    coroutine.startCoroutine(start,coroutine,block)
    return coroutine
}

fun CoroutineScope2.launch(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope2.() -> Unit
):Job{
    val context2 = ContextHelper.scopedContext(this,context)
    // Same choice as in async: CoroutineRunner takes the block for a lazy start, and
    // CoroutineScopeBase is used for every other mode.
    val coroutine = if (start.isLazy)CoroutineRunner(context2,block) else CoroutineScopeBase(context2,true)
    coroutine.startCoroutine(start,coroutine,block)
    return coroutine
}

suspend fun <T> runWithContext(
    context: CoroutineContext,
    block: suspend CoroutineScope2.()->T
):T = suspendCoroutineUninterceptedOrReturn { uCont->
    val oldContext = uCont.context
    // The requested elements are merged onto the caller's context; when they add nothing new, the
    // result is compared by identity below.
    val newContext = ContextHelper.childContext(uCont.context,context)

    // Runs before any of the three paths, so an inactive merged context is rejected before the
    // block starts.
    newContext.ensureContextActive()

    // An identical context needs no switch, so the block starts right here on the caller's frame
    // without dispatching.
    if (newContext === oldContext){
        val coroutine = AbstractCoroutine(newContext, uCont)
        return@suspendCoroutineUninterceptedOrReturn CoroutineStarter.startUndispatched(coroutine, coroutine, block)
    }

    // The interceptor is unchanged but other elements differ, so the block can still run
    // undispatched on this thread, with thread-bound context values swapped in for the duration.
    if (newContext[ContinuationInterceptor]==oldContext[ContinuationInterceptor]){
        val coroutine = ThreadLocalContinuation(newContext, uCont)
        val result : Any?
        val thresh = ThreadContexts.update(coroutine.context,null)
        try {
            result = CoroutineStarter.startUndispatched(coroutine, coroutine, block)
        } finally {
            // This runs in finally so the thread's previous context state is put back even if the
            // block throws or suspends during its first undispatched stretch.
            ThreadContexts.restore(coroutine.context,thresh)
        }
        return@suspendCoroutineUninterceptedOrReturn result
    }

    // A different interceptor means the block must be dispatched through it, so it is started
    // normally, and getResult either returns a finished value or the suspension marker.
    val coroutine = InterceptedCoroutine<T>(newContext,uCont)
    block.startCoroutineWithReceiver(coroutine, coroutine)
    return@suspendCoroutineUninterceptedOrReturn coroutine.getResult()
}
