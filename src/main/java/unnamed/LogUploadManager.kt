/*
 * Starts uploads for batches of LogUploadBean items and passes their progress, completion and
 * errors to registered listeners. uploadLogs adds the batch size to pendingCount, then enqueues
 * each item with the shared uploadCallback, marking it START or ERROR and decrementing the count
 * on failure. On a network change, a one-second timer checks pendingCount and cancels all
 * transfers when off Wi-Fi with the Wi-Fi-only flag set. release clears the listeners, unregisters
 * the network callback and disposes the timer.
 */
package unnamed

import com.rentetia.iofile.aliyunflieserver.UpLoadState
import com.rentetia.moduleaide.module.log.LogUploadBean
import com.rentetia.moduleaide.module.log.State
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * 阿里云日志上传服务管理
 **/
class LogUploadManager : AliYunClientTask() {
    private var listeners = ArrayList<FileUploadListener>()
    private var uploadDisposable: io.reactivex.disposables.Disposable? = null
    private val pendingCount = AtomicInteger()
    private val uploadCallback = object : UploadCallback {
        override fun onProgress(uploadId: Any, bytesCurrent: Long, bytesTotal: Long) {
            // For 512 of 2048 bytes this gives 25f; a zero total yields NaN or infinity from float
            // division rather than an exception.
            val progress = bytesCurrent.toFloat() / bytesTotal * 100f
            listeners.forEach { it.onProgress(toUploadId(uploadId), progress) }
        }

        override fun onSuccess(uploadId: Any?) {
            listeners.forEach { it.onCompleted(toUploadId(uploadId)) }
        }

        override fun onError(uploadId: Any?, errorCode: UpLoadState, msg: String?, exception: Exception?) {
            listeners.forEach { it.onError(toUploadId(uploadId), exception) }
        }
    }

    private val networkCallback = object : NetworkListener {
        override fun onNetworkChanged(isWifi: Boolean) {
            scheduleUpload(isWifi)
        }

        override fun onDisconnected() {
        }
    }

    override fun release() {
        super.release()
        listeners.clear()
        CallbackRegistry.removeCallback(networkCallback)
        uploadDisposable?.dispose()
    }

    fun uploadLogs(list: ArrayList<LogUploadBean>): Observable<ArrayList<LogUploadBean>> {
        pendingCount.addAndGet(list.size)
        // If obtaining the file manager fails, the batch is processed with a NoOpFileUploader
        // instead.
        return getFileManagerObservable().onErrorResumeNext(Observable.just(NoOpFileUploader()))
            .map { pk ->
                list.forEach { item ->
                    if(item.fileKey.isEmpty()) {
                        // Items without a file key are not enqueued and leave the pending count at
                        // once.
                        item.uploadState = State.ERROR.ordinal
                        item.progress = 0f
                        pendingCount.decrementAndGet()
                        return@forEach
                    }
                    // A null task id becomes empty and is treated below as a failed enqueue.
                    val taskId = pk.enqueueDownload(item.fileKey,item.fileBucket,item.fileUrl,item.fileName,item.fileMd5,uploadCallback).orEmpty()
                    if (taskId.isNotEmpty()) {
                        item.taskId = taskId
                        item.uploadState = State.START.ordinal
                    } else {
                        item.uploadState = State.ERROR.ordinal
                        pendingCount.decrementAndGet()
                    }
                }

                list
            }
    }

    /**
     * Null and any type other than String or Int map to an empty id.
     */
    private fun toUploadId(uploadId: Any?) = when (uploadId) {
        is String -> uploadId
        is Int -> uploadId.toString()
        else -> ""
    }

    fun addListener(listener: FileUploadListener) {
        // Duplicates are ignored, so a listener is notified once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: FileUploadListener) {
        listeners.remove(listener)
    }

    fun cancelTask(taskId: String): Observable<Boolean> {
        return getFileManagerObservable().map {
            // Emits true once cancelUpdate returns; an error while obtaining the file manager
            // reaches the subscriber.
            it.cancelUpdate(taskId)
            true
        }
    }

    private fun scheduleUpload(isWifi: Boolean) {
        // Dropping the previous timer means rapid network changes act only on the latest state.
        uploadDisposable?.takeIf { !it.isDisposed }?.dispose()
        uploadDisposable = Observable.timer(1, TimeUnit.SECONDS)
            .observeOn(Schedulers.io())
            .filter { pendingCount.get() > 0 }
            .flatMap { getFileManagerObservable() }
            .observeOn(Schedulers.io())
            .subscribe({
                // On Wi-Fi, or with the flag off, transfers are left running.
                if (!isWifi && AppConfig2.featureFlags.isWifiOnlyUpload()) {
                    it.cancelAll()
                }
            }, {
                // Errors are ignored
            })
    }
}
