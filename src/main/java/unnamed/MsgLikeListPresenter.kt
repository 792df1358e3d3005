package unnamed

import androidx.lifecycle.LifecycleOwner
import com.rentetia.modulemsg.model.bean.MsgTypeLikeBean

/** Pages the likes messages (msg/likeMsgList) into the list the page shows. */
interface MsgLikeListPresenter : BasePresenter<MsgTypeLikeBean>, BaseView2 {
    val dataList: MutableList<MsgTypeLikeBean>
}

/**
 * Page 1 replaces the rows, later pages append; the page number moves only on success, so a
 * failed loadMore asks for the same page again. An empty page ends paging.
 */
open class MsgLikeListPresenterImpl(private val rootView: MsgLikeListView) : MsgLikeListPresenter {
    override val dataList = mutableListOf<MsgTypeLikeBean>()
    protected val repository = PageLoader()
    private var page = 1

    override fun refresh() = loadPage(1)

    override fun loadMore() = loadPage(page + 1)

    protected open fun request(page: Int, callback: ResultCallback2<MutableList<MsgTypeLikeBean>>) =
        repository.loadLikeList(page, callback = callback)

    private fun loadPage(target: Int) {
        request(target, object : ResultCallback2<MutableList<MsgTypeLikeBean>> {
            override fun onSuccess(data: MutableList<MsgTypeLikeBean>?) {
                page = target
                val isRefresh = target == 1
                if (isRefresh) dataList.clear()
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
