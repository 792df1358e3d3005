package unnamed

/** Hears the file uploads of an upload manager, each reported by its task id. */
interface FileUploadListener {
    fun onProgress(taskId: String, progress: Float)

    fun onCompleted(taskId: String)

    fun onError(taskId: String, exception: Exception?)
}

/** The listener AppLogUploader gives LogUploadManager. */
typealias UploadListener = FileUploadListener
