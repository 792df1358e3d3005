/*
 * Declares nine lifecycle operations a scheduler applies to a PostTaskControl; each takes the task
 * and returns nothing.
 */
package unnamed

/**
 * 任务调度器
 */
interface TaskScheduler {

    fun submit(task: PostTaskControl)

    fun cancel(task: PostTaskControl)

    fun pause(task: PostTaskControl)

    fun resume(task: PostTaskControl)

    fun complete(task: PostTaskControl)

    fun fail(task: PostTaskControl)

    fun retry(task: PostTaskControl)

    fun start(task: PostTaskControl)

    fun finish(task: PostTaskControl)
}
