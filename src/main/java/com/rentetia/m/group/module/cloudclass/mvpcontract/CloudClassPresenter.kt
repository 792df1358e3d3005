/*
 * Pages through channels, keeps only those that carry posts, and reports each page's range to the
 * view. refresh shows loading and starts at page 1, while loadMore asks for the page after the
 * last successful one. The loadPage callback clears the list on page 1, records the page, then
 * appends. The presenter subscribes to EventBus when built and reloads on a login event. detach
 * unregisters it and cancels pending requests.
 */
package com.rentetia.m.group.module.cloudclass.mvpcontract

import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.m.group.model.ChannelBean
import org.greenrobot.eventbus.ThreadMode
import unnamed.CircleRepository
import unnamed.CloudClassContract
import unnamed.ResultCallback2 as ResultCallback
import unnamed.StatisticsManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 班课Presenter
 *
 */
class CloudClassPresenter(rootView: CloudClassContract.View): CloudClassContract.Presenter {

    private val model = CircleRepository()
    val view = rootView
    private var page = 1

    private val channelList = arrayListOf<ChannelBean>()

    override fun getDataList(): List<ChannelBean?> {
        return channelList
    }

    override fun refresh() {
        view.showLoading()
        loadPage(1)
    }

    override fun loadMore() {
        loadPage(page + 1)
    }

    private fun loadPage(pg: Int) {
        model.getChannelList(pg, callback = object : ResultCallback<CommonListBean<ChannelBean>> {
            override fun onSuccess(bean: CommonListBean<ChannelBean>?) {
                val isFirst = pg == 1
                if (isFirst) {
                    channelList.clear()
                }
                // page is updated only on success, so after an error loadMore requests the same
                // page again.
                page = pg
                val start = channelList.size
                val count = if (bean!!.list.isNullOrEmpty()) {
                    0
                } else {
                    bean.list!!.size
                }
                if (count > 0) {
                    // 只保留有帖子的频道
                    bean.list?.forEach { item ->
                        val posts = item.posts
                        // A channel with null or empty posts is dropped; for example, 3 channels
                        // of which one has no posts add 2 entries.
                        if (!posts.isNullOrEmpty()) {
                            channelList.add(item)
                        }
                    }
                }
                // Paging continues while the server returns at least one channel, even if every
                // one of them was filtered out.
                val hasMore = count >= 1
                view.onListLoaded(start, count, isFirst, hasMore)
            }

            override fun onError(code: Int, msg: String?, error: Throwable?) {
                view.onListLoadFailed(code, msg?:"", pg == 1)
            }

        })
        StatisticsManager.getInstance().onCloudClassPageLoaded(pg)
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
