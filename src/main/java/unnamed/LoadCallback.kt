package unnamed

/**
 * What a device list page hears from its BoxListController: load start, success, failure, the
 * number of rows shown, and a request to refresh.
 */
interface LoadCallback {
    fun onCountUpdated(count: Int)

    fun onLoadStart()

    fun onLoadSuccess(count: Int, index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean)

    fun onLoadError(count: Int, errorCode: Int, errorMsg: String, isRefresh: Boolean)

    fun autoRefresh()
}
