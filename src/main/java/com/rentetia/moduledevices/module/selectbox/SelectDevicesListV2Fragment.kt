/*
 * Shows a pull-to-refresh, paged list of devices so the user can pick one to print a sliced file
 * taken from the fragment arguments, then runs the checks before handing off to a print screen.
 * SliceDeviceViewModel does the loading and checking, and its LiveData results are observed in
 * initObservers, which run from createContentView before onViewReady wires the list. Tapping a row
 * either opens the device editor or submits viewModel.selectBox, whose result reaches
 * handleStateUpdateResult. Device-info results go through handleDeviceState, the state and
 * readiness checks and showDlpPrintCheck into startPrint, which opens the print screen and
 * finishes the host activity. The EventBus registration, boxHelper and the loading dialog are tied
 * to the view: they are set up in onViewReady or on demand and released in onDestroyView.
 */
package com.rentetia.moduledevices.module.selectbox

import com.chad.library.adapter.base.entity.MultiItemEntity
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.cloudslice.model.bean.DevicePrintFrom
import com.rentetia.cloudslice.model.bean.PrintFileTaskBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.events.SelectBoxEvent
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.DeviceBoxType
import com.rentetia.moduledevices.model.bean.LCDMachineStatus
import com.rentetia.moduledevices.model.bean.LcdIotInfoBean
import com.rentetia.moduledevices.module.boxedit.BoxEditInfoFragment
import com.rentetia.moduledevices.module.boxlist.mvpcontract.BoxListContract
import com.rentetia.moduledevices.module.lcd.LCDDetailFragment
import com.rentetia.moduledevices.module.print.DeviceMainFragment
import com.rentetia.moduledevices.module.selectbox.adapter.SelectDevicesListAdapter
import com.didi.drouter.annotation.Router
import org.greenrobot.eventbus.ThreadMode
import unnamed.BoxPrintWarningHelper
import unnamed.CommonListBinding
import unnamed.MessageDialog2
import org.greenrobot.eventbus.EventBus
import unnamed.FormatUtils
import unnamed.LazyClickListener
import unnamed.LoadingDialog
import unnamed.NumberPickerDialog
import unnamed.RouteNavigator
import unnamed.SliceDeviceViewModel
import org.greenrobot.eventbus.Subscribe
import unnamed.Throttle
import unnamed.ToastUtils
import unnamed.Tracker
import unnamed.CommonEmptyViewHelper
import unnamed.DeviceBoxTaskController
import androidx.core.widget.ImageViewCompat

/**
 * Registers this fragment under a route path so it can be opened by path lookup instead of by
 * class reference.
 */
@Router(path = "/device/devicebox/select")
class SelectDevicesListV2Fragment : BaseFragment() {

    //生命周期加载框
    var loadingDialog: LoadingDialog? = null

    /**
     * Exposed as a plain JVM field. getBoxHelper creates it on demand and onDestroyView resets it.
     */
    @JvmField
    var boxHelper: BoxPrintWarningHelper? = null

    /**
     * The JvmName keeps this property's generated getter from clashing with the explicit
     * getBinding() below. Being lazy, it is inflated once without a parent and the same instance
     * is kept for the fragment's lifetime.
     */
    @get:JvmName("bindingValue") private val binding by lazy {
        CommonListBinding.inflate(LayoutInflater.from(context))
    }
    /**
     * Renamed getter for the same reason as binding, because getViewModel() is declared
     * explicitly.
     */
    @get:JvmName("viewModelValue") private val viewModel by viewModels<SliceDeviceViewModel>()
    /**
     * Its view becomes the adapter's empty view, and showEmptyState and showErrorView change what
     * it displays.
     */
    private val emptyLayout by lazy { CommonEmptyViewHelper(requireContext()) }
    /**
     * Passed to the edit-box screen in openEditBox and matched in onActivityResult to trigger a
     * refresh.
     */
    private val requestCode: Int = 10018
    /**
     * Bound to the fragment lifecycle. It runs the selectBox call submitted when a device row is
     * tapped.
     */
    private val loadingHelper: DeviceBoxTaskController by lazy {
        DeviceBoxTaskController(lifecycle, requireContext())
    }
    /**
     * Renamed getter to avoid clashing with the explicit getAdapter().
     */
    @get:JvmName("adapterValue") private val adapter: SelectDevicesListAdapter by lazy {
        SelectDevicesListAdapter(viewModel, arrayListOf()).apply {
            setEmptyView(emptyLayout.getView())
            // Reacts only to rows that are DeviceBoxInfoBean and only when Throttle allows the
            // click, so repeated taps do not start several selections.
            setOnItemChildClickListener { _, view, position ->
                val item = getItem(position)
                if (item is DeviceBoxInfoBean && Throttle.canClick()) {
                    when (view.id) {
                        R.id.boxLayout -> {
                            // A device with a null or blank type id cannot be selected. The user
                            // gets a tip and the editor opens instead, and a RESULT_OK from it
                            // refreshes the list.
                            if (item.deviceType?.id.isNullOrBlank()) {
                                showToast(R.string.m_devices_item_type_tip2)
                                openEditBox(item)
                            } else {
                                // The result of selectBox comes back through getSelectResult into
                                // handleStateUpdateResult.
                                loadingHelper.submitTask(item) { getViewModel().selectBox(item) }
                            }
                        }
                        R.id.copyTv -> {
                            FormatUtils.copyToClipboard(requireContext(), item.deviceName)
                            ToastUtils.show(com.rentetia.baselibrary.R.string.text_successful_copy)
                        }
                    }
                }
            }
        }
    }
    /**
     * Inflated with a null parent so updateFooter can attach it to the adapter later.
     */
    private val footerView by lazy {
        LayoutInflater.from(context).inflate(com.rentetia.baselibrary.R.layout.refresh_footer, null)
    }

    override fun getLayoutId(): Int {
        return com.rentetia.baselibrary.R.layout.databinding_fragment_common_list
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // autoRefresh fires the refresh listener, which calls loadFirstPage, so the first request
        // waits until the lazy load.
        binding.refreshLayout.autoRefresh()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Observers use the fragment itself as lifecycle owner and are registered before the list
        // is configured in onViewReady.
        initObservers()
        // Hides the layout's own title bar, because onViewReady configures the host's title bar
        // instead.
        binding.root.findViewById<View>(com.rentetia.baselibrary.R.id.titleBar).visibility = View.GONE
        return binding.root
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Paired with the unregister in onDestroyView, so events are received only while the view
        // exists.
        EventBus.getDefault().register(this)
        //初始化标题栏
        host?.findTitleBar()?.apply {
            setTitle(R.string.m_devices_title_choose_device)
            leftBackIcon.visibility = View.VISIBLE
            ImageViewCompat.setImageTintList(
                rightBtnIcon,
                ContextCompat.getColorStateList(requireContext(), com.rentetia.ui.R.color.dn_black_EEEEEE)
            )
            setRightIcon(com.rentetia.ui.R.drawable.ic_add_48, object : LazyClickListener {
                override fun onLazyClick(v: View) {
                    // Tapping the add icon records a tracking event and opens the add-device flow.
                    Tracker.instance.trackFunPrintingClick1("3")
                    RouteNavigator.instance.openAddDevices(requireContext(), 7, 1)
                }
            })
        }
        // Sets the refresh and load-more switches before the listeners are attached.
        resetLoadMoreState()
        binding.refreshLayout.apply {
            // Both outcomes come back through getListState into handleListState, which calls
            // finishLoading or onListError.
            setOnRefreshListener { viewModel.loadFirstPage() }
            setOnLoadMoreListener { viewModel.loadNextPage() }
        }
        // The empty view stays off until the first result or error turns it on, so no empty or
        // error screen appears before loading.
        adapter.isUseEmpty(false)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
    }

    /**
     * 高速机型在自检、进退料时提示等待，不可打印
     */
    fun checkCanPrint(item: DeviceBoxInfoBean): Boolean {
        //如果不是高速打印，直接判断打印任务
        if (!item.isHighSpeed() && !item.isNebula()) {
            // Any other model is allowed to print without a readiness check.
            return true
        }
        // Chattering optimisation or auto-leveling take priority over the feeding status. If both
        // auto-leveling and in/out are true, the machine-test message is chosen. A value of 0
        // means nothing blocks printing.
        val normalTip = if (item.extra.getNormalIotInfo().isChatteringOpt() || item.extra.getNormalIotInfo().isAutoLeveling()) {
            R.string.m_devices_text_machine_test_to_wait
        } else {
            if (item.extra.getNormalIotInfo().isInOrOutStatus()) {
                R.string.m_devices_text_feeding_to_wait
            } else {
                0
            }
        }
        // Shows a single acknowledgement dialog and returns false so the caller stops the print
        // flow.
        if (normalTip != 0) {
            MessageDialog2(
                requireActivity(), getString(normalTip), "", leftText = null,
                rightText = requireActivity().getString(com.rentetia.baselibrary.R.string.got_it)
            ) { dialog, _ ->
                dialog.dismiss()
            }.show()
            return false
        }
        return true
    }

    fun checkMachineStatus(pos: Int): Boolean {
        // IDLE is the only status that lets printing continue. Any other status shows a dialog and
        // returns false.
        if (pos == LCDMachineStatus.IDLE.v) {
            return true
        }
        val packageName = requireActivity().applicationContext.packageName
        // Looks up the text by status number: status 3 resolves m_devices_lcd_machine_status_3.
        // getIdentifier returns 0 when no such resource exists, and the status_1 text is used
        // instead.
        var id = resources.getIdentifier("m_devices_lcd_machine_status_$pos", "string", packageName)
        if (id == 0) {
            id = R.string.m_devices_lcd_machine_status_1
        }
        MessageDialog2(
            requireActivity(), requireActivity().getString(id), "", leftText = null,
            rightText = requireActivity().getString(com.rentetia.baselibrary.R.string.got_it)
        ) { dialog, _ ->
            dialog.dismiss()
        }.show()
        return false
    }

    fun getAdapter(): SelectDevicesListAdapter {
        return adapter
    }

    fun getBinding(): CommonListBinding {
        return binding
    }

    fun getBoxHelper(): BoxPrintWarningHelper? {
        // 初始化
        if (boxHelper == null) {
            // Created only once. Its callback sends box actions back to viewModel.checkBox.
            // onDestroyView resets it without clearing it, so the same helper is reused if the
            // view is recreated.
            boxHelper = BoxPrintWarningHelper(this, object : BoxPrintWarningHelper.BoxActionCallback {
                override fun onBoxAction(boxInfo: DeviceBoxInfoBean, gcode: BaseSimpleGCodeBean, scene: BoxListContract.CheckBoxScene) {
                    viewModel.checkBox(boxInfo, gcode, scene)
                }
            })
        }
        return boxHelper
    }

    fun getViewModel(): SliceDeviceViewModel {
        return viewModel
    }

    fun printDirectly(
        item: DeviceBoxInfoBean, gcode: BaseSimpleGCodeBean, times: Int = 1
    ) {
        LogUtils.e("Print_step_2_${item.type}")
        val data = Bundle()
        data.putInt("fromPage", DevicePrintFrom.PAGE_FROM_GCODE.v)
        data.putSerializable("box_model", item)
        // Writes the count into the caller's gcode object before it is serialized into the bundle.
        gcode.printTimes = times
        data.putSerializable("gCode", gcode)
        data.putSerializable("designatedTask", viewModel.getDesignatedTask())
        // Opens DeviceMainFragment with the device name as title, then finishes the host activity
        // so the selection screen does not stay on the back stack.
        CommonActivity.startFromFragment(this, item.name, DeviceMainFragment::class.java, data, -1, false)
        activity?.finish()
    }

    /**
     * #处理设备的离线/在线状态
     */
    fun handleDeviceState(
        item: DeviceBoxInfoBean, gcode: BaseSimpleGCodeBean, scene: BoxListContract.CheckBoxScene
    ) {
        // Only OFFLINE, ONLINE, WORKING, UNCONNECT and UPGRADE produce a reaction. Any other state
        // does nothing.
        when (item.extra.state) {
            DeviceBoxState.OFFLINE -> { // 设备离线状态的提示
                // CAMERA and the default case show the same Wi-Fi text. Only UPGRADE has its own
                // offline message.
                when (scene) {
                    BoxListContract.CheckBoxScene.CAMERA -> {
                        showToast(R.string.m_devices_text_box_setting_wifi)
                    }

                    BoxListContract.CheckBoxScene.UPGRADE -> {
                        showToast(R.string.m_devices_text_upgrade_offline)
                    }
                    else -> showToast(R.string.m_devices_text_box_setting_wifi)
                }
            }

            DeviceBoxState.ONLINE -> { // 设备在线状态下
                // 带屏机检测
                var isPermit = true
                val iotInfo = item.extra.getCommonProperty()
                // A device with LCD IoT info must pass the machine-status check before the print
                // confirmation is shown.
                if (null != iotInfo && iotInfo is LcdIotInfoBean) {
                    if (checkMachineStatus(iotInfo.machineStatus)) {
                        showDlpPrintCheck(item, gcode)
                    }
                } else {
                    // PIE and LASER devices skip both the readiness check and the confirmation and
                    // print at once. Other types must pass checkCanPrint first.
                    if (item.type != DeviceBoxType.PIE.v && item.type != DeviceBoxType.LASER.v) {
                        isPermit = checkCanPrint(item)
                        if (isPermit) {
                            showDlpPrintCheck(item, gcode)
                        }
                    } else {
                        startPrint(item, gcode)
                    }
                }
            }

            DeviceBoxState.WORKING -> showToast(R.string.m_devices_dialog_msg_is_progress)//W状态
            DeviceBoxState.UNCONNECT -> { // #不同设备的TF 未检测到的 提示
                // A missing TF card is reported before, and instead of, the connection message.
                if (!item.hasTFCard()) {
                    showToast(R.string.m_devices_tips_devices_tfcard)
                    return
                }
                // Sonic devices get their own unconnected text, and other devices get the generic
                // one.
                val text = if (item.isSonic()) {
                    R.string.m_devices_tips_sonic_unconnect
                } else {
                    R.string.m_devices_tips_devices_unconnect//正常的未连接
                }
                showToast(text)
            }

            DeviceBoxState.UPGRADE -> showToast(R.string.m_devices_text_upgrade)//U状态
            else -> {}
        }
    }

    /**
     * #打印
     * 打印流程判断逻辑 拆解
     */
    fun startPrint(item: DeviceBoxInfoBean, gcode: BaseSimpleGCodeBean) {
        // LCD_BOX devices go to the LCD detail screen with the same bundle keys but without a
        // print count, and the host activity is finished.
        if (item.type == DeviceBoxType.LCD_BOX.v) {
            val data = Bundle()
            data.putInt("fromPage", DevicePrintFrom.PAGE_FROM_GCODE.v)
            data.putSerializable("box_model", item)
            data.putSerializable("gCode", gcode)
            data.putSerializable(
                "designatedTask", viewModel.getDesignatedTask()
            )
            CommonActivity.startFromFragment(this, item.name, LCDDetailFragment::class.java, data, -1, false)
            activity?.finish()
        } else {
            LogUtils.e("Print_step_1_${item.type}")
            // Devices that support a print count get the number picker. Other devices print with
            // the default count of 1.
            if (item.isPrintTimes()) {//切片文件详情打印 可以设置打印次数
                showPrintTimesDialog(item, gcode)
            } else {
                printDirectly(item, gcode)
            }
        }
    }

    fun showDeviceTip(boxInfo: DeviceBoxInfoBean, @StringRes msg: Int) {
        // An empty device name is replaced by a hint string. The message resource is formatted
        // with that name and the deviceName as its two arguments.
        val name = boxInfo.name.ifEmpty {
            requireContext().getString(
                com.rentetia.baselibrary.R.string.m_devices_blue_add_hint
            )
        }
        MessageDialog2(
            requireActivity(),
            getString(msg, name, boxInfo.deviceName),
            leftText = null,
            rightText = getString(com.rentetia.baselibrary.R.string.got_it)
        ) { dialog, _ ->
            dialog.dismiss()
        }.apply {
            // The dialog can be closed only with its button.
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }.show()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the edit-box request is handled here. RESULT_OK refreshes the list so the edited
        // device shows up with its new data, and any other request code goes to super.
        if (requestCode == this.requestCode) {//编辑设备信息界面返回
            if (resultCode == Activity.RESULT_OK) {
                binding.refreshLayout.autoRefresh()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the registration from onViewReady, resets the helper and closes any loading
        // dialog so it does not outlive the view.
        EventBus.getDefault().unregister(this)
        boxHelper?.reset()
        dismissLoading()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SelectBoxEvent) {
        // Acts only on successful events that carry a box. PIE boxes get a no-match tip, and every
        // other type is verified by the view model.
        if (event.isSuccess && event.boxInfo != null) {
            event.boxInfo?.let {
                if (it.type == DeviceBoxType.PIE.v) {
                    showDeviceTip(it, R.string.m_devices_tips_select_no_match_unactive)
                } else {
                    viewModel.verifyBox(it)
                }
            }
        }
    }

    fun showErrorView(errorStr: String = "", @DrawableRes errorIcon: Int = 0) {
        // An icon of 0 falls back to the no-network image, and an empty string falls back to the
        // no-connection text. The retry button triggers autoRefresh.
        val icon = if (errorIcon == 0) com.rentetia.baselibrary.R.mipmap.bg_list_not_network else errorIcon
        val errStr = errorStr.ifEmpty { getString(com.rentetia.baselibrary.R.string.load_text_network_no_connect) }
        emptyLayout.showEmpty(icon, text = errStr)
        emptyLayout.setButton(getString(com.rentetia.baselibrary.R.string.text_retry))
        emptyLayout.setButtonClickListener(object : LazyClickListener {
            override fun onLazyClick(v: View) {
                binding.refreshLayout.autoRefresh()
            }
        })
    }

    fun showDlpPrintCheck(item: DeviceBoxInfoBean, gcode: BaseSimpleGCodeBean) {
        val string1 =  getString(com.rentetia.baselibrary.R.string.tip_dlp_print_before_check_1)
        val string2 = getString(com.rentetia.baselibrary.R.string.tip_dlp_print_before_check_2)
        val string3 = getString(com.rentetia.baselibrary.R.string.tip_dlp_print_before_check_3)
        val str = SpannableString(string1 + string2 + string3)
        // Colours only the middle string. With parts of lengths 5, 3 and 4, the span covers
        // indices 5 to 8, excluding 8.
        str.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.c_F7190D)), string1.length, string1.length + string2.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // Confirming continues to startPrint, while the left button only closes the dialog.
        // Because the dialog cannot be cancelled, the user must pick one of the two.
        MessageDialog2(requireActivity(), str, rightText = getString(com.rentetia.baselibrary.R.string.text_confirm_print), rightClickListener = { dialog, _ ->
            dialog.dismiss()
            startPrint(item, gcode)
        }, leftClickListener = { dialog, _ ->
            dialog.dismiss()
        }).apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        when (event.eventType) {
            // A login reloads the first page directly, without the refresh animation. Other event
            // types are ignored.
            LoginEvent.LOGIN -> viewModel.loadFirstPage()
            else -> {}
        }
    }

    /**
     * 关闭对话框
     */
    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * 显示对话框
     */
    private fun showLoading() {
        // One dialog is kept and reused. Back can cancel it, but touching outside it does not.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireContext()).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }


    /**
     * 处理列表加载错误
     */
    private fun onListError(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        // Stops both the refresh and the load-more indicators, marking load-more as failed, before
        // the destroyed-view check so the header and footer never stay spinning.
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore(false)
        showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg))
        if (isViewDestroyed()) {
            return
        }
        adapter.isUseEmpty(true)
        // The full-screen error replaces the list only when a refresh fails. A failed next-page
        // load keeps the rows already shown.
        if (isRefresh) {
            showErrorView(errorMsg)
        }
    }

    private fun showEmptyState() {
        // Sets the content for the no-match case. The adapter shows it only when the list has no
        // items.
        emptyLayout.showEmpty(
            com.rentetia.cloudslice.R.mipmap.e_cs_ic_empty_device_type,
            text = getString(R.string.m_devices_tips_select_no_match)
        )
        emptyLayout.setDescription("", View.GONE)
    }

    /**
     * 重置加载更多状态的封装方法
     */
    private fun resetLoadMoreState() {
        binding.refreshLayout.setEnableRefresh(true)
        // Load-more is enabled only when viewModel.isOfflineListEmpty() is true. Otherwise any
        // attached footer is removed.
        binding.refreshLayout.setEnableLoadMore(viewModel.isOfflineListEmpty())
        if (!viewModel.isOfflineListEmpty() && footerView.parent != null) {
            adapter.removeFooterView(footerView)
        }
    }

    /**
     * 更新底部加载更多状态的封装方法
     */
    private fun updateFooter(hasMore: Boolean) {
        // 更新RecycleView底部的FooterView
        if (!hasMore) { // 如果无更多数据添加Footer
            // Adds the footer only when the adapter has none. A view may have only one parent, so
            // it is first detached from any previous one.
            if (adapter.footerLayoutCount <= 0) {
                if (footerView.parent != null) {
                    (footerView.parent as ViewGroup?)?.removeView(footerView)
                }
                adapter.addFooterView(footerView)
            }
        } else { // 存在更多数据移除Footer
            // When the footer is not attached, this returns before the load-more flags below are
            // updated.
            if (footerView?.parent == null) {
                return
            }
            adapter.removeFooterView(footerView)
        }
        // 更新加载更多状态
        if (!hasMore) {
            binding.refreshLayout.setEnableLoadMore(false)
        } else {
            // Clears a no-more-data mark left by an earlier finishWithNoMoreData so paging can
            // continue.
            binding.refreshLayout.resetNoMoreData()
            binding.refreshLayout.setEnableLoadMore(true)
        }
    }

    /**
     * 完成加载状态的封装方法
     */
    private fun finishLoading(isRefresh: Boolean, hasMore: Boolean) {
        // Called first so the refresh indicator stops even if the view has already been destroyed.
        binding.refreshLayout.finishRefresh()
        if (isViewDestroyed()) {
            return
        }
        adapter.isUseEmpty(true)
        // After a refresh, the load-more switches are reset and the no-match content is prepared
        // for an empty list.
        if (isRefresh) {
            resetLoadMoreState()
            showEmptyState()
        }
        // When isOfflineListEmpty() is false, the footer and paging state are left alone. Example:
        // a refresh with hasMore false adds the footer, disables load-more and ends the refresh
        // with no more data.
        if (!viewModel.isOfflineListEmpty()) return
        if (isRefresh) {
            updateFooter(hasMore)
            if (hasMore) {
                binding.refreshLayout.finishRefresh()
            } else {
                binding.refreshLayout.finishRefreshWithNoMoreData()
            }
        } else {
            updateFooter(hasMore)
            if (hasMore) {
                binding.refreshLayout.finishLoadMore()
            } else {
                binding.refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
    }

    private fun openEditBox(bean: DeviceBoxInfoBean) {
        val data = Bundle()
        data.putSerializable("boxInfo", bean)
        // Opened with requestCode so onActivityResult can refresh after a successful edit.
        CommonActivity.startFromFragment(
            this,
            R.string.m_devices_title_edit_info,
            BoxEditInfoFragment::class.java,
            data,
            requestCode
        )
    }

    private fun showPrintTimesDialog(item: DeviceBoxInfoBean, gcode: BaseSimpleGCodeBean) {
        val dialog = NumberPickerDialog(requireActivity())
        dialog.setListener(object : NumberPickerDialog.NumberConfirmListener {
            // The chosen count is passed to printDirectly, which stores it on the gcode.
            override fun onNumberConfirmed(currentTimes: Int) {
                printDirectly(item, gcode, currentTimes)
            }
        })
        dialog.show()
    }

    private fun showConfirmDialog(@StringRes strId: Int, success: () -> Unit) {
        // The continue-print text goes with the handler that runs success. The cancel text goes
        // with a handler that only closes the dialog.
        MessageDialog2(
            requireActivity(),
            getString(strId),
            getString(com.rentetia.baselibrary.R.string.m_account_text_tips),
            getString(com.rentetia.baselibrary.R.string.dialog_text_continue_print),
            { dialog, _ ->
                success.invoke()
                // success runs before the dialog is dismissed.
                dialog.dismiss()
            },
            getString(com.rentetia.libdialog.R.string.libdialog_cancel_text),
            { dialog, _ ->
                dialog.dismiss()
            },
        ).apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }.show()
    }

    private fun initObservers() {
        // The as? casts yield null when an argument is missing or holds another type. Both values
        // are stored before any observer is attached.
        viewModel.setGCode(arguments?.getSerializable("SimpleGCodeBean") as? BaseSimpleGCodeBean)
        viewModel.setDesignatedTask(
            arguments?.getSerializable(
                "designatedTask"
            ) as? PrintFileTaskBean
        )
        // Each LiveData is mapped to one handler: loading dialog, list rows, paging state, toasts,
        // print check, print confirmation, device info and selection result.
        viewModel.getLoadingState().observe(this, ::setLoadingVisible)
        viewModel.getListData().observe(this, ::setAdapterData)
        viewModel.getListState().observe(this, ::handleListState)
        viewModel.getToastMessage().observe(this, ::showMessage)
        viewModel.getPrintCheckResult().observe(this, ::handleOperationResult)
        viewModel.getPrintConfirmResult().observe(this, ::handleConfirmResult)
        viewModel.getDeviceInfoResult().observe(this, ::handleDeviceInfoState)
        viewModel.getSelectResult().observe(this, ::handleStateUpdateResult)
    }

    private fun setLoadingVisible(visible: Boolean) {
        if (visible) showLoading() else dismissLoading()
    }

    private fun setAdapterData(data: List<MultiItemEntity>) {
        adapter.setNewData(data)
    }

    private fun handleListState(data: NetListLiveData) {
        when (data) {
            is NetListLiveData.Success -> finishLoading(data.isRefresh, data.hasMore)
            is NetListLiveData.Error -> onListError(data.errorCode, data.errorMsg, data.isRefresh)
            else -> Unit
        }
    }

    private fun showMessage(msg: Any?) {
        showToast(msg)
    }

    private fun handleOperationResult(data: NetLiveData<*>) {
        when (data) {
            is NetLiveData.Success<*> -> {
                data.data?.let {
                    // The payload is a box, gcode and count triple, and it is passed unchanged to
                    // the helper's checkAndPrint.
                    val (box, gcode, times) = it as Triple<DeviceBoxInfoBean, BaseSimpleGCodeBean, Int>
                    getBoxHelper()?.checkAndPrint(box, gcode, times)
                }
            }
            is NetLiveData.Error -> {
                // The error message string chooses which helper tip to show. Any other message is
                // ignored.
                when (data.msg) {
                    "showVersionUn" -> getBoxHelper()?.showFirmwareLowTip()
                    "showSizeOver" -> getBoxHelper()?.showSizeOverTip()
                    "showDeviceUnPick" -> getBoxHelper()?.showDlpMatchTip()
                }
            }
            else -> Unit
        }
    }

    private fun handleConfirmResult(data: NetLiveData<*>) {
        when (data) {
            is NetLiveData.Success<*> -> {
                data.data?.let {
                    val (box, gcode, times) = it as Triple<DeviceBoxInfoBean, BaseSimpleGCodeBean, Int>
                    // The third element of the triple is passed as the dialog's message resource.
                    showConfirmDialog(times) {
                        // On continue, the gcode is marked notCheck and checkAndPrint is run again
                        // with 0 as the count.
                        gcode.notCheck = true
                        getBoxHelper()?.checkAndPrint(box, gcode, 0)
                    }
                }
            }
            else -> Unit
        }
    }

    private fun handleDeviceInfoState(data: NetLiveData<*>) {
        when (data) {
            is NetLiveData.Loading -> showLoading()
            is NetLiveData.Success<*> -> {
                dismissLoading()
                data.data?.let {
                    val (box, gcode, scene) = it as Triple<DeviceBoxInfoBean, BaseSimpleGCodeBean, BoxListContract.CheckBoxScene>
                    // Updates the row with the fresh box before handling its state, so the list
                    // matches the state the user is told about.
                    adapter.refreshItem(box)
                    handleDeviceState(box, gcode, scene)
                }
            }
            is NetLiveData.Error -> {
                dismissLoading()
                // Any failure to fetch device info produces the same toast.
                showToast(R.string.m_devices_tips_request_iot_fail)
            }
            else -> Unit
        }
    }

    private fun handleStateUpdateResult(data: NetLiveData<*>) {
        when (data) {
            is NetLiveData.Loading -> showLoading()
            is NetLiveData.Success<*> -> {
                dismissLoading()
                data.data?.let {
                    // A state of 0 means the selection worked: the list refreshes and the normal
                    // tip is shown. Any other value is used as the string resource for
                    // showDeviceTip.
                    val (box, state) = it as Pair<DeviceBoxInfoBean, Int>
                    if (state == 0) {
                        binding.refreshLayout.autoRefresh()
                        showDeviceTip(
                            box, R.string.m_devices_tips_select_normal
                        )
                    } else {
                        showDeviceTip(box, state)
                    }
                }
            }
            is NetLiveData.Error -> dismissLoading()
            else -> Unit
        }
    }
}
