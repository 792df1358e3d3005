package unnamed

interface UpdateDownloader {

    fun cancelAll()

    fun pauseUpdate(updateId: String)

    /** Starts a resumable upload; its task id, null or empty when it did not start. */
    fun enqueueDownload(
        fileKey: String,
        bucketName: String,
        filePath: String,
        fileName: String,
        md5: String,
        listener: UploadCallback,
    ): String?

    fun cancelUpdate(updateId: String)

    /**
     * Tasks are cancelled by an Int id, while updates use a String id.
     */
    fun cancelTask(taskId: Int)

    /** Starts a plain upload; the running request, null when none started. */
    fun startDownload(
        fileKey: String,
        bucketName: String,
        filePath: String,
        fileName: String,
        md5: String,
        listener: UploadCallback,
    ): Any?
}
