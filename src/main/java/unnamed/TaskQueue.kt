package unnamed

/**
 * An ordered queue of tasks keyed by id (lower ids run first); one task runs at a time and
 * calls [Callback.onFinish], whose handler moves the queue on with [next].
 * With [autoStart], a task added to a started queue that has nothing running starts at once.
 */
class TaskQueue<T : () -> Unit>(private val autoStart: Boolean) {

    interface Callback {
        fun onFinish(hasShow: Boolean)
    }

    private val tasks = ArrayList<Pair<Int, T>>()
    private var running = false
    private var currentTaskId = -1

    fun addTask(id: Int, task: T) {
        val index = tasks.indexOfFirst { it.first > id }
        if (index < 0) tasks.add(id to task) else tasks.add(index, id to task)
        if (autoStart && running && currentTaskId < 0) next()
    }

    /** Adds the task; with [replace] a pending task of the same id is dropped first. */
    fun enqueueTask(id: Int, replace: Boolean, task: T) {
        if (replace) removeTask(id)
        addTask(id, task)
    }

    fun removeTask(id: Int) {
        tasks.removeAll { it.first == id }
    }

    fun start() {
        if (running) return
        running = true
        next()
    }

    /** Runs the next pending task, or, without [autoStart], ends the run when none is left. */
    fun next() {
        if (!running) return
        if (tasks.isEmpty()) {
            currentTaskId = -1
            if (!autoStart) running = false
            return
        }
        val (id, task) = tasks.removeAt(0)
        currentTaskId = id
        task()
    }

    fun stop() {
        running = false
        currentTaskId = -1
        tasks.clear()
    }

    fun isRunning(): Boolean = running

    fun getCurrentTaskId(): Int = currentTaskId
}
