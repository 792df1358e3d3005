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

    var rootView2: PostEditView? =
        wRootView

    companion object {
        fun updatePage(
            presenter: GroupPostListPresenter2,
            page: Int
        ) {
            presenter.setPage(page)
        }
    }

    override fun loadPageWithParams(params: HashMap<String, Any?>, page: Int) {
        // Only true converts the parameter. Null and false keep the single relation type key.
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

        // Each load gets its own callback, bound to the page it requested.
        return PostListCallback(page, mDates, this, rootView)

    }
}
