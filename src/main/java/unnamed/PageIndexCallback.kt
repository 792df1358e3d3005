/*
 * Applies a page-numbered response from PickModelListPresenter.loadPageOfModels. Page 1 is a
 * refresh that clears presenter.models and starts a new empty cachedList, and later pages append
 * after the current rows. The page number is stored in cursorPageIndex so that loadMore asks for
 * the next page, and rows that are already loaded are dropped first.
 */
package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.model.bean.GroupModelSimpleBean

/**
 * 通过页码请求模型数据的回调。
 */
class PageIndexCallback(
    /**
     * 当前请求的页码。
     */
    private val pageIndex: Int,
    /**
     * 持有当前列表上下文的 Presenter。
     */
    private val presenter: PickModelListPresenter
) : ResultCallback2<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>> {
    override fun onFailure(code: Int, msg: String?, t: Throwable?) {
        if (pageIndex == 1) {
            presenter.cachedList = null
        }
        presenter.getView().onLoadFailed(code, msg ?: "", pageIndex == 1)
    }

    override fun onSuccess(result: CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>?) {
        val isRefresh = pageIndex == 1
        if (result == null) {
            if (isRefresh) {
                // Even when a refresh returns null, cursorPageIndex becomes 1, so the next
                // loadMore requests page 2.
                presenter.cursorPageIndex = pageIndex
                presenter.cachedList = null
            }
            presenter.getView().onLoadFailed(0, "", isRefresh)
            return
        }
        presenter.cursorPageIndex = pageIndex
        val list = result.list as ArrayList<GroupModelSimpleBean<SimpleUserInfo>>
        val startPosition = if (isRefresh) {
            presenter.models.clear()
            0
        } else {
            presenter.models.size
        }
        val filteredList = presenter.excludeExisting(list)
        val itemCount = filteredList.size
        if (isRefresh) {
            presenter.cachedList = ArrayList()
        }
        if (itemCount > 0) {
            presenter.models.addAll(filteredList)
        }
        // More pages are reported whenever this page added at least one row, so a page made up
        // only of duplicates ends paging.
        presenter.getView().onLoadSuccess(
            startPosition,
            itemCount,
            isRefresh,
            itemCount > 0
        )
    }
}
