/*
 * Singleton in which downloadFile returns null and never invokes progress.
 */
package unnamed

object FileDownloader {

    fun cancel() {
    }

    suspend fun downloadFile(
        path: String,
        progress: (Int) -> Unit,
    ): String? {
        return null
    }

}
