/*
 * Presenter for a paged post list that can filter by a list of relation type ids. It also holds
 * the callback that merges each loaded page into the shared item list. loadPageWithParams rewrites
 * the query parameters before handing them to the parent presenter. createLoadCallback supplies a
 * PostListCallback. On success, that callback clears the list for page 1, records the page on the
 * presenter through updatePage, appends the new posts and reports the counts to the view.
 */
package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.m.group.model.PostDetailInfo

class GroupPostListPresenter2(
    wRootView: PostEditView,
    circleRepository: CircleRepository,
    type: Int,
    typeId: String?,
    val isIds: Boolean?
) : PostListPresenter2(wRootView, circleRepository, type, typeId) {

    /**
     * Holds the same view that is passed to the parent presenter; being a nullable var, it can be
     * cleared independently.
     */
    var rootView2: PostEditView? =
        wRootView

    companion object {
        fun updatePage(
            presenter: GroupPostListPresenter2,
            page: Int
        ) {
            // Lets the nested callback record the loaded page through the presenter's setPage.
            presenter.setPage(page)
        }
    }

    override fun loadPageWithParams(params: HashMap<String, Any?>, page: Int) {
        // Only when isIds is true is the single value under getRelationTypeKey() wrapped into a
        // one-element list under "relationTypeIds", and the original key removed. For example, "5"
        // becomes ["5"]. Null or false leaves params unchanged.
        if (isIds == true) {
            //type id 传递的列表
            params["relationTypeIds"] = arrayListOf(params[getRelationTypeKey()])
            params.remove(getRelationTypeKey())
        }
        super.loadPageWithParams(params, page)
    }

    override fun createLoadCallback(
        mDates: ArrayList<MultiItemEntity>,
        page: Int,
        rootView: PostEditView
    ): ResultCallback2<CommonListBean<PostDetailInfo>>? {

        return PostListCallback(page, mDates, this, rootView)

    }

    class PostListCallback(
        private val page: Int,
        private val mDates: ArrayList<MultiItemEntity>,
        private val presenter: GroupPostListPresenter2,
        private val rootView: PostEditView
    ) : ResultCallback2<CommonListBean<PostDetailInfo>> {
        override fun onError(
            code: Int,
            msg: String?,
            throwable: Throwable?
        ) {
            // page == 1 tells the view whether the failed load was a refresh.
            rootView.onLoadFailed(code, msg ?: "", page == 1)
        }

        override fun onSuccess(t: CommonListBean<PostDetailInfo>?) {
            val isRefresh = page == 1
            if (isRefresh) {
                // Clearing before appending makes a refresh replace the list instead of extending
                // it.
                mDates.clear()
            }
            GroupPostListPresenter2.updatePage(presenter, page)
            // Read after the clear, so on a refresh this is 0 and the new items start at index 0.
            val oldItemCount = mDates.size
            // A null result throws NullPointerException here; a null or empty list counts as 0
            // items.
            val itemCount = if (t!!.list.isNullOrEmpty()) 0 else t.list!!.size
            if (itemCount > 0) {
                t.list!!.forEach {
                    mDates.add(it)
                }
            }

            // More loading is requested whenever a page returned at least one item. For example,
            // page 2 bringing 20 items onto 20 existing ones reports (20, 20, false, true); an
            // empty page stops paging.
            val needMoreLoad = itemCount >= 1
            rootView.onLoadSuccess(oldItemCount, itemCount, isRefresh, needMoreLoad)
        }
    }
}
