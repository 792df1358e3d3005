/*
 * Wraps a coroutine dispatcher under a name. Dispatching, yielding and the dispatch-needed check
 * go to it unchanged, and the name is used only by toString. Delay calls go to the wrapped
 * dispatcher when it implements Delay. Otherwise they go to whatever getMainDispatcher() returns,
 * so timeouts and delayed resumes are then scheduled there instead of on the wrapped dispatcher.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Delay
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlin.coroutines.CoroutineContext

@OptIn(InternalCoroutinesApi::class)
class NamedDispatcher(val dispatcher: CoroutineDispatcher, val name: String) : CoroutineDispatcher(), Delay {

    // 原调度器不支持 Delay 时使用后备实现
    private val delayDispatcher = dispatcher as? Delay ?: getMainDispatcher()

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        dispatcher.dispatch(context, block)
    }

    override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        dispatcher.dispatchYield(context, block)
    }

    override fun isDispatchNeeded(context: CoroutineContext): Boolean {
        return dispatcher.isDispatchNeeded(context)
    }

    override fun invokeOnTimeout(
        timeMillis: Long,
        block: Runnable,
        context: CoroutineContext
    ): DisposableHandle {
        return delayDispatcher.invokeOnTimeout(timeMillis, block, context)
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        delayDispatcher.scheduleResumeAfterDelay(timeMillis, continuation)
    }

    /**
     * The name shows up wherever the dispatcher is printed, such as in coroutine debug output.
     */
    override fun toString() = name

}
