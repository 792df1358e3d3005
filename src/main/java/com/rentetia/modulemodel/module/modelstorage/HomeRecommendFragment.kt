/*
 * Shows recommended models in a two-column staggered grid, with a header filter bar that sets
 * presenter.isPay to null, 0 or 1 and reloads the list. The presenter created in onCreate owns the
 * items and calls back through the GroupFeedView methods (showListData, showLoadResult,
 * showLoadError, toggleLikeState and the notify methods), which update the adapter, the
 * placeholder and exposure state. Scroll events drive exposure reporting, which runs only while
 * the activity's AdViewModel reports the F_HOME_REC category, plus a debounced GIF-loading
 * runnable and Bundle messages for animations. EventBus events, registered in onCreate and removed
 * in onDetach, patch author relationships or reload. Pause, resume, hidden and user-visible-hint
 * changes together time how long the page stays visible.
 */
package com.rentetia.modulemodel.module.modelstorage

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.events.ModelModerationEvent
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.baselibrary.weight.CustomStaggeredGridLayoutManager
import com.rentetia.baselibrary.weight.LikeIndex
import com.rentetia.baselibrary.weight.SVGLikeView
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libuser.R as LibUserR
import com.rentetia.model.ModelFromType
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R as ModelR
import com.rentetia.modulemodel.model.bean.Advance
import com.rentetia.modulemodel.model.bean.HomeRecommendBean
import com.rentetia.modulemodel.module.modelstorage.adapter.HomeRecommendListAdapter
import com.rentetia.ui.R as UiR
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdViewModel
import unnamed.AnalyticsTracker
import unnamed.AppConfig
import unnamed.BasePresenter
import unnamed.EventReporter
import unnamed.ExposureReporter
import unnamed.FormatUtils
import unnamed.GifLoaderHolder
import unnamed.GroupFeedPresenter
import unnamed.GroupFeedView
import unnamed.HomeRecommendPresenter
import unnamed.JumpRouter
import unnamed.LazyClickListener
import unnamed.LoginManager
import org.greenrobot.eventbus.EventBus
import unnamed.ModelHeaderRecommendBinding
import unnamed.ModelTracker
import unnamed.RelationshipUtils
import unnamed.RouteNavigator
import unnamed.SimpleUserInfoHolder
import unnamed.StaggeredGridItemDecoration
import org.greenrobot.eventbus.Subscribe
import unnamed.UserProfileNavigator
import unnamed.clickWithTrigger
import unnamed.isClickAllowed

/**
 * 模型广场首页
 */
class HomeRecommendFragment : BaseCommonListFragment(), GroupFeedView {

    /**
     * Resolved through requireActivity(), so the instance is the activity-scoped AdViewModel that
     * other fragments of the same activity also see; it is first touched in onLazyLoad or on a
     * refresh, when the activity is available.
     */
    private val adViewModelLazy: kotlin.Lazy<AdViewModel> = lazy { createAdViewModel() }

    @set:JvmName("pendingIndexValue") var pendingIndex = 0

    // 消息分发，动效相关
    private var scrolledPastThreshold = false
    /**
     * Main-looper handler used only to post and cancel the ExposureRunnable, so GIF loading runs
     * on the UI thread after scrolling settles.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Created once by scheduleExposureReport and reused; onDetach and cancelPendingExposure remove
     * it from the handler so it cannot run after the page goes away.
     */
    private var scrollRunnable: ExposureRunnable? = null
    /**
     * True between a DRAGGING state and the next IDLE state, so each "modelAddAnimStart" message
     * is followed by exactly one "modelAddAnimReset" message.
     */
    private var addAnimating = false

    /**
     * 曝光上报工具
     */
    private val exposureHelperLazy = lazy { createExposureHelper() }

    /**
     * Passed to every click report and then set to 0, so only the first model or advance click
     * after the fragment is created reports 1.
     */
    private var firstExposure = 1

    /**
     * 创建 [AdViewModel]
     */
    private fun createAdViewModel(): AdViewModel {
        return requireActivity().viewModels<AdViewModel>().value
    }

    /**
     * 创建 [ExposureReporter]，用于埋点上报
     */
    private fun createExposureHelper(): ExposureReporter {
        // Built on first use and tied to the fragment lifecycle; the two callbacks let the
        // reporter pull the current filter value and the ids of exposed models when it needs them.
        return ExposureReporter(ModelFromType.F_HOME_REC.v, lifecycle, true).apply {
            setGetExposurePayType { getCurrentTabId() }
            setGetRecommendExposureDataIds { exposurePosSet: HashSet<Int> ->
                collectExposedModels(exposurePosSet)
            }
        }
    }

    /**
     * Guards the lateinit presenter so the reporter gets null instead of an exception if it asks
     * before onCreate has run; otherwise it returns the current filter value.
     */
    private fun getCurrentTabId(): Int? = if (::presenter.isInitialized) presenter.isPay else null

    // 是否是模型推荐类目
    private var homeRecCategory = false

    /**
     * 收集曝光的模型数据
     */
    private fun collectExposedModels(exposurePosSet: HashSet<Int>): HashMap<String, String> {
        // Maps model id to recReqId for every exposed plain model row, skipping headers and other
        // item types; a repeated id keeps the last recReqId seen.
        return hashMapOf<String, String>().also { map ->
            adapter.data.let { data ->
                val itemCount = adapter.itemCount
                val headerLayoutCount = adapter.headerLayoutCount
                for (realPosition in 0 until itemCount) {
                    // Converts an adapter position to a data index; with one header and itemCount
                    // 5, realPosition 0..4 becomes -1..3, and getOrNull returns null for -1 and
                    // for any footer index past the data.
                    val position = realPosition - headerLayoutCount
                    data.getOrNull(position)?.takeIf { item ->
                        item.itemType == 0 && exposurePosSet.contains(position)
                    }?.let {
                        (it as? HomeRecommendBean)?.model?.let { model ->
                            map[model.id] = model.recReqId
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新是否是模型推荐类目变量值
     * @return true 表示变量值发生变化，否则未变化
     */
    private fun updateHomeRecCategory(currCategoryId: ModelFromType): Boolean {
        // Returns true only on a transition; for example, false before and F_HOME_REC now stores
        // true and returns true, while F_HOME_REC twice in a row returns false.
        val previous = homeRecCategory
        val current = currCategoryId == ModelFromType.F_HOME_REC
        homeRecCategory = current
        return previous != current
    }

    /**
     * Set in onCreate before the view is created; createAdapter reads presenter.items, so the
     * presenter must exist by then.
     */
    lateinit var presenter: GroupFeedPresenter

    override fun getListPresenter() = presenter

    /**
     * Assigned in createAdapter; methods that use it assume the view and adapter have already been
     * built.
     */
    private lateinit var adapter: HomeRecommendListAdapter

    companion object Factory {
        @JvmStatic
        fun newInstance(categoryInfoBean: CategoryInfoBean): HomeRecommendFragment {
            // The category is stored under "category" so it survives fragment recreation through
            // the arguments Bundle.
            val fragmentManager = HomeRecommendFragment()
            val args = Bundle()
            args.putSerializable("category", categoryInfoBean)
            fragmentManager.arguments = args
            return fragmentManager
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注册EventBus
        EventBus.getDefault().register(this)
        // Registered as a lifecycle observer so the presenter receives this fragment's lifecycle
        // events.
        this.presenter = HomeRecommendPresenter(this)
        addLifecycleObserver(this.presenter)
    }

    fun providePresenter(): BasePresenter<*> {
        return this.presenter
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        addFilterBarIfNeeded()
        // Hides the empty view until the first load result arrives, so the placeholder does not
        // flash before any data is requested.
        adapter.isUseEmpty(false)
    }

    /**
     * 添加筛选条件顶部过滤条
     */
    fun addFilterBarIfNeeded() {
        // Skips the inflate once the view is gone, because addFilterBar needs layoutInflater and
        // the background layout.
        if (isViewDestroyed()) return
        addFilterBar()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Builds the list decorations and listeners as a side effect before returning the grid
        // layout manager.
        recyclerView.addItemDecoration(
            StaggeredGridItemDecoration(
                QMUIDisplayHelper.dpToPx(5),
                QMUIDisplayHelper.dpToPx(7)
            )
        )

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
                // The exposure reporter hears scroll, move and fling events only while the
                // recommend category is current, so other categories generate no exposure data.
                if (homeRecCategory) {
                    exposureHelperLazy.value.onScrollStateChanged(recyclerView, newState)
                }
                when (newState) {
                    // 滑动停止事件
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // Each stop of scrolling re-arms the delayed GIF load for the rows now on
                        // screen.
                        scheduleExposureReport()
                        if (addAnimating) {
                            addAnimating = false
                            val bundle = Bundle()
                            bundle.putBoolean("modelAddAnimReset", true)
                            dispatchMsg(bundle)
                        }
                    }
                    // 用户触摸手指滑动列表事件
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        if (!addAnimating) {
                            addAnimating = true
                            val bundle = Bundle()
                            bundle.putBoolean("modelAddAnimStart", true)
                            dispatchMsg(bundle)
                        }
                    }
                    else -> {}
                }
            }

            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                if (homeRecCategory) {
                    exposureHelperLazy.value.onScrolled(recyclerView, dx, dy)
                }
                val offset = recyclerView.computeVerticalScrollOffset()
                // Compares the scroll offset in pixels with the configured threshold and sends
                // "animTop" only when the result flips, not on every scrolled pixel.
                val pastThreshold = offset > AppConfig.getScrollTopThreshold()
                if (scrolledPastThreshold != pastThreshold) {
                    scrolledPastThreshold = pastThreshold
                    sendAnimTopState()
                }
            }
        })
        recyclerView.onFlingListener = object : RecyclerView.OnFlingListener() {
            override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                if (homeRecCategory) {
                    exposureHelperLazy.value.updateFastFling(recyclerView, velocityX, velocityY)
                }
                // Returning false leaves the fling to RecyclerView, so this listener only observes
                // the fling velocity.
                return false
            }
        }
        // Two spans, vertical; ExposureRunnable casts the layout manager back to this type, so
        // both must stay in step.
        return CustomStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // The adapter is built over the presenter's item list; notify calls in this class refer to
        // indexes in that list.
        adapter = HomeRecommendListAdapter(presenter.items)
        initPlaceholderView()
        adapter.setEmptyView(placeholderView?.getView())
        adapter.setAdvanceListener { advance ->
            jumpByAdvance(advance)
        }
        adapter.setOnItemChildClickListener { clickedAdapter, view, position ->
            onItemChildClick(clickedAdapter, view, position)
        }
        // Disabling the item animator stops change animations from flickering rows on the many
        // notifyDataSetChanged and notifyItemChanged calls.
        recyclerView.itemAnimator = null
        adapter.bindToRecyclerView(recyclerView)
        @Suppress("UNCHECKED_CAST")
        return adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun isLazyLoadEnabled(): Boolean {
        return true
    }

    override fun onLazyLoad() {
        // 观察当前类目是否发生变化
        adViewModelLazy.value.observeCategoryChange().observe(this) { currCategoryId ->
            val changed = updateHomeRecCategory(currCategoryId)
            if (homeRecCategory) {
                exposureHelperLazy.value.pageVisibleExposure(recyclerView)
            } else if (changed) {
                exposureHelperLazy.value.onPageGone()
            }
        }
        // The first lazy load starts a pull-to-refresh; when items already exist the adapter is
        // just redrawn with them.
        if (presenter.items.isEmpty()) {
            refreshLayout?.autoRefresh()
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 更新分组类目过滤条件顶部筛选条
     */
    private fun addFilterBar() {
        // Inflates the three-option filter header and inserts it at index 1 of the background
        // layout; the chosen option is read from presenter.isPay.
        ModelHeaderRecommendBinding.inflate(layoutInflater, findBackgroundLayout(), false).let { binding ->
            updateFilterSelection(binding)
            binding.let {
                it.firstLayout.clickWithTrigger { layout ->
                    if (layout.isSelected) return@clickWithTrigger
                    presenter.isPay = null
                    updateFilterSelection(binding)
                    // The tracker gets "-1" for the null (first) option and "0" or "1" for the
                    // others.
                    ModelTracker.instance.trackModelRecommendedTypeClick((presenter.isPay?.toString() ?: "-1"))
                    refreshData()
                }
                it.secondLayout.clickWithTrigger { layout ->
                    if (layout.isSelected) return@clickWithTrigger
                    presenter.isPay = 0
                    updateFilterSelection(binding)
                    ModelTracker.instance.trackModelRecommendedTypeClick((presenter.isPay?.toString() ?: "-1"))
                    refreshData()
                }
                it.thirdLayout.clickWithTrigger { layout ->
                    if (layout.isSelected) return@clickWithTrigger
                    presenter.isPay = 1
                    updateFilterSelection(binding)
                    ModelTracker.instance.trackModelRecommendedTypeClick((presenter.isPay?.toString() ?: "-1"))
                    refreshData()
                }
            }

            if (!binding.root.isAttachedToWindow) {
                findBackgroundLayout().addView(binding.root, 1)
            }
        }
    }

    /**
     * Prepares the empty placeholder with its icon and text; the button is given empty text and
     * hidden, so the empty state offers no action.
     */
    private fun showEmptyState() {
        placeholderView?.let {
            it.showEmpty(
                emptyIcon = R.mipmap.bg_list_empty_share_model,
                text = getString(ModelR.string.m_model_empty_text_no_data)
            )
        }
        placeholderView?.setButton(
            "",
            View.GONE
        )
    }

    override fun showListData(
        startPosition: Int,
        loadedCount: Int,
        isRefresh: Boolean,
        hasMore: Boolean
    ) {
        if (isViewDestroyed()) return
        // A refresh resets exposure state and selection, turns the empty view back on and re-reads
        // the current category before the base class applies the new page.
        if (isRefresh) {
            if (homeRecCategory) {
                exposureHelperLazy.value.resetExposure()
            }
            adapter.clearSelection()
            adapter.isUseEmpty(true)
            updateHomeRecCategory(adViewModelLazy.value.getCurrentCategory())
            showEmptyState()
        }
        updateListData(startPosition, loadedCount, isRefresh, hasMore)

        // 下拉刷新并且操作数据大于零
        if (isRefresh && loadedCount > 0) {
            GifLoaderHolder.instance.reset()
            scheduleExposureReport()
            if (homeRecCategory) {
                exposureHelperLazy.value.pageVisibleExposure(recyclerView, false)
            }
        }
    }

    fun setPendingIndex(index: Int) {
        pendingIndex = index
    }

    /**
     * Selects exactly one option for isPay values null, 0 and 1; any other value leaves all three
     * unselected.
     */
    fun updateFilterSelection(binding: ModelHeaderRecommendBinding) {
        binding.firstLayout.isSelected = presenter.isPay == null
        binding.secondLayout.isSelected = presenter.isPay == 0
        binding.thirdLayout.isSelected = presenter.isPay == 1
    }

    /**
     * Ignores position and count and redraws the whole list, showing the empty state when removal
     * left no items.
     */
    override fun notifyItemRangeRemoved(position: Int, removedCount: Int) {
        adapter.isUseEmpty(true)
        if (presenter.items.isEmpty()) {
            showEmptyState()
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Exposure is reset before the redraw and reported again after it, so rows reused by the new
     * data are counted as fresh exposures.
     */
    override fun showLoadResult(nextStartPosition: Int, hasMore: Boolean) {
        if (isViewDestroyed()) {
            return
        }
        if (homeRecCategory) {
            exposureHelperLazy.value.resetExposure()
        }
        finishLoadingWithPaging(true, hasMore)
        recyclerView.adapter?.notifyDataSetChanged()
        if (homeRecCategory) {
            exposureHelperLazy.value.pageVisibleExposure(recyclerView, false)
        }
    }

    override fun showLoadError(
        errorCode: Int,
        errorMsg: String,
        isRefresh: Boolean
    ) {
        if (isViewDestroyed()) {
            return
        }
        // The toast is always shown; the full error view with a retry button appears only when a
        // refresh fails and the list has no rows.
        adapter.isUseEmpty(true)
        finishLoading(isRefresh)
        showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg))
        if (isRefresh) {
            if (adapter.data.isEmpty()) {
                showErrorView(errorCode, errorMsg)
                placeholderView?.setButtonClickListener(object : LazyClickListener {
                    override fun onLazyClick(v: View) {
                        presenter.refresh()
                    }
                })
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun autoRefresh() {
        refreshLayout?.autoRefresh()
    }

    override fun notifyItemRangeChanged(position: Int, payloadCount: Int) {
        // Presenter positions exclude headers; with one header, position 3 becomes adapter
        // position 4.
        adapter.notifyItemRangeChanged(position + adapter.headerLayoutCount, payloadCount)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 100 is the one used when opening model detail from a list item; result 102
        // updates the returned model and 103 or 104 remove it from the list.
        if (requestCode == 100) {
            when (resultCode) {
                102 -> {
                    data?.getSerializableExtra("aRouterModelInfo")?.let { modelInfo ->
                        if (modelInfo is GroupModelSimpleBean<*>) {
                            // The extra is checked only as GroupModelSimpleBean; the author type
                            // argument is cast unchecked.
                            presenter.updateItem(modelInfo as GroupModelSimpleBean<SimpleUserInfo>)
                        }
                    }
                }
                103,
                104 -> {
                    data?.getSerializableExtra("aRouterModelInfo")?.let { modelInfo ->
                        if (modelInfo is GroupModelSimpleBean<*>) {
                            presenter.deleteItem(modelInfo as GroupModelSimpleBean<SimpleUserInfo>)
                        }
                    }
                }
                else -> {}
            }
        }
    }

    private fun onItemChildClick(clickedAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = clickedAdapter.getItem(position)
        // Clicks are handled only for HomeRecommendBean rows and only when isClickAllowed()
        // permits, so quick repeated taps can be dropped.
        if (item is HomeRecommendBean && isClickAllowed()) {
            val model = item.model
            if (model != null) {
                when (view.id) {
                    // 列表项点击，跳转详情页面
                    ModelR.id.modelItemLayout -> {
                        RouteNavigator.toModelDetail(
                            this,
                            model.id,
                            requestCode = 100,
                            fromType = ModelFromType.F_HOME_REC.v,
                            recReqId = model.recReqId
                        )
                        trackModelClick(model.id, 1)
                        // Reports the 1-based position, so the first data row is reported as 1.
                        AnalyticsTracker.instance.trackHomeRecommendClick(position + 1, model.id, "1", firstExposure)
                        AnalyticsTracker.instance.trackCxyModelRecommendedClick(model.id, model.recReqId)
                        firstExposure = 0
                    }
                    ModelR.id.m_model_authorAvatar -> {
                        UserProfileNavigator.openUserHome(context, model.authorInfo)
                        trackModelClick(model.id, 2)
                    }
                    ModelR.id.modelLikeActionLayout -> {
                        // Unlogged users stop here; the like state and count stay unchanged.
                        if (!LoginManager.checkLogin(this, 3)) {
                            return
                        }
                        // A missing author or relationship value is treated as 0 when checking for
                        // a block.
                        if (RelationshipUtils.isBlocked(model.authorInfo?.blackRelationship ?: 0)) {
                            showToast(LibUserR.string.lib_user_tips_have_been_blocked)
                            return
                        }
                        item.model?.let { likeModel ->
                            toggleLikeState(model, position, true)
                            presenter.likeItem(likeModel, position)
                        }
                        trackModelClick(model.id, 3)
                    }
                }
            }
            val advance = item.advance
            // Advance rows are handled independently of the model branch, on the workItemLayout
            // id.
            if (advance != null && view.id == ModelR.id.workItemLayout) {
                jumpByAdvance(advance)
            }
        }
    }

    override fun toggleLikeState(item: GroupModelSimpleBean<SimpleUserInfo>, position: Int, isAnim: Boolean) {
        // Unliking clamps the count at zero; a liked item with likeNum 0 goes to -1 and is set
        // back to 0.
        if (item.isLike) {
            item.isLike = false
            item.likeNum = item.likeNum - 1
            if (item.likeNum < 0) {
                item.likeNum = 0
            }
        } else {
            item.isLike = true
            item.likeNum = item.likeNum + 1
        }
        // Only an on-screen row is redrawn here; an off-screen row shows the changed bean values
        // when it is next bound.
        val holder = recyclerView.findViewHolderForAdapterPosition(position + adapter.headerLayoutCount)
        if (holder != null) {
            val itemView = holder.itemView
            itemView.findViewById<SVGLikeView>(ModelR.id.m_model_modelLike)
                ?.setLikeState(item.isLike, isAnim, LikeIndex.LIKE_COMMENT)
            val likeNumView: TextView = itemView.findViewById<AppCompatTextView>(ModelR.id.m_model_modelLikeNum)
            // A count of zero shows an empty label instead of "0".
            if (item.likeNum == 0) {
                likeNumView.text = ""
            } else {
                likeNumView.text = FormatUtils.formatCount(item.likeNum)
            }
            likeNumView.setTextColor(
                if (item.isLike) ContextCompat.getColor(requireContext(), UiR.color.c_FF3764)
                else ContextCompat.getColor(requireContext(), UiR.color.dn_black_999999)
            )
        }
    }

    override fun isLoading(): Boolean {
        // True only while the fragment is both the visible page and resumed.
        return userVisibleHint && isResumed
    }

    override fun showError(errorMsg: String) {
        if (!isViewDestroyed() && userVisibleHint) {
            showToast(errorMsg)
        }
    }

    override fun dispatchMsg(bundle: Bundle) {
        // Tags each message with this fragment's hashCode so receivers can tell which fragment
        // sent it; without a dispatcher the message is dropped.
        bundle.putInt("hashCode", hashCode())
        getMsgDispatcher()?.dispatch(bundle)
    }

    override fun receiveMessage(bundle: Bundle) {
        if (bundle.containsKey("Action")) {
            // Only the "refresh" action is handled: jump to the top, then start a pull-to-refresh.
            when (bundle.getString("Action")) {
                "refresh" -> {
                    recyclerView.scrollToPosition(0)
                    autoRefresh()
                }
            }
        }
    }

    /**
     * 模型列表点击上报
     */
    fun trackModelClick(modelId: String, type: Int) {
        // tab_id is always 0; click_type is 1 for detail, 2 for avatar, 3 for like, and 4 or 5
        // from jumpByAdvance.
        val extraData = HashMap<String, Any>()
        extraData["tab_id"] = 0
        extraData["id"] = modelId
        extraData["click_type"] = type
        EventReporter.getInstance().reportEvent(requireContext(), "model_list_click", extraData)
    }

    /**
     * 跳转到广告页面
     */
    fun jumpByAdvance(advance: Advance) {
        // Links of type 3 that contain "/collection" in any case are opened from the "url" and
        // "title" values parsed out of the link, with position=4 appended to the URI; every other
        // link goes through jumpByUrl.
        if (advance.linkType == 3 && advance.linkUrl.contains(other = "/collection", ignoreCase = true)) {
            val params = JumpRouter.parseLinkToMap(advance.linkUrl)
            val uriBuilder = Uri.parse(params["url"]).buildUpon()
            uriBuilder.appendQueryParameter("position", "4")
            RouteNavigator.routeUri(
                this,
                params["title"] ?: "",
                uriBuilder.build(),
                -1
            )
            AnalyticsTracker.instance.trackHomeRecommendClick(advance.position + 1, advance.id, "2", firstExposure)
        } else {
            JumpRouter.jumpByUrl(
                this,
                advance.linkType,
                advance.linkUrl,
                -1,
                fromType = "3"
            )
        }
        // Runs for every advance after the jump, so a type 3 collection link is reported twice:
        // first with "2" above and then with "3" here, plus click_type 5.
        if (advance.linkType == 41) {
            trackModelClick(advance.id, 4)
            AnalyticsTracker.instance.trackHomeRecommendClick(advance.position + 1, advance.id, "4", firstExposure)
        } else if (advance.linkType == 30) {
            trackModelClick(advance.id, 4)
            AnalyticsTracker.instance.trackHomeRecommendClick(advance.position + 1, advance.id, "4", firstExposure)
        } else if (advance.linkType == 76) {
            trackModelClick(advance.id, 4)
            AnalyticsTracker.instance.trackHomeRecommendClick(advance.position + 1, advance.id, "4", firstExposure)
        } else if (advance.linkType == 77) {
            // Type 77 gets only the analytics report, with no model_list_click event.
            AnalyticsTracker.instance.trackHomeRecommendClick(advance.position + 1, advance.id, "4", firstExposure)
        } else {
            trackModelClick(advance.id, 5)
            AnalyticsTracker.instance.trackHomeRecommendClick(advance.position + 1, advance.id, "3", firstExposure)
        }
        firstExposure = 0
    }

    override fun onDetach() {
        // Cancels the pending GIF runnable and unregisters from EventBus, the pair to the
        // registration in onCreate.
        scrollRunnable?.let {
            handler.removeCallbacks(it)
        }
        EventBus.getDefault().unregister(this)
        super.onDetach()
    }

    /**
     * Runs on the main thread because it notifies the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SimpleUserInfoHolder) {
        // Every item whose author matches the event's user gets the new relationship and its row
        // is redrawn; non-HomeRecommendBean items are skipped.
        presenter.items.forEachIndexed { itemIndex, item ->
            val modelItem = item as? HomeRecommendBean ?: return@forEachIndexed
            if (modelItem.model?.authorInfo?.userId == event.userInfo.userId) {
                // 匹配到指定用户，更新视图中的 关注/取消关注 判断
                modelItem.model?.authorInfo?.relationship = event.userInfo.relationship
                adapter.notifyItemChanged(itemIndex)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelModerationEvent) {
        // A refresh event reloads from the server; otherwise the current data is just redrawn.
        if (event.refresh) {
            autoRefresh()
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pause, resume, hidden changes and setUserVisibleHint each call trackVisibilityChange
        // only when the other two visibility conditions already hold, so start and stop follow
        // real visibility.
        if (userVisibleHint && !isHidden) {
            trackVisibilityChange(false)
        }
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint && !isHidden) {
            trackVisibilityChange(true)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isResumed && userVisibleHint) {
            trackVisibilityChange(!hidden)
        }
    }

    override fun getViewContext(): Context? {
        return context
    }

    /**
     * Start of the current visible period in milliseconds, set when the page becomes visible and
     * read when it is hidden.
     */
    var visibleStartTime = 0L


    /**
     * 记录模型广场是否可见的埋点
     */
    private fun trackVisibilityChange(isVisible: Boolean) {
        if (isVisible) {
            // Resends the current animTop state so the receiver matches this page's scroll
            // position when it appears again.
            sendAnimTopState()
            // 模型广场可见时长
            visibleStartTime = System.currentTimeMillis()
        } else {
            val endTime = System.currentTimeMillis()
            // Stay time is the elapsed milliseconds, for example 5000 for a page visible from 1000
            // to 6000, sent as a string.
            ModelTracker.instance.trackTabPageStayTime("1", "1", (endTime - visibleStartTime).toString())
        }
    }

    private fun cancelPendingExposure() {
        // A page that is resumed, the visible page and not hidden keeps its pending GIF load; only
        // a page that is not fully visible cancels it.
        if (isResumed && userVisibleHint && !isHidden) {
            // 页面可见，不需要取消
            return
        }
        scrollRunnable?.let {
            handler.removeCallbacks(it)
        }
    }

    private fun sendAnimTopState() {
        Bundle().apply {
            putBoolean("animTop", scrolledPastThreshold)
            dispatchMsg(this)
        }
    }

    /**
     * 滑动后激活列表曝光上报回调
     */
    private fun scheduleExposureReport() {
        // Removing the pending run before posting again debounces it: several scroll stops within
        // 300 ms lead to one run after the last stop.
        scrollRunnable?.let(handler::removeCallbacks)

        if (null == scrollRunnable) {
            scrollRunnable = ExposureRunnable(adapter, recyclerView)
        }
        scrollRunnable?.let { handler.postDelayed(it, 300) }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Cancels the pending load when the page becomes invisible; the presenter is told only
        // after onCreate has created it.
        cancelPendingExposure()
        if (::presenter.isInitialized) {
            presenter.onVisibilityChanged(isVisibleToUser)
        }
        if (isResumed && !isHidden) {
            trackVisibilityChange(isVisibleToUser)
        }
    }

    /**
     * Holds the adapter and RecyclerView, not the fragment, and is created once per fragment by
     * scheduleExposureReport.
     */
    class ExposureRunnable(
        private val adapter: HomeRecommendListAdapter,
        private val recyclerView: RecyclerView
    ) : Runnable {
        override fun run() {
            val layoutManager = recyclerView.layoutManager as CustomStaggeredGridLayoutManager
            // Each array holds one position per span; with two spans, first [4, 5] and last [10,
            // 11] call loadGifs with 4 and 11, and a null array gives 0.
            val firstPositions = layoutManager.findFirstVisibleItemPositions(IntArray(layoutManager.spanCount))
            val lastPositions = layoutManager.findLastVisibleItemPositions(IntArray(layoutManager.spanCount))
            // The first argument is the current time in milliseconds converted to Int, keeping
            // only its low 32 bits.
            adapter.loadGifs(
                System.currentTimeMillis().toInt(),
                firstPositions?.get(0) ?: 0,
                lastPositions?.let { it[it.size - 1] } ?: 0
            )
        }
    }
}
