/*
 * Shows a routed list of one user's followings or followers, fed by a presenter whose dataItems
 * list the adapter renders directly. onCreate builds the presenter from the fragment arguments
 * before the list base class calls createAdapter, which reads presenter.dataItems. The presenter
 * reports load results through onLoadSuccess and onLoadFailed, which switch the adapter's empty
 * view and update the list. EventBus handlers for login and relationship changes patch dataItems
 * in place and notify the adapter at exact positions. A needRefresh flag holds back a post-login
 * refresh until the fragment is both resumed and visible.
 */
package com.rentetia.moduleuser.module.follow

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R.string
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.moduleuser.R
import com.rentetia.moduleuser.module.follow.adapter.FollowListAdapter
import com.rentetia.ui.R.color
import com.rentetia.ui.R.dimen
import com.didi.drouter.annotation.Router
import org.greenrobot.eventbus.ThreadMode
import unnamed.BasePresenter
import unnamed.FollowListContract
import unnamed.FollowListPresenter
import unnamed.LazyClickListener
import unnamed.LoginManager
import unnamed.PostListView
import unnamed.RouteNavigator
import unnamed.SimpleUserInfoHolder
import unnamed.RelationshipUtil.isLeftRelation
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.Throttle.tryAcquire

@Router(path = "/follow/list")
class FollowFragment : BaseCommonListFragment(), PostListView {

    /**
     * Assigned only in createAdapter; onViewReady, the load callbacks and the event handlers all
     * use it, so they depend on createAdapter having run.
     */
    private lateinit var adapter: FollowListAdapter
    /**
     * Assigned at the end of onCreate, after EventBus registration, which is why refreshIfNeeded
     * checks isInitialized before calling it.
     */
    lateinit var presenter: FollowListContract

    override fun getListPresenter() = presenter

    /**
     * Read from arguments, defaults to 0, and is passed to presenter.init as well as selecting how
     * the user id is read.
     */
    private var pageCode: Int = 0
    /**
     * Set by a login event and cleared only when refreshIfNeeded actually issues the refresh.
     */
    private var needRefresh: Boolean = false

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // The placeholder must exist before setEmptyView below reads placeholderView.
        initPlaceholderView()
        adapter = FollowListAdapter(presenter.dataItems).apply {
            // Item-child clicks open a profile, while the separate child listener below toggles
            // follow; both go through the companion helpers.
            setOnItemChildClickListener { baseAdapter, v, position ->
                onFollowLayoutClick(this@FollowFragment, baseAdapter, v, position)
            }
            setEmptyView(placeholderView?.getView())
        }
        adapter.setChildClickListener { baseAdapter, v, position ->
            onFollowButtonClick(this@FollowFragment, baseAdapter, v, position)
        }
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        return adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    val basePresenter: BasePresenter<*>
        get() = presenter

    override fun onLoadSuccess(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        // Turns the empty view back on once a result arrives; a refresh also resets the
        // placeholder to its empty state, replacing any earlier error view.
        adapter.isUseEmpty(true)
        if (isRefresh) showEmptyView()
        updateListData(index, len, isRefresh, hasMore)
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        addRefreshLayoutTopMargin(dimen.dp_4, color.dn_bg_secondary_color)
        // Keeps the empty view hidden until the first load result, so it does not flash before
        // data arrives.
        adapter.isUseEmpty(false)
    }

    override fun loadMoreData() {
        // On the own profile's following list, load-more reports success with zero items and
        // hasMore false, ending paging without a request.
        if (presenter.isOwnProfile && presenter.isFollow) {
            onLoadSuccess(0, 0, false, false)
        } else super.loadMoreData()
    }

    override fun onLazyLoad() {
        presenter.start()
        super.onLazyLoad()
    }

    override fun onPositionSelected(position: Int?) {
        // A null position means the whole list changed, so every row is rebound.
        if (position == null) adapter.notifyDataSetChanged()
        else adapter.notifyItemChanged(position)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        val presenter = FollowListPresenter(this)
        addLifecycleObserver(presenter)
        // Defaults to true when no arguments are set; this flag chooses between the following list
        // and the fans list.
        val isFollow = arguments?.getBoolean("is_follow") ?: true
        pageCode = arguments?.getInt("pageCode") ?: 0
        // Page code 42 passes the user id as a string
        if (pageCode == 42) {
            val userId = arguments?.getString("user_id") ?: ""
            presenter.setTargetId(userId)
            presenter.init(0L, pageCode, isFollow)
        } else {
            presenter.init(arguments?.getLong("user_id") ?: 0L, pageCode, isFollow)
        }
        this.presenter = presenter
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Runs any refresh that was deferred while the fragment was hidden.
        refreshIfNeeded()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        // Only LOGIN events mark the list stale; other event types are ignored.
        if (event.eventType == LoginEvent.LOGIN) {
            needRefresh = true
            refreshIfNeeded()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshIfNeeded()
    }

    private fun refreshIfNeeded() {
        // If the fragment is paused or hidden, the flag stays set so that onResume or
        // onHiddenChanged runs the refresh later.
        if (needRefresh && isResumed && !isHidden) {
            needRefresh = false
            if (::presenter.isInitialized) {
                presenter.refresh()
            }
        }
    }

    override fun getViewContext(): Context? {
        return context
    }

    override fun onLoadFailed(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        adapter.isUseEmpty(true)
        // A refresh failure replaces the list with an error view and a retry button, while a
        // load-more failure only shows the toast.
        finishLoading(isRefresh)
        showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg))
        if (isRefresh) {
            showErrorView(errorCode, errorMsg)
            placeholderView?.setButtonClickListener(object : LazyClickListener {
                override fun onLazyClick(v: View) {
                    // Retry uses the refresh layout's pull animation when refreshing is enabled,
                    // otherwise it asks the presenter directly.
                    if (canAutoRefresh(this@FollowFragment)) refreshLayout?.autoRefresh() else presenter.refresh()
                }
            })
            adapter.notifyDataSetChanged()
        }
    }

    private fun showEmptyView() {
        placeholderView?.apply {
            showEmpty(
                R.mipmap.m_user_bg_list_empty_follow,
                text = getString(
                    if (presenter.isFollow) string.empty_text_no_follow_data
                    else string.empty_text_no_fans_data
                )
            )
            setButton("", 8)
        }
    }

    override fun setTitle(title: String) {
        host?.findTitleBar()?.setTitle(title)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventMsg: SimpleUserInfoHolder) {
        // Finds the changed user with indexOf, which relies on SimpleUserInfo equals. On the own
        // profile's following list, a known user is updated in place and a newly followed one is
        // inserted at the top. On other lists only known entries are updated, except when the
        // event is about the profile owner on a fans list. For example, viewing user 7's fans and
        // following user 7 inserts the logged-in user at index 0, and unfollowing removes that
        // user.
        val addRelation = isLeftRelation(eventMsg.userInfo.relationship)
        val targetUserIndex = presenter.dataItems.indexOf(eventMsg.userInfo)
        if (presenter.isOwnProfile) {
            when {
                presenter.isFollow -> {
                    when {
                        targetUserIndex != -1 -> {
                            presenter.dataItems[targetUserIndex].relationship = eventMsg.userInfo.relationship
                            adapter.notifyItemChanged(targetUserIndex)
                        }
                        // Casts the list to ArrayList because inserting a row needs a mutable
                        // list.
                        addRelation -> (presenter.dataItems as ArrayList<SimpleUserInfo>).apply {
                            add(0, eventMsg.userInfo)
                            adapter.notifyItemInserted(0)
                        }
                    }
                }
                targetUserIndex != -1 -> {
                    presenter.dataItems[targetUserIndex].relationship = eventMsg.userInfo.relationship
                    adapter.notifyItemChanged(targetUserIndex)
                }
            }
        } else {
            when {
                presenter.isFollow -> {
                    if (targetUserIndex != -1) {
                        presenter.dataItems[targetUserIndex].relationship = eventMsg.userInfo.relationship
                        adapter.notifyItemChanged(targetUserIndex)
                    }
                }
                // The event targets the profile owner, so the logged-in user's own entry is the
                // row that appears or disappears.
                presenter.userId == eventMsg.userInfo.userId -> {
                    if (addRelation) {
                        if (targetUserIndex != -1) {
                            presenter.dataItems[targetUserIndex].relationship = eventMsg.userInfo.relationship
                            adapter.notifyItemChanged(targetUserIndex)
                        } else {
                            LoginConstant.getUserInfo()?.run {
                                this.getSimpleUserInfo().let {
                                    (presenter.dataItems as ArrayList<SimpleUserInfo>).add(0, it)
                                    adapter.notifyItemInserted(0)
                                }
                            }
                        }
                    } else {
                        LoginConstant.getUserInfo()?.run {
                            this.getSimpleUserInfo().let {
                                val userIndex = presenter.dataItems.indexOf(it)
                                if (userIndex != -1) {
                                    (presenter.dataItems as ArrayList<SimpleUserInfo>).removeAt(userIndex)
                                    adapter.notifyItemRemoved(userIndex)
                                }
                            }
                        }
                    }
                }
                targetUserIndex != -1 -> {
                    presenter.dataItems[targetUserIndex].relationship = eventMsg.userInfo.relationship
                    adapter.notifyItemChanged(targetUserIndex)
                }
            }
        }
    }

    companion object {

        private fun onFollowLayoutClick(fragment: FollowFragment, adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
            // tryAcquire throttles repeated taps, and only the followLayout view opens the
            // profile.
            if (tryAcquire() && v.id == R.id.followLayout) {
                (adapter.getItem(position) as SimpleUserInfo?)?.apply {
                    RouteNavigator.openUserPage(fragment.requireContext(), userId.toString())
                }
            }
        }

        private fun onFollowButtonClick(fragment: FollowFragment, adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
            // When login is not confirmed, the row is rebound with notifyItemChanged instead of
            // toggling follow.
            if (LoginManager.ensureLoggedIn(fragment.requireContext(), 3)) fragment.presenter.toggleFollow(position)
            else adapter.notifyItemChanged(position)
        }

        private fun canAutoRefresh(fragment: FollowFragment): Boolean {
            // Mirrors the fragment's enableRefresh setting, which decides how the error-view retry
            // button refreshes.
            return fragment.enableRefresh
        }
    }
}
