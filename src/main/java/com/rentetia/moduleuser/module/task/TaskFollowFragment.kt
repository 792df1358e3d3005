/*
 * Shows a paged list of users tied to a task rule id taken from the fragment arguments, and lets
 * the user open a profile or toggle a follow. The view model owns the user list and reports list
 * results, toast text and changed row positions through three LiveData streams. Those streams are
 * observed in onLazyLoad, and their handlers turn them into adapter notifications and placeholder
 * or error views. Pull-to-refresh and load-more from the base list fragment call the view model's
 * first-page and next-page loads. A login event marks the list stale, and the reload runs only
 * once the fragment is both resumed and visible.
 */
package com.rentetia.moduleuser.module.task

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.base.ToastMsg
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.moduleuser.R
import com.rentetia.moduleuser.module.follow.adapter.FollowListAdapter
import com.didi.drouter.annotation.Router
import org.greenrobot.eventbus.ThreadMode
import unnamed.BasePresenter
import unnamed.FollowUserViewModel
import unnamed.LazyClickListener
import unnamed.LoginManager
import unnamed.RouteNavigator
import unnamed.isValidClick
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Router(path = "/follow/task")
class TaskFollowFragment : BaseCommonListFragment() {
    private val viewModel: FollowUserViewModel by viewModels()
    lateinit var mAdapter: FollowListAdapter
    /**
     * Set by a login event and cleared by refreshIfNeeded once the reload actually starts.
     */
    private var needRefresh = false

    override fun getListPresenter(): BasePresenter<*>? = null

    /**
     * Assigns the lateinit mAdapter; onViewReady and every LiveData handler read it, so reading it
     * before this runs throws UninitializedPropertyAccessException.
     */
    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // Must run before setEmptyView below, which reads placeholderView.
        initPlaceholderView()
        FollowListAdapter(viewModel.users).apply {
            // isValidClick filters repeated taps; only followLayout is handled, and it opens that
            // user's detail page with the id as a string.
            setOnItemChildClickListener { baseAdapter, v, pos ->
                if (isValidClick()) {
                    when (v.id) {
                        R.id.followLayout -> {
                            baseAdapter.getItem(pos)?.let { item ->
                                RouteNavigator.openUserDetail(
                                    requireContext(),
                                    (item as SimpleUserInfo).userId.toString()
                                )
                            }
                        }

                    }
                }
            }
            setEmptyView(placeholderView?.getView())
            mAdapter = this
            // Toggling a follow needs a login; without one the row at pos is rebound so it shows
            // the unchanged state.
            setChildClickListener { baseAdapter, v, pos ->
                if (LoginManager.ensureLoggedIn(requireContext(), 3)) {
                    viewModel.toggleFollow(requireContext(), pos)
                } else {
                    baseAdapter.notifyItemChanged(pos)
                }
            }
        }
        // 去掉局部刷新动画
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        return mAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun onLazyLoad() {
        viewModel.netListLiveData.observe(this) { handleListState(it) }
        viewModel.toastLiveData.observe(this) { handleToast(it) }
        viewModel.positionLiveData.observe(this) { notifyAdapterChanged(it) }
        super.onLazyLoad()
    }

    private fun handleListState(data: NetListLiveData) {
        if (data is NetListLiveData.Success)
            onListLoaded(data.index, data.len, data.isRefresh, data.hasMore)
        else if (data is NetListLiveData.Error)
            onListError(data.errorCode, data.errorMsg, data.isRefresh)
    }

    private fun handleToast(msg: ToastMsg) {
        showToast(msg.msg)
    }

    private fun showEmptyView() {
        placeholderView?.apply {
            showEmpty(
                R.mipmap.m_user_bg_list_empty_follow,
                text = getString(com.rentetia.baselibrary.R.string.empty_text_no_data)
            )
            setButton("", View.GONE)
        }
    }

    /**
     * A null position means the whole list changed; otherwise only that row is redrawn.
     */
    private fun notifyAdapterChanged(position: Int?) {
        if (position == null) {
            mAdapter.notifyDataSetChanged()
        } else {
            mAdapter.notifyItemChanged(position)
        }
    }

    /**
     * The empty view is enabled only once a result arrives, and on a refresh it is set to the
     * follow image with no button.
     */
    fun onListLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        mAdapter.isUseEmpty(true)
        if (isRefresh) {
            showEmptyView()
        }
        updateListData(index, len, isRefresh, hasMore)
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        addRefreshLayoutTopMargin(com.rentetia.ui.R.dimen.dp_4, com.rentetia.ui.R.color.white)
        // Keeps the empty placeholder hidden until the first load result arrives.
        mAdapter.isUseEmpty(false)
        host?.findTitleBar()?.setTitle(R.string.m_user_title_task_follow)
    }

    override fun loadMoreData() {
        viewModel.loadNextPage()
    }

    override fun refreshData() {
        viewModel.loadFirstPage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // A missing argument gives an empty search id.
        viewModel.searchId = arguments?.getString("taskRuleId") ?: ""
    }

    override fun onDestroy() {
        // Pairs with the register call in onCreate so the bus drops this fragment.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        refreshIfNeeded()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        // Only LOGIN events count, compared by identity.
        if (event.eventType === LoginEvent.LOGIN) {
            needRefresh = true
            refreshIfNeeded()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshIfNeeded()
    }

    /**
     * 刷新数据
     */
    private fun refreshIfNeeded() {
        // Example: a login arrives while the fragment is hidden, so the flag stays true and the
        // load runs when onHiddenChanged or onResume sees it visible. The flag is cleared first so
        // a later call does not load twice.
        if (needRefresh && isResumed && !isHidden) {
            needRefresh = false
            viewModel.loadFirstPage()
        }
    }

    fun onListError(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        mAdapter.isUseEmpty(true)
        // 网络查询失败 刷新状态
        finishLoading(isRefresh)
        // Only refresh failures show the error view; a failed load-more just ends the loading
        // state.
        if (isRefresh) {
            showErrorView(errorCode, errorMsg)
            placeholderView?.apply {
                setButtonClickListener(object : LazyClickListener {
                    override fun onLazyClick(v: View) {
                        // Retry uses the refresh layout's auto refresh when pull-to-refresh is
                        // enabled, and otherwise loads the first page directly.
                        if (enableRefresh) {
                            refreshLayout?.autoRefresh()
                        } else {
                            viewModel.loadFirstPage()
                        }
                    }
                })
            }

            // Redraws the list after the error view and retry listener are set.
            mAdapter.notifyDataSetChanged()
        }
    }
}
