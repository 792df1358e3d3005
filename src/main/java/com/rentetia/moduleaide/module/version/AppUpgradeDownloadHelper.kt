/*
 * Downloads an upgrade APK through the system DownloadManager, checks its MD5 and hands the file
 * to an install callback. startUpgradeDownload picks a download directory, then
 * checkFileThenDownload hashes any cached copy on an IO thread. A matching copy is installed at
 * once; otherwise the system download is queued, a BroadcastReceiver is registered, and progress
 * polling runs if a listener is already set. When either polling or a broadcast reports success,
 * the file is hashed again against expectedMd5 before installCallback runs. The fields apkFile,
 * expectedMd5, downloadId and the two disposables are shared by these steps, and cancel tears down
 * the polling, the check and the receiver.
 */
package com.rentetia.moduleaide.module.version

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import androidx.core.content.ContextCompat
import com.rentetia.libutils.LogUtils
import com.rentetia.moduleaide.R
import java.io.File
import java.util.concurrent.TimeUnit
import unnamed.FileHashUtils
import unnamed.FileUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

class AppUpgradeDownloadHelper(
    private val mContext: Context,
    private val installCallback: InstallCallback
) {
    /**
     * Assigned in enqueueDownload or lazily by getDownloadManager; queryDownloadState dereferences
     * it directly, so it must hold a value before polling runs.
     */
    private var downloadManager: DownloadManager? = null
    /**
     * Stays 0 until enqueue returns; both status queries filter by this id.
     */
    private var downloadId: Long = 0L
    private var receiver: BroadcastReceiver? = null
    private var queryDisposable: Disposable? = null
    private var checkDisposable: Disposable? = null
    /**
     * Set in checkFileThenDownload and read later by verifyDownloadThenInstall and triggerInstall,
     * so those need a started download first.
     */
    private var apkFile: File? = null
    private var expectedMd5: String = ""
    /**
     * Besides receiving callbacks, whether this is non-null decides if progress polling is started
     * at enqueue time.
     */
    private var listener: ProgressCallback? = null
    fun setListener(listener: ProgressCallback?) {
        this.listener = listener
    }


    /**
     * 下载目录
     */
    private fun resolveDownloadDir(subPath: String): File? {
            // Prefers the app-specific downloads directory and falls back to FileUtils.getDir when
            // it is null, exists as a plain file, or cannot be created.
            val dir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            if (dir == null) {
                return FileUtils.getDir(mContext, "Creality3D/Version")
            } else {
                if (dir.exists()) {
                    if (!dir.isDirectory) {
                        return FileUtils.getDir(mContext, "Creality3D/Version")
                    }
                } else {
                    if (!dir.mkdirs()) {
                        return FileUtils.getDir(mContext, "Creality3D/Version")
                    }
                }
            }
            return dir
    }

    /**
     * 启动下载
     */
    fun startUpgradeDownload(url: String, fileMd5: String, fileName: String): Boolean {
        // 解析下载目录
        val downloadDir = resolveDownloadDir(fileName) ?: "".let {
            // A null directory makes startUpgradeDownload return false; the let block only exists
            // to hold this early return.
            return false
        }
        // Verification runs asynchronously, so true means the process started, not that the file
        // is ready.
        checkFileThenDownload(url, fileMd5, downloadDir, fileName)
        return true
    }

    private fun checkFileThenDownload(url: String, fileMd5: String, downloadDir: File, fileName: String) {
        apkFile = File(downloadDir, fileName)
        expectedMd5 = fileMd5

        // Disposing the earlier check keeps a stale result from triggering a second download or
        // install.
        checkDisposable?.dispose()

        // Hashing happens on the IO scheduler and the result is delivered on the main thread,
        // where callbacks and DownloadManager work happen.
        checkDisposable = Observable.just(apkFile)
            .map { verifyCachedFile(fileMd5, it)}
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    onFileChecked(url, downloadDir, fileName, it)
                },
                {
                    onVerifyError(it)
                }
            )
    }

    /**
     * 检查文件状态,查询是否跟新版本文件md5一致,不一致则删除文件
     */
    fun verifyCachedFile(fileMd5: String, localFile: File?): Boolean {
        // Returns true only for an existing file with the expected hash; a mismatching file is
        // deleted so the new download does not collide with it, and a missing file yields false.
        if (localFile!!.exists()) {
            val fileId = FileHashUtils.getFileMd5(localFile)
            if (fileMd5 == fileId) {
                return true
            } else {
                localFile.delete()
            }
        }
        return false
    }

    /**
     * 文件检查完成,进行分开处理
     */
    private fun onFileChecked(url: String, downloadDir: File, fileName: String, fileValid: Boolean) {
        LogUtils.d("checkFile $fileValid")
        // A valid cached file skips the network entirely and reports completion straight away.
        if (fileValid) {
            listener?.onComplete()
            triggerInstall()
        } else {
            enqueueDownload(url, downloadDir, fileName)
        }
    }

    /**
     *文件检查失败
     */
    private fun onVerifyError(it: Throwable) {
        listener?.onError()
    }

    /**
     * 下载完成后校验md5,一致才安装
     */
    private fun verifyDownloadThenInstall() {
        // Reuses checkDisposable, so cancel also stops this post-download check.
        checkDisposable?.dispose()
        checkDisposable = Observable.just(apkFile)
            .map { verifyCachedFile(expectedMd5, it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (it) {
                        listener?.onComplete()
                        triggerInstall()
                    } else {
                        listener?.onError()
                    }
                },
                {
                    onVerifyError(it)
                }
            )
    }

    /**
     * 将下载任务交给系统执行
     */
    private fun enqueueDownload(url: String, downloadDir: File, fileName: String) {
        // Builds a file URI of the same directory and name as apkFile, so the system writes to the
        // path later verified and installed.
        val uri = Uri.withAppendedPath(Uri.fromFile(downloadDir), fileName)
        val downloadRequest = DownloadManager.Request(Uri.parse(url))
                .setAllowedOverRoaming(true)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        downloadRequest.setTitle(mContext.getString(R.string.m_aide_app_name))
        downloadRequest.setDescription(mContext.getString(R.string.m_aide_text_version_update))
        downloadRequest.setVisibleInDownloadsUi(true)
        downloadRequest.setDestinationUri(uri)
        downloadRequest.setAllowedOverMetered(true)
        downloadRequest.setAllowedOverRoaming(true)
        //扫描文件
        downloadRequest.allowScanningByMediaScanner()
        //设置网络条件
        downloadRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
        //启动轮询并注册监听
        resumeProgressPolling()
        registerReceiver()
        downloadManager = mContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadId = downloadManager!!.enqueue(downloadRequest)
    }

    /**
     * 启动轮询
     */
    private fun startProgressPolling() {
        if (queryDisposable != null && !queryDisposable!!.isDisposed) {
            queryDisposable!!.dispose()
        }
        // The first poll fires after one second and then every three seconds; the tick count
        // passed to queryDownloadState is not used.
        queryDisposable = Observable.interval(1L, 3L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .map {
                    queryDownloadState(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        handleProgress(it)
                    },
                    {
                        // An error ends this interval stream and is only logged, so progress
                        // updates stop while the broadcast path remains.
                        logQueryError(it)
                    }
                )
    }

    /**
     * 关闭轮询
     */
    private fun disposeQueryProgress() {
        queryDisposable?.dispose()
    }

    /**
     * 批量查询下载状态
     */
    private fun queryDownloadState(it: Long): IntArray {
        var cursor: Cursor? = null
        // Layout is downloaded bytes, total bytes, status; with no matching row the defaults -1,
        // -1 and 0 fall through handleProgress without any callback.
        val values = intArrayOf(-1, -1, 0)
        val request = DownloadManager.Query().setFilterById(downloadId)
        try {
            cursor = downloadManager!!.query(request)
            if (cursor != null && cursor.moveToFirst()) {
                values[0] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                values[1] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                val statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                values[2] = if (statusIndex >= 0) cursor.getInt(statusIndex) else 0
            }
        } finally {
            cursor?.close()
        }
        return values
    }

    /**
     * 处理下载进度与状态
     */
    private fun handleProgress(progress: IntArray) {
        val status = progress[2]
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            disposeQueryProgress()
            verifyDownloadThenInstall()
        } else {
            val downloaded = progress[0]
            val total = progress[1]
            // Total is unknown early on and reported as non-positive, so progress is skipped; for
            // example 5,242,880 of 20,971,520 bytes gives 0.25.
            if (status != DownloadManager.STATUS_FAILED && downloaded >= 0 && total > 0) {
                val value: Float = downloaded.toFloat() / total.toFloat()
                listener?.onProgress(value)
            } else {
                // Pending or paused states with unknown sizes are ignored here and polled again on
                // the next tick.
                if (status == DownloadManager.STATUS_FAILED) {
                    disposeQueryProgress()
                    listener?.onError()
                }
            }
        }
    }

    /**
     *查询进度异常处理
     */
    private fun logQueryError(it: Throwable) {
        LogUtils.d("queryProgress" + it.message)
    }

    /**
     * 查询系统下载状态
     */
    fun queryDownloadStatus(): Int {
        // Public variant that fetches the manager lazily; returns -1 when the id has no row and 0
        // when the status column is absent.
        val request = DownloadManager.Query().setFilterById(downloadId)
        var cursor: Cursor? = null
        try {
            cursor = getDownloadManager().query(request)
            if (cursor.moveToFirst()) {
                val statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                return if (statusIndex >= 0) cursor.getInt(statusIndex) else 0
            }
        } finally {
            cursor?.close()
        }
        return -1
    }


    /**
     * 触发安装回调
     */
    private fun triggerInstall() {
        // Requires apkFile to be set by startUpgradeDownload, otherwise the non-null assertion
        // throws.
        installCallback.onInstall(apkFile!!)
    }

    /**
     * 注册监听
     */
    @SuppressLint("WrongConstant")
    private fun registerReceiver() {
        // Registration happens once; repeated enqueues reuse the existing receiver.
        if (receiver == null) {
            receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    LogUtils.d("broadcast " + intent.action)
                    when (intent.action) {
                        DownloadManager.ACTION_DOWNLOAD_COMPLETE -> checkStatus()
                        DownloadManager.ACTION_NOTIFICATION_CLICKED -> {
                            // After a notification click the receiver is removed before checking,
                            // so later completion broadcasts are not seen by this instance.
                            unregisterReceiver()
                            checkStatus()
                        }
                    }
                }
            }
            val filter = IntentFilter()
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED)
            // Exported so broadcasts sent by the system download service reach this receiver.
            ContextCompat.registerReceiver(mContext, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
        }
    }

    /**
     *关闭监听
     */
    private fun unregisterReceiver() {
        receiver?.let {
            mContext.unregisterReceiver(it)
        }
        // Clearing the field lets registerReceiver create and register a fresh receiver next time.
        receiver = null
    }


    /**
     * 检查下载状态
     */
    private fun checkStatus() {
        // Only these four statuses are handled; any other value, such as paused or -1, is ignored.
        when (queryDownloadStatus()) {
            DownloadManager.STATUS_RUNNING -> LogUtils.d("checkStatus 正在下载")
            DownloadManager.STATUS_SUCCESSFUL -> {
                LogUtils.d("checkStatus 下载完成")
                disposeQueryProgress()
                verifyDownloadThenInstall()
            }
            DownloadManager.STATUS_FAILED -> {
                LogUtils.d("checkStatus 下载失败 ")
                listener?.onError()
                disposeQueryProgress()
                unregisterReceiver()
            }
            DownloadManager.STATUS_PENDING -> LogUtils.d("checkStatus 下载延迟")
        }
    }

    /**
     * 取消任务
     */
     fun cancel(){
        // Only local observers and the receiver are released; the task already queued in
        // DownloadManager is not removed.
        checkDisposable?.dispose()
        disposeQueryProgress()
        unregisterReceiver()
    }

    /**
     * 直接安装已下载的文件
     */
    fun install() {
        // Installs whatever apkFile currently points to without hashing it again.
        triggerInstall()
    }

    fun getApkFile(): File? {
        return apkFile
    }

    /**
     * Caches the system service so repeated status queries share one instance.
     */
    fun getDownloadManager(): DownloadManager {
        if (downloadManager == null) {
            downloadManager = mContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        }
        return downloadManager!!
    }

    /**
     * Evaluates to Unit when no listener is set, so polling never starts in that case.
     */
    private fun resumeProgressPolling() = if (listener != null) startProgressPolling() else Unit

    /**
     * Every callback is invoked on the main thread because each stream observes on
     * AndroidSchedulers.mainThread().
     */
    interface ProgressCallback {
        fun onProgress(progress: Float)
        fun onError()
        fun onComplete()

    }

    /**
     * Receives apkFile only after its MD5 matched, whether from the cache or a fresh download, or
     * directly through install().
     */
    interface InstallCallback {
         fun onInstall(apk: File)
    }
}
