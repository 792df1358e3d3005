package unnamed

import kotlinx.coroutines.flow.AbstractFlow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 轻量级 Flow 实现：通过一个挂起 lambda 直接向下游提供数据。
 *
 * @param T 流的元素类型
 */
class BlockFlow<T>(private val block: suspend FlowCollector<T>.() -> Unit) : AbstractFlow<T>() {

    /**
     * AbstractFlow rejects emissions made outside the collecting coroutine's context.
     */
    override suspend fun collectSafely(collector: FlowCollector<T>) {
        block.invoke(collector)
    }
}
