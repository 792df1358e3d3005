/*
 * Starts uploads for batches of file beans through the manager from getFileManagerObservable,
 * marking each bean ERROR, COMPLETED or START in place and recording its taskId. pendingCount
 * tracks uploads still open: each batch raises it, and it drops when a bean is settled at once or
 * when uploadCallback reports success or error. Progress and result events fan out to the
 * registered listeners. A network change restarts a one-second poll that, while uploads are
 * pending off Wi-Fi, cancels them all if the app allows updates on Wi-Fi only. release clears
 * listeners, unregisters networkListener and stops the poll.
 */
package unnamed

import com.rentetia.iofile.aliyunflieserver.UpLoadState
import com.rentetia.libdb.bean.ModelFileDBEntity
import com.rentetia.libdb.bean.State
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * 云端文件上传管理：
 * - [uploadFiles]/[startFileUploads] 触发上传并返回写入 taskId 与上传状态的 bean 列表。
 * - [addListener]/[removeListener] 管理进度回调。
 * - [cancelTask]/[cancelUpload] 中断上传任务。
 * - [cancelFiles] 批量取消并在结束时返回结果。
 * - [onWifiChanged] 响应网络切换，轮询上传服务，非 Wi-Fi 时按设置暂停上传。
 */
class FileUploadManager : CloudFileRepository() {

    /**
     * Atomic because upload callbacks lower it while the poll reads it on the io scheduler.
     */
    private val pendingCount = AtomicInteger(0)
    /**
     * Holds the current poll; replaced on each network change and disposed in release.
     */
    private var pollDisposable: io.reactivex.disposables.Disposable? = null
    private val listeners = ArrayList<FileUploadListener>()
    /**
     * One shared callback is handed to every enqueued upload, so every upload reports through the
     * same listener list.
     */
    private val uploadCallback = object : UploadCallback {
        override fun onProgress(uploadId: Any, bytesCurrent: Long, bytesTotal: Long) {
            // Example: 512 of 2048 bytes gives 25f; when bytesTotal is 0 the float division yields
            // NaN or Infinity rather than throwing.
            val percent = bytesCurrent.toFloat() / bytesTotal * 100f
            // Ids that are neither String nor Int reach listeners as an empty string.
            listeners.forEach { it.onProgress(uploadId.toUploadIdString(), percent) }
        }

        override fun onError(uploadId: Any?, errorCode: UpLoadState, msg: String?, exception: Exception?) {
            pendingCount.decrementAndGet()
            listeners.forEach { it.onError(uploadId.toUploadIdString(), exception) }
        }

        override fun onSuccess(uploadId: Any?) {
            pendingCount.decrementAndGet()
            listeners.forEach { it.onCompleted(uploadId.toUploadIdString()) }
        }
    }
    /**
     * Only Wi-Fi changes restart the poll; a disconnection does nothing here.
     */
    private val networkListener = object : NetworkListener {
        override fun onNetworkChanged(isWifi: Boolean) {
            onWifiChanged(isWifi)
        }
        override fun onDisconnected() {

        }
    }

    /**
     * 上传集合中的图片文件，非图片文件保持不变。
     */
    fun uploadFiles(files: ArrayList<ModelFileDBEntity>): Observable<ArrayList<ModelFileDBEntity>> {
        // The picture beans are counted up front; each bean that ends in ERROR or COMPLETED here
        // lowers the count again, while a started task keeps its count until its upload ends.
        pendingCount.addAndGet(files.count { it.isPicture() })
        // If the manager cannot be obtained, EmptyItemSpec stands in so the map still runs and
        // marks the remaining picture beans ERROR instead of the Observable failing.
        return getFileManagerObservable().onErrorResumeNext(Observable.just(EmptyItemSpec()))
            .map { item ->
                files.forEach { bean ->
                    if (!bean.isPicture()) return@forEach
                    // Checks run in order (missing key, quick upload, missing manager), and each
                    // one settles the bean and returns its count.
                    if (bean.fileKey.isEmpty()) {
                        bean.uploadState = State.ERROR.ordinal
                        bean.progress = 0f
                        pendingCount.decrementAndGet()
                        return@forEach
                    }
                    // A quick-upload bean is marked done without enqueueing anything.
                    if (bean.quickUpload) {
                        bean.uploadState = State.COMPLETED.ordinal
                        bean.progress = 100f
                        pendingCount.decrementAndGet()
                        return@forEach
                    }
                    if (item is EmptyItemSpec) {
                        bean.uploadState = State.ERROR.ordinal
                        pendingCount.decrementAndGet()
                        return@forEach
                    }
                    // The zipped copy wins when present, e.g. zipLocalPath "" falls back to
                    // localPath.
                    val source = bean.zipLocalPath.takeIf { it.isNotEmpty() } ?: bean.localPath
                    // fileKey serves as both the object key and the upload name here, unlike
                    // startFileUploads.
                    val taskId = item.enqueueDownload(
                        bean.fileKey, bean.fileBucket, source, bean.fileKey, bean.fileMd5, uploadCallback
                    )
                    // A null or empty id means nothing was enqueued, so no callback will arrive
                    // and the count is returned now.
                    if (!taskId.isNullOrEmpty()) {
                        bean.taskId = taskId
                        bean.uploadState = State.START.ordinal
                    } else {
                        bean.uploadState = State.ERROR.ordinal
                        pendingCount.decrementAndGet()
                    }
                }
                // The same list instance is emitted, with its beans mutated in place.
                files
            }
    }

    /**
     * 上传集合中的全部文件，上传名由 [buildUploadName] 生成。
     */
    fun startFileUploads(files: ArrayList<ModelFileDBEntity>): Observable<ArrayList<ModelFileDBEntity>> {
        // Every bean is counted here, not only pictures, because this variant uploads all file
        // types.
        pendingCount.addAndGet(files.size)
        return getFileManagerObservable().onErrorResumeNext(Observable.just(EmptyItemSpec()))
            .map { item ->
                files.forEach { bean ->
                    if (bean.fileKey.isEmpty()) {
                        bean.uploadState = State.ERROR.ordinal
                        bean.progress = 0f
                        pendingCount.decrementAndGet()
                        return@forEach
                    }
                    if (bean.quickUpload) {
                        bean.uploadState = State.COMPLETED.ordinal
                        bean.progress = 100f
                        pendingCount.decrementAndGet()
                        return@forEach
                    }
                    if (item is EmptyItemSpec) {
                        bean.uploadState = State.ERROR.ordinal
                        pendingCount.decrementAndGet()
                        return@forEach
                    }
                    val source = bean.zipLocalPath.takeIf { it.isNotEmpty() } ?: bean.localPath
                    val uploadName = buildUploadName(bean)
                    val taskId = item.enqueueDownload(
                        bean.fileKey, bean.fileBucket, source, uploadName, bean.fileMd5, uploadCallback
                    )
                    if (!taskId.isNullOrEmpty()) {
                        bean.taskId = taskId
                        bean.uploadState = State.START.ordinal
                    } else {
                        bean.uploadState = State.ERROR.ordinal
                        pendingCount.decrementAndGet()
                    }
                }
                files
            }
    }

    /**
     * 注册进度监听，已注册的监听不会重复添加。
     */
    fun addListener(listener: FileUploadListener) {
        // Membership uses equals, so an equal listener is not added twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * 取消指定数据库记录对应的上传任务。
     */
    fun cancelUpload(bean: ModelFileDBEntity): Observable<Boolean> {
        // bean.taskId is read only when the inner Observable subscribes, not when this method is
        // called.
        return Observable.just(bean).flatMap { cancelTask(bean.taskId) }.map { true }
    }

    /**
     * 按上传任务 ID 停止上传（调用方需自行持有 taskId）。
     */
    fun cancelTask(taskId: String): Observable<Boolean> {
        // Unlike the upload methods, an error obtaining the manager reaches the caller here.
        return getFileManagerObservable().map { item ->
            item.cancelUpdate(taskId)
            true
        }
    }

    /**
     * 批量取消已入队的文件。
     */
    fun cancelFiles(taskBeanList: List<ModelFileDBEntity>): Observable<Boolean> {
        // toList waits for every cancellation before emitting a single true; an empty list still
        // emits true, and any failing cancel fails the whole result.
        return Observable.just(taskBeanList)
            .map { list -> list.map { it.taskId } }
            .flatMap { taskList ->
                Observable.fromIterable(taskList).flatMap { taskId ->
                    cancelTask(taskId)
                }
            }
            .toList()
            .toObservable()
            .map { true }
    }

    /**
     * 清空监听、注销网络回调并停止轮询。
     */
    override fun release() {
        // The parent's release runs first, before this class drops its own listeners and poll.
        super.release()
        listeners.clear()
        CallbackRegistry.removeCallback(networkListener)
        pollDisposable?.dispose()
    }

    /**
     * 根据文件类型补齐上传文件名。
     */
    fun buildUploadName(bean: ModelFileDBEntity): String {
        // Only fileType 1 derives a name from name and extension; all other types upload under
        // fileKey.
        if (bean.fileType != 1) {
            return bean.fileKey
        }
        return if (bean.extension.isNotBlank()) {
            // Example: name "report" with extension "PDF" gives "report.PDF", while "report.pdf"
            // is kept because case is ignored.
            if (bean.name.endsWith(".${bean.extension}", ignoreCase = true)) {
                bean.name
            } else {
                "${bean.name}.${bean.extension}"
            }
        } else {
            // Example: fileKey "dir/photo.jpg" with name "photo" gives "photo.jpg"; this suffix
            // match is case-sensitive.
            val ext = bean.fileKey.lastIndexOf(".")
            if (ext != -1) {
                val suffix = bean.fileKey.substring(ext)
                if (bean.name.endsWith(suffix)) bean.name else "${bean.name}$suffix"
            } else {
                bean.name
            }
        }
    }

    /**
     * 移除已注册的进度监听。
     */
    fun removeListener(listener: FileUploadListener) {
        listeners.remove(listener)
    }

    private fun Any?.toUploadIdString(): String {
        return when (this) {
            null -> ""
            is String -> this
            is Int -> this.toString()
            else -> ""
        }
    }

    private fun onWifiChanged(isWifi: Boolean) {
        // Disposing the old poll first keeps at most one poll running.
        pollDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        // Ticks are skipped while pendingCount is zero, so the manager is only fetched while
        // uploads are open.
        pollDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(Schedulers.io())
            .filter {
                pendingCount.get() > 0
            }.flatMap {
                getFileManagerObservable()
            }.observeOn(Schedulers.io())
            .subscribe({ item ->
                if (!isWifi) {
                    if (AppConfig.isAppUpdateWifiOnly()) {
                        item.cancelAll()
                    }
                }
            }, { throwable ->
                // 轮询异常忽略
            })
    }
}
