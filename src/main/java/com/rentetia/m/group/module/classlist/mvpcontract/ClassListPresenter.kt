/*
 * Loads pages of posts for one relation type id and tells the view where each new page sits in a
 * shared list. refresh and loadMore both go through loadPage. On success its callback clears the
 * list on page 1, records the page number, then appends the items, so a failed loadMore asks for
 * the same next page again. The presenter registers with EventBus when it is built, and a login
 * event reloads from page 1. detach must be called to unregister and cancel pending repository
 * requests.
 */
package com.rentetia.m.group.module.classlist.mvpcontract

import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.m.group.model.PostDetailInfo
import org.greenrobot.eventbus.ThreadMode
import unnamed.CircleRepository
import unnamed.ClassListContract
import unnamed.ResultCallback2 as ResultCallback
import unnamed.StatisticsManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 班课列表Presenter
 *
 */
internal class ClassListPresenter(rootView: ClassListContract.View, private var typeId: String?): ClassListContract.Presenter {

    private val model = CircleRepository()
    val view = rootView
    /**
     * Last page that loaded successfully; loadMore asks for page + 1.
     */
    private var page = 1

    private val postList = arrayListOf<PostDetailInfo>()

    override fun getDataList(): List<PostDetailInfo?> {
        return postList
    }

    override fun refresh() {
        loadPage(1)
    }

    override fun loadMore() {
        loadPage(page + 1)
    }

    override val relationTypeId: String?
        get() {
            return typeId ?: ""
        }

    private fun loadPage(pg: Int) {
        val param = hashMapOf<String, Any?>()
        param["page"] = pg
        param["pageSize"] = 20
        param["relationType"] = 1
        param["relationTypeId"] = typeId
        model.getPostList(param, object : ResultCallback<CommonListBean<PostDetailInfo>> {
            override fun onSuccess(bean: CommonListBean<PostDetailInfo>?) {
                val isFirst = pg == 1
                if (isFirst) {
                    postList.clear()
                }
                page = pg
                // start is the list size before appending. For example, with 20 items already held
                // and 20 more arriving, start is 20 and count is 20, so the view can update only
                // the new range.
                val start = postList.size
                val count = if (bean!!.list.isNullOrEmpty()) {
                    0
                } else {
                    bean.list!!.size
                }
                if (count > 0) {
                    postList.addAll(bean.list!!)
                }
                // Any non-empty page counts as having more; only an empty page ends paging.
                val hasMore = count >= 1
                view.onListLoaded(start, count, isFirst, hasMore)
            }

            override fun onError(code: Int, msg: String?, error: Throwable?) {
                view.onListLoadFailed(code, msg?:"", pg == 1)
            }

        })
        StatisticsManager.getInstance().onClassListPageLoaded(pg)
    }

    /**
     * 初始化
     */
    override fun start() {
        refresh()
    }

    override fun detach() {
        EventBus.getDefault().unregister(this)
        model.cancelAll()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        when (event.eventType) {
            LoginEvent.LOGIN -> {
                refresh()
            }
            else -> {}
        }
    }

    init {
        EventBus.getDefault().register(this)
    }
}
