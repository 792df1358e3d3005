/*
 * Callback contract for file work: file ready, a task done with its id, or an error.
 */
package unnamed

interface FileCallback {
    fun onFileReady(filePath: String)
    fun onFileTaskDone(filePath: String, taskId:Int)
    fun onError(e: Throwable)
}
