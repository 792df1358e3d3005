/*
 * Loads the post list of one circle's channel, and adds the chosen sort and any picked labels to
 * each request. When no channel id is known yet, the first channel is taken from the repository's
 * cache for this circle or else fetched, its id is stored, and only then does the base request
 * run. Later requests go straight to the base presenter with the stored id. Sort and labels are
 * set from outside and take effect on the next request.
 */
package com.rentetia.m.group.module.postlist.print.mvpcontract

import com.rentetia.m.group.model.ChannelAndSortListBean
import com.rentetia.m.group.model.ChannelBean
import com.rentetia.m.group.model.PostLabelInfoBean
import com.rentetia.baselibrary.weight.sort.CircleFilterTypeBean
import com.rentetia.m.group.module.postlist.base.mvpcontract.BasePostListPresenter

import unnamed.ChannelContract
import unnamed.ChannelPresenter
import unnamed.CircleRepository
import unnamed.AnalyticsTracker
import unnamed.ResultCallback2 as ResultCallback

/**
 * 圈子：控制频道的请求，如果没有频道传递，则需要加载首个频道，通过id获取信息
 */
class ChannelPostListPresenter(
    rootView: ChannelContract.View,
    circleRepository: CircleRepository,
    requestType: Int,
    paramKey: String?,
    //圈子id
    private val circleId: Int
) : BasePostListPresenter(rootView, circleRepository, requestType, paramKey), ChannelPresenter {

    //    排序
    private var filterType: CircleFilterTypeBean? = null

    // 标签筛选
    private var labelList: MutableList<PostLabelInfoBean>? = null
    override fun refresh() {
        super.refresh()
    }

    /**
     * Sort and labels go into the shared params map before the branch, so both the lookup path and
     * the direct path send them.
     */
    override fun requestWithParams(params: HashMap<String, Any?>, page: Int) {
        filterType?.let {
            params.put("sort", it.Sort)
        }
        // Picked labels narrow the channel to posts carrying them, sent as comma-joined tag ids.
        labelList?.takeIf { it.isNotEmpty() }?.let { labels ->
            params.put("tagIds", labels.joinToString(",") { it.id })
        }

        // While relationId is null the channel must be resolved first; once applyChannel stores an
        // id, later pages take the direct branch.
        if (relationId == null) {
            loadChannel(params, page)
        } else {
            super.requestWithParams(params, page)
            AnalyticsTracker.get().recordRelation(page, relationId ?: "0")
        }
    }


    private fun loadChannel(params: HashMap<String, Any?>, page: Int) {
        val cache = CircleRepository.getChannels(circleId)
        if (!cache.isNullOrEmpty()) {
            applyChannel(params, page, cache[0])
        } else {
            mCircleRepository.loadChannelAndSortList(object : ResultCallback<ChannelAndSortListBean> {
                override fun onSuccess(data: ChannelAndSortListBean?) {
                    val first = data?.list?.firstOrNull()
                    if (first != null) {
                        applyChannel(params, page, first)
                    } else {
                        // A successful reply with no channel goes down the failure path, using the
                        // reply's errorCode or 0 and its message.
                        onFailure(data?.errorCode ?: 0, data?.msg, null)
                    }
                }

                override fun onFailure(code: Int, msg: String?, error: Throwable?) {
                    rootView.onLoadFailed(code, msg ?: "", page == 1)
                }
            }, circleId)
        }
    }

    private fun applyChannel(
        params: HashMap<String, Any?>,
        page: Int,
        bean: ChannelBean
    ) {
        // Storing the id here means the next call to requestWithParams skips the channel lookup.
        relationId = bean.id
        params[RELATION_TYPE_ID_KEY] = relationId
        super.requestWithParams(params, page)
        AnalyticsTracker.get().recordPage(page)
    }

    override fun getSortFilter(): CircleFilterTypeBean? = filterType

    fun setLabelList(labelList: MutableList<PostLabelInfoBean>?) {
        this.labelList = labelList
    }

    override fun setSortFilter(info: CircleFilterTypeBean) {
        filterType = info
    }
}
