package unnamed

import android.content.Context

/** The likes (and favourites) messages page, as its presenter reports to it. */
interface MsgLikeListView {
    fun getHostContext(): Context?
    /** [count] rows were added at [start]. */
    fun onDataLoaded(start: Int, count: Int, isRefresh: Boolean, hasMore: Boolean)
    fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean)
    fun setResultOk()
}
