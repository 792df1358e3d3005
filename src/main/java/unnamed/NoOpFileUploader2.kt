/*
 * Satisfies UploadTaskController without doing any work: no method keeps state or invokes the
 * listener, so a caller waiting on UploadCallback is never notified.
 */
package unnamed

/**
 * Uploader that does nothing: every call is ignored and results are null.
 */
internal class NoOpFileUploader2 : UploadTaskController{
    override fun startUpload(
        fileKey: String,
        bucketName: String,
        filePath: String,
        fileName: String,
        md5: String,
        listener: UploadCallback
    ): Any? {
        return null
    }

    override fun onCancelled(updateId: String?) {
    }

    override fun enqueue(
        fileKey: String,
        bucketName: String,
        filePath: String,
        fileName: String,
        md5: String,
        listener: UploadCallback
    ): String? {
        // Callers get no update id, so they have nothing to pass back to removeUpdate.
        return null
    }

    override fun removeUpdate(updateId: String?) {}

    override fun cancelTask(taskId: Int) {}

    override fun onCleared() {}
}
