/*
 * Loads posts for the user's small tools, and puts a tag naming each post's tool first in its
 * tags. Before each post request, the tool list is read from SmallToolsRepository's cache when the
 * cache holds entries, or is fetched otherwise. Tools with a playItem go into toolList for
 * getToolItems. The ids of tools that are not wish lists are sent as relationTypeIds, each id
 * once. The request itself runs in the base presenter, and its page replies come back through the
 * callback built by createPageCallback.
 */
package com.rentetia.m.group.module.postlist.small.mvpcontract

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.SmallToolsBean
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostTagInfoBean
import com.rentetia.m.group.module.postlist.base.mvpcontract.BasePostListPresenter

import unnamed.CircleRepository
import unnamed.PostListContract
import unnamed.ResultCallback2 as ResultCallback
import unnamed.SmallToolsContract
import unnamed.SmallToolsPresenter
import unnamed.SmallToolsRepository

class STPostListPresenter(
    smRootView: SmallToolsContract.View,
    circleRepository: CircleRepository,
    requestType: Int
) : BasePostListPresenter(smRootView, circleRepository, requestType, null), SmallToolsPresenter {
    private val smView: SmallToolsContract.View = smRootView
    /**
     * Refilled on each request with only the tools that have a playItem; outside code can read it
     * but not replace it.
     */
    var toolList: ArrayList<SmallToolsBean> = arrayListOf()
        private set
    /**
     * Cleared at the start of each cached request, so ids from an earlier call never build up; the
     * fetched path builds its own local list instead.
     */
    val relationTypeIds: ArrayList<String> = arrayListOf()
    private val listRequest: SmallToolsRepository = SmallToolsRepository()

    override fun getToolItems(): List<SmallToolsBean> = toolList

    override fun requestWithParams(params: HashMap<String, Any?>, page: Int) {
        // The cache is used only when both checks pass; otherwise the tools are fetched, and the
        // post request waits for that reply.
        if (SmallToolsRepository.cachedList().isNotEmpty() && SmallToolsRepository.hasCache()) {
            toolList.clear()
            params.remove(paramName)
            relationTypeIds.clear()
            SmallToolsRepository.cachedList().forEach { t ->
                if (t.playItem != null) {
                    toolList.add(t)
                }

                //微星清单是需要过滤掉的，不是真正的微信清单，需要显示微星清单下得作品才进行获取作品数据
                if (!t.isWishList) {
                    val widgetId = t.id
                    // The contains check keeps each id once: tools with ids a, b, a give [a, b].
                    if (!relationTypeIds.contains(widgetId)) {
                        relationTypeIds.add(widgetId)
                    }
                }
            }

            params.put("relationTypeIds", relationTypeIds)
            super.requestWithParams(params, page)
        } else {
            listRequest.load(object : ResultCallback<CommonListBean<SmallToolsBean>> {
                override fun onSuccess(data: CommonListBean<SmallToolsBean>?) {
                    // A null or empty tool list makes no post request; the view is told that
                    // nothing was loaded.
                    if (data != null && !data.list.isNullOrEmpty()) {
                        toolList.clear()
                        data.list?.forEach { t ->
                            if (t.playItem != null) {
                                toolList.add(t)
                            }
                        }
                        params.remove(paramName)
                        val types: ArrayList<String> = arrayListOf()
                        data.list?.forEach { t ->
                            //微星清单是需要过滤掉的，不是真正的微信清单，需要显示微星清单下得作品才进行获取作品数据
                            if (!t.isWishList) {
                                val widgetId = t.id
                                if (!types.contains(widgetId)) {
                                    types.add(widgetId)
                                }
                            }
                        }
                        params.put("relationTypeIds", types)
                        super@STPostListPresenter.requestWithParams(params, page)
                    } else {
                        rootView.onLoaded(0, 0, page == 1, hasNextPage = false)
                    }
                }

                override fun onFailure(code: Int, msg: String?, error: Throwable?) {
                    // page == 1 tells the view whether the first page failed.
                    rootView.onError(code, msg ?: "", page == 1)
                }
            })
        }
    }


    override fun createPageCallback(
        mDates: ArrayList<PostDetailInfo>,
        page: Int,
        rootView: PostListContract.View
    ): ResultCallback<CommonListBean<PostDetailInfo>> {
        return object : ResultCallback<CommonListBean<PostDetailInfo>> {
            override fun onSuccess(data: CommonListBean<PostDetailInfo>?) {
                // Page 1 replaces the list; any other page appends to it.
                val firstPage = page == 1
                if (firstPage) {
                    mDates.clear()
                }
                setPage(page)
                // The old size is read before appending so the view knows where new rows start:
                // with 20 rows and a reply of 10 on page 2, onLoaded gets (20, 10, false, true).
                val oldSize = mDates.size
                val size = data!!.list?.size ?: 0
                if (size > 0) {
                    data.list?.forEach {
                        it.post?.let { post ->
                            post.tags = (post.tags ?: arrayListOf()).apply {
                                //当微星清单作为cover下来时，是没有tag返回的，这里只需要将他自己作为tag显示出来
                                add(0, PostTagInfoBean(post.widgetName, post.widgetId, "", "", 0, "", true))
                            }
                        }
                        mDates.add(it)
                    }
                }
                // Any non-empty reply reports a next page; only an empty or list-less reply ends
                // paging.
                rootView.onLoaded(oldSize, size, firstPage, hasNextPage = size >= 1)
            }

            override fun onFailure(code: Int, msg: String?, error: Throwable?) {
                rootView.onError(code, msg ?: "", page == 1)
            }

        }
    }
}
