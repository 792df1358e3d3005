/*
 * Implements UpdateDownloader with no behavior. Both enqueue and start return null without ever
 * using the listener, and every cancel or pause call returns at once, so callers get no id and no
 * callbacks.
 */
package unnamed

class NoOpFileUploader : UpdateDownloader {
    override fun enqueueDownload(
        fileKey: String,
        bucketName: String,
        filePath: String,
        fileName: String,
        md5: String,
        listener: UploadCallback
    ): String? = null

    override fun startDownload(
        fileKey: String,
        bucketName: String,
        filePath: String,
        fileName: String,
        md5: String,
        listener: UploadCallback
    ): Any? = null

    override fun cancelUpdate(updateId: String) {
        // no-op
    }

    override fun pauseUpdate(updateId: String) {
        // no-op
    }

    override fun cancelTask(taskId: Int) {
        // no-op
    }

    override fun cancelAll() {
        // no-op
    }
}
