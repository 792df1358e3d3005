package unnamed

/** The lottery campaign check of the home screen. No lottery campaign is known to this build: the task finishes not shown. */
class RegisterGuide(private val callback: TaskQueue.Callback?) : HomeTask {
    fun start() {
        callback?.onFinish(false)
    }
}
