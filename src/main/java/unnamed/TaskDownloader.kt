/*
 * Routes download callbacks for one tag to listener lists kept per task id, and holds a set of Rx
 * subscriptions. The constructor builds dispatchListener and hands it to a
 * DownloadManager2.DownloadHandle. Paused, progress, error, start and cancel events then reach
 * every listener registered for that task id, under a lock on this instance. Completion instead
 * goes through the overridable onCompleted, which by default calls notifyCompleted. That method
 * and notifyError remove each listener as they call it. release disposes the subscriptions and
 * unbinds the listeners and the handle from the DownloadManager2 instance.
 */
package unnamed

import com.rentetia.libutils.LogUtils
import java.io.File
import io.reactivex.disposables.CompositeDisposable

open class TaskDownloader(tag: String) {
    private val tag: String
    /**
     * Maps task id to its listeners. Writes happen under synchronized(this), but the callbacks
     * look up the list before taking that lock.
     */
    private val taskListeners = TaskListenerMap<ArrayList<DownloadListener>>()

    // Forwards the downloader's callbacks to the listeners registered for each task
    var dispatchListener: DownloadListener
    private val downloader: DownloadManager2.DownloadHandle
    private var disposables: CompositeDisposable = CompositeDisposable()


    init {
        this.tag = tag
        dispatchListener = object : DownloadListener {
            override fun onPaused(taskId: Int, tag: String) {
                // A task with no registered list gets no callback here.
                taskListeners[taskId]?.let {
                    synchronized(this@TaskDownloader) {
                        it.forEach { listener ->
                            listener.onPaused(taskId, tag)
                        }
                    }
                }
            }

            override fun onProgress(taskId: Int, tag: String, progress: Float, totalLength: Long, speed: Int) {
                taskListeners[taskId]?.let {
                    synchronized(this@TaskDownloader) {
                        it.forEach { listener ->
                            listener.onProgress(taskId, tag, progress, totalLength, speed)
                        }
                    }

                }
            }

            override fun onError(taskId: Int, tag: String, e: Exception) {
                taskListeners[taskId]?.let {
                    synchronized(this@TaskDownloader) {
                        it.forEach { listener ->
                            listener.onError(taskId, tag, e)
                        }
                    }
                }
            }

            override fun onStart(taskId: Int, tag: String) {
                taskListeners[taskId]?.let {
                    synchronized(this@TaskDownloader) {
                        it.forEach { listener ->
                            listener.onStart(taskId, tag)
                        }
                    }
                }
            }

            override fun onCanceled(taskId: Int, tag: String) {
                taskListeners[taskId]?.let {
                    synchronized(this@TaskDownloader) {
                        it.forEach { listener ->
                            listener.onCanceled(taskId, tag)
                        }
                    }
                }
            }

            override fun onCompleted(taskId: Int, tag: String, file: File?, fileName: String?) {
                LogUtils.d("YYYY", "BaseModuleDownloader $taskId, $tag, completed")
                // Completion goes through the open onCompleted so a subclass can intercept it. The
                // size comes from the file's length, or 0 when the file is null.
                this@TaskDownloader.onCompleted(taskId, tag, file, fileName, file?.length()?:0)
            }
        }

        // Built last because dispatchListener must already be assigned when it is handed to the
        // handle.
        downloader = DownloadManager2.DownloadHandle(tag, dispatchListener)
    }


    fun addDisposable(disposable: io.reactivex.disposables.Disposable) {
        // A disposed CompositeDisposable disposes anything added to it at once, so a fresh one
        // replaces it first.
        if (disposables.isDisposed) {
            disposables = CompositeDisposable()
        }
        disposables.add(disposable)
    }

    fun addListener(taskId: Int, listener: DownloadListener) {
        // Creates the task's list on first use. A listener already present (by equals) is not
        // added again, so registering twice still yields one callback.
        synchronized(this) {
            var list = taskListeners[taskId]
            if (list == null) {
                list = ArrayList()
                taskListeners[taskId] = list
            }
            if (!list.contains(listener)) {
                list.add(listener)
            }
        }
    }

    open fun cancel(taskId: Int) {
        // Cancels through the shared DownloadManager2 instance by task id, not through this
        // object's handle.
        DownloadManager2.getInstance().cancel(taskId)
    }

    fun notifyCompleted(taskId: Int, tag: String?, file: File?, fileName: String?, fileSize: Long) {
        LogUtils.d("YYYY", "completeListener $taskId, $tag, completed")
        taskListeners[taskId]?.let {
            synchronized(this@TaskDownloader) {
                val iterator = it.iterator()
                while (iterator.hasNext()) {
                    val listener = iterator.next()
                    // Removing before calling makes completion one-shot: each listener hears it
                    // once and the list ends empty, though the empty list stays in the map. A null
                    // tag makes the !! throw at the first listener.
                    iterator.remove()
                    LogUtils.d("YYYY", "completeListener iterator $taskId, $tag, completed")
                    listener.onCompleted(taskId, tag!!, file, fileName)
                }
            }
        }
    }

    /**
     * Default completion hook. An override that does not call this leaves the task's listeners
     * registered.
     */
    open fun onCompleted(taskId: Int, tag: String, file: File?, fileName: String?, fileSize: Long) {
        LogUtils.d("YYYY", "completedEvent $taskId, $tag, completed")
        notifyCompleted(taskId, tag, file, fileName, fileSize)
    }

    fun notifyError(taskId: Int, tag: String, error: Exception) {
        LogUtils.d("BaseModuleDownloader errorEvent $taskId, $tag")
        taskListeners[taskId]?.let {
            synchronized(this@TaskDownloader) {
                val iterator = it.iterator()
                while (iterator.hasNext()) {
                    val listener = iterator.next()
                    // Same one-shot removal as notifyCompleted, unlike dispatchListener.onError,
                    // which keeps listeners.
                    iterator.remove()
                    LogUtils.d("BaseModuleDownloader errorEvent$taskId, $tag, completed")
                    listener.onError(taskId, tag, error)
                }
            }
        }

    }

    /**
     * May return an already disposed composite; getActiveDisposables swaps in a fresh one first.
     */
    fun getDisposables(): CompositeDisposable {
        return disposables
    }

    fun getActiveDisposables(): CompositeDisposable {
        if (disposables.isDisposed) {
            disposables = CompositeDisposable()
        }
        return disposables
    }

    fun getDownloader(): DownloadManager2.DownloadHandle {
        return downloader
    }

    fun getTag(): String {
        return tag
    }

    open fun release() {
        // Subscriptions are disposed first, then the listener map and the handle are unbound from
        // the manager.
        disposables.dispose()
        DownloadManager2.getInstance().unbindListeners(taskListeners)
        DownloadManager2.getInstance().unbindHandle(downloader)
    }


    fun removeListener(taskId: Int, listener: DownloadListener) {
        taskListeners[taskId]?.let {
            synchronized(this@TaskDownloader) {
                run {
                    val iterator = it.iterator()
                    while (iterator.hasNext() == true) {
                        val l = iterator.next()
                        // Compares with equals, so every equal entry is removed.
                        if (l == listener) {
                            iterator.remove()
                        }
                    }
                }
                // The identity check drops the map key only if it still holds this exact list, so
                // a list that replaced it after the unlocked lookup is kept.
                if (it.isEmpty() && taskListeners[taskId] === it) {
                    taskListeners.remove(taskId)
                }
            }
        }
    }
}
