package unnamed

import java.util.concurrent.Executor

/**
 * 将一个 Executor 转换为一个 TaskDispatcher
 * 若本身为 CoroutineExecutor 且其 scope 不为空则直接返回, 否则使用 ExecutorTaskDispatcher(this) 创建一个
 */
val Executor.dispatcher: TaskDispatcher
    /**
     * Java callers see this getter as ExecutorKt.from(executor).
     */
    @JvmName("from")
    get() = (this as? CoroutineExecutor)?.scope ?: ExecutorTaskDispatcher(this)
