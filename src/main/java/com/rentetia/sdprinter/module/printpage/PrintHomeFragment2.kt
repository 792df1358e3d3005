/*
 * Hosts the workbench home page. It shows either an empty page (scan and print entries, guide
 * items, an ad banner) or a single child fragment in frameLayout: an FDM device page, a DLP device
 * page or the device list. The choice follows the Triple emitted by viewModel.pageMode. EventBus
 * events and switch-panel actions on the activity-scoped view model feed switchMode and
 * requestCheck, and the pageMode observer then swaps the child fragment, sometimes after a confirm
 * dialog. onResume, onPause, setUserVisibleHint and onHiddenChanged all funnel into
 * setPageVisibleState, which times each visit, refreshes device state and may show the setting
 * dialog once the preference has been read off the main thread.
 */
package com.rentetia.sdprinter.module.printpage

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.model.bean.LoginOpenModeEnum
import com.rentetia.baselibrary.model.bean.WorkbenchGuideBean
import com.rentetia.cloudslice.model.bean.DevicePrintFrom
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.moduledevices.events.BoxListCloseEvent
import com.rentetia.moduledevices.events.BoxListDeleteEvent
import com.rentetia.moduledevices.events.DeviceDataChangeEvent
import com.rentetia.moduledevices.events.WorkbenchModeEvent
import com.rentetia.moduledevices.model.bean.DeviceBoxType
import com.rentetia.moduledevices.module.switchbox.SwitchDeviceAction
import com.rentetia.moduledevices.module.switchbox.SwitchDeviceFragment
import com.rentetia.sdprinter.R
import com.rentetia.sdprinter.module.setting.MainPageSettingActivity
import com.rentetia.sdprinter.module.setting.SettingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStateReset
import unnamed.MessageDialog2 as CommonDialog
import unnamed.DensityUtils
import unnamed.EventTracker
import unnamed.JumpRouter
import unnamed.LoginChecker
import unnamed.PrintHomeBinding
import com.didi.drouter.api.DRouter
import unnamed.WorkbenchViewModel as SwitchDeviceViewModel
import unnamed.UserStateManager
import unnamed.ViewClickUtils
import unnamed.WebNavigator

class PrintHomeFragment2 : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): PrintHomeFragment2 = PrintHomeFragment2()
    }

    /**
     * Assigned in createContentView, so the observers, the panel methods and any other member that
     * touches it must run after the view is created, or lateinit access throws.
     */
    private lateinit var mBinding: PrintHomeBinding

    /**
     * True only between setPageVisibleState(true) and setPageVisibleState(false). It lets onPause
     * report the visit time once, and showSettingDialog returns early while it is false.
     */
    private var pageVisible = false
    /**
     * Kept so showSettingDialog can skip creating a second dialog while the previous one is still
     * showing.
     */
    private var settingDialog: SettingDialog? = null
    /**
     * Wall-clock milliseconds at the last time the page became visible. For example, visible at
     * 10000 and hidden at 25000 sends "15000" as the page time.
     */
    private var resumeTime: Long = 0L

    /**
     * The Lazy is held separately so isInitialized() can be checked without triggering the read.
     * The first read is forced on Dispatchers.IO in the pageMode observer. showSettingDialog opens
     * the dialog only while the value read equals -1.
     */
    private val settingPrefLazy = lazy { MainPageSettingActivity.createHomeIndexPref(-1) }
    val settingPref: SharePreferenceUtils<Int> by settingPrefLazy

    val viewModel by viewModels<PrintHomeViewModel>()
    /**
     * Activity-scoped, so every fragment of the same activity that asks for this type gets this
     * instance. Its actionData drives the switch panel, and findBox supplies the box passed to
     * device pages.
     */
    private val switchDeviceViewModel by activityViewModels<SwitchDeviceViewModel>()

    val itemClickListener by lazy {
        BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as? WorkbenchGuideBean
            bean?.let {
                JumpRouter.openLinkFromFragment(this, it.linkType, it.linkUrl ?: "", -1)
                val action = if (position == 0) "3" else "4"
                UserStateManager.trackEvent(page = "workbench_empty_page_click", action = action, sayId = bean.linkUrl, linkType = bean.linkType.toString())
            }
        }
    }

    /**
     * Registered as a property initializer, so registration happens before the fragment is
     * created, as the Activity Result API requires. The result code is ignored; the scan page
     * opens only if the user is logged in when the launched page returns.
     */
    private val scanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
        if (LoginChecker.isLogin()) {
            openScanPage()
        }
    }

    /**
     * Same pattern as scanLauncher, but it reopens the print page after a login started from the
     * empty page's print entry.
     */
    private val printLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
        if (LoginChecker.isLogin()) {
            openPrintPage()
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Inflates with the fragment's own layoutInflater rather than the inflater argument, and
        // binds before the root is returned.
        mBinding = PrintHomeBinding.inflate(layoutInflater)
        setupBinding(mBinding)
        return mBinding.root
    }

    override fun getLayoutId(): Int = R.layout.print_home

    fun setupBinding(binding: PrintHomeBinding) {
        // Adds one decoration per binding. Calling setupBinding twice on the same binding would
        // stack the spacing.
        binding.emptyPage.deviceRecycler.addItemDecoration(ItemSpacingDecoration())
        // Without a lifecycle owner, LiveData bound in the layout through vm would not update the
        // views.
        binding.setLifecycleOwner(this)
        binding.vm = this.viewModel
    }

    /**
     * 初始化事件监听
     */
    override fun onLazyLoad() {
        // Observers use the fragment as owner, so this method must run once per fragment. Each
        // further call would add another set of observers.
        viewModel.errorMessage.observe(this) {
            showToast(it)
        }
        // Keeps the switch panel's selected index in step with this view model's count.
        viewModel.count.observe(this) { index ->
            switchDeviceViewModel.updateSelectIndex(index)
        }

        // 页面模式切换
        viewModel.pageMode.observe(this) { data ->
            when (data.first) {
                // Removing the hosted child keeps a stale device page from staying attached behind
                // the empty page.
                PrintHomeViewModel.PageMode.NO_DEVICE -> {
                    mBinding.frameLayout.visibility = View.GONE
                    mBinding.emptyPage.root.visibility = View.VISIBLE
                    childFragmentManager.findFragmentById(R.id.frameLayout)?.let { fragment ->
                        childFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
                    }
                    viewModel.loadIfEmpty()
                }
                PrintHomeViewModel.PageMode.DEVICE_FDM -> {
                    // With data.third true, the swap waits for the dialog's right button. The
                    // tracking below runs at once, whether or not the user confirms.
                    confirmThenRun(data.third, getString(R.string.workbench_special_text)) {
                        mBinding.frameLayout.visibility = View.VISIBLE
                        mBinding.emptyPage.root.visibility = View.GONE
                        openFdmDevicePage(data.second)
                    }
                    if (data.third) {
                        UserStateManager.trackEvent(page = "workbench_control_model", action = "16")
                    }
                }
                PrintHomeViewModel.PageMode.DEVICE_DLP -> {
                    confirmThenRun(data.third, getString(R.string.workbench_special_text)) {
                        mBinding.frameLayout.visibility = View.VISIBLE
                        mBinding.emptyPage.root.visibility = View.GONE
                        openDlpDevicePage(data.second)
                    }
                    if (data.third) {
                        UserStateManager.trackEvent(page = "workbench_control_model", action = "16")
                    }
                }
                PrintHomeViewModel.PageMode.DEVICE_LIST -> {
                    // Same flow as the device modes, with a different tip text, and tracked as
                    // action "15".
                    confirmThenRun(data.third, getString(R.string.workbench_manage_set)) {
                        mBinding.frameLayout.visibility = View.VISIBLE
                        mBinding.emptyPage.root.visibility = View.GONE
                        openDeviceListPage()
                    }
                    if (data.third) {
                        UserStateManager.trackEvent(page = "workbench_control_model", action = "15")
                    }
                }
            }
            // Only the first device mode starts the background read. Once the Lazy is initialized
            // this branch is skipped, and setPageVisibleState takes over the dialog check.
            // showSettingDialog runs back on the main thread after withContext returns.
            if (data.first != PrintHomeViewModel.PageMode.NO_DEVICE) {
                if (!settingPrefLazy.isInitialized()) {
                    // 在后台线程读取配置后再检测配置页是否需要显示
                    lifecycleScope.launch {
                        withContext(Dispatchers.IO) {
                            settingPrefLazy.value
                        }
                        showSettingDialog()
                    }
                }
            }
        }

        viewModel.emptyPageClick.observe(this) { index ->
            when (index) {
                0 -> {
                    if (LoginChecker.checkLogin(requireContext(), scanLauncher, null, LoginOpenModeEnum.NORMAL)) {
                        openScanPage()
                    }
                    UserStateManager.trackEvent(page = "workbench_empty_page_click", action = "1")
                }
                1 -> {
                    if (LoginChecker.checkLogin(requireContext(), printLauncher, null, LoginOpenModeEnum.NORMAL)) {
                        openPrintPage()
                    }
                    UserStateManager.trackEvent(page = "workbench_empty_page_click", action = "2")
                }
            }
        }

        viewModel.adInfo.observe(this) { ad ->
            if (ad == null) {
                mBinding.emptyPage.adBanner.visibility = View.GONE
            } else {
                mBinding.emptyPage.adBanner.visibility = View.VISIBLE
                mBinding.emptyPage.adBanner.setTag(R.id.glide_config, "w_1005,h_285")
                ImageLoader.showRound(source = ad.pictureUrl, view = mBinding.emptyPage.adBanner, roundRadius = DensityUtils.dp2px(8f), placeHolder = R.drawable.ic_printpage_banner_placeholder)
                ViewClickUtils.singleClick(mBinding.emptyPage.adBanner) { _ ->
                    JumpRouter.openLink(requireContext(), ad.linkType, ad.linkUrl, -1)
                    UserStateManager.trackEvent(page = "workbench_empty_page_click", action = "5", sayId = ad.id)
                }
            }
        }

        switchDeviceViewModel.actionData.observe(this) { data ->
            when (data.first) {
                SwitchDeviceAction.SHOW -> {
                    showSwitchDevicePanel(data.second)
                }
                SwitchDeviceAction.CLOSE -> {
                    closeSwitchDevicePanel()
                }
                SwitchDeviceAction.SWITCH_FDM, SwitchDeviceAction.SWITCH_CLASSIC, SwitchDeviceAction.SWITCH_DYR -> {
                    // Every box that is not an LCD box opens the FDM page, as refreshDeviceState maps it.
                    closeSwitchDevicePanel()
                    // The panel is closed before switching, so the new page is not opened under an
                    // open panel.
                    viewModel.switchMode(PrintHomeViewModel.PageMode.DEVICE_FDM, data.second)
                }
                SwitchDeviceAction.SWITCH_DLP -> {
                    closeSwitchDevicePanel()
                    viewModel.switchMode(PrintHomeViewModel.PageMode.DEVICE_DLP, data.second)
                }
                else -> {}
            }
        }

        // The listener is handed over before the first load, so items shown by that load are
        // already clickable.
        viewModel.setOnItemClickListener(itemClickListener)
        viewModel.loadIfEmpty()
    }

    /**
     * 使用[CommonDialog]显示提示信息[tips]，用户确定以后在执行[onSubmit]
     */
    fun confirmThenRun(show: Boolean, tips: String, onSubmit: () -> Unit) {
        // With show false, onSubmit runs synchronously and no dialog is built.
        if (!show) {
            onSubmit()
        } else {
            // The left "i_known" button has a null listener. Only the right button runs onSubmit,
            // after dismissing the dialog.
            with(CommonDialog(requireContext(), tips, requireContext().getString(R.string.i_known), null, rightText = requireContext().getString(R.string.setting_config_save), rightClickListener = { dialog, _ ->
                dialog.dismiss()
                onSubmit()
            })) {
                // Hides the footer and blocks back and outside taps, so the dialog closes only
                // through its buttons.
                setFooterVisible(false)
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                show()
            }
        }
    }

    fun openPrintPage() {
        // Returns without navigating when the fragment is not attached, since requireContext would
        // throw.
        if (!isAdded || context == null) {
            return
        }
        WebNavigator.startPrintPage(requireContext(), 1, -1)
        EventTracker.getInstance().trackClick("1", "3")
    }

    fun openScanPage() {
        // Unlike openPrintPage there is no attach check here, so the fragment must be attached
        // when this is called.
        val args = Bundle()
        args.putBoolean("withNet", true)
        args.putInt("pageType", 1)
        val request = DRouter.build("/scan/main").putExtras(args)
        WebNavigator.navigate(requireContext(), request!!, -1)
    }

    fun openDeviceListPage() {
        var target: BaseFragment? = null
        // target is filled from the router callback. If it is still null when start returns,
        // nothing is shown.
        DRouter.build("/device/devicebox/group").start(requireContext()) {
            target = it.fragment as BaseFragment?
        }
        target?.let {
            showFragment(it, "deviceList")
        }
    }

    fun openDlpDevicePage(dn: String) {
        // A box known to the shared view model is passed whole under "box_model". Otherwise only
        // the dn is passed, under "dn".
        val box = switchDeviceViewModel.findBox(dn)
        val args = Bundle()
        if (box != null) {
            args.putSerializable("box_model", box)
        } else {
            args.putString("dn", dn)
        }
        var target: BaseFragment? = null
        // type and fromPage are added inside the callback, before the arguments are set on the new
        // fragment. The args bundle is shared, so the earlier box or dn entries travel with them.
        DRouter.build("/devices/lcdprint").start(requireContext()) {
            target = it.fragment as BaseFragment?
            args.putInt("type", 1)
            args.putInt("fromPage", DevicePrintFrom.PAGE_FROM_BOX_LIST.v)
            target?.arguments = args
        }
        target?.let {
            showFragment(it, "dlpDevice")
        }
    }

    /**
     * Same argument handling as openDlpDevicePage, but with a different route and the child tag
     * "fdmDevice".
     */
    fun openFdmDevicePage(dn: String) {
        val box = switchDeviceViewModel.findBox(dn)
        val args = Bundle()
        if (box != null) {
            args.putSerializable("box_model", box)
        } else {
            args.putString("dn", dn)
        }
        var pageFragment: BaseFragment? = null
        DRouter.build(" /devices/classic").start(requireContext()) {
            pageFragment = it.fragment as BaseFragment?
            args.putInt("type", 1)
            args.putInt("fromPage", DevicePrintFrom.PAGE_FROM_BOX_LIST.v)
            pageFragment?.arguments = args
        }
        pageFragment?.let {
            showFragment(it, "fdmDevice")
        }
    }

    private fun showFragment(fragment: Fragment, tag: String) {
        try {
            val transaction = childFragmentManager.beginTransaction()
            // replace drops whatever child currently sits in frameLayout.
            // commitNowAllowingStateLoss makes the swap synchronous and avoids throwing after
            // state is saved. Other exceptions are logged and swallowed, leaving the old child in
            // place.
            transaction.replace(R.id.frameLayout, fragment, tag)
            transaction.commitNowAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e("BlueScan", "showOrHideFragment error")
        }
    }

    fun closeSwitchDevicePanel() {
        // Uses commitNow, which throws if called after the host's state has been saved, so this
        // must run while the fragment is active.
        val fragment = childFragmentManager.findFragmentByTag("switchDevice")
        if (fragment != null) {
            childFragmentManager.beginTransaction()
                    .remove(fragment).commitNow()
        }
        // The container is null if the panel was never shown. The safe call then skips hiding it.
        val view = mBinding.switchPanel.findViewById<FrameLayout>(R.id.switch_panel)
        view?.visibility = View.GONE
    }

    fun showSwitchDevicePanel(dn: String) {
        // Works as a toggle: if the panel fragment is already added, the request goes to
        // closePanel on the shared view model instead of adding a second one.
        var panel = mBinding.switchPanel.findViewById<FrameLayout>(R.id.switch_panel)
        val fragment = childFragmentManager.findFragmentByTag("switchDevice")
        if (fragment != null && fragment.isAdded) {
            switchDeviceViewModel.closePanel()
        } else {
            if (panel == null) {
                // The container is built once and found by id on later calls. A height of 0 with
                // top and bottom tied to the parent fills the space below the margin. For example,
                // a 72px status bar and dp2px(49f) of 147px give a 219px top margin.
                val panelTop = getStatusBarHeight() + DensityUtils.dp2px(49f)
                panel = FrameLayout(requireContext())
                val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                params.topToTop = 0
                params.bottomToBottom = 0
                params.setMargins(0, panelTop, 0, 0)
                panel.setLayoutParams(params)
                panel.id = R.id.switch_panel
                panel.setBackgroundResource(R.drawable.bg_switch_panel)
                // Tapping the dimmed area outside the panel content asks the shared view model to
                // close the panel.
                ViewClickUtils.singleClick(panel) {
                    switchDeviceViewModel.closePanel()
                }
                mBinding.switchPanel.addView(panel)
            }
            panel.visibility = View.VISIBLE
            val trans = childFragmentManager.beginTransaction()
            // A new SwitchDeviceFragment is created for the given dn every time the panel opens.
            trans.add(panel.id, SwitchDeviceFragment.newInstance(dn), "switchDevice")
            trans.commitNowAllowingStateLoss()
        }
    }

    override fun receiveMessage(bundle: Bundle) {
        // Messages are dropped once the view is destroyed, because the refresh and dispatch paths
        // need it.
        if (isViewDestroyed()) {
            return
        }
        val isShow = LoginChecker.isLogin()
        // When logged out, device state is refreshed whatever the message says, even while hidden
        // or paused.
        if (!isShow) {
            viewModel.refreshDeviceState()
            return
        }
        if (isResumed() && getUserVisibleHint() && !isHidden()) {
            if (bundle.getString("Action") == "refresh") {
                viewModel.refreshDeviceState()
            } else {
                // An existing hashCode is kept, so a sender's tag survives. Only untagged bundles
                // get this fragment's.
                if (!bundle.containsKey("hashCode")) {
                    bundle.putInt("hashCode", this.hashCode())
                }
                dispatch(bundle)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole lifetime, so events also arrive while the page is
        // paused or hidden.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        // Reports only when the page was visible, so a hidden page does not log a second duration.
        if (pageVisible) {
            setPageVisibleState(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // The three visibility sources each report only when the other two conditions also hold:
        // resumed, user-visible hint and not hidden.
        if (getUserVisibleHint() && !isHidden()) {
            setPageVisibleState(true)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isResumed() && !isHidden()) {
            setPageVisibleState(isVisibleToUser)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding a resumed, user-visible page also closes the switch panel.
        if (isResumed() && getUserVisibleHint()) {
            setPageVisibleState(!hidden)
            if (hidden) {
                switchDeviceViewModel.closePanel()
            }
        }

        // Fragment的onHiddenChanged方法不会传递到子fragment，
        // 所以这里手动调用子fragment的onHiddenChanged方法以正确处理fragment的显示/隐藏
        for (child in childFragmentManager.fragments) {
            if (child is BaseFragment) {
                child.onHiddenChanged(hidden)
            }
        }
    }

    /**
     * 统计页面的停留时间，并检测配置页是否需要显示
     */
    private fun setPageVisibleState(visible: Boolean) {
        pageVisible = visible
        // Becoming visible records the start time and refreshes device state. Becoming hidden
        // sends the elapsed milliseconds as page time "2".
        if (visible) {
            resumeTime = System.currentTimeMillis()
            viewModel.refreshDeviceState()
        } else {
            val duration = System.currentTimeMillis() - resumeTime
            val eventValue = duration.toString()
            EventTracker.getInstance().trackPageTime("2", eventValue)
        }
        // Before the preference has been read, the check is left to the pageMode observer. When
        // hiding, showSettingDialog returns at once because pageVisible is already false.
        if (settingPrefLazy.isInitialized()) {
            showSettingDialog()
        }
    }

    fun showSettingDialog() {
        // Guards run in order: visible page, device mode, no dialog showing, attached context.
        // Only then is the stored value read.
        if (!pageVisible) {
            return
        }
        val mode = viewModel.pageMode.value?.first
        if (mode == PrintHomeViewModel.PageMode.NO_DEVICE) {
            return
        }
        if (settingDialog?.isShowing == true) {
            return
        }
        val context = context ?: return
        // Both shown callers reach this line only after settingPrefLazy is initialized, so reading
        // settingPref here does not run the lazy initializer on the main thread.
        if (settingPref.value == -1) {
            settingDialog = SettingDialog(context)
            settingDialog?.show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BoxListDeleteEvent) {
        // The device is dropped from AppStateReset before the view model check, and then the list
        // child is told to refresh.
        AppStateReset.instance.removeDevice(event.dn)
        viewModel.requestCheck(PrintHomeViewModel.DeviceActionEvent.DEL, event.dn)
        refreshDeviceList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DeviceDataChangeEvent) {
        if (event.isAdd) {
            switchDeviceViewModel.updateBoxName(event.boxInfo.deviceName, event.boxInfo.name)
            // Type 0 maps to ADD_SHARE and the LCD_BOX value to ADD_DLP; any other type maps to
            // ADD_FDM. A non-add event only asks for a REFRESH with an empty dn.
            if (event.boxInfo.type == 0) {
                viewModel.requestCheck(PrintHomeViewModel.DeviceActionEvent.ADD_SHARE, event.boxInfo.deviceName)
            } else if (event.boxInfo.type == DeviceBoxType.LCD_BOX.v) {
                viewModel.requestCheck(PrintHomeViewModel.DeviceActionEvent.ADD_DLP, event.boxInfo.deviceName)
            } else {
                viewModel.requestCheck(PrintHomeViewModel.DeviceActionEvent.ADD_FDM, event.boxInfo.deviceName)
            }
            refreshDeviceList()
        } else {
            viewModel.requestCheck(PrintHomeViewModel.DeviceActionEvent.REFRESH, "")
        }
    }

    /** The mode picked on the device page: the device page itself (flow print), or else the device list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WorkbenchModeEvent) {
        if (event.isFlowPrint) {
            // Flow print always switches to DEVICE_FDM with the event's device. The list mode
            // passes an empty dn.
            viewModel.switchMode(PrintHomeViewModel.PageMode.DEVICE_FDM, event.boxInfo.deviceName)
        } else {
            viewModel.switchMode(PrintHomeViewModel.PageMode.DEVICE_LIST, "")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BoxListCloseEvent) {
        // Closing the box list only asks the view model for a REFRESH check with an empty dn.
        viewModel.requestCheck(PrintHomeViewModel.DeviceActionEvent.REFRESH, "")
    }

    private fun refreshDeviceList() {
        // Does nothing unless logged in, attached and in DEVICE_LIST mode. The refresh goes to the
        // child tagged "deviceList", carrying this fragment's hashCode and the "refresh" action.
        if (LoginChecker.isLogin() && context != null) {
            val mode = viewModel.pageMode.value?.first
            if (mode == PrintHomeViewModel.PageMode.DEVICE_LIST) {
                val args = Bundle()
                args.putInt("hashCode", this.hashCode())
                args.putString("Action", "refresh")
                (childFragmentManager.findFragmentByTag("deviceList") as? BaseFragment)?.receiveMessage(args)
            }
        }
    }
}

/**
 * Each item gets half of itemSpace above and below, so neighbouring items sit one itemSpace apart,
 * and the first item gets firstTopSpace on top instead. If dp2px gives 32px for 16dp, items get
 * 16px above and below. A view with no adapter position, where the index is -1, gets the normal
 * spacing.
 */
private class ItemSpacingDecoration : RecyclerView.ItemDecoration() {

    private val firstTopSpace = DensityUtils.dp2px(6f)
    private val itemSpace = DensityUtils.dp2px(16f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val index = parent.getChildAdapterPosition(view)
        var top = itemSpace / 2
        var bottom = itemSpace / 2
        if (index == 0) {
            top = firstTopSpace
        }
        outRect.top = top
        outRect.bottom = bottom
    }
}
