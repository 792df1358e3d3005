/*
 * Queues G-code file uploads through the file manager from AliYunClientTask and relays each
 * upload's progress, completion and errors to registered FileUploadListener instances, keyed by
 * the upload id as a string. enqueueUploads adds every model to pendingCount and subtracts those
 * it settles at once (missing key, quick upload, no uploader, failed enqueue), so only started
 * uploads stay counted. A network change restarts a one-second poll. While pendingCount is
 * positive, that poll cancels all uploads when off Wi-Fi with the Wi-Fi-only setting on. release
 * clears listeners, unregisters the network listener and stops the poll.
 */
package unnamed

import com.rentetia.iofile.aliyunflieserver.UpLoadState
import com.rentetia.libdb.bean.GCodeDBEntity
import com.rentetia.modulecloudslice.model.bean.State
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class UploadQueueManager : AliYunClientTask() {

    /**
     * Gates the Wi-Fi poll, which drops its ticks while this is zero.
     */
    private val pendingCount = AtomicInteger()
    private val listeners = ArrayList<FileUploadListener>()
    private var checkSubscription: io.reactivex.disposables.Disposable? = null

    /**
     * Shared by every enqueued task, so one callback fans each event out to all current listeners.
     */
    private val uploadCallback = object : UploadCallback {
        override fun onSuccess(uploadId: Any?) {
            listeners.forEach { it.onCompleted(uploadId.toUploadKey()) }
        }

        override fun onError(uploadId: Any?, errorCode: UpLoadState, msg: String?, exception: Exception?) {
            listeners.forEach { it.onError(uploadId.toUploadKey(), exception) }
        }

        override fun onProgress(uploadId: Any, bytesCurrent: Long, bytesTotal: Long) {
            // Percent in 0..100. For example, 512 of 2048 bytes gives 0.25 * 100 = 25f, and a
            // bytesTotal of zero yields a non-finite float.
            val progress = bytesCurrent.toFloat() / bytesTotal * 100f
            listeners.forEach { it.onProgress(uploadId.toUploadKey(), progress) }
        }
    }

    private val networkListener = object : NetworkListener {
        override fun onNetworkChanged(isWifi: Boolean) {
            rescheduleWifiCheck(isWifi)
        }

        override fun onDisconnected() = Unit
    }

    /**
     * Registering the same listener twice is ignored, so each listener gets each event once.
     */
    fun addListener(listener: FileUploadListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: FileUploadListener) {
        listeners.remove(listener)
    }

    fun enqueueUploads(models: ArrayList<GCodeDBEntity>): Observable<ArrayList<GCodeDBEntity>> {
        // Counts all models up front, and the branches below subtract settled ones. For example,
        // three models with one empty fileKey and one quickUpload leave 3 - 2 = 1 pending.
        pendingCount.addAndGet(models.size)
        // NoOpFileUploader stands in when no uploader is available; its items are marked as failed.
        return getFileManagerObservable().onErrorResumeNext(Observable.just(NoOpFileUploader()))
            .map {
                models.forEach { model ->
                    if (model.fileKey.isEmpty()) {
                        model.uploadState = State.ERROR.ordinal
                        model.progress = 0f
                        pendingCount.decrementAndGet()
                        return@forEach
                    }
                    if (model.quickUpload) {
                        model.uploadState = State.COMPLETED.ordinal
                        model.progress = 100f
                        pendingCount.decrementAndGet()
                        return@forEach
                    }
                    if (it is NoOpFileUploader) {
                        model.uploadState = State.ERROR.ordinal
                        pendingCount.decrementAndGet()
                        return@forEach
                    }

                    // A null id from the uploader becomes an empty string and is handled as a
                    // failed enqueue below.
                    val taskId = it.enqueueDownload(
                        model.fileKey,
                        model.fileBucket,
                        model.path,
                        model.uploadName,
                        model.fileMd5,
                        uploadCallback
                    ) ?: ""
                    if (taskId.isNotEmpty()) {
                        model.taskId = taskId
                        model.uploadState = State.START.ordinal
                    } else {
                        model.uploadState = State.ERROR.ordinal
                        pendingCount.decrementAndGet()
                    }
                }
                models
            }
    }

    fun cancelTasks(models: List<GCodeDBEntity>): Observable<Boolean> {
        // Cancels every model's taskId, waits for all cancellations through toList, then emits a
        // single true.
        return Observable.just(models)
            .map { list -> list.map { it.taskId } }
            .flatMap { ids -> Observable.fromIterable(ids).flatMap { cancelUpload(it) } }.toList().toObservable()
            .map { true }
    }

    fun retryUpload(taskId: String): Observable<Boolean> {
        return getFileManagerObservable().map {
            it.pauseUpdate(taskId)
            true
        }
    }

    fun cancelUpload(taskId: String): Observable<Boolean> {
        return getFileManagerObservable().map {
            it.cancelUpdate(taskId)
            true
        }
    }

    override fun release() {
        super.release()
        listeners.clear()
        CallbackRegistry.removeCallback(networkListener)
        checkSubscription?.dispose()
    }

    // Polls every second while uploads are pending and cancels them when off Wi-Fi with the Wi-Fi-only setting on.
    private fun rescheduleWifiCheck(isWifi: Boolean) {
        // Only one poll runs at a time: the previous one is disposed before a new interval starts
        // with the latest isWifi.
        checkSubscription?.takeUnless { it.isDisposed }?.dispose()
        checkSubscription = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(Schedulers.io())
            .filter { pendingCount.get() > 0 }
            .flatMap { getFileManagerObservable() }
            .observeOn(Schedulers.io())
            .subscribe({
                // isWifi is captured from the network change that created this poll, so only a
                // later change, which reschedules, can update it.
                if (!isWifi && AppConfig2.featureFlags.isWifiOnlyUpload()) {
                    it.cancelAll()
                }
            }, { })
    }

    /**
     * Ids that are neither String nor Int, including null, map to an empty key.
     */
    private fun Any?.toUploadKey(): String {
        return when (this) {
            is String -> this
            is Int -> this.toString()
            else -> ""
        }
    }
}
