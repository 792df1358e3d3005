package unnamed

import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libnet.RetrofitThrowableCode
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * A TaskDownloader that downloads a file into a temporary name beside its final one and moves it
 * there when the task completes. The task operations by database id are its subclasses'.
 */
abstract class BaseDownloadManager(tag: String, val isModelTask: Boolean) : TaskDownloader(tag) {
    /** Final file of each running task, by task id. */
    protected val targets = ConcurrentHashMap<Int, File>()

    open fun initLocalData() {}
    open fun loadGroup(groupId: String) {}
    open fun addTask2(dbId: String) {}
    open fun removeTask3(dbId: String) {}
    open fun pauseTask3(dbId: String) {}
    open fun continueTask3(dbId: String) {}
    open fun cancelTask3(dbId: String) {}

    /** The container for the network requests of this manager. */
    fun getServerInterface(): CompositeDisposable = getActiveDisposables()

    /** The container for the database work of this manager. */
    fun getTaskInterface(): CompositeDisposable = getActiveDisposables()

    fun add(disposable: Disposable) = addDisposable(disposable)

    /** A file of another format (fileType 1), kept under FileDownloadUtils' folder. */
    fun downloadFormatFile(url: String, fileSize: Long, fileName: String, fileFormat: String, lastTaskId: Int, listener: DownloadListener, callback: FileCallback) {
        val done = FileDownloadUtils.resolveDownloadedFile(fileName, fileSize, fileFormat)
        start(url, done, FileDownloadUtils.getTempFile(fileName, fileFormat), FileDownloadUtils.getDownloadFile(fileName, fileFormat), lastTaskId, listener, callback)
    }

    /** A model file, kept in ModelFileCache under the name from its url. */
    fun downloadFile(url: String, fileSize: Long, listener: DownloadListener, callback: FileCallback, tag: String, fileName: String, lastTaskId: Int) {
        val extension = FileNameUtils.getNameFormUrl(url)
        val done = ModelFileCache.resolveFile(fileName, fileSize, extension)
        start(url, done, ModelFileCache.getTempFile(fileName, extension), ModelFileCache.getFile(fileName, extension), lastTaskId, listener, callback)
    }

    private fun start(url: String, done: File?, temp: File, target: File, lastTaskId: Int, listener: DownloadListener, callback: FileCallback) {
        if (done != null) {
            callback.onFileReady(done.absolutePath)
            return
        }
        if (!url.startsWith("http", true)) {
            callback.onError(NullPointerException("url is error:$url"))
            return
        }
        val taskId = DownloadManager2.getInstance().download(url, temp.absolutePath, getDownloader(), getTag(), lastTaskId.takeIf { it != 0 })
        if (taskId == 0) {
            callback.onError(RetrofitThrowable(RetrofitThrowableCode.UNKNOWN))
            return
        }
        targets[taskId] = target
        addListener(taskId, listener)
        callback.onFileTaskDone(target.absolutePath, taskId)
    }

    override fun onCompleted(taskId: Int, tag: String, file: File?, fileName: String?, fileSize: Long) {
        val target = targets.remove(taskId)
        if (file != null && target != null && file != target) {
            target.delete()
            if (file.renameTo(target)) {
                super.onCompleted(taskId, tag, target, target.name, fileSize)
                return
            }
        }
        super.onCompleted(taskId, tag, file, fileName, fileSize)
    }
}
