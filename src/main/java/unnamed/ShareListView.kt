package unnamed

import android.content.Context
import com.rentetia.modulemsg.model.bean.ShareBean

/** The received-shares messages page, as its presenter reports to it. */
interface ShareListView {
    fun getHostContext(): Context?
    /** [size] rows were added at [curPage]; [isLoadMore] is true on a refresh, [isReachEnd] while more pages come. */
    fun onDataLoaded(curPage: Int, size: Int, isLoadMore: Boolean, isReachEnd: Boolean)
    fun onLoadError(error: Int, errorMsg: String, isLoadMore: Boolean)
    /** The newest share of a refreshed first page. */
    fun onShareSelected(msg: ShareBean)
}
