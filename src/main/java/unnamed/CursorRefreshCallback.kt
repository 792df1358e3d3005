/*
 * Applies a cursor-paged response for the REP_WORK listing, which
 * PickModelListPresenter.loadRepWorkCursor requests. It follows the same rules as the plain cursor
 * list: a null cursor means a refresh, which empties presenter.models and starts a new empty
 * cachedList, and any other cursor appends. Rows that are already loaded are removed before
 * insertion.
 */
package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.model.bean.GroupModelSimpleBean

/**
 * 通过游标分页刷新模型列表的回调。
 */
class CursorRefreshCallback(
    /**
     * 当前刷新使用的游标。
     */
    private val cursor: String?,
    /**
     * 回调需要操作的 Presenter。
     */
    private val presenter: PickModelListPresenter
) : ResultCallback2<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>> {

    override fun onFailure(code: Int, msg: String?, t: Throwable?) {
        if (cursor == null) {
            presenter.cachedList = null
        }
        // Only a failed refresh drops cachedList, so a failed later page keeps the cached
        // snapshot.
        presenter.getView().onLoadFailed(code, msg ?: "", cursor == null)
    }

    override fun onSuccess(result: CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>?) {
        val isRefresh = cursor == null
        if (result == null) {
            if (isRefresh) {
                presenter.nextCursor = cursor ?: ""
                presenter.cachedList = null
            }
            presenter.getView().onLoadFailed(0, "", isRefresh)
            return
        }
        presenter.nextCursor = result.nextCursor
        val list = result.list as ArrayList<GroupModelSimpleBean<SimpleUserInfo>>
        val startPosition = if (isRefresh) {
            presenter.models.clear()
            0
        } else {
            presenter.models.size
        }
        // excludeExisting removes duplicates from the response list in place, so itemCount counts
        // only the rows actually added.
        val filteredList = presenter.excludeExisting(list)
        val itemCount = filteredList.size
        if (isRefresh) {
            presenter.cachedList = ArrayList()
        }
        if (itemCount > 0) {
            presenter.models.addAll(filteredList)
        }
        presenter.getView().onLoadSuccess(
            startPosition,
            itemCount,
            isRefresh,
            !result.nextCursor.isBlank()
        )
    }
}
