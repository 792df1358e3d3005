/*
 * Displays a presenter-owned list of models in a two-column staggered grid, where a card can be
 * liked, opened in a detail screen, or used to open its author's profile. The presenter loads data
 * and calls back into onDataLoaded, onLoadError and the range methods, and the fragment then
 * notifies the adapter, which wraps the presenter's own list. The type read from the
 * activity-scoped AdViewModel sets isLikeHistory, and that flag gates every exposure-reporting
 * call. When a refresh returns data or scrolling stops, a delayed task asks the adapter to load
 * GIFs for the visible range. Results from the detail screen update or delete items, and EventBus
 * relation events patch author data in place.
 */
package com.rentetia.modulemodel.module.modellist.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.baselibrary.weight.CustomStaggeredGridLayoutManager
import com.rentetia.baselibrary.weight.LikeIndex
import com.rentetia.baselibrary.weight.SVGLikeView
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.model.ModelFromType
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.HomeRecommendBean
import com.rentetia.modulemodel.module.modelstorage.adapter.ModelNormalListAdapter2
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.FormatUtils
import unnamed.GifLoaderHolder
import unnamed.LazyClickListener
import unnamed.LikeModelListPresenter
import unnamed.LikeModelListPresenterImpl
import unnamed.LikeModelListView
import unnamed.BasePresenter
import unnamed.LoginManager
import unnamed.ExposureReporter
import unnamed.AdViewModel
import unnamed.RelationshipUtil
import unnamed.RouteNavigator
import unnamed.StaggeredGridItemDecoration
import unnamed.Throttle
import unnamed.UserProfileNavigator
import unnamed.RelationChangeEvent

/**
 * Acts as the LikeModelListView for the presenter, so that presenter drives loading, liking,
 * updating and deleting through the overrides below.
 */
class LikeModelListFragment : BaseCommonListFragment(), LikeModelListView {
    /**
     * Becomes true when a drag starts and false when scrolling goes idle, so each gesture sends
     * one start message and one reset message.
     */
    private var isAddAnimating = false
    /**
     * Posts to the main looper, which lets scrollAnimTask touch views and lets the same handler
     * cancel it later.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Scoped to the activity, so every fragment in that activity shares one instance and sees the
     * same current type.
     */
    private val viewModel: AdViewModel by viewModels({ requireActivity() })

    private var lastClickPosition: Int = 1

    private var scrollAnimTask: ExposureRunnable? = null
    /**
     * Set by updateLikeHistoryFlag; while false, no scroll, fling or page-visibility event is
     * forwarded to exposureHelper.
     */
    private var isLikeHistory = false

    /**
     * Built lazily on first use and tied to the fragment lifecycle. The callback maps reported
     * positions to model ids.
     */
    private val exposureHelper: ExposureReporter by lazy {
        ExposureReporter(ModelFromType.F_LIKE_HISTORY.v, lifecycle).apply {
            setGetExposureDataIds { exposurePosList ->
                val arrayList = arrayListOf<String>()
                val dataList = mAdapter.data
                // This is the full adapter item count, headers included. The loop below subtracts
                // headerLayoutCount to get a data index.
                val headerCount = mAdapter.itemCount
                val headerCount2 = mAdapter.headerLayoutCount
                for (i in 0 until headerCount) {
                    // Example: with one header and itemCount 5, i = 0 gives index -1, and
                    // getOrNull returns null so it is skipped; i = 1..4 map to data indices 0..3.
                    val itemIndex = i - headerCount2
                    val item = dataList.getOrNull(itemIndex)
                    // Keeps only items of type 0 whose data index the reporter says was exposed;
                    // any other item type adds no id.
                    if (item == null || item.getItemType() != 0 || !exposurePosList.contains(itemIndex)) {
                        continue
                    }
                    val likeItem = item as? GroupModelSimpleBean<*>
                    likeItem?.id?.let { arrayList.add(it) }
                }
                arrayList
            }
        }
    }

    /**
     * Tells the adapter which positions are on screen so it can load GIFs there; built fresh by
     * scheduleScrollAnimTask.
     */
    class ExposureRunnable(
        private val adapter: ModelNormalListAdapter2,
        private val recyclerView: RecyclerView
    ) : Runnable {
        override fun run() {
            // The cast holds only while createLayoutManager returns a
            // CustomStaggeredGridLayoutManager.
            val manager: StaggeredGridLayoutManager = recyclerView.layoutManager as CustomStaggeredGridLayoutManager
            // Each visible-position array has one entry per span; the range runs from span 0's
            // first item to the last span's last item, so with first [4, 5] and last [9, 10] the
            // adapter gets 4 and 10.
            val firstIndex = manager.findFirstVisibleItemPositions(IntArray(manager.spanCount))
            val lastIndex = manager.findLastVisibleItemPositions(IntArray(manager.spanCount))
            // toInt() keeps only the low 32 bits of the millisecond clock, so this first argument
            // can be negative or wrap.
            adapter.loadGifs(
                System.currentTimeMillis().toInt(),
                firstIndex?.get(0) ?: 0,
                lastIndex?.get(lastIndex.size - 1) ?: 0
            )
        }

    }

    lateinit var presenter: LikeModelListPresenter
    private lateinit var mAdapter: ModelNormalListAdapter2

    override fun isLazyLoadEnabled(): Boolean {
        return true
    }

    /**
     * Creates the presenter here because createAdapter reads presenter.getItemList(), so it must
     * exist before the base class asks for the adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister call in onDetach; onMessageEvent is reached only while
        // registered.
        EventBus.getDefault().register(this)
        presenter = LikeModelListPresenterImpl(this)
        presenter.let(::addLifecycleObserver)
    }

    override fun getListPresenter(): BasePresenter<*> = presenter

    /**
     * Turns the empty view back on, ends the refresh or load-more state and always shows a toast.
     * The full error view appears only when a refresh fails with nothing loaded.
     */
    override fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        if (isViewDestroyed()) return
        mAdapter.isUseEmpty(true)
        finishLoading(isRefresh)
        showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg))
        if (isRefresh) {
            if (mAdapter.data.isEmpty()) {
                showErrorView(errorCode, errorMsg)
                // The retry button asks the presenter to reload directly rather than going through
                // the refresh layout.
                placeholderView?.setButtonClickListener(object : LazyClickListener {
                    override fun onLazyClick(v: View) {
                        presenter.refresh()
                    }

                })
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * On refresh, reads the current type before resetting exposure, so the reporting below uses
     * the new mode. It also sets the empty placeholder, which shows only if the refreshed list is
     * empty.
     */
    override fun onDataLoaded(dataStartIndex: Int, dataCount: Int, isRefresh: Boolean, hasMore: Boolean) {
        if (isViewDestroyed()) return
        mAdapter.isUseEmpty(true)
        if (isRefresh) {
            updateLikeHistoryFlag(viewModel.getCurrentType())
            exposureHelper.resetExposure()
            showEmptyView()
        }
        updateListData(dataStartIndex, dataCount, isRefresh, hasMore)
        // Only a refresh that returns items clears the shared GIF loader and schedules a new GIF
        // pass; load-more results do not.
        if (isRefresh && dataCount > 0) {
            GifLoaderHolder.instance.clear()

            scheduleScrollAnimTask()
            if (isLikeHistory) {
                exposureHelper.pageVisibleExposure(recyclerView, false)
            }
        }
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        addRefreshLayoutTopMargin(com.rentetia.ui.R.dimen.common_ss_margin)
        // Hides the empty view until the first load result arrives, since onDataLoaded and
        // onLoadError both turn it back on.
        mAdapter.isUseEmpty(false)
        addScrollListener()
    }

    override fun receiveMessage(bundle: Bundle) {
        if (isViewDestroyed() || !this::presenter.isInitialized) {
            return
        }
        // A time-range message sets both bounds before refreshing; a missing endTime falls back to
        // -1.
        if (bundle.containsKey("startTime")) {
            val start = bundle.getLong("startTime", -1)
            val end = bundle.getLong("endTime", -1)
            presenter.setTimeRange(start, end)
            refreshLayout?.autoRefresh()
        } else if (bundle.containsKey("Action")) {
            val action = bundle.getString("Action")
            when (action) {
                // 回到顶部刷新模型列表
                "refresh" -> {
                    recyclerView.scrollToPosition(0)
                    autoRefresh()
                }
            }
        }
    }

    override fun autoRefresh() {
        refreshLayout?.autoRefresh()
    }

    /**
     * Adds headerLayoutCount to turn data positions into adapter positions: positionStart 3 with
     * one header notifies from position 4.
     */
    override fun insertRange(positionStart: Int, itemCount: Int) {
        mAdapter.notifyItemRangeChanged(mAdapter.headerLayoutCount + positionStart, itemCount)

    }

    /**
     * Ignores the given range and redraws the whole list, after switching the empty placeholder on
     * if the presenter's list is now empty.
     */
    override fun removeRange(positionStart: Int, itemCount: Int) {
        mAdapter.isUseEmpty(true)
        if (presenter.getItemList().isEmpty()) {
            showEmptyView()
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun dispatchMsg(bundle: Bundle) {
        // Adds this fragment's hash code to every outgoing message so receivers can tell which
        // instance sent it.
        bundle.putInt("hashCode", hashCode())
        getMsgDispatcher()?.dispatchMsg(bundle)
    }

    override fun showError(errorMsg: String) {
        // Errors are shown only while the fragment is marked visible to the user.
        if (isViewDestroyed() || !userVisibleHint) return
        showToast(errorMsg)
    }

    override fun getHostContext(): Context? {
        return context
    }

    override fun onLoadComplete(dataCount: Int, hasMore: Boolean) {
        if (isViewDestroyed()) return
        updateFooter(true, hasMore)
        val adapter = recyclerView.adapter
        adapter?.notifyDataSetChanged()
    }

    override fun hideLoading() {
        mAdapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Matches requestCode 100 passed to openModelDetail. Result 102 updates the returned
            // model; 103 and 104 delete it. Both read it from the "aRouterModelInfo" extra.
            100 -> {
                when (resultCode) {
                    102 -> {
                        data?.let {
                            val modelBean = it.getSerializableExtra("aRouterModelInfo")
                            if (modelBean != null && modelBean is GroupModelSimpleBean<*>) {
                                @Suppress("UNCHECKED_CAST")
                                presenter.update(modelBean as GroupModelSimpleBean<SimpleUserInfo>)
                            }
                        }
                    }

                    103, 104 -> {
                        data?.let {
                            val modelBean = it.getSerializableExtra("aRouterModelInfo")
                            if (modelBean != null && modelBean is GroupModelSimpleBean<*>) {
                                @Suppress("UNCHECKED_CAST")
                                presenter.delete(modelBean as GroupModelSimpleBean<SimpleUserInfo>)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Besides returning the manager, this attaches the item decoration plus scroll and fling
     * listeners, so each call adds another set.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        recyclerView.addItemDecoration(StaggeredGridItemDecoration(0, QMUIDisplayHelper.dpToPx(5), QMUIDisplayHelper.dpToPx(7)))
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (isLikeHistory) {
                    exposureHelper.onScrollStateChanged(recyclerView, newState)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (isLikeHistory) {
                    exposureHelper.onScrolled(recyclerView, dx, dy)
                }
            }
        })
        recyclerView.onFlingListener = object : RecyclerView.OnFlingListener() {
            // Returning false lets RecyclerView carry out the normal fling; the listener only
            // watches velocity for exposure.
            override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                if (isLikeHistory) {
                    exposureHelper.updateFastFling(recyclerView, velocityX, velocityY)
                }
                return false
            }

        }
        return CustomStaggeredGridLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        )
    }

    /**
     * The adapter wraps presenter.getItemList() itself, so changes the presenter makes appear
     * after the notify calls in this class.
     */
    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        mAdapter = ModelNormalListAdapter2(presenter.getItemList())
        initPlaceholderView()
        mAdapter.emptyView = placeholderView?.getView()
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val listItem = adapter.getItem(position)
            // Throttle.tryAcquire() gates all three actions, so rapid repeated taps on a card are
            // dropped.
            if (listItem is GroupModelSimpleBean<*> && Throttle.tryAcquire()) {
                when (view.id) {
                    R.id.modelLikeActionLayout -> {
                        // Only a logged-in user can like. A blocked author stops the like with a
                        // toast before any state changes.
                        if (LoginManager.ensureLoggedIn(this, 3)) {
                            if (RelationshipUtil.isBlockRelation((listItem.authorInfo as SimpleUserInfo?)?.blackRelationship ?: 0)) {
                                showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
                                return@setOnItemChildClickListener
                            }
                            @Suppress("UNCHECKED_CAST")
                            val likeItem = listItem as GroupModelSimpleBean<SimpleUserInfo>
                            // Flips the card at once with animation, then tells the presenter; the
                            // presenter may call toggleLikeState again if the request fails.
                            toggleLikeState(likeItem, position, true)
                            presenter.like(likeItem, position)
                        }
                    }

                    R.id.modelItemLayout -> {
                        RouteNavigator.openModelDetail(
                            this,
                            listItem.id,
                            requestCode = 100,
                            fromType = ModelFromType.F_LIKE_HISTORY.v,
                        )
                        lastClickPosition = 0
                    }

                    R.id.m_model_authorAvatar -> {
                        UserProfileNavigator.openUserProfile(context, listItem.authorInfo as SimpleUserInfo?)
                    }

                    else -> {}
                }
            }
        }
        // Item animations are turned off.
        recyclerView.itemAnimator = null
        mAdapter.bindToRecyclerView(recyclerView)
        @Suppress("UNCHECKED_CAST")
        return mAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    /**
     * Flips isLike and moves likeNum by one, clamping it at 0. Only the data changes if the card
     * is off screen, because the view holder lookup then returns null.
     */
    override fun toggleLikeState(item: GroupModelSimpleBean<SimpleUserInfo>, position: Int, isAnim: Boolean) {
        val isLike: Boolean
        when (item.isLike) {
            true -> {
                item.isLike = false
                item.likeNum -= 1
                if (item.likeNum < 0) {
                    item.likeNum = 0
                }
                isLike = false
            }

            else -> {
                item.isLike = true
                item.likeNum += 1
                isLike = true
            }

        }

        // The position is a data index, so the header count is added. With one header, item 2 is
        // at adapter position 3.
        val holder = recyclerView.findViewHolderForAdapterPosition(
            position + mAdapter.headerLayoutCount
        )
        val likeActionView = holder?.itemView?.findViewById<SVGLikeView>(R.id.m_model_modelLike)
        likeActionView?.setLikeState(
            isLike,
            isAnim,
            LikeIndex.LIKE_COMMENT
        )
        val likeNumView = holder?.itemView?.findViewById<AppCompatTextView>(R.id.m_model_modelLikeNum)
        // A count of 0 shows blank text rather than "0"; for example, unliking an item with
        // likeNum 1 clears the label.
        if (item.likeNum == 0) {
            likeNumView?.text = ""
        } else {
            likeNumView?.text = FormatUtils.formatCountNullable(item.likeNum)
        }
        //赞评论区域文本颜色
        val likeColorId = if (item.isLike) {
            com.rentetia.ui.R.color.c_FF3764
        } else {
            com.rentetia.ui.R.color.dn_black_999999
        }
        likeNumView?.setTextColor(ContextCompat.getColor(requireContext(), likeColorId))
    }

    override fun onDetach() {
        // Cancels any pending GIF task before the fragment leaves its host, so it does not run
        // after detach.
        scrollAnimTask?.let(mainHandler::removeCallbacks)
        EventBus.getDefault().unregister(this)
        super.onDetach()
    }

    private fun addScrollListener() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Going idle schedules a GIF pass and, if a drag had sent the start message, sends
                // the matching reset once.
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        scheduleScrollAnimTask()
                        if (isAddAnimating) {
                            isAddAnimating = false
                            val bundle = Bundle()
                            bundle.putBoolean("modelAddAnimReset", true)
                            dispatchMsg(bundle)
                        }
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        if (!isAddAnimating) {
                            isAddAnimating = true
                            val bundle = Bundle()
                            bundle.putBoolean("modelAddAnimStart", true)
                            dispatchMsg(bundle)
                        }
                    }
                }
            }
        })
    }

    /**
     * Runs on the main thread, so adapter notifications here are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RelationChangeEvent) {
        // Only HomeRecommendBean items are checked; every item whose author matches the event's
        // user gets the new relationship and is redrawn at index i.
        presenter.getItemList().forEachIndexed { i, obj ->
            val item = (obj as? HomeRecommendBean)
            if (item?.model?.authorInfo != null && item.model?.authorInfo!!.userId == event.userInfo.userId) {
                item.model?.authorInfo?.relationship = event.userInfo.relationship
                mAdapter.notifyItemChanged(i)
            }
        }
    }

    private fun showEmptyView() {
        // The button is cleared and hidden, so the empty state has no action.
        placeholderView?.showEmpty(com.rentetia.baselibrary.R.mipmap.bg_list_empty_share_model, text = getString(R.string.m_model_empty_text_no_data))
        placeholderView?.setButton("", View.GONE)
    }

    override fun hasMoreData(): Boolean {
        // True only while the fragment is both marked visible to the user and resumed.
        return userVisibleHint && isResumed
    }

    private fun onVisibilityChanged(isVisible: Boolean) {

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // cancelScrollAnimTask does nothing while the page is still resumed, visible and shown, so
        // only a hint that makes the page hidden cancels the task.
        cancelScrollAnimTask()
        if (this::presenter.isInitialized) {
            presenter.setUserVisible(isVisibleToUser)
        }
        if (isResumed && !isHidden) {
            onVisibilityChanged(isVisibleToUser)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isResumed && userVisibleHint) {
            onVisibilityChanged(hidden.not())
        }
    }

    /**
     * 更新是否为点赞历史页，返回是否发生变化
     */
    private fun updateLikeHistoryFlag(curType: ModelFromType?): Boolean {
        val old = isLikeHistory
        isLikeHistory = curType == ModelFromType.F_LIKE_HISTORY
        return old != isLikeHistory
    }

    /**
     * Observes with the fragment as owner, so updates stop when it is destroyed. Entering
     * like-history mode starts visible exposure; leaving it calls onPageGone only when the flag
     * actually changed.
     */
    override fun onLazyLoad() {
        viewModel.getCurrentTypeLiveData().observe(this) {
            val isChanged = updateLikeHistoryFlag(it)
            if (isLikeHistory) {
                exposureHelper.pageVisibleExposure(recyclerView, true)
            } else if (isChanged) {
                exposureHelper.onPageGone()
            }
        }

        // The first load triggers a refresh; later lazy loads with data already present just
        // redraw.
        if (presenter.getItemList().isEmpty()) {
            refreshLayout?.autoRefresh()
        } else {
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint && !isHidden) {
            onVisibilityChanged(true)
        }
    }

    override fun onPause() {
        super.onPause()
        if (userVisibleHint && !isHidden) {
            onVisibilityChanged(false)
        }
    }

    /**
     * Returns early while the page is fully on screen, so a pending GIF pass is cancelled only
     * when the page is hidden, paused or not user-visible.
     */
    private fun cancelScrollAnimTask() {
        if (isResumed && userVisibleHint && !isHidden) {
            return
        }
        scrollAnimTask?.let(mainHandler::removeCallbacks)
    }

    private fun scheduleScrollAnimTask() {
        // Removing first keeps at most one pending run. The runnable is rebuilt each time so it
        // uses the current adapter and RecyclerView.
        scrollAnimTask?.let(mainHandler::removeCallbacks)
        scrollAnimTask = ExposureRunnable(mAdapter, recyclerView)
        // The 300 ms delay means a quick new scroll or refresh replaces the pending run before it
        // fires.
        scrollAnimTask?.let { mainHandler.postDelayed(it, 300L) }
    }
}
