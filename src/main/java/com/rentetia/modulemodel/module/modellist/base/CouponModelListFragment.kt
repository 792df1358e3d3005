/*
 * Shows the models tied to one coupon id in a two-column staggered grid, with paging and lists
 * driven by a presenter that is created in onCreate and that reports back through the
 * ModelListView2 callbacks. The presenter owns itemList, which the adapter displays directly, so
 * presenter indices are data indices and must be shifted by the adapter's header count before
 * notifying rows. Two scroll listeners share the RecyclerView: one feeds ExposureReporter, the
 * other debounces a main-thread ExposureTask that loads GIFs for the visible range and sends start
 * and reset messages for the add-button animation. Like, share and blocked-author results come
 * back either from item clicks or from the detail screen through onActivityResult.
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
import org.greenrobot.eventbus.ThreadMode
import unnamed.BasePresenter
import unnamed.CouponListPresenter
import unnamed.ExposureReporter
import unnamed.FormatUtils
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import unnamed.GifLoaderHolder
import unnamed.GroupMemberCallback
import unnamed.LazyClickListener
import unnamed.LoginManager
import unnamed.ModelListView2
import unnamed.RelationshipUtil
import unnamed.RouteNavigator
import unnamed.SimpleUserInfoHolder
import unnamed.StaggeredGridItemDecoration
import unnamed.Throttle
import unnamed.UserProfileNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CouponModelListFragment : BaseCommonListFragment(), ModelListView2 {
    /**
     * Bound to the main looper so ExposureTask runs on the UI thread, where reading the layout
     * manager and adapter is allowed.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Assigned only in onCreate, so any getter that returns it throws
     * UninitializedPropertyAccessException if called before then.
     */
    lateinit var presenter: GroupMemberCallback

    override fun getListPresenter() = presenter

    /**
     * Assigned inside createAdapter, so it is usable only after the base class has built the
     * adapter.
     */
    private lateinit var mAdapter: ModelNormalListAdapter2

    private var listMode: Int = 1 //1 -> 列表，0 -> 详情

    /**
     * Makes sure the start and reset messages are sent once per drag and idle cycle, not on every
     * state change.
     */
    private var isAddAnimStarted: Boolean = false

    companion object {

        @JvmStatic
        fun newInstance(couponId: String): CouponModelListFragment =
            CouponModelListFragment().apply {
                arguments = Bundle().apply {
                    putString("couponId", couponId)
                }
            }
    }

    /**
     * Lazy so that the reporter is built only on first scroll or load, when mAdapter already
     * exists.
     */
    private val exposureHelper: ExposureReporter by lazy {
        ExposureReporter(ModelFromType.F_ONE_COUPON.v , lifecycle).apply {
            // The reporter hands over a set of data indices, and this maps them to item ids.
            // Adapter position i becomes data index i - headCount, and only itemType 0 beans in
            // the set add their id. With one header, position 3 is data index 2 and is reported
            // only if the set contains 2.
            setGetExposureDataIds { exposurePosSet ->
                arrayListOf<String>().apply {
                    val data = mAdapter.data
                    val count = mAdapter.itemCount
                    val headCount = mAdapter.headerLayoutCount
                    for (i in 0 until count) {
                        // getOrNull skips header positions, whose index is negative, and footer
                        // positions past the data.
                        data.getOrNull(i - headCount)?.also {
                            if (it.itemType == 0) {
                                if (exposurePosSet.contains(i - headCount)) {
                                    (it as? GroupModelSimpleBean<*>)?.id?.also { id ->
                                        add(id)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Falls back to "" when the fragment was not made through newInstance.
     */
    val couponId by lazy {
        arguments?.getString("couponId") ?: ""
    }

    private var visibleStartTime: Long = 0
    private var exposureTask: ExposureTask? = null

    override fun getBasePresenter(): BasePresenter<*> = presenter

    /**
     * An empty list starts a pull-to-refresh, which in turn loads the data; a non-empty list only
     * rebinds the items already cached in the presenter.
     */
    override fun onLazyLoad() {
        if (presenter.itemList.isEmpty()) {
            refreshLayout?.autoRefresh()
        } else {
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Besides returning two vertical columns, this adds the spacing decoration and wires scroll
     * and fling events into exposureHelper.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        recyclerView.addItemDecoration(
            StaggeredGridItemDecoration(
                QMUIDisplayHelper.dpToPx(5), QMUIDisplayHelper.dpToPx(7)
            )
        )
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                exposureHelper.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                exposureHelper.onScrolled(recyclerView, dx, dy)
            }
        })
        recyclerView.onFlingListener = object : RecyclerView.OnFlingListener() {
            override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                // Returning false lets RecyclerView run its normal fling, so the reporter only
                // observes the velocity.
                exposureHelper.updateFastFling(recyclerView, velocityX, velocityY)
                return false
            }
        }
        return CustomStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        return ModelNormalListAdapter2(presenter.itemList).apply {
            initPlaceholderView()
            setEmptyView(placeholderView?.getView())
            // Child clicks are ignored unless Throttle grants a slot, which drops rapid repeated
            // taps.
            setOnItemChildClickListener { _, view, position ->
                val item = this.getItem(position)
                if (item is GroupModelSimpleBean<*>) {
                    if (Throttle.tryAcquire()) {
                        when (view.id) {
                            R.id.modelItemLayout -> {
                                // Request code 100 is the one onActivityResult matches to pick up
                                // share and like results from the detail screen.
                                RouteNavigator.openModelDetail(this@CouponModelListFragment, item.id,
                                    requestCode = 100, fromType = ModelFromType.F_ONE_COUPON.v)
                                listMode = 0
                            }
                            R.id.m_model_authorAvatar -> UserProfileNavigator.openUserPage(this@CouponModelListFragment.context, item.authorInfo as SimpleUserInfo?)
                            R.id.modelLikeActionLayout -> {
                                // Liking needs a login; a blocked author gets a toast, otherwise
                                // the row is toggled at once and then reported to the presenter.
                                if (LoginManager.ensureLoggedIn(this@CouponModelListFragment, 3)) {
                                    // A missing author or relationship is treated as 0 before the
                                    // check.
                                    if (RelationshipUtil.isBlockRelation((item.authorInfo as SimpleUserInfo?)?.blackRelationship
                                            ?: 0)
                                    ) {
                                        this@CouponModelListFragment.showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
                                    } else {
                                        @Suppress("UNCHECKED_CAST")
                                        this@CouponModelListFragment.updateLikeState(item as GroupModelSimpleBean<SimpleUserInfo>, position, true)
                                        presenter.onItemClick(item, position)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Stores the adapter before binding, since later callbacks read mAdapter for data and
            // header counts.
            this@CouponModelListFragment.mAdapter = this
            // Clearing the animator keeps the like toggle and in-place rebinds from flashing the
            // staggered cells.
            this@CouponModelListFragment.recyclerView.itemAnimator = null
            bindToRecyclerView(this@CouponModelListFragment.recyclerView)
        } as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    /**
     * Calls are ignored after the view is destroyed. A refresh clears exposure history and sets up
     * the empty placeholder before the rows are applied. Only a refresh that returned at least one
     * row resets GIF loading, schedules the GIF task and reports the first visible exposure.
     */
    override fun onDataLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        if (!isViewDestroyed()) {
            mAdapter.isUseEmpty(true)
            if (isRefresh) {
                exposureHelper.resetExposure()
                showEmptyView()
            }
            updateListData(index, len, isRefresh, hasMore)
            if (isRefresh && len > 0) {
                GifLoaderHolder.instance.reset()
                scheduleExposureTask()
                exposureHelper.pageVisibleExposure(recyclerView, false)
            }
        }
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Keeps the empty view hidden until onDataLoaded, onItemsReset or onRequestError turn it
        // back on.
        mAdapter.isUseEmpty(false)
        addScrollListener()
        // A result under "keyWord" with no string returns early, so neither a search nor a refresh
        // happens.
        this.setFragmentResultListener("keyWord") { _, bundle ->
            val keyword = bundle.getString("keyWord")
            presenter.onSearch(keyword ?: return@setFragmentResultListener)
            refreshLayout?.autoRefresh()
        }
    }

    /**
     * Only an "Action" of "refresh" is handled: it scrolls to the top and then refreshes, and
     * other values are ignored.
     */
    override fun receiveMessage(data: Bundle) {
        if (data.containsKey("Action")) {
            when (data.getString("Action")) {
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
     * Presenter indices exclude headers, so with one header a change at index 3 of length 2
     * becomes adapter rows 4 and 5.
     */
    override fun onItemRangeChanged(index: Int, len: Int) {
        mAdapter.notifyItemRangeChanged(index + mAdapter.headerLayoutCount, len)
    }

    /**
     * Turns the empty view back on and shows the empty placeholder when the list is empty, then
     * rebinds everything.
     */
    override fun onItemsReset(index: Int, len: Int) {
        mAdapter.isUseEmpty(true)
        if (presenter.itemList.isEmpty()) {
            showEmptyView()
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun isLazyLoadEnabled(): Boolean {
        return true
    }

    override fun notifyDataChanged() {
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Only request 100 is handled. Result 102 passes the returned bean to onShareClick, and 103 or
     * 104 pass it to onLikeClick. An extra that is missing or is not a GroupModelSimpleBean is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            100 -> {
                when (resultCode) {
                    102 -> {
                        data?.getSerializableExtra("aRouterModelInfo")?.also {
                            if (it is GroupModelSimpleBean<*>) {
                                val temp = it as? GroupModelSimpleBean<SimpleUserInfo> ?: return
                                presenter.onShareClick(temp)
                            }
                        }
                    }
                    103,
                    104 -> {
                        data?.getSerializableExtra("aRouterModelInfo")?.also {
                            if (it is GroupModelSimpleBean<*>) {
                                val temp = it as? GroupModelSimpleBean<SimpleUserInfo> ?: return
                                presenter.onLikeClick(temp)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The presenter needs couponId from the arguments, so the arguments must be set before
     * onCreate, which newInstance does.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        presenter = CouponListPresenter(this , couponId)
        addLifecycleObserver(presenter)
    }

    /**
     * Pairs with onCreate: drops any pending GIF task and unregisters from EventBus so no events
     * reach a detached fragment.
     */
    override fun onDetach() {
        exposureTask?.also {
            handler.removeCallbacks(it)
        }
        EventBus.getDefault().unregister(this)
        super.onDetach()
    }

    /**
     * Visible time is tracked only when the other two visibility conditions, resumed and
     * user-visible, already hold; onPause, onResume and setUserVisibleHint check the same set.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isResumed && userVisibleHint) {
            updateVisibleTime(!hidden)
        }
    }

    /**
     * Runs on the main thread. For every HomeRecommendBean whose author matches the event's user
     * id, it copies the new relationship and rebinds that row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SimpleUserInfoHolder) {
        presenter.itemList.forEachIndexed { index, multiItemEntity ->
            val temp = multiItemEntity as? HomeRecommendBean
            if (temp != null) {
                if (temp.model?.authorInfo?.userId == event.userInfo.userId) {
                    temp.model?.authorInfo?.relationship = event.userInfo.relationship
                    mAdapter.notifyItemChanged(index)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (userVisibleHint && !isHidden) {
            updateVisibleTime(false)
        }
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint && !isHidden) {
            updateVisibleTime(true)
        }
    }

    /**
     * Changes the bean first, clamping the count at 0 when unliking, so the data is right even if
     * the row is off screen. For example, liked with 1 turns into unliked with 0, and the count
     * text is cleared.
     */
    override fun updateLikeState(item: GroupModelSimpleBean<SimpleUserInfo>, position: Int, isAnim: Boolean) {
        if (item.isLike) {
            item.isLike = false
            item.likeNum--
            if (item.likeNum < 0) {
                item.likeNum = 0
            }
        } else {
            item.isLike = true
            item.likeNum++
        }
        // A row that is not laid out returns here; its next bind reads the updated bean.
        val holder = recyclerView.findViewHolderForAdapterPosition(
            position + mAdapter.headerLayoutCount
        ) ?: return
        val tempView = holder.itemView ?: return
        (tempView.findViewById<SVGLikeView>(R.id.m_model_modelLike))?.setLikeState(
            item.isLike, isAnim, LikeIndex.LIKE_COMMENT
        )
        tempView.findViewById<AppCompatTextView>(R.id.m_model_modelLikeNum).also {
            if (item.likeNum == 0) {
                it.text = ""
            } else {
                it.text = FormatUtils.formatCountNullable(item.likeNum)
            }
            it.setTextColor(
                if (item.isLike) ContextCompat.getColor(requireContext() , com.rentetia.ui.R.color.c_FF3764)
                else ContextCompat.getColor(requireContext() , com.rentetia.ui.R.color.dn_black_999999)
            )
        }

    }

    override fun onLoadError(errorMsg: String) {
        if (!isViewDestroyed() && userVisibleHint) {
            showToast(errorMsg)
        }
    }

    /**
     * The isInitialized guard is needed because this callback can run before onCreate assigns the
     * presenter.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        cancelExposureTask()
        if (this::presenter.isInitialized) {
            presenter.onVisibilityChanged(isVisibleToUser)
        }
        if (isResumed && !isHidden) {
            updateVisibleTime(isVisibleToUser)
        }
    }

    /**
     * Rebinds the whole adapter rather than only the appended range.
     */
    override fun onMoreLoaded(len: Int, hasMore: Boolean) {
        if (!isViewDestroyed()) {
            updateFooter(true, hasMore)
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Passing true stores the current time as the start of a visible period.
     */
    private fun updateVisibleTime(isVisible: Boolean) {
        if (isVisible) {
            visibleStartTime = System.currentTimeMillis()
        } else {
            val temp = System.currentTimeMillis()
        }
    }

    override fun getHostContext(): Context? {
        return context
    }

    /**
     * Every error shows a resolved toast. Only a failed refresh with no data shows the error view,
     * whose button retries through presenter.refresh().
     */
    override fun onRequestError(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        if (!isViewDestroyed()) {
            mAdapter.isUseEmpty(true)
            finishLoading(isRefresh)
            showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg))
            if (isRefresh) {
                if (mAdapter.data.isEmpty()) {
                    showErrorView(errorCode, errorMsg)
                    placeholderView?.setButtonClickListener(object : LazyClickListener {
                        override fun onLazyClick(v: View) {
                            presenter.refresh()
                        }
                    })
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Does not check isHidden, unlike the visibility checks used elsewhere in this class.
     */
    override fun isPageVisible(): Boolean {
        return userVisibleHint && isResumed
    }
    /**
     * The pending task is removed only when the page is not resumed, not user-visible or hidden.
     */
    private fun cancelExposureTask() {
        if (isResumed && userVisibleHint && !isHidden) {
            //页面可见时保留曝光任务
        } else {
            exposureTask?.also {
                handler.removeCallbacks(it)
            }
        }
    }

    /**
     * Replaces any pending task, so idle events less than 300 ms apart collapse into a single run
     * that is 300 ms after the last one.
     */
    private fun scheduleExposureTask() {
        exposureTask?.also {
            handler.removeCallbacks(it)
        }
        // A new task is created for each run so it uses the current list and adapter.
        exposureTask = ExposureTask(mAdapter , recyclerView)
        exposureTask?.also {
            handler.postDelayed(it, 300L)
        }
    }

    private fun showEmptyView() {
        placeholderView?.also {
            it.showEmpty(
                com.rentetia.baselibrary.R.mipmap.bg_list_empty_share_model, text = getString(R.string.m_model_empty_text_no_data)
            )
        }
        // Hides the placeholder button, which onRequestError sets up for retrying.
        placeholderView?.setButton("", View.GONE)
    }

    /**
     * 拖动开始时通知添加按钮动画开始，停止滚动时重新统计曝光并复位动画
     */
    private fun addScrollListener() {
        // A second listener next to the one added in createLayoutManager; it only handles GIF
        // scheduling and the animation messages.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scheduleExposureTask()
                    if (isAddAnimStarted) {
                        isAddAnimStarted = false
                        dispatchMsg(Bundle().apply {
                            putBoolean("modelAddAnimReset", true)
                        })
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !isAddAnimStarted) {
                    isAddAnimStarted = true
                    dispatchMsg(Bundle().apply {
                        putBoolean("modelAddAnimStart", true)
                    })
                }
            }
        })
    }

    /**
     * Holds the adapter and RecyclerView given at scheduling time; run() expects the layout
     * manager to be a CustomStaggeredGridLayoutManager and fails the cast otherwise.
     */
    internal class ExposureTask(private val adapter: ModelNormalListAdapter2, private val recyclerView: RecyclerView):
        Runnable {
        override fun run() {
            val manager = recyclerView.layoutManager as CustomStaggeredGridLayoutManager
            val startPosition =
                manager.findFirstVisibleItemPositions(IntArray(manager.spanCount))
            val endPosition =
                manager.findLastVisibleItemPositions(IntArray(manager.spanCount))

            // Uses column 0 of the first-visible array and the last column of the last-visible
            // array. With first [4,5] and last [10,11], it loads GIFs for 4 to 11, and a null
            // array falls back to 0. The current time is passed truncated to Int.
            adapter.loadGifs(System.currentTimeMillis().toInt() , startPosition?.get(0) ?: 0 , endPosition?.last() ?: 0)
        }
    }
}
