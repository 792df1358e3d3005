/*
 * Loads a post list in which each post gets a tag for its own tool, placed first in its tags. When
 * isIds is true, the single relation type id in the params is moved into a one-item
 * relationTypeIds list before the base presenter sends the request. Otherwise the params pass
 * through unchanged. Each page reply comes back through the callback built here, which refills or
 * extends the shared list and reports the new range to the view.
 */
package com.rentetia.m.group.module.postlist.small.mvpcontract

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostTagInfoBean
import com.rentetia.m.group.module.postlist.base.mvpcontract.BasePostListPresenter

import unnamed.CircleRepository
import unnamed.PostListContract
import unnamed.ResultCallback2 as ResultCallback

class WishPostListPresenter(
    wRootView: PostListContract.View,
    circleRepository: CircleRepository,
    requestType: Int,
    paramKey: String?,
    private val isIds: Boolean? = null
) :
    BasePostListPresenter(wRootView, circleRepository, requestType, paramKey) {
    private val rootView2: PostListContract.View = wRootView

    override fun requestWithParams(params: HashMap<String, Any?>, page: Int) {
        if (isIds == true) {
            //type id 传递的列表
            params["relationTypeIds"] = arrayListOf(params[RELATION_TYPE_ID_KEY])
            params.remove(RELATION_TYPE_ID_KEY)
        }
        super.requestWithParams(params, page)
    }


    override fun createPageCallback(
        mDates: ArrayList<PostDetailInfo>,
        page: Int,
        rootView: PostListContract.View
    ): ResultCallback<CommonListBean<PostDetailInfo>> {
        return object : ResultCallback<CommonListBean<PostDetailInfo>> {
            override fun onSuccess(data: CommonListBean<PostDetailInfo>?) {
                val firstPage = page == 1
                if (firstPage) {
                    mDates.clear()
                }
                // The presenter's page is updated only after a successful reply.
                this@WishPostListPresenter.page = page
                val oldSize = mDates.size
                val size = data!!.list?.size ?: 0
                if (size > 0) {
                    data.list?.forEach {
                        it.post?.let { post ->
                            (post.tags ?: arrayListOf<PostTagInfoBean>().also { post.tags = it }).apply {
                                //当微星清单作为cover下来时，是没有tag返回的，这里只需要将他自己作为tag显示出来
                                add(0, PostTagInfoBean(post.widgetName, post.widgetId, "", "", 0, "", true))
                            }
                        }
                        mDates.add(it)
                    }
                }
                // Any non-empty page reports more to load; an empty reply ends paging.
                rootView.onPageLoaded(oldSize, size, firstPage, size >= 1)
            }

            override fun onFailure(code: Int, msg: String?, error: Throwable?) {
                rootView.onLoadFailed(code, msg ?: "", page == 1)
            }

        }
    }
}
