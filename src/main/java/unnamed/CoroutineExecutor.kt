/*
 * Adapts a dispatcher field to java.util.concurrent.Executor: each task goes to wf5.c with the
 * dispatcher when wf5.d accepts it, and otherwise runs at once on the calling thread.
 */
package unnamed

import java.util.concurrent.Executor
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.JvmField

internal class CoroutineExecutor : Executor {
    @JvmField
    var dispatcher: as3? = null

    override fun execute(block: Runnable) {
        val targetDispatcher = this.dispatcher

        if (wf5.d(targetDispatcher, EmptyCoroutineContext)) {
            wf5.c(this.dispatcher, EmptyCoroutineContext, block)
        } else {
            block.run()
        }
    }

    override fun toString() = dispatcher.toString()
}
