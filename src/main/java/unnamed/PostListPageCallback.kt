/*
 * Handles results for the home, follow and recommended feeds by writing into the presenter's list
 * and reporting to its view, like PostListLoadCallback, but it also accepts a cached result.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.m.group.model.PostDetailInfo

class PostListPageCallback(
    private val currentPage: Int,
    private val presenter: GroupPostListPresenter
) : ListCallback<CommonListBean<PostDetailInfo>> {
    override fun onError(code: Int, msg: String?, data: Throwable?) {
        presenter.getRootView().onLoadError(code, msg ?: "", currentPage == 1)

    }

    override fun onCache(data: CommonListBean<PostDetailInfo>?) {
        val listSize = data?.list
        // The cache fills the list only while it is empty, so it never duplicates rows already
        // loaded.
        if (presenter.getDataList().isEmpty() && !listSize.isNullOrEmpty()) {
            presenter.getDataList().addAll(listSize)
            presenter.getRootView().addFooterItems(listSize.size)
        }
    }

    override fun onSuccess(data: CommonListBean<PostDetailInfo>?) {
        val isRefreshing = currentPage == 1
        if (isRefreshing) {
            presenter.getDataList().clear()
        }
        // 在更新列表数据之前，记录列表的总数量
        val positionStart: Int = presenter.getDataList().size
        // A null result throws at data!!. Page 1 clears the list before positionStart is read, so
        // positionStart is 0, and an empty page gives hasMoreData false.
        val listSize = if (!data!!.list.isNullOrEmpty()) data.list!!.size else 0

        if (listSize > 0) {
            data.list?.let { presenter.getDataList().addAll(it) }
        }
        val hasMoreData = listSize >= 1
        presenter.getRootView().onLoadSuccess(positionStart, listSize, isRefreshing, hasMoreData)
    }
}
