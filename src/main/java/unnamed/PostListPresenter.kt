/*
 * Loads a channel's posts twenty per page from CircleRepository and keeps them in one list for a
 * RangeListener view. Each request carries its page number in a PostListCallback. On success the
 * callback clears the list for page 1, appends the new posts, stores the page and reports the
 * inserted range. The presenter is registered on EventBus from construction until onRefresh and
 * reloads page 1 on login, while showPostInfo patches a matching post in place.
 */
package unnamed

import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PostListPresenter(val view: RangeListener, private var channelId: String?) : PostDetailView {
    private val repository = CircleRepository()
    private val posts = ArrayList<PostDetailInfo>()
    private var page = 1

    init {
        EventBus.getDefault().register(this)
    }

    private fun loadPosts(targetPage: Int) {
        val params = HashMap<String, Any?>().apply {
            put("page", targetPage)
            put("pageSize", 20)
            put("relationType", 1)
            put("relationTypeId", channelId)
        }
        // The callback holds the requested page, so each response is applied as that page.
        repository.loadPostDetailsByQuery(params, PostListCallback(targetPage, this))
    }

    /**
     * page changes only in the success callback, so a failed next page is retried with the same
     * number.
     */
    override fun loadNextPage() = loadPosts(page + 1)
    override fun getPosts(): List<PostDetailInfo> = posts

    override fun onRefresh() {
        EventBus.getDefault().unregister(this)
        repository.clearCaches()
    }

    override fun refresh() = loadPosts(1)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        when (event.eventType) {
            LoginEvent.LOGIN -> refresh()
            else -> {}
        }
    }

    override fun showPostInfo(info: PostInfoBean) {
        var index = -1
        for (i in posts.indices) {
            // Posts are matched by equality with the incoming one; only the first match is updated
            // and reported as a one-item range.
            if (posts[i].post == info) {
                posts[i].post?.update(info)
                index = i
                break
            }
        }
        if (index != -1) view.onRangeChanged(index, 1)
    }

    class PostListCallback(
        private val currentPage: Int,
        private val presenter: PostListPresenter
    ) : ResultCallback2<CommonListBean<PostDetailInfo>> {
        override fun onError(code: Int, msg: String?, t: Throwable?) {
            // The boolean tells the view whether the failure happened on the first page.
            presenter.view.showLoadError(code, msg ?: "", currentPage == 1)
        }

        override fun onSuccess(data: CommonListBean<PostDetailInfo>?) {
            val isFirst = currentPage == 1
            if (isFirst) presenter.posts.clear()
            presenter.page = currentPage

            val preSize = presenter.posts.size
            // A null list counts as zero items.
            val effectiveSize = data!!.list?.let { data.list!!.size } ?: 0

            if (effectiveSize > 0) presenter.posts.addAll(data.list!!)
            // Any non-empty page reports more to load, so paging stops only after an empty page; a
            // page of 5 items still gives true.
            val hasNextPage = effectiveSize >= 1
            presenter.view.showLoadResult(preSize, effectiveSize, isFirst, hasNextPage)
        }
    }
}
