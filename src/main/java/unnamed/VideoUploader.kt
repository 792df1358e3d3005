/*
 * Uploads a video file through the Aliyun VOD SDK and reports the outcome per upload through
 * UploadCallback. The upload method first asks the repository for upload credentials. On success,
 * uploadVideo queues the file on a single client that is created lazily and then reused.
 * pendingVideos links each title to its credential bean until success or failure. When the SDK
 * starts a file, that bean supplies its auth and address. Every callback identifies an upload by
 * the VodInfo description, which holds the caller's title.
 */
package unnamed

import android.net.Uri
import com.alibaba.sdk.android.vod.upload.VODUploadCallback
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo
import com.alibaba.sdk.android.vod.upload.model.VodInfo
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.iofile.model.bean.AliyunVideoInfoBean
import com.rentetia.libutils.LogUtils

class VideoUploader(
    val uploadCallback: UploadCallback
) {
    private val uploadApi = AliyunVideoRepository()
    private var uploadClient: VODUploadClientImpl? = null
    private val region = "cn-shanghai"
    /**
     * Keyed by the caller's title, so a second upload with the same title replaces the first bean.
     */
    private val pendingVideos = HashMap<String, AliyunVideoInfoBean>()
    private val logTag = "Aliyun"
    private val httpConfig =
        VodHttpClientConfig.Builder()
            .setMaxRetryCount(3)
            .setConnectionTimeout(15 * 1000)
            .setSocketTimeout(15 * 1000)
            .build()

    /**
     * Does nothing before the first upload, since the client is only created then.
     */
    fun clearUploadQueue() {
        uploadClient?.clearFiles()
    }

    /**
     * Cancels only the first queued file whose description equals the title. An unknown title is
     * ignored, and any exception from cancelFile is swallowed.
     */
    fun cancelByTitle(title: String) {
        uploadClient?.let { client ->
            val index = client.listFiles().indexOfFirst { vodInfo ->
                vodInfo?.vodInfo?.desc == title
            }
            if (index != -1) {
                try {
                    client.cancelFile(index)
                } catch (_: Exception) {
                }
            }
        }
    }

    private fun buildVodInfo(title: String, desc: String): VodInfo {
        return VodInfo().apply {
            // 视频标题
            setTitle(title)
            setDesc(desc)
            // 视频分类ID
            setCateId(1)
            setIsProcess(true)
            setCoverUrl("")
            // 视频标签
            setTags(arrayListOf("圈子"))
            setIsShowWaterMark(false)
            setPriority(7)
        }
    }

    private fun uploadVideo(
        aliyunPreUpload: AliyunVideoInfoBean,
        filePath: Uri,
        fileName: String,
        desc: String
    ) {
        // Drops any files still queued on the reused client, so each start call works on just this
        // one file.
        uploadClient?.clearFiles()
        pendingVideos[desc] = aliyunPreUpload
        if (uploadClient == null) {
            // Created only once, so the desc captured here, used as the fallback in
            // onUploadTokenExpired, is the one from the first upload.
            val callback = object : VODUploadCallback {
                override fun onUploadSucceed(info: UploadFileInfo?) {
                    LogUtils.e(logTag, "onUploadSucceed ${info?.vodInfo?.desc}")
                    // Reports only when a bean was still pending. The second argument is the
                    // bean's videoId.
                    pendingVideos.remove(info?.vodInfo?.desc ?: "")?.let { bean ->
                        uploadCallback.onUploadSucceed2(info?.vodInfo?.desc ?: "", bean.videoId!!)
                    }
                }

                override fun onUploadFailed(info: UploadFileInfo?, code: String?, message: String?) {
                    LogUtils.e(logTag, "onUploadFailed $code, $message,")
                    pendingVideos.remove(info?.vodInfo?.desc ?: "")
                    uploadCallback.onUploadFailed2(info?.vodInfo?.desc ?: "", code.orEmpty(), message.orEmpty())
                }

                override fun onUploadProgress(
                    info: UploadFileInfo?,
                    uploadedSize: Long,
                    totalSize: Long
                ) {
                    LogUtils.d(
                        logTag,
                        "onUploadProgress ${info?.vodInfo?.desc}, $uploadedSize, $totalSize,"
                    )
                    uploadCallback.onUploadProgress2(
                        info?.vodInfo?.desc ?: "",
                        (uploadedSize * 100f / totalSize)
                    );
                }

                override fun onUploadTokenExpired() {
                    LogUtils.e(logTag, "onUploadTokenExpired ")
                    uploadCallback.onUploadFailed2(
                        uploadClient?.listFiles()?.lastOrNull()?.vodInfo?.desc ?: desc,
                        "0",
                        "token expired"
                    )
                }

                override fun onUploadRetry(code: String?, message: String?) {
                    LogUtils.e(logTag, "onUploadRetry , $code, $message")
                }

                override fun onUploadRetryResume() {
                    LogUtils.e(logTag, "onUploadRetryResume ")
                }

                override fun onUploadStarted(info: UploadFileInfo?) {
                    LogUtils.e(logTag, "onUploadStarted ${info?.vodInfo?.desc}")
                    // Supplies the credentials fetched for this title to the file the SDK just
                    // started.
                    pendingVideos[info?.vodInfo?.desc ?: ""]?.let { bean ->
                        uploadClient?.setUploadAuthAndAddress(info, bean.uploadAuth, bean.uploadAddress)
                    }
                }
            }
            uploadClient = VODUploadClientImpl(BaseApplication.appContext).apply {
                setVodHttpClientConfig(httpConfig)
                setRegion("")
                setRecordUploadProgressEnabled(true)
                // Uploads in parts of 1024 * 1024 bytes.
                setPartSize(1024 * 1024L)
                init(callback)
            }
        }
        uploadClient?.addFile(filePath, buildVodInfo(fileName, desc))
        uploadClient?.start()
        LogUtils.d(logTag, "######### ")
    }

    fun upload(filePath: Uri, title: String) {
        LogUtils.e(logTag, "upload $title")
        // The generated name becomes the VodInfo title. The caller's title becomes its
        // description, because the arguments below are passed in that swapped order.
        val desc = "$filePath.mp4"
        uploadApi.requestVideoInfo(title, desc, object : ResultCallback2<AliyunVideoInfoBean> {
            override fun onSuccess(result: AliyunVideoInfoBean?) {
                LogUtils.e(logTag, "upload OnSuccess $title")
                uploadVideo(result!!, filePath, desc, title)
            }

            override fun onError(code: Int, msg: String?, data: Throwable?) {
                LogUtils.e(logTag, "upload OnError $title")
                // A failure to get credentials is reported with the title and the repository's
                // numeric code as a string.
                uploadCallback.onUploadFailed2(title, code.toString(), msg.orEmpty())
            }

        })
    }

    /**
     * In every method, the first argument carries the title given to upload, not a server id.
     */
    interface UploadCallback {
        fun onUploadSucceed2(videoId: String, realVideoId: String)
        fun onUploadFailed2(videoId: String, code: String, msg: String)
        fun onUploadProgress2(videoId: String, progress: Float)
    }


}
