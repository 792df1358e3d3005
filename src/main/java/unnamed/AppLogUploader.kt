/*
 * Packs the app's log files into a zip, fills in upload metadata on a LogUploadBean and hands it
 * to a LogUploadManager for upload. exportLog chains three steps as one Rx flow on the io
 * scheduler: zipping, fetching storage info, then starting the upload, with results delivered on
 * the main thread. The manager and its listener are created lazily during the zip step and reused
 * afterwards. Upload progress goes to the progress listener, while completion and errors end in
 * one call of the stored result callback. release disposes the flow, then detaches and releases
 * the manager.
 */
package unnamed

import com.rentetia.baselibrary.BaseApplication
import com.rentetia.iofile.model.bean.OssInfoBean
import com.rentetia.libutils.LogUtils
import com.rentetia.moduleaide.module.log.LogUploadBean
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipOutputStream
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class AppLogUploader {
    private val logTag = "AppLogHelper"
    /**
     * Holds every export subscription so release can stop them together.
     */
    private val disposables = CompositeDisposable()

    private var pendingTaskId: String? = null
    private var uploadListener: UploadListener? = null
    private var uploadManager: LogUploadManager? = null
    private var progressListener: ((progress: Float) -> Unit)? = null
    /**
     * Callback of the latest export; notifyUploadResult clears it after the first call, so each
     * export reports at most one result.
     */
    private var resultCallback: ((suc: Boolean, msg: String) -> Unit)? = null


    /**
     * 设置上传进度监听器
     */
    fun setProgressListener(listener: ((progress: Float) -> Unit)?) {
        progressListener = listener
    }

    /**
     * 获取进度监听器
     */
    fun getProgressListener(): ((progress: Float) -> Unit)? {
        return progressListener
    }

    /**
     * 上传日志到服务器
     * @param dir 输出目录
     * @param logUploadBean 日志上传配置
     * @param resultCallback 结果回调
     */
    fun exportLog(
        dir: String,
        logUploadBean: LogUploadBean,
        resultCallback: ((suc: Boolean, msg: String) -> Unit)?
    ) {
        // Overwrites the callback of any earlier export that has not yet reported.
        this.resultCallback = resultCallback
        //将文件数据压缩成zip文件
        val zip = Observable.just(dir)
            .map { logPath -> zipLogFiles(logUploadBean, logPath) }
        //获取oss地址
        val ossInfo = zip.flatMap { bean -> buildNetUrlFlow(logUploadBean, bean) }
        //发起日志上传
        val task = ossInfo.flatMap { uploadItem -> startUploadTask(uploadItem) }

        // Zipping, file reads and the upload requests run on the io scheduler; only
        // onGroupTaskNext and onUploadError run on the main thread.
        val flow = task.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                { group -> onGroupTaskNext(group) },
                { err -> onUploadError(err) }
            )
        disposables.add(flow)
    }

    private fun getTag(): String {
        return logTag
    }

    /**
     * Builds the manager only once; later calls reuse it together with the listener registered
     * here, which release removes.
     */
    private fun ensureUploadManager() {
        if (uploadManager == null) {
            uploadListener = object : UploadListener {
                override fun onError(taskId: String, exception: Exception?) {
                    LogUtils.d(getTag(), "uploadListener error=$taskId, ${exception?.printStackTrace()}")
                    // A manager error ends the export as failed with the exception message, which
                    // reads "null" when there is none.
                    notifyUploadResult(false, "${exception?.message}")
                }

                override fun onProgress(taskId: String, progress: Float) {
                    LogUtils.d(getTag(), "uploadListener progress=$progress")
                    getProgressListener()?.invoke(progress)
                }

                override fun onCompleted(taskId: String) {
                    LogUtils.d(getTag(), "uploadListener completed=$taskId")
                    // Success is reported with an empty message.
                    notifyUploadResult(true, "")
                }
            }
            uploadManager = LogUploadManager().also { mgr ->
                mgr.addListener(uploadListener!!)
            }
        }
    }

    private fun zipLogFiles(
        logUploadBean: LogUploadBean,
        logPath: String,
    ): LogUploadBean {
        // Names the archive after the current time in milliseconds, e.g. 12345 gives 12345.zip
        // inside logPath.
        val fileName = "%s.zip".format(System.currentTimeMillis())
        val dest = File(logPath, fileName)
        val zipFile = FileOutputStream(dest)
        val zipStream = ZipOutputStream(zipFile)
        val files = collectLogFiles()
        ZipUtils.zipFiles(zipStream, files)
        // Called here because buildNetUrlFlow and startUploadTask both emit IllegalStateException
        // when no manager exists yet.
        ensureUploadManager()
        logUploadBean.apply {
            fileUrl = dest.absolutePath
            // MD5 of the written archive, or an empty string when none is returned; it later
            // becomes part of fileKey.
            fileMd5 = FileHashUtils.md5(dest).orEmpty()
            this.fileName = dest.name
        }
        // Returns the instance it was given, so later steps see these fields.
        return logUploadBean
    }

    private fun buildNetUrlFlow(
        oldBean: LogUploadBean,
        newBean: LogUploadBean,
    ): Observable<LogUploadBean> {
        val mgr = uploadManager ?: return Observable.error(IllegalStateException("no upload manager"))
        return mgr.getOssInfo().map { info: OssInfoBean ->
            oldBean.apply {
                // oldBean and newBean are the same instance, so netUrl below reads the key just
                // assigned: an MD5 of abc gives log/abc.zip after the CDN host.
                fileKey = "log/${newBean.fileMd5}.zip"
                // Falls back to an empty bucket when the storage info lacks one.
                fileBucket = info.info?.file?.bucket ?: ""
                netUrl = "${info.info?.file?.cdnHost}${newBean.fileKey}"
            }
        }
    }

    private fun startUploadTask(item: LogUploadBean): Observable<ArrayList<LogUploadBean>> {
        val mgr = uploadManager ?: return Observable.error(IllegalStateException("no upload manager"))
        // Uploads the bean as a single-item list.
        return mgr.uploadLogs(arrayListOf(item))
    }

    private fun onGroupTaskNext(group: Any) {
        LogUtils.d(getTag(), "loadAllGroupTask onNext")
    }

    private fun onUploadError(err: Throwable) {
        // Rx errors from any step, including the zip, end the export through the same single-shot
        // callback.
        notifyUploadResult(false, "${err.message}")
        LogUtils.d(getTag(), "fileUploadManager $err")
    }

    private fun notifyUploadResult(suc: Boolean, msg: String) {
        pendingTaskId = null
        resultCallback?.invoke(suc, msg)
        resultCallback = null
    }

    fun release() {
        // Disposing first stops further Rx callbacks before the manager is detached and released.
        disposables.dispose()
        pendingTaskId?.let { uploadManager?.cancelTask(it) }
        uploadListener?.let { uploadManager?.removeListener(it) }
        uploadManager?.release()
    }

    fun collectLogFiles(): ArrayList<String> {
        val logFiles = arrayListOf<String>()
        // Only MarsXlog and XCrash files with the given prefixes are taken; the empty prefix takes
        // every NativeXlog entry.
        addLogFiles("MarsXlog", logFiles, "cxsw3d_")
        addLogFiles("XCrash", logFiles, "tombstone_")
        addLogFiles("NativeXlog", logFiles, "")
        return logFiles
    }

    fun addLogFiles(dir: String, fileList: ArrayList<String>, prefix: String) {
        // Throws if the application context has not been set.
        val context = BaseApplication.appContext!!
        val fileDir = FileUtils.getDir(context, dir)
        if (fileDir.isDirectory && fileDir.exists()) {
            fileDir.listFiles()?.forEach { file ->
                if (prefix.isNotBlank() && file.name.startsWith(prefix)) {
                    fileList.add(file.absolutePath)
                } else if (prefix.isBlank()) {
                    fileList.add(file.absolutePath)
                }
            }
        }
    }
}
