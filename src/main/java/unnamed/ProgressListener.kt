package unnamed

/**
 * One callback serves both uploads and downloads, so implementations should not assume a
 * direction.
 */
interface ProgressListener {

    /**
     *
     * bytesRead   已上传或下载字节数
     * contentLength 总字节大小
     */
    fun onProgress(bytesRead: Long, contentLength: Long, isFinish: Boolean)
}
