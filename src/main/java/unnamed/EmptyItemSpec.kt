package unnamed

/** Stands in for the upload service when it could not be set up: it starts and stops nothing. */
class EmptyItemSpec : ListItemSpec {
    override fun cancelAll() {}

    override fun pauseUpdate(updateId: String) {}

    override fun enqueueDownload(fileKey: String, bucketName: String, filePath: String, fileName: String, md5: String, listener: UploadCallback): String? = null

    override fun cancelUpdate(updateId: String) {}

    override fun cancelTask(taskId: Int) {}

    override fun startDownload(fileKey: String, bucketName: String, filePath: String, fileName: String, md5: String, listener: UploadCallback): Any? = null
}
