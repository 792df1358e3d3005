/*
 * Builds the coroutine body once at construction, with this runner as both receiver and
 * completion, but runs nothing until start is called.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

/**
 * Coroutine runner
 *
 * 创建时不执行协程体，在 [start] 时才启动
 *
 * @property continuation 尚未启动的协程体
 */
internal class CoroutineRunner(
    parentContext: CoroutineContext,
    block: suspend CoroutineScopeProvider.() -> Unit
) : CoroutineScopeBase(parentContext, false) {

    private val continuation = block.createCoroutineUnintercepted(this, this)

    override fun start() {
        continuation.startCoroutineOrFail(this)
    }
}
