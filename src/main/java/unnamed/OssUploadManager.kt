/*
 * Uploads files to Alibaba Cloud OSS through one shared client built from STS credentials, either
 * as a single put or as resumable uploads tracked by a generated id. createOssClient must run
 * first; until then ossClient is null and every upload call does nothing or returns null.
 * Asynchronous resumable uploads are stored in two maps keyed by that id and guarded by the
 * uploadTasks lock, so pauseUpdate, cancelUpdate and cancelAll can find them. Results and errors
 * reach callers through UploadCallback.
 */
package unnamed

import android.net.Uri
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest
import com.alibaba.sdk.android.oss.model.ResumableUploadResult
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.iofile.aliyunflieserver.UpLoadState
import com.rentetia.iofile.model.bean.ALiYunInfoBean
import com.rentetia.libutils.LogUtils
import java.net.URLEncoder
import kotlin.LazyThreadSafetyMode

/**
 * The private constructor leaves the companion's instance as the way to obtain the manager.
 */
open class OssUploadManager private constructor() : ListItemSpec {

    // 上传任务信息
    private val uploadTasks = HashMap<String, OSSAsyncTask<ResumableUploadResult>?>()
    /**
     * Request for each update id, kept so cancelUpdate can abort the upload; it is read and
     * written only under the uploadTasks lock, together with uploadTasks.
     */
    private val uploadRequests = HashMap<String, ResumableUploadRequest>()
    /**
     * Set by initOssClient; each createOssClient call replaces the client used by all later
     * uploads.
     */
    private var ossClient: OSS? = null

    /**
     * 取消上传任务
     *
     * @param updateId 上传任务id
     */
    override fun cancelUpdate(updateId: String) {
        val request = synchronized(uploadTasks) { uploadRequests[updateId] }
        // 如果undateId存在uploadRequests
        // 就执行OSS取消上传任务的方法
        request?.let {
            // Aborting ends the resumable upload itself, unlike pauseUpdate, which only cancels
            // the local task; the entry is then removed so the id can no longer be paused or
            // cancelled.
            ossClient?.abortResumableUpload(request)
            removeUploadState(updateId)
        }
    }

    override fun cancelTask(taskId: Int) {
    }

    /**
     * Uploads the whole file in one PutObject request and returns the SDK task, or null when no
     * client exists; it is not stored in the maps, so pauseUpdate and cancelUpdate cannot reach
     * it.
     */
    override fun startDownload(
        fileKey: String,
        bucketName: String,
        filePath: String,
        fileName: String,
        md5: String,
        listener: UploadCallback
    ): Any? {
        val objectMetadata = ObjectMetadata()
        objectMetadata.setHeader(
            "Content-Disposition",
            "attachment;filename=" + URLEncoder.encode(fileName, "utf-8")
        )
        objectMetadata.setHeader("mime", "application/x-www-form-urlencoded")
        // The content type is set only for the suffixes getMimeType knows; otherwise it is left
        // unset here.
        val mimeType = getMimeType(filePath)
        if (mimeType != null) {
            objectMetadata.contentType = mimeType
        }
        val put = PutObjectRequest(bucketName, fileKey, filePath, objectMetadata)
        put.setProgressCallback { request, currentSize, totalSize ->
            listener.onProgress(request, currentSize, totalSize)
        }
        return ossClient?.asyncPutObject(
            put,
            PutUploadCallback(listener)
        )
    }

    /**
     * Cancels only the running task and keeps both map entries, so the same id can still be passed
     * to cancelUpdate.
     */
    override fun pauseUpdate(updateId: String) {
        val request = synchronized(uploadTasks) { uploadTasks[updateId] }
        request?.let {
            it.cancel()
        }
    }

    /**
     * Starts an asynchronous resumable upload and returns its update id, which is the key that
     * pauseUpdate and cancelUpdate accept.
     */
    override fun enqueueDownload(
        fileKey: String,
        bucketName: String,
        filePath: String,
        fileName: String,
        md5: String,
        listener: UploadCallback
    ): String {
        return createResumableUpload(
            fileKey, bucketName, filePath, fileName, listener
        )
    }

    /**
     * Cancels every registered task under the lock but, like pauseUpdate, leaves the entries in
     * place.
     */
    override fun cancelAll() {
        synchronized(uploadTasks) {
            for ((_, value) in uploadTasks) {
                value?.cancel()
            }
        }
    }

    /**
     * 同步上传
     *
     * @param fileKey    云端存储id
     * @param bucketName 云端名称空间
     * @param filePath   上传的本地地址
     * @param progress   进度函数
     * @return 上传结果
     */
    fun uploadResumable(
        fileKey: String,
        bucketName: String,
        filePath: String,
        fileName: String,
        progress: (request: Any, currentSize: Long, totalSize: Long) -> Unit
    ): ResumableUploadResult? {
        val objectMetadata = ObjectMetadata()
        objectMetadata.setHeader(
            "Content-Disposition",
            "attachment;filename=\"" + URLEncoder.encode(fileName, "utf-8") + "\""
        )
        objectMetadata.setHeader("mime", "application/x-www-form-urlencoded")
        // Same scheme test as in createResumableUpload.
        val uploadRequest: ResumableUploadRequest = if (Uri.parse(filePath).scheme
                .let { it == "file" || it == "content" }
        ) {
            ResumableUploadRequest(
                bucketName,
                fileKey,
                Uri.parse(filePath),
                objectMetadata,
                getRecordPath()
            )
        } else {
            ResumableUploadRequest(
                bucketName,
                fileKey,
                filePath,
                objectMetadata,
                getRecordPath()
            )
        }
        val updateId: String = generateUpdateId(uploadRequest.uploadFilePath ?: uploadRequest.uploadUri?.toString())
        uploadRequest.setDeleteUploadOnCancelling(false)
        uploadRequest.progressCallback =
            OSSProgressCallback<ResumableUploadRequest> { request, currentSize, totalSize ->
                LogUtils.e("upLoadprogress", currentSize.toString())
                progress(request, currentSize, totalSize)
            }
        // Blocks the calling thread until the upload ends; a thrown exception becomes null, the
        // same result as when no client exists.
        return runCatching {
            ossClient?.resumableUpload(uploadRequest).also {
                removeUploadState(updateId)
            }
        }.getOrNull()
    }

    private fun startResumableUpload(
        uploadRequest: ResumableUploadRequest,
        callback: UploadCallback,
        updateId: String
    ): String {
        // The task is null when no client exists, and that null is still stored under the id.
        val task: OSSAsyncTask<ResumableUploadResult>? =
            ossClient?.asyncResumableUpload(
                uploadRequest,
                ResumableUploadCallback(callback, updateId, this)
            )
        // Both maps are updated in one locked block, so a reader never finds a task without its
        // request.
        synchronized(uploadTasks) {
            uploadTasks[updateId] = task
            uploadRequests[updateId] = uploadRequest
        }
        return updateId
    }

    /**
     * A null id is ignored; removing an unknown id changes nothing.
     */
    private fun removeUploadState(updateId: String?) {
        updateId?.let {
            synchronized(uploadTasks) {
                uploadTasks.remove(it)
                uploadRequests.remove(it)
            }
        }
    }

    /**
     * The id is MD5 of the path (a request made from a Uri holds it as its Uri) plus the current millis.
     * The same file queued twice gets different ids unless both calls fall in one millisecond.
     */
    private fun generateUpdateId(uploadFilePath: String?): String {
        return FileHashUtils.md5(uploadFilePath + System.currentTimeMillis())
    }

    /**
     * Builds the same metadata and request as uploadResumable but runs the upload asynchronously
     * through startResumableUpload.
     */
    private fun createResumableUpload(
        fileKey: String,
        bucketName: String,
        filePath: String,
        fileName: String,
        callback: UploadCallback,
        updateIdExisted: String? = null
    ): String {
        val objectMetadata = ObjectMetadata()
        objectMetadata.setHeader(
            "Content-Disposition",
            "attachment;filename=\"" + URLEncoder.encode(fileName, "utf-8") + "\""
        )
        objectMetadata.setHeader("mime", "application/x-www-form-urlencoded")
        val uploadRequest: ResumableUploadRequest = if (Uri.parse(filePath).scheme
                .let { it == "file" || it == "content" }
        ) {
            ResumableUploadRequest(
                bucketName,
                fileKey,
                Uri.parse(filePath),
                objectMetadata,
                getRecordPath()
            )
        } else {
            ResumableUploadRequest(
                bucketName,
                fileKey,
                filePath,
                objectMetadata,
                getRecordPath()
            )
        }
        // A given updateIdExisted is reused instead of a new id, so the new task and request
        // overwrite the map entries for that id.
        val updateId: String = updateIdExisted ?: generateUpdateId(uploadRequest.uploadFilePath ?: uploadRequest.uploadUri?.toString())
        // False asks the SDK not to delete the parts already uploaded when the task is cancelled,
        // so pauseUpdate does not throw away progress.
        uploadRequest.setDeleteUploadOnCancelling(false)
        // Progress carries the update id rather than the request, so one listener can tell
        // concurrent uploads apart.
        uploadRequest.progressCallback =
            OSSProgressCallback<ResumableUploadRequest> { request, currentSize, totalSize ->
                callback.onProgress(updateId, currentSize, totalSize)
            }
        return startResumableUpload(uploadRequest, callback, updateId)
    }

    /**
     * 根据文件路径的后缀来获得文件的MimeType
     *
     * @param filenameExtension 文件路径
     * @return 文件的MimeType
     */
    private fun getMimeType(filenameExtension: String): String? {
        // Suffixes match ignoring case: "photo.JPG" gives image/jpeg, while an unknown suffix such
        // as ".txt" gives null.
        return when {
            filenameExtension.endsWith(".bmp", true) -> {
                "application/x-bmp"
            }

            filenameExtension.endsWith(".gif", true) -> {
                "image/gif"
            }

            filenameExtension.endsWith(".jpeg", true) -> {
                "image/jpeg"
            }

            filenameExtension.endsWith(".jpg", true) -> {
                "image/jpeg"
            }

            filenameExtension.endsWith(".png", true) -> {
                "image/png"
            }

            filenameExtension.endsWith(".webp", true) -> {
                "image/webp"
            }

            else -> null
        }
    }

    /**
     * Takes the key id, secret and session token from the bean, builds the client used by every
     * upload, and returns that same client.
     */
    fun createOssClient(aLiYunInfo: ALiYunInfoBean): OSS {
        return aLiYunInfo.run {
            initOssClient(
                accessKeyId,
                secretAccessKey,
                sessionToken
            )
        }
    }

    /**
     * Directory under the app context where resumable uploads keep their record files.
     */
    private fun getRecordPath(): String {
        // 文件的录制保存位置
        return FileUtils.getDirPath(
            BaseApplication.appContext, "/oss_record/"
        )
    }

    private fun initOssClient(
        accessKeyId: String,
        secretKeyId: String,
        securityToken: String//临时 AccessToken
    ): OSS {
        //使用默认的OSS签名算法
        val credentialProvider = OSSStsTokenCredentialProvider(
            accessKeyId, secretKeyId, securityToken
        )
        val conf = ClientConfiguration()
        // Timeouts are in milliseconds: 15 * 1000 gives 15 seconds for connecting and for socket
        // reads.
        conf.connectionTimeout = 15 * 1000 //连接超时
        conf.socketTimeout = 15 * 1000 //socket超时
        // At most 10 requests run at once, and a failed request is retried up to 5 times.
        conf.maxConcurrentRequest = 10 //最大并发请求数
        conf.maxErrorRetry = 5 //失败后最大重试次数
        ossClient = OSSClient(
            BaseApplication.appContext,
            LocalAlEndpoint.getEndpoint(),
            credentialProvider,
            conf
        )
        // Turns off the SDK's own logging; failures are still logged through LogUtils in the
        // callbacks.
        OSSLog.disableLog()
        return ossClient!!
    }

    /**
     * Adapts a single-put result to UploadCallback; success passes the SDK result object, not an
     * id.
     */
    class PutUploadCallback(private val callback: UploadCallback) :
        OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
        override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
            callback.onSuccess(result)
        }

        override fun onFailure(
            requestOSS: PutObjectRequest?,
            clientException: ClientException?,
            serviceException: ServiceException?
        ) {
            LogUtils.e("GMUManager", clientException)
            LogUtils.e("GMUManager", serviceException)

            // Every failure is reported as FILE_UPLOAD_CANCEL. The message prefers the service
            // exception text, then the client exception text, then an empty string, while the
            // cause prefers the client exception.
            callback.onError(
                requestOSS,
                UpLoadState.FILE_UPLOAD_CANCEL,
                serviceException?.toString() ?: clientException?.toString() ?: "",
                clientException ?: serviceException
            )
        }
    }

    /**
     * Completion callback for an asynchronous resumable upload; owner lets it clear the manager's
     * entry for updateId.
     */
    class ResumableUploadCallback(val callback: UploadCallback, private val updateId: String, val owner: OssUploadManager) :
        OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> {
        override fun onSuccess(
            requestOSS: ResumableUploadRequest?,
            result: ResumableUploadResult?
        ) {
            // 上传成功回调
            callback.onSuccess(updateId)
            // Only success clears the entry here; after a failure it stays, so the id can still be
            // passed to cancelUpdate.
            owner.removeUploadState(updateId)
        }

        override fun onFailure(
            request: ResumableUploadRequest?,
            clientException: ClientException?,
            serviceException: ServiceException?
        ) {
            // 请求异常
            clientException?.printStackTrace()

            if (serviceException != null) {
                // 服务异常
                serviceException.printStackTrace()
            }

            LogUtils.e("GMUManager", clientException)
            LogUtils.e("GMUManager", serviceException)

            // Errors carry the update id instead of the request, with the same state, message and
            // cause order as PutUploadCallback.
            callback.onError(
                updateId,
                UpLoadState.FILE_UPLOAD_CANCEL,
                serviceException?.toString() ?: clientException?.toString() ?: "",
                clientException ?: serviceException
            )
        }

    }

    companion object {
        private fun createInstance() = OssUploadManager()

        /**
         * SYNCHRONIZED mode creates the shared manager once, even if several threads read instance
         * at the same time.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            createInstance()
        }

        val instance: OssUploadManager
            get() = lazyInstance.value
    }

}
