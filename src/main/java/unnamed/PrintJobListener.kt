/*
 * Callbacks for a print job's start, stop, pause and resume, a detach call, and each feed result.
 */
package unnamed

/**
 * 打印过程回调
 */
interface PrintJobListener {

    /**
     * 打印任务开始时候回调
     */
    fun onStart()

    /**
     * 打印任务停止时候回调
     */
    fun onStop()

    /**
     * 打印任务暂停时候回调
     */
    fun onPause()

    /**
     * 打印任务恢复时候回调
     */
    fun onResume()

    fun detach()

    /**
     * 打印送料结果回调
     */
    fun onFeedResult(feed: String, success: Boolean)
}
