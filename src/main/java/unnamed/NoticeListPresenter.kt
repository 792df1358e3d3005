package unnamed

import androidx.lifecycle.LifecycleOwner
import com.rentetia.modulemsg.model.bean.MsgNoticeBean
import com.rentetia.modulemsg.module.notice.mvpcontract.MsgNoticeListPresenter

/** Pages the notices sent to the user (msg/noticeList) into the list the page shows. */
interface NoticeListPresenter : BasePresenter<MsgNoticeBean>, BaseView2 {
    val dataList: MutableList<MsgNoticeBean>
}

/** The notice page's presenter: MsgNoticeListPresenter's paging, reported to the page's [NoticeListView]. */
class NoticePresenter(private val rootView: NoticeListView) : NoticeListPresenter {
    private val pager = MsgNoticeListPresenter(object : MsgNoticeListContract.View {
        override fun showFirst(first: MsgNoticeBean) = rootView.onMsgSelected(first)

        override fun onDataChanged(startIndex: Int, count: Int, isRefresh: Boolean, hasMore: Boolean) =
            rootView.onDataLoaded(startIndex, count, isRefresh, hasMore)

        override fun onLoadFailed(code: Int, errorMsg: String, isRefresh: Boolean) =
            rootView.onLoadError(code, errorMsg, isRefresh)
    })

    override val dataList: MutableList<MsgNoticeBean> get() = pager.getDataList()

    override fun refresh() = pager.refresh()

    override fun loadMore() = pager.loadMore()

    override fun onDestroy(owner: LifecycleOwner) = pager.onDestroy(owner)
}
