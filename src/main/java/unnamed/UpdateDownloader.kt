package unnamed

interface UpdateDownloader {

    fun cancelAllUpdate()

    fun pauseUpdate(updateId: String)

    fun upload(
        fileKey: String,
        bucketName: String,
        filePath: String,
        fileName: String,
        md5: String,
        listener: UploadCallback,
    ): Any?

    fun cancelUpdate(updateId: String)

    /**
     * Tasks are cancelled by an Int id, while updates use a String id.
     */
    fun cancelTask(taskId: Int)

    fun startUpload(
        fileKey: String,
        bucketName: String,
        filePath: String,
        fileName: String,
        md5: String,
        listener: UploadCallback,
    ): String
}
