/*
 * Shows a pull-to-refresh list of device boxes and hands loading, filtering, searching and item
 * clicks to a BoxListController, which is created on first use. Load results come back through the
 * LoadCallback methods, which hide the loading view, set the shared empty state and close the
 * refresh or load-more gesture. A DeviceListLoopHelper is given the boxes currently on screen
 * whenever a child view attaches, and it receives the scroll state. When it reports changed boxes,
 * they are synced back into the controller's view model. Lifecycle and visibility callbacks turn
 * the helper on or off, while login events, host messages and activity results lead into
 * refreshData. listType must be set in onCreate before the controller is first created.
 */
package com.rentetia.moduledevices.module.boxlist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.model.bean.DeviceListType
import com.rentetia.baselibrary.module.common.CommonListDataBindingFragment
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceGroupParamsBean
import com.rentetia.moduledevices.module.boxlist.adapter.BoxListAdapter
import com.rentetia.moduledevices.module.group.window.DeviceStatus
import com.rentetia.moduledevices.module.group.window.DeviceType
import com.rentetia.ui.R as UiR
import com.didi.drouter.annotation.Router
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BaseViewModel3
import unnamed.DeviceListLoopHelper
import unnamed.EmptyStateView
import unnamed.FragmentDeviceBoxListBinding
import unnamed.LoadCallback
import unnamed.LoginManager
import unnamed.StateViewModel
import unnamed.DensityUtils2

/**
 * 设备列表
 */
@Router(path = "/device/devicebox/list")
class DeviceBoxListFragment : CommonListDataBindingFragment(), LoadCallback {

    /**
     * When true, the next onResume skips the visibility check once, and onResume then clears the
     * flag.
     */
    private var suppressVisibilityUpdate: Boolean = false

    /**
     * Kept as a Lazy so that receiveMessage can check isInitialized and ignore messages without
     * inflating the views.
     */
    private val bindingLazy = lazy {
        createBinding()
    }

    val binding3: FragmentDeviceBoxListBinding by bindingLazy

    /**
     * The owner is the activity, so every fragment of that activity shares this empty-state value.
     */
    val emptyStateViewModel: StateViewModel by lazy {
        createViewModel()
    }

    private lateinit var adapter: BoxListAdapter

    /**
     * This default stays only when the "pageCode" argument is absent or of another type.
     */
    private var listType = DeviceListType.FromDevice

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return binding3.root
    }

    /**
     * Starts disabled, and onAttach enables it only when the "back" argument is true. A back press
     * then finishes the host activity.
     */
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            requireActivity().finish()
        }
    }

    /**
     * Kept as a Lazy so that onDestroy can release dialogs without creating a controller just for
     * that.
     */
    private val controllerLazy = lazy {
        createController()
    }

    /**
     * Bound to the fragment lifecycle. Each box it reports as changed is merged into the view
     * model through syncBoxInfo.
     */
    private val dataLoader by lazy {
        createLoader()
    }

    private fun createBinding(): FragmentDeviceBoxListBinding {
        return FragmentDeviceBoxListBinding.inflate(layoutInflater)
    }

    private fun createController(): BoxListController {
        // Reads listType and params when it is created, so the first call must come after onCreate
        // has set listType.
        return BoxListController(this, listType, this, paramsBean = params)
    }

    private fun createLoader(): DeviceListLoopHelper {
        return DeviceListLoopHelper(this.lifecycle).apply {
            setDataChangeListener {
                it.forEach { data ->
                    getController2().viewModel.syncBoxInfo(data)
                }
            }
        }
    }

    private fun createViewModel(): StateViewModel {
        return ViewModelProvider(this.requireActivity())[StateViewModel::class.java]
    }

    val params by lazy {
        createParams()
    }

    override fun getController(): BaseViewModel3 {
        return getController2().viewModel
    }

    /**
     * Falls back to a DEVICE_GROUP bean when the "params" argument is missing or is not a
     * DeviceGroupParamsBean.
     */
    private fun createParams(): DeviceGroupParamsBean {
        return arguments?.getSerializable("params") as? DeviceGroupParamsBean ?: DeviceGroupParamsBean(
            BoxListDataController.DeviceListPageType.DEVICE_GROUP
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        // Only LOGIN events reload the list; every other login-related event is ignored.
        when (event.eventType) {
            LoginEvent.LOGIN -> {
                refreshData()
            }
            else -> {}
        }
    }

    /**
     * Each value is the "Action" string that receiveMessage matches.
     */
    enum class ActionType(var value: String) {
        ACTION_FILTER("filter"),
        ACTION_SORT("sort"),
        ACTION_SEARCH("search")
    }

    override fun receiveMessage(bundle: Bundle) {
        // Nothing happens until the binding exists and the user is logged in, or when the bundle
        // has no "Action". "refresh" first scrolls back to the top.
        if (bindingLazy.isInitialized() && bundle.containsKey("Action") && LoginManager.instance.isLoggedIn()) {
            when (bundle.getString("Action")) {
                "refresh" -> {
                    getRecyclerView().scrollToPosition(0)
                    refreshData()
                }
                ActionType.ACTION_SORT.value -> {
                    // Without ACTION_DATA the message does nothing. Any open pull gesture is
                    // closed and the loading view is shown; onLoadSuccess or onLoadError hides it
                    // again.
                    bundle.getString(ACTION_DATA)?.let {
                        getRefreshLayout().finishRefresh()
                        getRefreshLayout().finishLoadMore()
                        binding3.loadingView.visibility = View.VISIBLE
                        binding3.loadingView.startLoading()

                        val oldType = it
                        // The data is the status picked in the group page's status list (blank for
                        // all); the type filter goes back to all.
                        val state = DeviceStatus.ALL.v.toString()
                        val targetType = oldType
                        // The message data is passed as the first argument and DeviceStatus.ALL's
                        // value, as text, as the second.
                        getController2().filterByStatus(targetType, state)
                    }
                }
                ActionType.ACTION_FILTER.value -> {
                    getRefreshLayout().finishRefresh()
                    getRefreshLayout().finishLoadMore()
                    binding3.loadingView.visibility = View.VISIBLE
                    binding3.loadingView.startLoading()

                    // The status goes first and the type second. For example, deviceState 2 with
                    // no deviceType calls filterByStatus("2", DeviceType.ALL.v).
                    val sinceType = bundle.getString("deviceType")
                    val typeFilter = sinceType ?: DeviceType.ALL.v
                    val sortBy = bundle.getInt("deviceState", DeviceStatus.ALL.v)
                    getController2().filterByStatus(sortBy.toString(), typeFilter)
                }
                ActionType.ACTION_SEARCH.value -> {
                    // Only a bundle that carries ACTION_DATA starts a search, and the data is used
                    // as the keyword.
                    bundle.getString(ACTION_DATA)?.let {
                        getRefreshLayout().finishRefresh()
                        getRefreshLayout().finishLoadMore()
                        binding3.loadingView.visibility = View.VISIBLE
                        binding3.loadingView.startLoading()

                        val oldType = it
                        getController2().searchKeyword(oldType)
                    }
                }
            }
        }
    }

    /**
     * Count updates from the controller are not used by this fragment.
     */
    override fun onCountUpdated(count: Int) {
    }

    /**
     * Sets up the status view with a transparent background and uses it as the adapter's empty
     * view. The adapter reads the view model's box list, item clicks go to the controller, and the
     * controller is given the RecyclerView.
     */
    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        initStatusView()
        statusViewProperty?.getView()?.setBackgroundResource(UiR.color.transparent)

        adapter = BoxListAdapter(getController2().viewModel.getBoxList(), listType)
        adapter.setOnItemChildClickListener(getController2().getItemChildClickListener())
        adapter.setEmptyView(statusViewProperty?.getView())


        getController2().setRecyclerView(getRecyclerView())
        return adapter
    }

    /**
     * Empty state 1 is set only for an empty result with a blank deviceState in params. For
     * example, count 0 with deviceState "1" sets 0. Both branches finish their own gesture, using
     * the no-more-data variant when hasMore is false.
     */
    override fun onLoadSuccess(count: Int, index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        adapter.isUseEmpty(true)
        if (count == 0 && params.deviceState.isBlank()) {
            emptyStateViewModel.setEmptyState(1)
        } else {
            emptyStateViewModel.setEmptyState(0)
        }
        if (count == 0) {
            onLoadStart()
        }
        binding3.loadingView.stopLoading()
        binding3.loadingView.visibility = View.GONE
        if (isRefresh) {
            updateFooterState(isRefresh, hasMore)
            getRecyclerView().adapter?.notifyDataSetChanged()
            if (hasMore) {
                getRefreshLayout().finishRefresh()
            } else {
                getRefreshLayout().finishRefreshWithNoMoreData()
            }
        } else {
            updateFooterState(isRefresh, hasMore)
            getRecyclerView().adapter?.notifyDataSetChanged()
            if (hasMore) {
                getRefreshLayout().finishLoadMore()
            } else {
                getRefreshLayout().finishLoadMoreWithNoMoreData()
            }
        }
        getRecyclerView().requestLayout()
    }

    /**
     * Closes whichever gesture matches isRefresh and shows the error text built from the code and
     * message. Only a failed refresh with no items switches to the empty image, so a failed
     * load-more keeps the current list.
     */
    override fun onLoadError(count: Int, errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        adapter.isUseEmpty(true)
        finishRefreshOrLoad(isRefresh)
        binding3.loadingView.stopLoading()
        binding3.loadingView.visibility = View.GONE
        val throwable = RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg)
        showToast(throwable)
        if (isRefresh && count == 0) {
            onLoadStart()
        }
        adapter.notifyDataSetChanged()
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Side and top spacing for the item decoration, converted from dp to px.
        val leftRightPadding: Int = DensityUtils2.dp2px(11.0f)
        val topOffset: Int = DensityUtils2.dp2px(8.5f)
        getRecyclerView().itemAnimator = null
        getRecyclerView().addItemDecoration(SpacingItemDecoration(leftRightPadding, topOffset))
        // The empty view stays off until the first load result turns it on, so the empty image
        // does not flash before any data arrives.
        adapter.isUseEmpty(false)

        // On each child attach, the loader's device list is replaced with the boxes at the
        // currently visible positions.
        binding3.recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                (binding3.recyclerView.layoutManager as? LinearLayoutManager)?.let {
                    val firstVisibleItemPosition: Int = it.findFirstVisibleItemPosition()
                    val lastVisibleItemPosition: Int = it.findLastVisibleItemPosition()
                    val dataList = arrayListOf<DeviceBoxInfoBean>()
                    val deviceBoxInfoBeans = getController2().viewModel.getBoxList()
                    // Before the layout manager knows the visible positions, the first boxes (at
                    // most four, nulls dropped) are used instead. With 10 boxes that is positions
                    // 0–3; with 2 boxes it is both; an empty list leaves the loader unchanged.
                    if (firstVisibleItemPosition == RecyclerView.NO_POSITION || lastVisibleItemPosition == RecyclerView.NO_POSITION) {
                        if (deviceBoxInfoBeans.isNotEmpty()) {
                            val size = minOf(4, deviceBoxInfoBeans.size) // 最多取前4个
                            val filter =
                                deviceBoxInfoBeans.subList(0, size).filterNotNull()
                            dataList.addAll(filter)
                            getLoader().setDeviceList(dataList)
                        }
                        return@let
                    }
                    // Positions outside the list are skipped. For example, a visible range of 3..7
                    // with 6 boxes yields boxes 3, 4 and 5.
                    if (firstVisibleItemPosition <= lastVisibleItemPosition) {
                        for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                            if (i in deviceBoxInfoBeans.indices){
                                deviceBoxInfoBeans.getOrNull(i)?.let {
                                    dataList.add(it)
                                }
                            }
                        }
                    }

                    LogUtils.e(
                        "DeviceListLoopHelper first:" + firstVisibleItemPosition + "  last:" + lastVisibleItemPosition + "  size:" + dataList.size + " "
                    )
                    getLoader().setDeviceList(dataList)
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                // 子View从RecyclerView内容区域分离（滑出可视区）时会触发此方法
            }
        })

        // Forwards every scroll-state change (idle, dragging, settling) to the loader.
        binding3.recyclerView.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                getLoader().setLoopState(newState)
            }
        })
    }


    /**
     * Every item gets the side spacing left and right, and every item except position 0 gets the
     * top spacing. Items of view type 1365 get no offsets at all.
     */
    private class SpacingItemDecoration(private val sideSpacing: Int, private val topSpacing: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position: Int = parent.getChildAdapterPosition(view)
            val type: Int? = parent.adapter?.getItemViewType(position)
            if (type == null || type != 1365) {
                if (position == 0) {
                    outRect.set(sideSpacing, 0, sideSpacing, 0)
                } else {
                    outRect.set(sideSpacing, topSpacing, sideSpacing, 0)
                }
            } else {
                outRect.set(0, 0, 0, 0)
            }
        }
    }

    override fun getRecyclerView(): RecyclerView {
        return binding3.recyclerView
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return binding3.smartRefreshLayout
    }

    /**
     * Shows the empty image and text and hides the status view's button. It is used when a load
     * returns no items and when a refresh fails on an empty list.
     */
    override fun onLoadStart() {
        statusViewProperty?.let {
            it.showEmpty(
                R.mipmap.m_devices_bg_box_list_empty,
                text = getString(R.string.m_devices_list_empty),
            )
        }
        statusViewProperty?.setButton("", View.GONE)
    }

    /**
     * Does nothing while logged out.
     */
    override fun autoRefresh() {
        if (LoginManager.instance.isLoggedIn()) {
            refreshData()
        }
    }

    /**
     * The loader counts as visible only when this fragment is resumed, not hidden and
     * user-visible, and when any parent fragment is also user-visible and not hidden. This check
     * runs from onResume, onHiddenChanged and setUserVisibleHint.
     */
    fun updateVisibilityState() {
        var visible = true
        parentFragment?.let { parent ->
            // 检查上层嵌套的fragment
            visible = parent.userVisibleHint && !parent.isHidden
        }
        // 检查Fragment自身状态
        val isRunning = isResumed && !isHidden && userVisibleHint && visible

        LogUtils.d("BoxListDataController", "isRunning=$isRunning")
        if (isRunning) {
            dataLoader.setVisible(true)
        } else {
            dataLoader.setVisible(false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The controller gets the first chance and returns true when it has consumed the result.
        // Otherwise request code 1 with RESULT_OK reloads the list, and other codes go to the
        // superclass.
        if (getController2().onActivityResult(requestCode, resultCode, data)) {
            return
        }
        when (requestCode) {
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    refreshData()
                }
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Returns 0; the layout comes from the binding through createContentView.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        backCallback.isEnabled = arguments?.getBoolean("back", false) ?: false
        // The callback is registered with this fragment as its lifecycle owner, and onDetach also
        // removes it explicitly.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must stay paired with the unregister call in onDestroy; registering the same subscriber
        // twice makes EventBus throw.
        EventBus.getDefault().register(this)
        // Must run before the controller's first creation, because createController reads
        // listType.
        listType =  arguments?.getSerializable("pageCode") as? DeviceListType ?: DeviceListType.FromDevice
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Avoids creating the controller only in order to release its dialogs.
        if (controllerLazy.isInitialized()) {
            getController2().releaseDialogs()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        backCallback.remove()
        super.onDetach()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        updateVisibilityState()
    }

    /**
     * While logged out the first load is skipped; a later LOGIN event starts it through
     * refreshData.
     */
    override fun onLazyLoad() {
        if (LoginManager.instance.isLoggedIn()) {
            super.onLazyLoad()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the loader whenever the fragment pauses; onResume recomputes its visibility.
        getLoader().setVisible(false)
    }

    override fun onResume() {
        super.onResume()
        if (!suppressVisibilityUpdate) {
            updateVisibilityState()
        }
        suppressVisibilityUpdate = false
    }

    override fun onStop() {
        super.onStop()
        // Stopping also switches the loader off.
        getLoader().setVisible(false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Page hosts that toggle this hint also recompute the loader's visibility.
        super.setUserVisibleHint(isVisibleToUser)
        updateVisibilityState()
    }

    fun getController2(): BoxListController {
        // The first call creates the controller with the current listType and params.
        return controllerLazy.value
    }

    fun getLoader(): DeviceListLoopHelper {
        return dataLoader
    }

    /**
     * With an empty list it shows the loading view and calls the view model's refresh directly.
     * With items already shown it starts the refresh layout's own autoRefresh instead.
     */
    fun refreshData() {
        if (getController2().viewModel.getBoxList().isEmpty()) {
            binding3.loadingView.visibility = View.VISIBLE
            binding3.loadingView.startLoading()
            getController2().viewModel.refresh()
        } else {
            getRefreshLayout().autoRefresh()
        }
    }

    companion object {
        /**
         * 跟数据相关的extra key
         */
        val ACTION_DATA: String = "action_data"
    }
}
