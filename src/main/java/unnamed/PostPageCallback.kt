/*
 * Handles paged results for the home feeds and writes straight into presenter.postList. onCache
 * fills the list only while it is still empty, and onSuccess follows the same rule as
 * PostListCallback: page 1 replaces the list and later pages append.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.m.group.model.PostDetailInfo

class PostPageCallback(private val page: Int,private val presenter:BlogListPresenter): ListCallback<CommonListBean<PostDetailInfo>> {
    override fun onError(code: Int, msg: String?, throwable: Throwable?) {
        presenter.rootView.onLoadError(code, msg?:"", page == 1)
    }

    override fun onCache(t: CommonListBean<PostDetailInfo>?) {
        // Cached rows are reported through setFooterCount instead of onLoadComplete, and
        // currentPage is left unchanged.
        if (presenter.postList.isEmpty() && t != null) {
            val postDetailInfos = t.list
            if (postDetailInfos?.isNotEmpty() == true) {
                presenter.postList.addAll(postDetailInfos)
                presenter.rootView.setFooterCount(postDetailInfos.size)
            }
        }
    }

    override fun onSuccess(t: CommonListBean<PostDetailInfo>?) {
        val showHeader = page == 1
        if (showHeader) {
            presenter.postList.clear()
        }
        presenter.currentPage = page

        // Same index rule as PostListCallback: 0 for page 1, otherwise the old size.
        val startIndex = presenter.postList.size
        val addSize = if (t!!.list.isNullOrEmpty()) 0 else t.list!!.size

        if (addSize > 0) {
            t.list?.let { presenter.postList.addAll(it) }
        }

        // An empty page ends paging; any other page keeps it open.
        val hasMore = addSize >= 1
        presenter.rootView.onLoadComplete(startIndex, addSize, showHeader, hasMore)
    }

}
