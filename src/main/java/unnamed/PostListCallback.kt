/*
 * Handles the result of one paged post request for BlogListPresenter. Page 1 replaces the contents
 * of mDates and any other page appends to them. The view then gets the start index, the number
 * added, whether this was the first page and whether more may follow. On tag pages it also marks
 * posts that are pinned under the current tag.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.m.group.model.PostDetailInfo

class PostListCallback(
    private val page: Int,
    private val mDates: ArrayList<PostDetailInfo>,
    private val presenter: BlogListPresenter,
    private val rootView: PostListView2
): ResultCallback2<CommonListBean<PostDetailInfo>> {

    override fun onError(code: Int, msg: String?,throwable:Throwable?) {
        // page == 1 tells the view whether the failure hit a first load or a load-more.
        rootView.onLoadError(code, msg ?: "", page == 1)
    }

    override fun onSuccess(t: CommonListBean<PostDetailInfo>?) {
        val showHeader = page == 1
        if (showHeader) {
            mDates.clear()
        }
        presenter.currentPage = page

        // Read after the page-1 clear, so a first page starts at 0 and a later one at the old
        // size; 20 rows plus 10 new reports start 20, size 10.
        val startIndex = mDates.size
        // t must not be null; a null or empty list counts as 0 added.
        val addSize = if (t!!.list.isNullOrEmpty()) 0 else t.list!!.size

        if (addSize > 0) {
            // A post is marked top when one of its tagsV2 entries has a name equal to circleId and
            // top == 1.
            if (presenter.pageType == BlogFromType.FromTag) {
                t.list?.forEach { model ->
                    //标签页中，在当前标签下置顶的帖子标记为置顶
                    model.post?.let {bean ->
                        bean.tagsV2?.find { it.name == presenter.circleId && it.top == 1 }?.let {
                            bean.isTop = true
                        }
                    }
                }
            }


            mDates.addAll(t.list!!)
        }

        // Any non-empty page counts as having more; only an empty page ends paging.
        val hasMore = addSize >= 1
        rootView.onLoadComplete(startIndex, addSize, showHeader, hasMore)
        rootView.setPostCount(t.count)
    }

}
