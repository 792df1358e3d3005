package unnamed

import android.content.Context
import com.rentetia.modulemsg.model.bean.MsgNoticeBean

/** The notice messages page, as its presenter reports to it. */
interface NoticeListView {
    fun getHostContext(): Context?
    /** [size] rows were added at [curPage]; [isLoadMore] is true on a refresh, [isReachEnd] while more pages come. */
    fun onDataLoaded(curPage: Int, size: Int, isLoadMore: Boolean, isReachEnd: Boolean)
    fun onLoadError(error: Int, errorMsg: String, isLoadMore: Boolean)
    /** The newest notice of a refreshed first page. */
    fun onMsgSelected(msg: MsgNoticeBean)
}
