/*
 * Shows a two-column staggered grid of models supplied by a presenter and handles taps on a card,
 * its author avatar and its like button. It also reports GIF loading, exposure, page-view and
 * stay-time analytics. onCreate reads the arguments and builds the presenter. createAdapter then
 * wraps presenter.getEntities(), so the presenter must exist before the view is built. The
 * presenter reports back through onLoadData, appendItems, onLoadError and the notify methods. The
 * shared flag categoryChanged gates every exposure call, and pendingPage holds a page view until
 * the activity's AdViewModel type matches listType. setUserVisibleHint, onHiddenChanged, onPause
 * and onResume feed onVisibilityChanged, which times how long the page was visible.
 */
package com.rentetia.modulemodel.module.modellist.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.events.ModelModerationEvent
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.baselibrary.weight.CustomStaggeredGridLayoutManager
import com.rentetia.baselibrary.weight.LikeIndex
import com.rentetia.baselibrary.weight.SVGLikeView
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libutils.LogUtils
import com.rentetia.model.ModelFromType
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.model.bean.ModelCreateSourceEnum
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.module.modellist.ModelTabListActivity
import com.rentetia.modulemodel.module.modelstorage.adapter.ModelNormalListAdapter2
import com.didi.drouter.annotation.Router
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.scwang.smartrefresh.layout.constant.RefreshState
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdViewModel
import unnamed.AnalyticsTracker
import unnamed.AppConfig
import unnamed.ConfigManager
import unnamed.ExposureReporter
import unnamed.FastClickUtils
import unnamed.FormatUtils
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import unnamed.GifLoaderHolder
import unnamed.BasePresenter
import unnamed.GroupDetailView2
import unnamed.LazyClickListener
import unnamed.ListFooterBinding
import unnamed.ListLikeView
import unnamed.LoginManager
import unnamed.ModelAddAnimHelper
import unnamed.ModelListPresenter3
import unnamed.ModelListViewModel
import unnamed.ModelTracker
import unnamed.RelationshipUtil
import unnamed.RouteNavigator
import unnamed.ScreenUtils
import unnamed.SimpleUserInfoHolder
import unnamed.StaggeredGridItemDecoration
import unnamed.UserProfileNavigator
import unnamed.clickWithTrigger
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.libuser.R as UserR
import com.rentetia.ui.R as UiR

/**
 * The router annotation registers this fragment under the path shown, so it can also be created by
 * path instead of through newInstance.
 */
@Router(path = "/model/list")
class GroupModelListFragment : BaseCommonListFragment(), ListLikeView {
    private var showTopLine = false//是否需要顶部分割线
    private var showModelCount = true//是否显示模型数量
    /**
     * Set only inside createPresenter. Categories "-4" and "-10" add the discount footer, "-4"
     * also sets the loaded flag, and the F_CATEGORY page view reports this id.
     */
    private var categoryInfo: CategoryInfoBean? = null
    /**
     * True from the start of a drag until the list next goes idle, so the start and reset messages
     * are each dispatched once per gesture.
     */
    private var modelAddAnimStarted = false
    /**
     * Despite its name, true when the AdViewModel's current type is null or equals listType; every
     * exposureHelper call is skipped while it is false.
     */
    private var categoryChanged = false
    /**
     * Written from the server config in onViewReady or from outside through
     * setDiscountModelSwitch; onViewReady only adds the footer when it is true.
     */
    private var discountModelSwitch = false
    /**
     * Built on first use by getAddModelHelper; released and cleared in onDestroyView.
     */
    private var addModelAnimHelper:ModelAddAnimHelper? = null
    /**
     * Set when the page becomes visible and subtracted from the current time when it is hidden.
     */
    private var visibleStartTime: Long = 0//可见开始时间
    private var tabIndex: Int = 0

    val tagId: String? by lazy { arguments?.getString("tagId") }
    private val objId: String? by lazy { arguments?.getString("objId") }
    /**
     * Passed through to the model detail screen; it is empty when the argument is absent.
     */
    private val recReqId: String by lazy { arguments?.getString("recReqId") ?: "" }
    /**
     * Falls back to F_DEFAULT only when arguments itself is null; if the bundle exists but lacks
     * the key, Bundle.getInt yields 0.
     */
    val listType: Int by lazy {
        arguments?.getInt("listType") ?: ModelFromType.F_DEFAULT.v
    }
    private var tags: ArrayList<String>? = null

    /**
     * Scoped to the host activity, so every fragment in that activity shares the same instance;
     * the first read must happen after the fragment is attached.
     */
    val loadViewModel: ModelListViewModel by lazy {
        requireActivity().viewModels<ModelListViewModel>().value
    }
    /**
     * Its current type decides categoryChanged and whether a page view is reported now or kept in
     * pendingPage.
     */
    private val adViewModel: AdViewModel by lazy {
        requireActivity().viewModels<AdViewModel>().value
    }

    /**
     * Exposure reporting for this list type, tied to the fragment lifecycle. The callback receives
     * a set of data indexes and returns the ids of the models at those indexes.
     */
    private val exposureHelper: ExposureReporter by lazy {
        ExposureReporter(listType, lifecycle).apply {
            setGetExposureDataIds {
                val ids = ArrayList<String>()
                val data = mAdapter.data
                val headerLayoutCount = mAdapter.headerLayoutCount
                for (i in 0 until mAdapter.itemCount) {
                    // Turns an adapter position into a data index. For example, with one header,
                    // position 0 gives -1, getOrNull returns null and the header is skipped.
                    val pos = i - headerLayoutCount
                    val item = data.getOrNull(pos)
                    // Only items of the model view type whose data index appears in the given set
                    // are collected.
                    if (item?.itemType == VIEW_TYPE_MODEL && it.contains(pos)) {
                        (item as? GroupModelSimpleBean<*>)?.id?.let { id ->
                            ids.add(id)
                        }
                    }
                }
                ids
            }
        }
    }
    /**
     * Latest page whose view report waits for the current type to match listType; a later setPage
     * overwrites it.
     */
    private var pendingPage: Int? = null
    /**
     * Assigned in onCreate. Methods that can run earlier, such as setUserVisibleHint, check
     * isInitialized first.
     */
    lateinit var presenter: GroupDetailView2

    /**
     * Main-thread handler used to delay the GIF loading runnable.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    private var exposureRunnable: ExposureRunnable? = null

    /**
     * Asks the adapter to load GIFs for the visible range. The start is the first visible position
     * of span 0 and the end is the last visible position of the last span. The current time,
     * narrowed to Int, is passed as the first argument. The cast requires the layout manager built
     * in createLayoutManager.
     */
    class ExposureRunnable(val adapter: ModelNormalListAdapter2, val recyclerView: RecyclerView) : Runnable {
        override fun run() {
            val layoutManager = recyclerView.layoutManager as CustomStaggeredGridLayoutManager
            val first = layoutManager.findFirstVisibleItemPositions(IntArray(layoutManager.spanCount))
            val last = layoutManager.findLastVisibleItemPositions(IntArray(layoutManager.spanCount))
            adapter.loadGifs(System.currentTimeMillis().toInt(),
                first?.get(0) ?: 0,
                last?.get(last.size - 1) ?: 0)
        }
    }

    /**
     * True once the scroll offset exceeds one screen height; each change is sent through
     * sendAnimTop.
     */
    private var animTop = false

    private lateinit var mAdapter: ModelNormalListAdapter2

    /**
     * Null until createAdapter has run.
     */
    override fun getAdapterOrNull(): RecyclerView.Adapter<*>? = if (this::mAdapter.isInitialized) mAdapter else null

    /**
     * Besides building the two-span vertical layout manager, this adds 5dp and 7dp grid spacing
     * and a listener that tracks scroll distance.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        recyclerView.addItemDecoration(StaggeredGridItemDecoration(QMUIDisplayHelper.dpToPx(5), QMUIDisplayHelper.dpToPx(7)))
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: with a screen height of 2000 and an offset of 2100, n becomes true and
                // one message is sent; scrolling back under 2000 sends false once.
                val distance: Int = recyclerView.computeVerticalScrollOffset()
                val n = distance > ScreenUtils.getScreenHeight()
                if (animTop != n) {
                    animTop = n
                    sendAnimTop()
                }
                // The top line is hidden only while the list sits exactly at its top.
                if (showTopLine){
                    topMarginView?.visibility = if (distance == 0) View.INVISIBLE else View.VISIBLE
                }
            }
        })
        return CustomStaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
    }

    /**
     * Sends the current animTop value. Besides scroll changes, it also runs when the page becomes
     * visible, so receivers get the current state.
     */
    fun sendAnimTop() {
        val b = Bundle()
        b.putBoolean("animTop", animTop)
        dispatchMsg(b)
    }

    /**
     * Builds the adapter over presenter.getEntities(), which relies on onCreate having created the
     * presenter. It also wires the placeholder as the empty view.
     */
    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        mAdapter = ModelNormalListAdapter2(presenter.getEntities())
        mAdapter.showCount = showModelCount
        initPlaceholderView()
        mAdapter.setEmptyView(placeholderView?.getView())
        // Item taps pass through FastClickUtils.isValidClick. The unchecked cast lets non-model
        // rows fall through the safe cast and do nothing.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            (adapter.getItem(position) as? GroupModelSimpleBean<SimpleUserInfo>)?.let { model ->
                if (FastClickUtils.isValidClick()) {
                    when (view.id) {
                        R.id.modelItemLayout -> {
                            AnalyticsTracker.getInstance().trackModelClick(tagId, model.id)
                            // Uses JUMP_MODEL_DETAIL as the request code, so the detail screen's
                            // result arrives in onActivityResult.
                            RouteNavigator.toModelDetail(this, model.id, requestCode = JUMP_MODEL_DETAIL,
                                fromType = listType, recReqId = recReqId)
                        }
                        R.id.m_model_authorAvatar -> {
                            //点击作者跳转个人中心
                            UserProfileNavigator.toUserHome(context, model.authorInfo)
                            return@setOnItemChildClickListener
                        }
                        R.id.modelLikeActionLayout -> {
                            //喜欢数
                            if (LoginManager.ensureLoggedIn(this, 3)) {
                                // A missing block relationship counts as 0. A blocked author gets
                                // a toast and no like change.
                                if (RelationshipUtil.isBlocked(model.authorInfo?.blackRelationship ?: 0)) {
                                    showToast(UserR.string.lib_user_tips_have_been_blocked)
                                    return@setOnItemChildClickListener
                                }
                                // The model and the visible cell are updated at once, before the
                                // presenter is told through updateMemberItem.
                                toggleLikeState(model, position, true)
                                presenter.updateMemberItem(model, position)
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
        // With no item animator, notify calls redraw cells without the default change animation.
        recyclerView.itemAnimator = null
        mAdapter.bindToRecyclerView(recyclerView)
        @Suppress("UNCHECKED_CAST")
        return mAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun getListPresenter(): BasePresenter<*> {
        return presenter
    }

    /**
     * The empty view stays off until the first load result arrives, when onLoadData or onLoadError
     * turns it back on.
     */
    override fun onViewReady(view: View) {
        super.onViewReady(view)
        mAdapter.isUseEmpty(false)
        if (showTopLine) {
            addRefreshLayoutTopMargin(UiR.dimen.line_height, UiR.color.dn_lineColor_transparent)
            topMarginView?.visibility = View.INVISIBLE
        }
        addRecyclerListeners()
        // The discount footer is only considered for categories "-4" and "-10". The config fetch
        // suspends inside lifecycleScope, so the view is checked again before the footer is
        // inflated.
        if (categoryInfo?.categoryId == "-4" || categoryInfo?.categoryId == "-10") {
            lifecycleScope.launch {
                val serverConfig = ConfigManager.getInstance().getServerConfig()
                discountModelSwitch = serverConfig?.settings?.discountModelSwitch == true
                if (discountModelSwitch && !isViewDestroyed()){
                    val footerBinding = ListFooterBinding.inflate(layoutInflater, findBackgroundLayout(), false)
                    // Inserted at child index 1 of the background layout.
                    findBackgroundLayout().addView(footerBinding.root, 1)
                    footerBinding.discountLayout.clickWithTrigger {
                        val map = HashMap<String, String>()
                        // Source "8" when hosted in ModelTabListActivity, otherwise "7".
                        if (activity is ModelTabListActivity)map["source"] = "8"
                        else map["source"] = "7"
                        RouteNavigator.toDiscountModelList(this@GroupModelListFragment, map)
                    }
                }
            }
        }
    }

    /**
     * Scroll and fling events reach exposureHelper only while categoryChanged is true. An idle
     * state schedules GIF loading, and drag and idle send the add-button animation messages.
     */
    private fun addRecyclerListeners() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (categoryChanged) {
                    exposureHelper.onScrollStateChanged(recyclerView, newState)
                }
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        scheduleExposure()
                        if (modelAddAnimStarted) {
                            modelAddAnimStarted = false
                            val b = Bundle()
                            b.putBoolean("modelAddAnimReset", true)
                            dispatchMsg(b)
                        }
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        if (!modelAddAnimStarted) {
                            modelAddAnimStarted = true
                            val b = Bundle()
                            b.putBoolean("modelAddAnimStart", true)
                            dispatchMsg(b)
                        }
                    }
                    else -> {}
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (categoryChanged) {
                    exposureHelper.onScrolled(recyclerView, dx, dy)
                }
            }

        })

        recyclerView.onFlingListener = object : RecyclerView.OnFlingListener() {
            override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                if (categoryChanged) {
                    exposureHelper.updateFastFling(recyclerView, velocityX, velocityY)
                }
                // Returning false leaves the RecyclerView to run its normal fling.
                return false
            }
        }
    }

    /**
     * Leaves the pending GIF load alone while the fragment is resumed, user-visible and not
     * hidden; otherwise it removes it. Every visibility callback calls this first.
     */
    private fun cancelExposureCallback() {
        if (isResumed && userVisibleHint && !isHidden) {
            return
        }
        exposureRunnable?.let {
            handler.removeCallbacks(it)
        }
    }

    /**
     * Debounces GIF loading. Each call drops the pending post and posts again 300 ms later, so two
     * idle states 100 ms apart cause one loadGifs. The runnable is created once and keeps the
     * adapter and RecyclerView it was built with.
     */
    private fun scheduleExposure() {
        exposureRunnable?.let {
            handler.removeCallbacks(it)
        }
        if (exposureRunnable == null) {
            exposureRunnable = ExposureRunnable(mAdapter, recyclerView)
        }
        exposureRunnable?.let {
            handler.postDelayed(it, 300)
        }
    }

    /**
     * Presenter callback after a page loads. A refresh re-evaluates categoryChanged, resets
     * exposure and prepares the empty placeholder before the base class applies the data. A
     * refresh that returned items then resets the GIF loader, schedules GIF loading and reports
     * the visible exposure.
     */
    override fun onLoadData(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        if (isViewDestroyed()) {
            return
        }
        mAdapter.isUseEmpty(true)
        if (isRefresh) {
            updateCategoryChanged(adViewModel.getCurrentType())
            exposureHelper.resetExposure()
            showEmptyView()
        }
        updateListData(index, len, isRefresh, hasMore)
        if (isRefresh) {
            if (len > 0) {
                // The shared loaded flag is set only for category "-4" hosted in
                // ModelTabListActivity.
                if (categoryInfo?.categoryId == "-4" && activity is ModelTabListActivity)loadViewModel.setLoaded(true)
                GifLoaderHolder.getInstance().reset()
                scheduleExposure()
                if (categoryChanged) {
                    exposureHelper.pageVisibleExposure(recyclerView, false)
                }
            }
        }
    }

    /**
     * Returns early before the presenter exists. When the refresh layout is idle, autoRefresh runs
     * its header animation; otherwise refreshData reloads directly.
     */
    fun refreshToTop() {
        if (!this::presenter.isInitialized) return
        recyclerView.scrollToPosition(0)
        if (refreshLayout?.state == RefreshState.None) {
            refreshLayout?.autoRefresh()
        } else {
            refreshData()
        }
    }

    private fun showEmptyView() {
        placeholderView?.showEmpty(BaseR.mipmap.bg_list_empty_share_model,
            text = getString(R.string.m_model_empty_text_no_data))
        // The empty state shows no button.
        placeholderView?.setButton("", View.GONE)
    }

    override fun autoRefresh() {
        refreshLayout?.autoRefresh()
    }

    /**
     * Shifts the presenter's data index past the headers; with one header, index 3 becomes adapter
     * position 4.
     */
    override fun notifyItemRangeChanged(index: Int, len: Int) {
        mAdapter.notifyItemRangeChanged(mAdapter.headerLayoutCount + index, len)
    }

    /**
     * Ignores index and len and redraws the whole list, showing the empty placeholder once the
     * last entity is gone.
     */
    override fun notifyItemRangeRemoved(index: Int, len: Int) {
        mAdapter.isUseEmpty(true)
        if (presenter.getEntities().isEmpty()) {
            showEmptyView()
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun dispatchMsg(b: Bundle) {
        // Every outgoing message carries this fragment's hashCode under "hashCode".
        b.putInt("hashCode", hashCode())
        getMsgDispatcher()?.dispatch(b)
    }

    override fun hideLoading() {
        mAdapter.notifyDataSetChanged()
    }

    override fun isLazyLoadEnabled() = true
    /**
     * Observes the current type with the fragment as lifecycle owner, so onCategoryChanged runs
     * for the first value and for each later change. Loads the list when it is empty, otherwise
     * redraws it, and shows the add button when tags were given.
     */
    override fun onLazyLoad() {
        adViewModel.getCurrentTypeLiveData().observe(this) {
            onCategoryChanged(it)
        }
        if (presenter.getEntities().isEmpty()) {
            refreshLayout?.autoRefresh()
        } else {
            mAdapter.notifyDataSetChanged()
        }
        if (!tags.isNullOrEmpty()){
            getAddModelHelper()?.setVisible(true)
        }
    }

    /**
     * May run before onCreate, hence the presenter check. Visibility is only reported while
     * resumed and not hidden, because onResume and onHiddenChanged cover the other cases.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        cancelExposureCallback()
        if (this::presenter.isInitialized) {
            presenter.setVisibleToUser(isVisibleToUser)
        }
        //页面可见，不可见逻辑
        if (isResumed && !isHidden) {
            onVisibilityChanged(isVisibleToUser)
        }
    }

    /**
     * 是否可见
     */
    private fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            visibleStartTime = System.currentTimeMillis()
            sendAnimTop()
            return
        }
        if (this::presenter.isInitialized) {
            val stayDuration = System.currentTimeMillis() - visibleStartTime
            ModelTracker.instance.trackTabPageStayTime(objId ?: presenter.getGroupName(), listType.toString(), stayDuration.toString())
        }
    }


    /**
     * Ignores len and hasMore; it updates the footer and redraws the whole list if the view still
     * exists.
     */
    override fun appendItems(len: Int, hasMore: Boolean) {
        if (!isViewDestroyed()) {
            updateFooter(true, true)
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Always shows a toast with the resolved message. Only a failed refresh with no data replaces
     * the list with an error view whose button retries through autoRefresh.
     */
    override fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        if (isViewDestroyed()) {
            return
        }

        mAdapter.isUseEmpty(true)
        finishLoading(isRefresh)
        showToast(
            RetrofitThrowable.resolveErrorMessage(
                errorCode,
                errorMsg
            )
        )
        if (isRefresh) {
            if (mAdapter.data.isEmpty()) {
                showErrorView(errorCode, errorMsg)
                placeholderView?.setButtonClickListener(object : LazyClickListener {
                    override fun onLazyClick(v: View) {
                        autoRefresh()
                    }
                })
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for JUMP_MODEL_DETAIL are handled. Code 102 passes the returned model to
        // showAdminInfo, 103 and 104 pass it to showMemberDetail, and other codes or a missing or
        // wrong-typed extra are ignored.
        when (requestCode) {
            JUMP_MODEL_DETAIL -> {
                when (resultCode) {
                    102 -> {
                        if (data != null) {
                            val aRouterModelInfo = data.getSerializableExtra("aRouterModelInfo")
                            if (aRouterModelInfo is GroupModelSimpleBean<*>) {
                                presenter.showAdminInfo(aRouterModelInfo as GroupModelSimpleBean<SimpleUserInfo>)
                            }
                        }
                    }
                    103 -> {
                        if (data != null) {
                            val aRouterModelInfo = data.getSerializableExtra("aRouterModelInfo")
                            if (aRouterModelInfo is GroupModelSimpleBean<*>) {
                                presenter.showMemberDetail(aRouterModelInfo as GroupModelSimpleBean<SimpleUserInfo>)
                            }
                        }
                    }
                    104 -> {
                        if (data != null) {
                            val aRouterModelInfo = data.getSerializableExtra("aRouterModelInfo")
                            if (aRouterModelInfo is GroupModelSimpleBean<*>) {
                                presenter.showMemberDetail(aRouterModelInfo as GroupModelSimpleBean<SimpleUserInfo>)
                            }
                        }
                    }
                }
            }
            else -> {
                return
            }
        }
    }

    /**
     * Ignored before the presenter exists or when the list is null.
     */
    fun applyPrintInNames(printInNameList: ArrayList<String>?) {
        if (this::presenter.isInitialized) {
            printInNameList?.let { presenter.showPrintInNames(it) }
        }
    }

    override fun getViewContext(): Context? {
        return context
    }

    /**
     * Keys are checked in order: "Action", then "delete", then "update"; the first match wins.
     * Anything else goes to the add-button helper, if one was created.
     */
    override fun receiveMessage(bundle: Bundle) {
        if (bundle.containsKey("Action")) {
            if (bundle.getString("Action") == "refresh") {
                recyclerView.scrollToPosition(0)
                autoRefresh()
            }
        } else if (bundle.containsKey("delete")) {
            val model = bundle.getSerializable("delete")
            if (model is GroupModelSimpleBean<*>) {
                presenter.showGroupDetail(model as GroupModelSimpleBean<SimpleUserInfo>)
            }
        } else if (bundle.containsKey("update")) {
            val model = bundle.getSerializable("update")
            if (model is GroupModelSimpleBean<*>) {
                presenter.showGroupInfo(model as GroupModelSimpleBean<SimpleUserInfo>)
            }
        } else {
            addModelAnimHelper?.handleMessage(bundle)
        }
    }

    fun getParentView(): View {
        // Requires the view to exist and have a parent; otherwise the cast throws.
        return view?.parent as View
    }

    override fun hasMoreData(): Boolean {
        // Reports true exactly while the page is user-visible and resumed.
        return userVisibleHint && isResumed
    }

    /**
     * Flips the like flag and moves the count by one, with a floor of 0; unliking at 0 gives -1,
     * which is clamped back to 0. A cell that is offscreen has no holder, so only the model
     * changes.
     */
    override fun toggleLikeState(item: GroupModelSimpleBean<SimpleUserInfo>, position: Int, isAnim: Boolean) {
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

        val holder = recyclerView.findViewHolderForAdapterPosition(position + mAdapter.headerLayoutCount)
        if (holder == null) {
            return
        }
        //动画
        val itemView = holder.itemView
        itemView.findViewById<SVGLikeView>(R.id.m_model_modelLike)?.setLikeState(item.isLike, isAnim, LikeIndex.LIKE_COMMENT)
        //喜欢数
        val tvLikeNum = itemView.findViewById<AppCompatTextView>(R.id.m_model_modelLikeNum)
        // A count of zero shows blank text instead of "0".
        if (item.likeNum == 0) {
            tvLikeNum.text = ""
        } else {
            tvLikeNum.text = FormatUtils.formatCount(item.likeNum)
        }
        if (item.isLike) {
            tvLikeNum.setTextColor(ContextCompat.getColor(requireContext(), UiR.color.c_FF3764))
        } else {
            tvLikeNum.setTextColor(ContextCompat.getColor(requireContext(), UiR.color.dn_black_999999))
        }
    }

    override fun showError(errorMsg: String?) {
        // Errors are toasted only while the view exists and the page is user-visible.
        if (!isViewDestroyed() && userVisibleHint) {
            showToast(errorMsg)
        }
    }


    fun getListTypeValue(): Int {
        return listType
    }

    /**
     * Recomputes categoryChanged and returns whether it flipped. Example: false before and a
     * current type equal to listType gives true, and the method returns true.
     */
    private fun updateCategoryChanged(currCategoryId: ModelFromType?): Boolean {
        LogUtils.d("AdSdk", "checkCurrCategoryId currCategoryId=$currCategoryId" +
                ", categoryInfoBean?.categoryId=${categoryInfo?.categoryId}")
        val oldValue = categoryChanged
        categoryChanged = currCategoryId == null || currCategoryId.v == listType
        return oldValue != categoryChanged
    }

    /**
     * An active page reports its visible exposure. A page that just became inactive tells
     * exposureHelper it is gone. Either way, a pending page view is retried.
     */
    private fun onCategoryChanged(type: ModelFromType?) {
        val changed = updateCategoryChanged(type)
        if (categoryChanged) {
            exposureHelper.pageVisibleExposure(recyclerView, true)
        } else if (changed) {
            exposureHelper.onPageGone()
        }

        flushPendingPage()
    }

    /**
     * Copies the new relationship onto every entity whose author has the event's user id and
     * notifies that row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SimpleUserInfoHolder) {
        var i = 0
        for (firstModel in presenter.getEntities()) {
            if (firstModel is GroupModelSimpleBean<*>) {
                val userInfo = firstModel.authorInfo as SimpleUserInfo?
                if (userInfo != null && userInfo.userId == event.userInfo.userId) {
                    (firstModel.authorInfo as SimpleUserInfo?)?.relationship = event.userInfo.relationship
                    mAdapter.notifyItemChanged(i)
                }
            }
            i++
        }
    }

    /**
     * A refresh request reloads the list; any other moderation event only redraws it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelModerationEvent) {
        if (event.refresh) {
            autoRefresh()
            return
        }
        mAdapter.notifyDataSetChanged()
    }


    /**
     * Registers for EventBus until onDestroy, reads the arguments and builds the presenter. It
     * also listens for a "filter" fragment result, whose "data" CategoryInfoBean is applied.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        val categoryInfoBean = arguments?.getSerializable("category") as CategoryInfoBean?
        val printInNames = arguments?.getStringArrayList("printInNameList")
        showTopLine = arguments?.getBoolean("showTopLine", false) ?: false
        showModelCount = arguments?.getBoolean("showModelCount", true) ?: true
        tags = arguments?.getStringArrayList("tags")
        presenter = createPresenter(listType, categoryInfoBean, tags)
        if (!printInNames.isNullOrEmpty()) {
            presenter.showPrintInNames(printInNames)
        }
        this.setFragmentResultListener("filter") { _, result ->
            (result.getSerializable("data") as? CategoryInfoBean)?.let {
                applyCategory(it)
            }
        }
    }

    /**
     * Needs the view, since it scrolls the list before reloading it with the new category.
     */
    fun applyCategory(categoryInfoBean: CategoryInfoBean) {
        presenter.showCategory(categoryInfoBean)
        recyclerView.scrollToPosition(0)
        autoRefresh()
    }

    /**
     * Stores the category as a side effect. The presenter observes this fragment's lifecycle
     * before it is initialised with the list type, category and tags.
     */
    fun createPresenter(type: Int, categoryInfoBean: CategoryInfoBean?, tags: ArrayList<String>?): GroupDetailView2 {
        categoryInfo = categoryInfoBean
        val p = ModelListPresenter3(this)
        addLifecycleObserver(p)
        p.init(type, categoryInfoBean, tags)
        return p
    }

    /**
     * The helper was built around the old parent view, so it is released and cleared;
     * getAddModelHelper builds a new one for the next view.
     */
    override fun onDestroyView() {
        addModelAnimHelper?.release()
        addModelAnimHelper = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Drops any pending GIF load, whatever the visibility state.
     */
    override fun onDetach() {
        exposureRunnable?.let {
            handler.removeCallbacks(it)
        }
        super.onDetach()
    }

    /**
     * The other two conditions must hold, so a hide or show while paused or not user-visible is
     * not reported twice.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        cancelExposureCallback()
        //页面可见，不可见逻辑
        if (isResumed && userVisibleHint) {
            onVisibilityChanged(!hidden)
        }
    }

    /**
     * Ends stay-time timing when the page had been visible.
     */
    override fun onPause() {
        super.onPause()
        cancelExposureCallback()
        //页面可见，不可见逻辑
        if (userVisibleHint && !isHidden) {
            onVisibilityChanged(false)
        }
    }

    /**
     * Starts stay-time timing when the page is user-visible and not hidden.
     */
    override fun onResume() {
        super.onResume()
        cancelExposureCallback()
        //页面可见，不可见逻辑
        if (userVisibleHint && !isHidden) {
            onVisibilityChanged(true)
        }
    }

    /**
     * Created once. Its add action opens model creation, passing the first tag if any.
     */
    fun getAddModelHelper():ModelAddAnimHelper? {
        if (addModelAnimHelper == null) {
            addModelAnimHelper = ModelAddAnimHelper(this, getParentView(), object : ModelAddAnimHelper.Callback {
                override fun onAddClick() {
                    RouteNavigator.toCreateModel(requireContext(), -1,
                        source = ModelCreateSourceEnum.LCD.index.toInt(), tag = tags?.firstOrNull())
                }
            })
        }
        return addModelAnimHelper
    }

    fun setTabIndex(position: Int) {
        this.tabIndex = position
    }

    fun setDiscountModelSwitch(discountModelSwitch: Boolean) {
        this.discountModelSwitch = discountModelSwitch
    }

    /**
     * Reports the page view now when the current type equals listType; otherwise it keeps the page
     * until flushPendingPage finds a match.
     */
    override fun setPage(page: Int) {
        val currCategoryId = adViewModel.getCurrentType()
        if (currCategoryId == null || currCategoryId.v != listType) {
            pendingPage = page
        } else {
            reportPageView(page)
        }
    }

    /**
     * Reports and clears the pending page only once the current type matches listType; otherwise
     * it stays pending.
     */
    fun flushPendingPage() {
        pendingPage?.let {
            val currCategoryId = adViewModel.getCurrentType()
            if (currCategoryId?.v == listType) {
                reportPageView(it)
                pendingPage = null
            }
        }
    }

    /**
     * Maps the list type to the tab id sent with the page number. F_CATEGORY sends the category
     * id, or an empty string without one. F_CASH, F_3MF and every unlisted type share "11".
     */
    fun reportPageView(page: Int) {
        val id =  if (listType == ModelFromType.F_DLP.v) {
            "1"
        } else if (listType == ModelFromType.F_EXCLUSIVE.v) {
            "5"
        } else if (listType == ModelFromType.F_SALE.v) {
            "4"
        } else if (listType == ModelFromType.F_CATEGORY_ALL.v) {
            "2"
        } else if (listType == ModelFromType.F_VIP_LIST.v) {
            "3"
        } else if (listType == ModelFromType.F_CATEGORY.v) {
            categoryInfo?.categoryId ?: ""
        } else if (listType == ModelFromType.F_COUPON.v) {
            "7"
        } else if (listType == ModelFromType.F_DISCOUNT.v) {
            "8"
        } else if (listType == ModelFromType.F_NEWBIE.v) {
            "9"
        } else if (listType == ModelFromType.F_COLOR.v) {
            "10"
        } else if (listType == ModelFromType.F_CASH.v || listType == ModelFromType.F_3MF.v) {
            "11"
        } else {
            "11"
        }
        ModelTracker.instance.trackHomepageModelTabClick(id, page.toString())
    }

    companion object {
        /**
         * Item type that the exposure callback counts; the request code for the model detail
         * screen.
         */
        private const val VIEW_TYPE_MODEL = 0
        private const val JUMP_MODEL_DETAIL = 100

        /**
         * A null listType leaves the key out, so the listType property then reads 0 from the
         * bundle. A null printInNameList is stored as null and skipped in onCreate.
         */
        @JvmStatic
        fun newInstance(categoryInfoBean: CategoryInfoBean, listType: Int? = null, isShowLine: Boolean = false, isShowModelCount: Boolean = true, printInNameList: ArrayList<String>? = null): GroupModelListFragment {
            val fragment = GroupModelListFragment()
            Bundle().apply {
                putSerializable("category", categoryInfoBean)

                listType?.let {
                    putInt("listType", it)
                }

                putBoolean("showTopLine", isShowLine)
                putBoolean("showModelCount", isShowModelCount)
                putStringArrayList("printInNameList", printInNameList)
                fragment.arguments = this
            }
            return fragment
        }
    }
}
