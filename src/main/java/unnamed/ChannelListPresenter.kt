/*
 * Holds a paged list of channels for a view and fills it from a repository. Both refresh and
 * loadNextPage go through loadPage. Its callback clears the list when it receives page 1, appends
 * only channels that have posts, and records the page it loaded. It then reports the appended
 * range to the view. The presenter registers with the default EventBus when it is created, so
 * release must be called to unregister it. A login event triggers a refresh.
 */
package unnamed

import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.m.group.model.ChannelBean

import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ChannelListPresenter(rootView: ModelListView) : ChannelPresenter {

    private val view = rootView
    private val repository = CircleRepository()

    private val channels = ArrayList<ChannelBean>()
    /**
     * This is the last page that loaded successfully, and only the callback changes it. After a
     * failed load, loadNextPage therefore asks for the same next page again.
     */
    private var page = 1

    init {
        EventBus.getDefault().register(this)
    }

    override fun getChannelList(): List<ChannelBean> {
        return channels
    }

    override fun loadNextPage() {
        loadPage(page + 1)
    }

    private fun loadPage(page: Int) {
        repository.loadChannelPage(page, callback = ChannelPageCallback(page, this))
    }

    override fun refresh() {
        view.onRefresh()
        loadPage(1)
    }

    override fun release() {
        EventBus.getDefault().unregister(this)
        repository.clear()
    }

    /**
     * 登录后刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        when (event.getEventType()) {
            LoginEvent.LOGIN -> refresh()
            else -> {}
        }
    }

    private class ChannelPageCallback(
        private val page: Int,
        private val presenter: ChannelListPresenter
    ) : ResultCallback2<CommonListBean<ChannelBean>> {
        override fun onSuccess(bean: CommonListBean<ChannelBean>?) {
            val isFirstPage = page == 1
            if (isFirstPage) {
                presenter.channels.clear()
            }
            presenter.page = page

            val itemCount = presenter.channels.size
            var newItemCount = 0
            // newItemCount counts every returned item, including the ones dropped below for having
            // no posts. As a result, hasNextPage can be true even when nothing gets appended.
            bean!!.list?.takeIf { it.isNotEmpty() }?.let {
                newItemCount = it.size
            }
            if (newItemCount > 0) {
                bean.list?.forEach { channelBean ->
                    if (!channelBean.posts.isNullOrEmpty()) {
                        presenter.channels.add(channelBean)
                    }
                }
            }
            val hasNextPage = newItemCount >= 1
            // This passes the start index and the count of appended items. For example, with 10
            // items already held, a page 2 that returns 5 channels of which 3 have posts gives
            // (10, 3, false, true).
            presenter.view.onChannelsLoaded(itemCount, presenter.channels.size - itemCount, isFirstPage, hasNextPage)
        }

        override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
            presenter.view.onChannelsLoadFailed(code, msg ?: "", page == 1)
        }
    }
}
