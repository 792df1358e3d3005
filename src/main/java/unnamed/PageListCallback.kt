/*
 * Applies a search result page from PickModelListPresenter.searchPage and stores the page in
 * pageNumber, so the next loadMore searches page pageNumber + 1. Page 1 clears presenter.models
 * before its rows are appended.
 */
package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.model.bean.GroupModelSimpleBean

/**
 * 通过页码分页请求列表数据的回调。
 */
class PageListCallback(
    /**
     * 当前请求的页码。
     */
    private val pageIndex: Int,
    /**
     * 回调需要操作的 Presenter。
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
                presenter.pageNumber = pageIndex
                presenter.cachedList = null
            }
            presenter.getView().onLoadFailed(0, "", isRefresh)
            return
        }
        presenter.pageNumber = pageIndex
        if (isRefresh) {
            presenter.models.clear()
        }
        // This is read after the clear, so a refresh starts at 0 and page 2 after 20 rows starts
        // at 20.
        val startPosition = presenter.models.size
        val list = result.list as List<GroupModelSimpleBean<SimpleUserInfo>>
        // Unlike the other list callbacks, these rows are added without excludeExisting. A
        // successful page also leaves cachedList untouched, which keeps the snapshot taken before
        // the search.
        val itemCount = list.size
        if (itemCount > 0) {
            presenter.models.addAll(list)
        }
        presenter.getView().onLoadSuccess(
            startPosition,
            itemCount,
            isRefresh,
            itemCount > 0
        )
    }
}
