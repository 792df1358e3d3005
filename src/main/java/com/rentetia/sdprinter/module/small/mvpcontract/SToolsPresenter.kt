/*
 * Loads the small-tools list from a repository into an in-memory list that the view reads through
 * getTools, and keeps that list updated from like results and hot-count events. start must run
 * first: it subscribes to EventBus and triggers the first load. Like taps are batched per tool
 * with a debouncer, so one request carries the tap count. destroy unsubscribes and cancels pending
 * debounced and repository work.
 */
package com.rentetia.sdprinter.module.small.mvpcontract

import com.rentetia.baselibrary.events.WidgetHotEvent
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.SmallToolsBean
import com.rentetia.libthirty.bean.ShareParamBean
import com.rentetia.sdprinter.module.small.SToolsMenuHelper
import org.greenrobot.eventbus.ThreadMode
import unnamed.Debouncer
import org.greenrobot.eventbus.EventBus
import unnamed.ResultCallback2 as ResultCallback
import unnamed.SToolsContract
import unnamed.SmallToolsRepository
import org.greenrobot.eventbus.Subscribe

class SToolsPresenter(val view: SToolsContract.View) : SToolsContract.Presenter {
    private val tools = ArrayList<SmallToolsBean>()
    private val repository = SmallToolsRepository()
    private val debouncer = Debouncer()
    private var loaded = false
    var clickCount = 0
        private set
    private var lastToolId: String? = null

    override fun start() {
        // EventBus throws when the same subscriber registers twice, so a repeated start only
        // reloads.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        loadTools()
    }

    override fun loadTools() {
        repository.loadTools(object : ResultCallback<CommonListBean<SmallToolsBean>> {
            override fun onSuccess(data: CommonListBean<SmallToolsBean>?) {
                // An empty or null result keeps any tools already shown; an error is shown only
                // when nothing has loaded yet.
                if (data != null && !data.list.isNullOrEmpty()) {
                    tools.clear()
                    tools.addAll(data.list!!)
                    view.refreshList(false)
                    loaded = true
                } else if (tools.size == 0) {
                    view.showError(0, "", true)
                }
            }

            override fun onError(code: Int, msg: String?, e: Throwable?) {
                view.showError(code, msg ?: "", false)
            }
        })
    }

    override fun isLoaded(): Boolean = loaded

    override fun getTools(): ArrayList<SmallToolsBean> = tools

    override fun getShareParam(bean: SmallToolsBean): ShareParamBean =
        ShareParamBean(
            bean.playItem?.title ?: "",
            bean.playItem?.desc?.let {
                // A null description yields an empty string, while an empty one gets this fixed
                // share text.
                if (it.isEmpty()) "示例App，身边喜欢3D打印的人都在玩了" else it
            } ?: "",
            SToolsMenuHelper.shareTools(bean),
            bean.coverUrl,
            byteArrayOf(),
            true
        )

    override fun onLike(position: Int, bean: SmallToolsBean) {
        // Repeated taps on the same tool are collected into one request sent after a pause.
        if (bean.id == lastToolId) {
            debouncer.cancel()
            clickCount++
        } else {
            // Switching tools flushes the previous tool's pending taps at once. submitLike clears
            // the counter and the id, which is why they are set again after it.
            debouncer.cancel()
            lastToolId?.let { id -> tools.firstOrNull { it.id == id }?.let { submitLike(it, clickCount) } }
            clickCount = 1
            lastToolId = bean.id
        }
        view.showLikeCount(position, bean, clickCount)
        // Each tap restarts the timer, so three quick taps on one tool send a single request with
        // count 3.
        debouncer.debounce(1000, object : Debouncer.Callback {
            override fun onFire(value: Long) {
                submitLike(bean, clickCount)
            }
        })
    }

    private fun submitLike(bean: SmallToolsBean, count: Int) {
        repository.submitLike(bean, count, object : ResultCallback<Int> {
            override fun onSuccess(result: Int?) {
                result?.let {
                    // The list may have been reloaded since the request started, so the tool is
                    // looked up again and ignored if missing.
                    val index = tools.indexOf(bean)
                    if (index != -1) {
                        tools[index].likeShow = it
                        view.refreshList(true)
                    }
                }
            }

            override fun onError(code: Int, msg: String?, e: Throwable?) {
            }
        })
        // The reset runs as soon as the request is started, not when its reply arrives.
        clickCount = 0
        lastToolId = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetHotEvent) {
        for (tool in tools) {
            if (tool.id == event.id) {
                // Only the first tool with a matching id gets its hot count raised by one.
                tool.hotShow = tool.hotShow + 1
                view.refreshList(false)
                break
            }
        }
    }

    override fun destroy() {
        EventBus.getDefault().unregister(this)
        // Cancelling here drops taps that were still waiting in the debouncer.
        debouncer.cancel()
        repository.cancel()
    }
}
