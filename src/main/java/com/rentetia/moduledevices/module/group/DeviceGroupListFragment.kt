/*
 * Shows a refreshable list that mixes print device boxes and device groups. A BoxListController
 * handles paging, filtering, sorting and search, and a PrintJobTitleViewModel supplies header
 * statistics and user actions. View model actions, network results, bundles passed to
 * receiveMessage, activity results and login events all end in reloadList. That method either
 * starts a pull-to-refresh or clears the merged list and reloads statistics. A
 * DeviceListLoopHelper gets the device boxes on screen and runs only while this fragment and its
 * parent are resumed and visible; devices it reports as changed are synced back into the box view
 * model.
 */
package com.rentetia.moduledevices.module.group

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.model.bean.DeviceListType
import com.rentetia.baselibrary.module.common.CommonListDataBindingFragment
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceGroupBean
import com.rentetia.moduledevices.model.bean.DeviceGroupParamsBean
import com.rentetia.moduledevices.module.boxlist.BoxListController
import com.rentetia.moduledevices.module.boxlist.BoxListDataController
import com.rentetia.moduledevices.module.boxlist.DeviceBoxListFragment
import com.rentetia.moduledevices.module.boxlist.WorkBenchPopType
import com.rentetia.moduledevices.module.boxlist.WorkbenchPopupWindow
import com.rentetia.moduledevices.module.boxlist.viewmodel.PrintJobTitleViewModel
import com.rentetia.moduledevices.module.group.adapter.GroupDeviceListAdapter
import com.rentetia.moduledevices.module.group.window.DeviceFilterDialog
import com.rentetia.moduledevices.module.group.window.DeviceSortBy
import com.rentetia.moduledevices.module.group.window.DeviceStatus
import com.rentetia.moduledevices.module.group.window.DeviceType
import com.didi.drouter.annotation.Router
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.ThreadMode
import androidx.activity.OnBackPressedCallback
import unnamed.BaseViewModel3
import unnamed.DensityUtils2
import unnamed.DeviceGroupListBinding
import unnamed.DeviceListLoopHelper
import unnamed.DeviceSortDialog
import unnamed.GroupNameDialog
import unnamed.LoadCallback
import unnamed.LoginManager
import unnamed.RouteNavigator
import unnamed.ScreenUtils2
import unnamed.SensorsTracker
import unnamed.clickWithTrigger
import unnamed.CommonEmptyViewHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 打印分组
 */
@Router(path = "/device/devicebox/group")
class DeviceGroupListFragment : CommonListDataBindingFragment(),
    LoadCallback {

    /**
     * Held as a Lazy so receiveMessage can check isInitialized before touching any view; the
     * binding is inflated from layoutInflater on first access.
     */
    private val binding3: Lazy<DeviceGroupListBinding> = lazy { createBinding() }

    val groupListBinding: DeviceGroupListBinding
        get() = binding3.value

    /**
     * Built once through the viewModels() delegate in createPrintJobViewModel, so it is scoped to
     * this fragment.
     */
    val printJobViewModel: PrintJobTitleViewModel by lazy { createPrintJobViewModel() }

    /**
     * Kept as a Lazy so onDestroy can skip releasing dialogs when the controller was never built.
     */
    private val boxListController: Lazy<BoxListController> = lazy { createBoxListController() }
    /**
     * Each of these dialogs is created the first time it is needed and reused on later opens.
     */
    private var deviceTypeWindow: DeviceFilterDialog? = null
    private var deviceSortWindow: DeviceSortDialog? = null
    private var groupNameDialog : GroupNameDialog? = null
    /**
     * Starts disabled. onAttach enables it only when the arguments carry "back" = true, and then a
     * back press finishes the host activity.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            requireActivity().finish()
        }
    }

    /**
     * The adapter wraps the controller's merged list itself, so changes to that list appear after
     * notifyDataSetChanged.
     */
    val adapter: GroupDeviceListAdapter by lazy { createGroupAdapter() }


    /**
     * The status view is set up first because createGroupAdapter reads statusViewProperty for the
     * adapter's empty view; the controller also gets the recycler view before the adapter is
     * returned.
     */
    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
         initStatusView()
        statusViewProperty?.getView()?.setBackgroundResource(com.rentetia.ui.R.color.transparent)
        boxListControllerOf().setRecyclerView(getRecyclerView())
        return adapter
    }

    /**
     * The base list fragment loads pages through the box controller's view model.
     */
    override fun getController(): BaseViewModel3 = boxListControllerOf().viewModel

    /**
     * Observers use this fragment as owner. The list load in super runs only when logged in;
     * otherwise the list waits for the LOGIN event, which calls reloadList.
     */
    override fun onLazyLoad() {

        printJobViewModel.actionLiveData.observe(this) {
            handleActionType(it)
        }
        printJobViewModel.resultLiveData.observe(this) {
            handleNetState(it)
        }
        if (LoginManager.isLoggedIn()) {
            super.onLazyLoad()
        }
    }

    private val listController: DeviceListLoopHelper by lazy {
        createListController()
    }

    /*
     * 重新加载列表数据
     */
    private fun reloadList() {
        // With items already on screen, the refresh layout's autoRefresh is used instead of
        // clearing the list.
        if (boxListControllerOf().viewModel.getDisplayList().isNotEmpty()) {
            getRefreshLayout().autoRefresh()
        } else {
            // With nothing shown, J is made visible and started, the merged list is cleared and
            // statistics are requested again.
            binding3.value.J.run {
                visibility = View.VISIBLE
                startLoading()
            }
            boxListControllerOf().viewModel.getMergedList().clear()
            printJobViewModel.loadStatistics()
        }
    }

    /**
     * Count updates are ignored here.
     */
    override fun onCountUpdated(count: Int) {
    }

    /**
     * Returns 0 because the content view comes from the binding in createContentView.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun createContentView(inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        // Setting the lifecycle owner lets LiveData bound in the layout update; the layout is
        // bound to printJobViewModel.
        binding3.value.run {
            lifecycleOwner = this@DeviceGroupListFragment
            viewModel = printJobViewModel
        }
        // Q's height is set to the status bar height; layoutParams is assigned back so the new
        // height is applied.
        binding3.value.Q.layoutParams = binding3.value.Q.layoutParams.apply {
            height = getStatusBarHeight()
        }
        return binding3.value.root
    }
    /*
    * 控制器
    */
    private fun boxListControllerOf() = boxListController.value

    /**
     * Builds the controller for the FromDevice list type with workbench page parameters.
     */
    private fun createBoxListController(): BoxListController {
        return BoxListController(
            this, DeviceListType.FromDevice, this, paramsBean = DeviceGroupParamsBean(
                BoxListDataController.DeviceListPageType.WORKBENCH)
        )
    }

    override fun getRecyclerView(): RecyclerView = binding3.value.L

    /*
     * 下拉刷新组件
     */
    override fun getRefreshLayout(): SmartRefreshLayout {
        return binding3.value.O
    }

    override fun onViewReady(view: View) {
        super<CommonListDataBindingFragment>.onViewReady(view)

        // 将当前可见的设备交给轮询助手
        getRecyclerView().addOnChildAttachStateChangeListener(object :
            RecyclerView.OnChildAttachStateChangeListener {
            // The visible range is recomputed on every child attach. Example: first 3, last 7,
            // merged list size 6 gives indexes 3..5 only; just the DeviceBoxInfoBean entries go to
            // the helper, so group items are skipped.
            override fun onChildViewAttachedToWindow(view: View) {
                if (getRecyclerView().layoutManager is LinearLayoutManager) {
                    val layoutManager = getRecyclerView().layoutManager as LinearLayoutManager
                    val start = layoutManager.findFirstVisibleItemPosition()
                    val end = layoutManager.findLastVisibleItemPosition()
                    val devices = arrayListOf<DeviceBoxInfoBean>()
                    val list = boxListControllerOf().viewModel.getMergedList()
                    if (start != -1 && end != -1) {
                        for (index in start..end) {
                            if (index >= 0 && index < list.size) {
                                val entity = list[index]
                                if (entity is DeviceBoxInfoBean) {
                                    devices.add(entity)
                                }
                            }
                        }
                        LogUtils.e("DeviceListLoopHelper first:$start  last:$end  size:${devices.size} ")
                        listControllerOf().setDeviceList(devices)
                    } else {
                        // Before layout, both positions are -1, so the first up to four entries
                        // are used. A list of size 2 gives indexes 0 and 1; an empty list sends
                        // nothing.
                        if (list.isNotEmpty()) {
                            val lastIndex = 4.coerceAtMost(list.size)
                            for (index in 0..<lastIndex) {
                                val entity = list[index]
                                if (entity is DeviceBoxInfoBean) {
                                    devices.add(entity)
                                }
                            }
                            listControllerOf().setDeviceList(devices)
                        }
                    }
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
            }
        })
        // With no item animator, list changes are applied without animations.
        getRecyclerView().itemAnimator = null
        // The empty view stays off until the first load ends; onLoadSuccess and onLoadError turn
        // it back on.
        adapter.isUseEmpty(false)
        binding3.value.L.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
                // Each scroll state change is forwarded so the loop helper can change its polling
                // while the list moves.
                listControllerOf().setLoopState(newState)
            }

            override fun onScrolled(recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
            }
        })
        binding3.value.N.clickWithTrigger {
            val rl = IntArray(2)
            it.getLocationInWindow(rl)
            // x is the distance from the screen's right edge to the button's center, minus 16.5dp.
            // Example: screen 1080, button left 900, width 80, dp2px 50 gives 1080 - 900 - 40 - 50
            // = 90.
            val x = (ScreenUtils2.getScreenWidth() - rl[0] - (it.measuredWidth / 2) - DensityUtils2.dp2px(16.5f))
            WorkbenchPopupWindow(
                requireActivity(), WorkBenchPopType.LIST_MENU, x
            ).showAsDropDown(it, 0, 0, Gravity.END)
        }

        binding3.value.M.clickWithTrigger {
            val rl = IntArray(2)
            it.getLocationInWindow(rl)
            val x = (ScreenUtils2.getScreenWidth() - rl[0] - (it.measuredWidth / 2) - DensityUtils2.dp2px(16.5f))
            // The LIST_ADD popup gets a callback that opens the create-group dialog.
            WorkbenchPopupWindow(requireActivity(), WorkBenchPopType.LIST_ADD, x, {
                showCreateGroupDialog()
            }).showAsDropDown(it, 0, 0, Gravity.END)
        }

        binding3.value.P.clickWithTrigger {
            showSortWindow()
        }
        // Seeds the view model's sort state with the controller's current sort.
        printJobViewModel.updateSortBy(boxListControllerOf().getSortBy())
    }

    /**
     * The confirmed name is passed to loadByGroup; the dialog is built once and then reused.
     */
    private fun showCreateGroupDialog () {
        if (groupNameDialog == null) {
            groupNameDialog = GroupNameDialog(requireContext()).also {
                it.setOnConfirm { printGroupName ->
                    printJobViewModel.loadByGroup(printGroupName)
                }
            }
        }
        groupNameDialog?.show()
    }

    private fun listControllerOf() = listController

    /**
     * The helper is tied to this fragment's lifecycle. Each changed device it reports is synced
     * into the box view model.
     */
    private fun createListController(): DeviceListLoopHelper {
        return DeviceListLoopHelper(lifecycle).also {
            it.setDataChangeListener { devices ->
                for (device in devices) {
                    // Every changed device is passed on to the box view model.
                    boxListControllerOf().viewModel.syncBoxInfo(device)
                }
            }
        }
    }

    /**
     * initStatusView runs before the empty view is assigned; the background is set to transparent
     * only when a status view exists.
     */
    private fun createGroupAdapter(): GroupDeviceListAdapter {
        return GroupDeviceListAdapter(
            boxListControllerOf().viewModel.getMergedList(), DeviceListType.FromDevice
        ).also {
            initStatusView()
            it.emptyView = statusViewProperty?.getView()
            if (statusViewProperty != null) {
                it.emptyView.setBackgroundResource(com.rentetia.ui.R.color.transparent)
            }
            // Device box clicks go to the controller's child click listener. Group clicks open the
            // detail screen with request code 646997, which onActivityResult matches to reload on
            // RESULT_OK. Other item types are ignored.
            it.setOnItemChildClickListener { adapter, view, position ->
                val item = adapter.getItem(position)
                item?.let {
                    when (item) {
                        is DeviceBoxInfoBean -> {
                            boxListControllerOf().getItemChildClickListener()?.onItemChildClick(
                                adapter, view, position
                            )
                        }

                        is DeviceGroupBean -> {
                            PrintGroupDetailActivity.start(
                                this, item, 646997
                            )
                        }
                        else -> {

                        }
                    }
                }
            }
        }
    }

    /**
     * FILTER opens the filter dialog. PRINT and the four task status actions open the print record
     * list with the type's i and -1. REFRESH reloads the list, and null does nothing.
     */
    private fun handleActionType(type: PrintJobTitleViewModel.DeviceActionType?) {
        when (type) {
            PrintJobTitleViewModel.DeviceActionType.ACTION_FILTER -> {
                showDeviceTypeWindow()
            }

            PrintJobTitleViewModel.DeviceActionType.ACTION_PRINT -> {
                RouteNavigator.openPrintRecordList(requireContext(), type.i, -1)
            }

            PrintJobTitleViewModel.DeviceActionType.ACTION_TASK_STATUS_0 -> {
                RouteNavigator.openPrintRecordList(requireContext(), type.i, -1)
            }

            PrintJobTitleViewModel.DeviceActionType.ACTION_TASK_STATUS_1 -> {
                RouteNavigator.openPrintRecordList(requireContext(), type.i, -1)
            }

            PrintJobTitleViewModel.DeviceActionType.ACTION_TASK_STATUS_2 -> {
                RouteNavigator.openPrintRecordList(requireContext(), type.i, -1)
            }

            PrintJobTitleViewModel.DeviceActionType.ACTION_TASK_STATUS_3 -> {
                RouteNavigator.openPrintRecordList(requireContext(), type.i, -1)
            }

            PrintJobTitleViewModel.DeviceActionType.ACTION_REFRESH -> {
                reloadList()
            }

            else -> {}
        }
    }

    /**
     * Success reloads the list. Error shows msg, or an empty toast when msg is null.
     */
    private fun handleNetState(data: NetLiveData<Int>) {
        when (data) {
            is NetLiveData.Success -> {
                reloadList()
            }

            is NetLiveData.Loading -> {}

            is NetLiveData.Error -> {
                showToast(data.msg ?: "")
            }

            else -> {}
        }
    }

    private fun createPrintJobViewModel(): PrintJobTitleViewModel {
        // The delegate is declared locally and read at return; the lazy property makes sure this
        // runs once.
        val viewModel: PrintJobTitleViewModel by viewModels()
        return viewModel
    }

    /**
     * Acts only once the binding exists, the bundle has "Action" and the user is logged in. Each
     * filter, sort and search branch stops any running refresh or load-more and shows J before
     * querying.
     */
    override fun receiveMessage(bundle: Bundle) {
        if (binding3.isInitialized() && bundle.containsKey(
                "Action"
            ) && LoginManager.isLoggedIn()) {
            val action = bundle.getString("Action")
            if (action == "refresh") {
                reloadList()
            } else if (action == DeviceBoxListFragment.ActionType.ACTION_SORT.value) {
                val deviceType = bundle.getString(DeviceBoxListFragment.ACTION_DATA)
                if (deviceType != null) {
                    getRefreshLayout().finishRefresh()
                    getRefreshLayout().finishLoadMore()
                    binding3.value.J.run {
                        visibility = View.VISIBLE
                        startLoading()
                    }
                    // The sort branch passes the ACTION_DATA string as the first argument and the
                    // ALL status value as the second.
                    boxListControllerOf().filterByStatus(
                        deviceType, DeviceStatus.ALL.v.toString()
                    )
                }
            } else if (action == DeviceBoxListFragment.ActionType.ACTION_FILTER.value) {
                getRefreshLayout().finishRefresh()
                getRefreshLayout().finishLoadMore()
                binding3.value.J.run {
                    visibility = View.VISIBLE
                    startLoading()
                }
                // Reads "deviceType" as a string, defaulting to DeviceType.ALL.v, and
                // "deviceState" as an int, defaulting to DeviceStatus.ALL.v. The status goes first
                // to filterByStatus.
                val deviceState = bundle.getString("deviceType") ?: DeviceType.ALL.v
                val deviceStatus = bundle.getInt("deviceState", DeviceStatus.ALL.v)
                boxListControllerOf().filterByStatus(
                    deviceStatus.toString(), deviceState
                )
            } else if (action == DeviceBoxListFragment.ActionType.ACTION_SEARCH.value) {
                val deviceNo = bundle.getString(DeviceBoxListFragment.ACTION_DATA)
                if (deviceNo != null) {
                    getRefreshLayout().finishRefresh()
                    getRefreshLayout().finishLoadMore()
                    binding3.value.J.run {
                        visibility = View.VISIBLE
                        startLoading()
                    }
                    boxListControllerOf().searchKeyword(deviceNo)
                }
            }
        }
    }

    /**
     * Sets the empty-state image and text; the description is cleared only when the status view is
     * a CommonEmptyViewHelper.
     */
    override fun onLoadStart() {
        statusViewProperty?.run {
            showEmpty(
                R.mipmap.m_devices_bg_box_list_empty,
                text = getString(R.string.m_devices_list_empty)
            )
        }
        (statusViewProperty as? CommonEmptyViewHelper)?.setDescription("", 8)
    }

    /**
     * A pull-to-refresh also reloads statistics, but only when logged in.
     */
    override fun onRefresh() {
        super.onRefresh()
        if (LoginManager.isLoggedIn()) {
            printJobViewModel.loadStatistics()
        }
    }

    /**
     * Reloads only for a logged-in user.
     */
    override fun autoRefresh() {
        if (LoginManager.isLoggedIn()) {
            reloadList()
        }
    }

    /**
     * Turns the empty view back on, ends refresh or load-more, hides J and shows the resolved
     * error toast.
     */
    override fun onLoadError(index: Int,
        code: Int,
        msg: String,
        loadByPageAdd: Boolean
    ) {
        adapter.isUseEmpty(true)
        finishRefreshOrLoad(loadByPageAdd)
        binding3.value.J.run {
            stopLoading()
            visibility = View.GONE
        }
        if (loadByPageAdd) {
            showErrorView(code, msg)
        }
        showToast(RetrofitThrowable.resolveErrorMessage(code, msg))
        // Example: loadByPageAdd true, index 2 calls showErrorView above, then showErrorState
        // hides the status view. The error view stays shown only when index is 0.
        val showEmpty = loadByPageAdd && index == 0
        showErrorState(showEmpty, code, msg)
        adapter.notifyDataSetChanged()
    }

    /**
     * Index 0 resets the empty-state look through onLoadStart.
     */
    override fun onLoadSuccess(index: Int,
        pageIndex: Int,
        pageCount: Int,
        loadByPageAdd: Boolean,
        hasMore: Boolean
    ) {
        adapter.isUseEmpty(true)
        if (index == 0) {
            onLoadStart()
        }
        binding3.value.J.run {
            stopLoading()
            visibility = View.GONE
        }
        // loadByPageAdd true ends the refresh and false ends load-more; hasMore false marks the
        // matching action as having no more data.
        if (loadByPageAdd) {
            updateFooterState(loadByPageAdd, hasMore)
            getRecyclerView().adapter?.notifyDataSetChanged()
            if (hasMore) {
                getRefreshLayout().finishRefresh()
            } else {
                getRefreshLayout().finishRefreshWithNoMoreData()
            }
        } else {
            updateFooterState(loadByPageAdd, hasMore)
            getRecyclerView().adapter?.notifyDataSetChanged()
            if (hasMore) {
                getRefreshLayout().finishLoadMore()
            } else {
                getRefreshLayout().finishLoadMoreWithNoMoreData()
            }
        }
        getRecyclerView().requestLayout()
        // 更新标题
        val title = if (boxListControllerOf().getPageIndex() > 1) {
            "${getString(R.string.m_devices_hint)}${getString(R.string.m_devices_create_group_count, boxListControllerOf().getPageIndex())}"
        } else {
            getString(R.string.m_devices_hint)
        }
        binding3.value.S.text = title
    }

    private fun createBinding() : DeviceGroupListBinding {
        return DeviceGroupListBinding.inflate(layoutInflater)
    }

    /**
     * show false hides the status view instead of showing an error.
     */
    fun showErrorState (show : Boolean, errorCode : Int, errorStr : String) {
        if (show) {
            showErrorView(errorCode, errorStr)
        } else {
            statusViewProperty?.setVisibility(View.GONE)
        }
    }

    /**
     * The confirm callback ignores a null type. Otherwise it stores the filter in the view model,
     * stops any refresh and reloads through filterByStatus.
     */
    private fun showDeviceTypeWindow() {
        if (deviceTypeWindow == null) {
            deviceTypeWindow = DeviceFilterDialog(requireActivity()).also {
                it.confirm = { deviceType, deviceStatus ->
                    if (deviceType != null) {
                        printJobViewModel.updateFilter(deviceType, deviceStatus)
                        getRefreshLayout().finishRefresh()
                        getRefreshLayout().finishLoadMore()
                        binding3.value.J.run {
                            visibility = View.VISIBLE
                            startLoading()
                        }
                        boxListControllerOf().filterByStatus(
                            deviceStatus.toString(), deviceType.v
                        )
                    }
                }
            }
        }
        // Every open prefills the dialog with the view model's current filter pair.
        val pair = printJobViewModel.currentFilter()
        deviceTypeWindow?.showFilter(pair.first, pair.second)
        deviceTypeWindow?.show()
    }

    /**
     * Picking STATUS tracks "9" and any other sort tracks "8". The sort the controller returns
     * from setSortBy is then pushed to the view model.
     */
    fun showSortWindow() {
        if (deviceSortWindow == null) {
            deviceSortWindow = DeviceSortDialog(requireActivity()).also {
                it.switchSortBy = { sortBy ->
                    val action = if (sortBy == DeviceSortBy.STATUS) "9" else "8"
                    SensorsTracker.trackEvent(
                        "device_list_page", clickType = action
                    )
                    val newSortBy = boxListControllerOf().setSortBy(sortBy)
                    printJobViewModel.updateSortBy(newSortBy)
                }
            }
        }
        deviceSortWindow?.showSortBy(boxListControllerOf().getSortBy())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without arguments or the "back" key the callback stays disabled. It is registered with
        // this fragment as lifecycle owner.
        backPressedCallback.isEnabled = arguments?.getBoolean("back", false) ?: false
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onDetach() {
        // Removed on detach so a later attach can register it again.
        backPressedCallback.remove()
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregistration in onDestroy, so login events arrive
        // only between them.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Avoids building the controller only to release its dialogs.
        if (boxListController.isInitialized()) {
            boxListControllerOf().releaseDialogs()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        updateRunningState()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        updateRunningState()
    }

    // 仅在自身及父页面都可见时开启轮询
    private fun updateRunningState() {
        // Needs this fragment resumed, not hidden and user-visible. A parent must also be
        // user-visible and not hidden; with no parent, both parent checks pass.
        val isRun = isResumed && !isHidden && userVisibleHint &&
            ((parentFragment?.userVisibleHint ?: true) && !(parentFragment?.isHidden ?: false))
        LogUtils.d("BoxListDataController", "isRunning=$isRun")
        if (isRun) {
            listControllerOf().setVisible(true)
        } else {
            listControllerOf().setVisible(false)
        }
    }

    override fun onActivityResult(requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // The controller sees each result first; if it returns true, nothing else runs. Codes 1
        // and 646997 reload on RESULT_OK, DETAIL_REQUEST_CODE reloads statistics for any result
        // code, and other codes go to super.
        if (!boxListControllerOf().onActivityResult(requestCode, resultCode, data)) {
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    reloadList()
                }
            } else if (requestCode == 646997) {
                if (resultCode == Activity.RESULT_OK) {
                    reloadList()
                }
            } else if (requestCode == BoxListController.DETAIL_REQUEST_CODE) {
                printJobViewModel.loadStatistics()
            } else {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateRunningState()
    }


    override fun onPause() {
        super.onPause()
        // Polling is stopped here without checking visibility; onResume restarts it through
        // updateRunningState.
        listControllerOf().setVisible(false)
    }

    override fun onStop() {
        super.onStop()
        // Stopping also turns polling off; hidden or paused states may reach this after onPause.
        listControllerOf().setVisible(false)
    }

    /**
     * Delivered on the main thread; only LOGIN reloads the list, and every other event type is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        val eventType = event.eventType
        when (eventType) {
            LoginEvent.LOGIN -> {
                reloadList()
            }
            else -> {}
        }
    }
}
