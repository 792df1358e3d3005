/*
 * Uploads a list of pictures one at a time. startUploadPipeline gets the uploader and storage
 * info, hashes each picture, and gives each one a key, a bucket and a CDN link. On the main
 * thread, uploadNext walks currentIndex through the list. Each picture is compressed or
 * path-resolved on the IO thread before its upload starts. The listener moves to the next picture
 * when an upload succeeds and reports errors through onUploadResult. The uploading flag makes sure
 * the overall result is reported only once per run.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.iofile.aliyunflieserver.UpLoadState
import com.rentetia.iofile.model.bean.FilePreuploadBean
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libutils.LogUtils
import java.io.FileNotFoundException
import java.util.concurrent.atomic.AtomicBoolean
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable

class PictureUploader(
    val context: Context,
    val fileType: Int,
    private var pictureList: ArrayList<PictureInfoBean>,
    private var callback: IndexedItemListener<Boolean>?,
    val openZip: Boolean = true,
) : CloudFileRepository2<UpdateDownloader>() {

    /**
     * Cached after the first pipeline run and reused by later runs.
     */
    private var uploader: UpdateDownloader? = null

    /**
     * Set when a run starts and cleared when it ends or fails, so the run's final onSuccess goes
     * out only once.
     */
    private val uploading = AtomicBoolean(false) // 检测是否有正在上传中的任务
    private var uploadTag = ""
    /**
     * Holds an Int id or an OSSAsyncTask for the upload in flight, and null when none is active.
     */
    private var uploadHandle: Any? = null
    /**
     * The value -1 means no picture has been taken yet; uploadNext increments it before reading
     * the list.
     */
    private var currentIndex: Int = -1
    private val disposables = CompositeDisposable()

    private val listener = object : UploadCallback {
        override fun onError(
            uploadId: Any?,
            errorCode: UpLoadState,
            msg: String?,
            exception: Exception?
        ) {
            LogUtils.d("fileTransferListener", exception)
            onUploadResult(uploadId, exception)
        }

        override fun onProgress(uploadId: Any, currentSize: Long, totalSize: Long) {

        }

        // Only the upload whose Int id matches the current handle, or any PutObjectResult, moves
        // the queue on. A success for a stale id is ignored.
        override fun onSuccess(uploadId: Any?) {
            if (uploadId is Int && uploadHandle == uploadId) {
                uploadNext()
                return
            }
            if (uploadId is PutObjectResult) {
                uploadNext()
                return
            }
        }
    }

    private fun startFileUpload(
        fileKey: String,
        bucket: String,
        filePath: String,
        fileName: String,
        md5: String,
    ) {
        LogUtils.d("file upload=$filePath")
        // With no uploader, a cancel error goes through the listener. onUploadResult acts on it
        // only if uploadHandle is an Int.
        val uploader = uploader ?: run {
            listener.onError(uploadHandle, UpLoadState.FILE_UPLOAD_CANCEL, "", null)
            return
        }
        uploadHandle = uploader.startDownload(
            fileKey, bucket, filePath, fileName, md5, listener
        )
    }

    /**
     * Int handles are cancelled through the uploader unless they equal -1. OSS tasks are cancelled
     * directly. Clearing the disposables stops pending compression and setup work.
     */
    fun cancelUpload() {
        when (val h = uploadHandle) {
            is Int -> {
                if (h != -1) {
                    uploader?.cancelTask(h)
                }
            }

            is OSSAsyncTask<*> -> {
                h.cancel()
            }
        }
        currentIndex = -1
        uploadHandle = null
        disposables.clear()
    }

    fun setUploadCallback(callback: IndexedItemListener<Boolean>?) {
        this.callback = callback
    }

    fun updatePictureList(list: ArrayList<PictureInfoBean>) {
        pictureList = list
    }

    /**
     * Recurses past entries with no preuploadBean (hashing failed or no source) and past
     * quick-upload entries. Each skipped entry still gets a change notification.
     */
    private fun uploadNext() {
        currentIndex++
        if (currentIndex >= pictureList.size) {
            uploadHandle = null
            if (uploading.get()) {
                uploading.set(false)
                callback?.onSuccess(true)
            }
        } else {
            val uploadBean = pictureList[currentIndex]
            if (uploadBean.preuploadBean == null) {
                callback?.notifyItemChanged(currentIndex)
                uploadNext()
                return
            }
            uploadBean.preuploadBean?.let {
                if (it.quickUpload) {
                    callback?.notifyItemChanged(currentIndex)
                    uploadNext()
                    return
                }
                // The upload starts asynchronously. The listener's onSuccess calls uploadNext
                // again for the following entry.
                zipThenUpload(context, it, openZip)
                callback?.notifyItemChanged(currentIndex)
            } ?: run {
                uploadHandle = null
                if (uploading.get()) {
                    uploading.set(false)
                    callback?.onSuccess(true)
                }
            }
        }
    }

    private fun zipThenUpload(
        context: Context,
        preUploadBean: FilePreuploadBean,
        isNeed: Boolean,
    ) {
        // The pipeline receives the same bean object, so it and preUploadBean are the same
        // instance inside map.
        val disposable = Single.just(preUploadBean)
            .observeOn(Schedulers.io())
            .map {
                // Compression is skipped for keys ending in gif and whenever isNeed is false. In
                // those cases the path is only resolved.
                if (isNeed && !preUploadBean.fileKey.endsWith("gif", ignoreCase = true)) {
                    val imageLoader3 = ImageLoader3.with(context)
                        .cacheDir(FileUtils.getCacheDir(context, "ImageCache"))
                        .nameGenerator(ImageCacheNameGenerator())
                        .maxSize(5 * 1024)
                        .quality(90)
                        .enableCompress(true)
                    // Content and file URIs go through compressUri, and plain paths go through
                    // compressFile.
                    val imageFile = if (preUploadBean.localPath.startsWith("content") ||
                        it.localPath.startsWith("file")
                    ) {
                        imageLoader3.compressUri(Uri.parse(preUploadBean.localPath))
                    } else {
                        imageLoader3.compressFile(preUploadBean.localPath)
                    }
                    // If compression gives no file, the original is uploaded instead. A URI whose
                    // path cannot be resolved yields an empty path.
                    if (imageFile != null) {
                        it.zipPath = imageFile.absolutePath
                    } else {
                        it.zipPath = if (it.localPath.startsWith("content") ||
                            it.localPath.startsWith("file")
                        ) {
                            UriFileResolver.resolvePath(Uri.parse(it.localPath), context.applicationContext) ?: ""
                        } else it.localPath
                    }
                    return@map it
                }
                it.zipPath = if (it.localPath.startsWith("content") ||
                    it.localPath.startsWith("file")
                ) {
                    UriFileResolver.resolvePath(Uri.parse(it.localPath), context.applicationContext) ?: ""
                } else it.localPath
                it
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The file key is passed as both the object key and the file name.
                startFileUpload(
                    it.fileKey,
                    it.bucket,
                    it.zipPath,
                    it.fileKey,
                    it.fileMd5,
                )
            }, {
                // A compression or resolution failure ends the whole run with onSuccess(false).
                if (uploading.get()) {
                    uploading.set(false)
                    callback?.onSuccess(false)
                }
                LogUtils.d("zipPicture", it)
            })
        disposables.add(disposable)
    }

    /**
     * An Int result is honoured only when it matches the current handle, so reports for stale or
     * cancelled uploads are dropped. A PutObjectRequest result clears the handle without that
     * check.
     */
    private fun onUploadResult(request: Any?, exception: Exception?) {
        if (request is Int) {
            val h = uploadHandle
            if (h is Int && h == request) {
                uploader?.cancelTask(request)
                uploadHandle = null
                // With no exception, the error is still reported, using code 0 and an empty
                // message.
                if (exception == null) {
                    callback?.onError(0, "", null)
                } else {
                    val throwable = RetrofitThrowable.transferThrowable(exception)
                    callback?.onError(throwable.code.v, throwable.message, throwable)
                }
            }
            return
        }
        if (request is PutObjectRequest) {
            uploadHandle = null
            if (exception == null) {
                callback?.onError(0, "", null)
            } else {
                val throwable = RetrofitThrowable.transferThrowable(exception)
                callback?.onError(throwable.code.v, throwable.message, throwable)
            }
        }
    }

    fun startUploadPipeline() {
        // The cached uploader is reused when present. The map stores it, and getOssInfo then
        // supplies the storage settings used below.
        val disposable = (uploader?.let {
            Observable.just(it)
        } ?: kotlin.run {
            getFileManagerObservable()
        }).map { uploader = it }.flatMap { getOssInfo() }
            .map {
                // 获取cdn下载地址
                pictureList.forEach { bean: PictureInfoBean ->
                    if (bean.localUri != null || bean.localPath != null) {
                        // For a URI, the hash is read through a file descriptor that is always
                        // closed. A missing file yields an empty hash, and the entry is then
                        // skipped.
                        val md5 = if (bean.localUri != null) {
                            var inputStream: ParcelFileDescriptor? = null
                            try {
                                inputStream = BaseApplication.appContext!!.contentResolver
                                    .openFileDescriptor(bean.localUri, "r")
                                inputStream?.let { BinaryUtil.calculateMd5Str(it.fileDescriptor) }
                            } catch (e: FileNotFoundException) {
                                LogUtils.d("md5 file not found by uri")
                                ""
                            } finally {
                                inputStream?.close()
                            }
                        } else {
                            // The non-null assertion holds because this branch runs only when
                            // localUri is null, and the check above then guarantees a localPath.
                            FileMd5Utils.calculateMd5(bean.localPath!!)
                        }
                        if (!md5.isNullOrEmpty()) {
                            val localPath = if (bean.localPath.isNullOrBlank()) {
                                UriFileResolver.resolvePath(bean.localUri, context.applicationContext)
                            } else {
                                bean.localPath
                            }
                            // The extension comes from the resolved path: .gif keeps GIFs as GIFs,
                            // and everything else is named .png.
                            val fileName = if (localPath?.endsWith(
                                    ".gif",
                                    ignoreCase = true
                                ) == true
                            ) {
                                "$md5.gif"
                            } else {
                                "$md5.png"
                            }
                            // Example: prefix "img" and hash "abc" give the key "img/abc.png" and
                            // the link cdnHost followed by "img/abc.png". The bean's own prefix
                            // wins unless it is blank.
                            val fileKey =
                                "${if (bean.prefixPath.isNullOrBlank()) it.info?.image?.prefixPath else bean.prefixPath}/$fileName"
                            val downLoadLink = "${it.info?.image?.cdnHost}$fileKey"
                            val bucket = it.info?.image?.bucket ?: ""
                            bean.preuploadBean = FilePreuploadBean(
                                fileName, fileKey, // fileName and fileKey
                                bucket = bucket,
                                filePath = downLoadLink,
                            )
                            // The URI string is stored when there is one, so zipThenUpload sees
                            // its content or file scheme and treats it as a URI.
                            if (bean.localUri != null) {
                                bean.preuploadBean?.localPath = bean.localUri.toString()
                            } else {
                                bean.preuploadBean?.localPath = bean.localPath!!
                            }
                        }
                    }
                }
                pictureList
            }.observeOn(AndroidSchedulers.mainThread()).subscribe({
                // An empty list ends the run at once with onSuccess(false).
                if (it.isEmpty()) {
                    uploading.set(false)
                    callback?.onSuccess(false)
                } else {
                    // The index is reset to -1 so the first uploadNext call starts at entry 0.
                    currentIndex = -1
                    uploading.set(true)
                    uploadNext()
                }
            }, {
                uploadHandle = null
                uploading.set(false)
                callback?.onSuccess(false)
                LogUtils.d("uploadMultiPicture", it)
                // An invalid-token failure also triggers a client config refresh before the next
                // attempt.
                if (RetrofitThrowable.checkInvalidToken(it)) {
                    ExtendedRetrofitClient.refreshConfig()
                }
            })
        disposables.add(disposable)
    }
}
