/*
 * Handles a page loaded by target id: page 1 replaces dataList, later pages append, and
 * currentPage moves to the loaded page.
 */
package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import unnamed.ResultCallback2 as ResultCallback

/**
 * 加载指定页的 resultCallback
 *
 * @param [pageIndex] 页面索引
 * @param [presenter] 输入参数
 */
class LoadPageCallback(
    private val pageIndex: Int,
    private val presenter: FollowListPresenter,
) : ResultCallback<CommonListBean<SimpleUserInfo>> {

    override fun onError(code: Int, msg: String?, t: Throwable?) {
        presenter.rootView.onLoadFailed(code, msg.orEmpty(), pageIndex == 1)
    }

    override fun onSuccess(data: CommonListBean<SimpleUserInfo>?) {
        val isRefresh = pageIndex == 1
        // A null body is reported as failure with code 0, and only a refresh still resets
        // currentPage to 1.
        if (data == null) {
            if (isRefresh) {
                presenter.currentPage = pageIndex
            }
            presenter.rootView.onLoadFailed(0, "", isRefresh)
            return
        }
        presenter.currentPage = pageIndex
        if (isRefresh) {
            presenter.dataList.clear()
        }
        // Size before appending, e.g. 20 items plus a 10-item page 2 gives onLoadSuccess(20, 10,
        // false, true).
        val prepareCount = presenter.dataList.size
        val resultList = data.list ?: ArrayList()
        val count = resultList.size
        if (count > 0) {
            presenter.dataList.addAll(resultList)
        }
        // Any non-empty page keeps paging open, and an empty page ends it.
        val hasMore = count >= 1
        presenter.rootView.onLoadSuccess(prepareCount, count, isRefresh, hasMore)
    }
}
