/*
 * Receives byte progress, failures with an UpLoadState code, message and exception, and success,
 * each tagged with the upload's id.
 */
package unnamed

import com.rentetia.iofile.aliyunflieserver.UpLoadState

interface UploadCallback {

    /**
     * 上传进度
     */
    fun onProgress(uploadId: Any, bytesCurrent: Long, bytesTotal: Long)

    /**
     * 上传错误
     */
    fun onError(uploadId: Any?, errorCode: UpLoadState, msg: String?, exception: Exception?)

    /**
     * 上传成功
     */
    fun onSuccess(uploadId: Any?)
}
