package unnamed

import androidx.lifecycle.LifecycleOwner
import com.rentetia.modulemsg.model.bean.ShareBean

/** Pages the shares sent to the user (msg/shareMsgList) into the list the page shows. */
interface ShareListPresenter : BasePresenter<ShareBean>, BaseView2 {
    val dataList: MutableList<ShareBean>
}

/**
 * Page 1 replaces the rows, later pages append; the page number moves only on success, so a
 * failed loadMore asks for the same page again. An empty page ends paging.
 */
class SharePresenter(private val rootView: ShareListView) : ShareListPresenter {
    override val dataList = mutableListOf<ShareBean>()
    private val repository = PageLoader()
    private var page = 1

    override fun refresh() = loadPage(1)

    override fun loadMore() = loadPage(page + 1)

    private fun loadPage(target: Int) {
        repository.loadShareList(target, callback = object : ResultCallback2<MutableList<ShareBean>> {
            override fun onSuccess(data: MutableList<ShareBean>?) {
                page = target
                val isRefresh = target == 1
                if (isRefresh) {
                    data?.firstOrNull()?.let { rootView.onShareSelected(it) }
                    dataList.clear()
                }
                val start = dataList.size
                val count = data?.size ?: 0
                data?.let { dataList.addAll(it) }
                rootView.onDataLoaded(start, count, isRefresh, count >= 1)
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                rootView.onLoadError(code, msg ?: "", target == 1)
            }
        })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        repository.release()
    }
}
