/*
 * Adapts a Runnable to a TaskNode: run() delegates to it, and toString lists its class, hex
 * address, submission time and context.
 */
package unnamed

/**
 * A [TaskNode] which holds a [Runnable].
 */
internal class TaskRunnable(
    @JvmField val block: Runnable,
    submissionTime: Long,
    taskContext: Boolean
) : TaskNode(submissionTime, taskContext) {
    override fun run() {
        block.run()
    }

    override fun toString(): String =
        "Task[${block.getClassSimpleName()}@${block.getHexAddress()}, $submissionTime, ${taskContextString(taskContext)}]"
}
