/*
 * Shows the result of scanning a print box's code. The scanned code and the page origin come from
 * the arguments and go to a DeviceBoxScanPresenter, which calls back through the ScanView methods
 * here to show loading, show errors or deliver a loaded box. onBoxInfoLoaded then picks where to
 * go from the box type, the owner and permission state, and the toAddDevices and enableBindDevice
 * arguments: box networking, device naming, network settings, the add-devices route or a rescan
 * tip. Error dialogs and the rescan tip end in scheduleReScan, whose delayed job is cancelled when
 * the view is destroyed or the fragment detaches.
 */
package com.rentetia.moduledevices.module.add

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.common.HomeTabIndex
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.events.BoxNetPageFrom
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxType
import com.rentetia.moduledevices.module.bluetooth.AddDeviceNameFragment
import com.rentetia.moduledevices.module.net.BoxNetworkFragment
import com.rentetia.moduledevices.module.net.Devices
import com.didi.drouter.annotation.Router
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.BoxNetNavigator
import unnamed.DeviceBoxScanPresenter
import unnamed.DeviceBoxView2
import unnamed.LoadingDialog
import unnamed.MessageDialog2
import unnamed.RouteNavigator
import unnamed.ScanView
import com.didi.drouter.api.DRouter
import unnamed.Tracker

@Router(path = "/device/devicebox/qrcode")
class BoxQRCodeInfoFragment : BaseFragment(), ScanView {
    /**
     * Assigned in onCreate; receiveMessage checks isInitialized so that a bundle delivered before
     * then is ignored rather than throwing.
     */
    override lateinit var presenter: DeviceBoxView2
    private var loadingDialog: LoadingDialog? = null
    private var errorDialog: MessageDialog2? = null
    /**
     * Holds at most one pending rescan, because scheduleReScan cancels the previous job before it
     * starts a new one.
     */
    private var reScanJob: Job? = null
    private val netNavigator = BoxNetNavigator(BoxNetPageFrom.SCAN_CODE)

    private val toAddDevicesFlag by lazy {
        arguments?.getBoolean("toAddDevices") ?: false
    }

    private val enableBindDeviceFlag by lazy {
        arguments?.getBoolean("enableBindDevice") ?: false
    }

    /**
     * Null when the argument is missing or is not a Devices; it is read by showRescanTip and
     * forwarded to the network settings page.
     */
    private val device by lazy {
        arguments
            ?.getSerializable("device")
            ?.let {
                it as? Devices
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing code becomes an empty string, and a missing pageFrom becomes 5, the same
        // default that receiveMessage uses.
        val address: String = arguments?.getString("code") ?: ""
        val from: Int = arguments?.getInt("pageFrom", 5) ?: 5
        presenter = DeviceBoxScanPresenter(this, address, from)
        LogUtils.e("Scan_step_box_1")
    }

    override fun getLayoutId(): Int {
        return R.layout.m_devices_box_scan_result_fragment
    }

    override fun onLazyLoad() {
        presenter.start()
    }

    override fun receiveMessage(bd: Bundle) {
        super.receiveMessage(bd)
        if (this::presenter.isInitialized) {
            // Only bundles carrying "code" act here: the presenter takes the new code and page
            // origin, then starts again without the fragment being recreated.
            if (bd.containsKey("code")) {
                presenter.onCodeLoaded(
                    bd.getString("code") ?: "",
                    bd.getInt("pageFrom", 5)
                )
                presenter.start()
            }
        }
    }

    override fun onDestroy() {
        // Released in onDestroy, not onDestroyView, because the navigator is a field that lives as
        // long as the fragment.
        netNavigator.release()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Dismissing the dialog and cancelling the job stop a pending rescan from posting after
        // the view is gone; onDetach repeats the cancel.
        errorDialog?.dismiss()
        reScanJob?.cancel()
        super.onDestroyView()
    }

    override fun onDetach() {
        reScanJob?.cancel()
        super.onDetach()
    }

    override fun showLoading() {
        // Created once and reused; back can cancel it, but a touch outside it cannot.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireActivity()).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }

    override fun hideLoading() {
        // Clears any cancel listener before dismissing, so dismissing does not run an old
        // listener.
        loadingDialog?.setOnCancelListener(null)
        loadingDialog?.dismiss()
    }

    override fun showEnvError(zh: Boolean) {
        // zh picks which string is formatted into the message. The dialog cannot be cancelled, so
        // only its OK button closes it, and that button schedules a rescan.
        errorDialog = MessageDialog2(
            requireActivity(),
            String.format(
                getString(R.string.m_devices_error_scan_evn),
                getString(if (zh) R.string.m_devices_error_scan_zh else R.string.m_devices_error_scan_en)
            ),
            getString(R.string.m_devices_error_scan_dialog_title),
            null,
            null,
            getString(com.rentetia.baselibrary.R.string.text_next_ok),
            { dialog, _ ->
                dialog.dismiss()
                scheduleReScan()
            }
        ).apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            show()
        }
    }

    override fun showErrorScanDialog() {
        errorDialog = MessageDialog2(
            requireActivity(),
            getString(R.string.m_devices_error_scan_dialog_msg),
            getString(R.string.m_devices_error_scan_dialog_title),
            getString(R.string.m_devices_error_scan_dialog_negative),
            { dialog, _ ->
                dialog.dismiss()
                // Opens the add-box route with the current page type and finishes the activity;
                // nothing happens if the fragment is no longer attached.
                activity?.let {
                    val bundle = Bundle().apply {
                        putInt("pageFrom", presenter.getPageType())
                    }
                    DRouter
                        .build("/device/devicebox/add")
                        .putExtras(bundle)
                        .start(it)
                    it.finish()
                }
            },
            getString(R.string.m_devices_error_scan_dialog_positive),
            { dialog, _ ->
                dialog.dismiss()
                scheduleReScan()
            }
        ).apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            show()
        }
    }

    override fun onBoxInfoLoaded(box: DeviceBoxInfoBean) {
        // True for the five listed box types; every other type counts as an ordinary box.
        val boxFlag = box.type == DeviceBoxType.LCD_BOX.v ||
                box.type == DeviceBoxType.NO_NET_BOX.v ||
                box.type == DeviceBoxType.HIGH_SPEED.v ||
                box.type == DeviceBoxType.NEBULA.v ||
                box.type == DeviceBoxType.DRY.v
        // Example: toAddDevices is set and an LCD box has an owner but the user lacks permission,
        // so it goes to box networking; the same state for an unlisted type goes to the
        // add-devices route.
        if (toAddDevicesFlag) {
            if (box.hasBoxOwner() && !box.hasPermission()) {
                //打印盒已绑定用户，且当前用户没有打印盒管理权限
                if (boxFlag) {
                    navigateToBoxNet(box)
                } else {
                    routeToAddDevices(box)
                }
            } else {
                if (boxFlag) {
                    navigateToAddDevice(box)
                } else if ((presenter.getPageType() == 9 || presenter.getPageType() == 2) && box.hasBoxOwner()) {
                    presenter.showBoxInfo(box)
                } else {
                    routeToAddDevices(box)
                }
            }
        } else if (boxFlag) {
            if (box.hasBoxOwner() && !box.hasPermission()) {
                if (enableBindDeviceFlag) {
                    navigateToBoxNet(box)
                } else {
                    showRescanTip()
                }
            } else {
                if (enableBindDeviceFlag) {
                    navigateToAddDevice(box)
                } else {
                    showRescanTip()
                }
            }
        } else {
            // For ordinary boxes the flag works the other way: with enableBindDevice the rescan
            // tip shows, and without it the network settings page opens.
            if (enableBindDeviceFlag) {
                showRescanTip()
            } else {
                navigateToNetworkSettings(box)
            }
        }
    }

    override fun showMessage(message: Any) {
        showToast(message)
    }

    override fun getViewContext(): Context {
        return requireContext()
    }

    override fun navigateToPrintHome(box: DeviceBoxInfoBean) {
        hideLoading()
        RouteNavigator.openHomeTab(
            requireContext(),
            HomeTabIndex.TAB_PRINT.index
        )
        activity?.finish()
    }

    override fun navigateToBoxNet(box: DeviceBoxInfoBean) {
        hideLoading()
        netNavigator.navigate(requireActivity(), this, box)
    }

    fun showRescanTip() {
        hideLoading()
        showToast(
            getString(
                R.string.m_devices_tip_rescan_device_code,
                if (device?.name.isNullOrEmpty()) {
                    getString(R.string.m_devices_box)
                } else {
                    if (device?.type == 1) {
                        getString(R.string.m_devices_box)
                    } else {
                        device?.name
                    }
                }
            )
        )
        scheduleReScan()
    }

    override fun navigateToAddDevice(box: DeviceBoxInfoBean) {
        hideLoading()
        val bundle = Bundle()
        bundle.putSerializable("boxInfo", box)
        // True only when the box has an owner whose id equals the logged-in user's id as a string;
        // with no user info the right side is null.
        bundle.putBoolean(
            "isUpdate",
            box.hasBoxOwner() && box.ownerUserId == LoginConstant.userInfo?.profileUserInfo?.base?.userId?.toString()
        )
        bundle.putInt("devicePageFrom", presenter.getPageType())
        CommonActivity.startFromFragment(
            this,
            resources.getString(R.string.m_devices_title_add_new_device),
            AddDeviceNameFragment::class.java,
            bundle,
        )
        activity?.finish()
    }

    private fun navigateToNetworkSettings(box: DeviceBoxInfoBean) {
        hideLoading()
        // Unlike the other navigations, this one leaves the current activity open. It passes the
        // SCAN_CODE origin for the network page and the presenter's page type separately.
        CommonActivity.startFromFragment(
            this,
            R.string.m_devices_title_network_settings,
            BoxNetworkFragment::class.java,
            Bundle().apply {
                putSerializable("boxInfo", box)
                putSerializable("device", device)
                putInt("pageFrom", BoxNetPageFrom.SCAN_CODE.v)
                putInt("devicePageFrom", presenter.getPageType())
            },
            0,
            true
        )
    }

    override fun routeToAddDevices(box: DeviceBoxInfoBean) {
        LogUtils.e("Router_net_before_" + BoxQRCodeInfoFragment::class.java.simpleName)
        hideLoading()
        val bundle = Bundle()
        bundle.putInt("pageFrom", presenter.getPageType())
        bundle.putSerializable("boxInfo", box)
        val postcard = DRouter
            .build("/devices/addDevices")
            .putExtras(bundle)
        // After routing, page types 2 and 9 record a tracking event with different codes and
        // finish; type 1 finishes without tracking; any other type keeps the activity.
        RouteNavigator.routeWithLogin(context, postcard, -1, false)
        if (presenter.getPageType() == 2) {
            Tracker.instance.trackFunPrintingClick1("4")
            activity?.finish()
        } else if (presenter.getPageType() == 9) {
            Tracker.instance.trackFunPrintingClick1("5")
            activity?.finish()
        } else if (presenter.getPageType() == 1) {
            activity?.finish()
        }
    }

    override fun scheduleReScan() {
        reScanJob?.cancel()
        // Runs in lifecycleScope and waits 2000 ms. It then checks that the view still exists and
        // the job was not cancelled before sending the same "reScan" action to the host's
        // fragments and to the callback.
        reScanJob = lifecycleScope.launch {
            delay(2000)
            if (!isViewDestroyed() && isActive) {
                host?.postBundleToFragments(Bundle().apply { putString("Action", "reScan") })
                callback?.onResult(Bundle().apply { putString("Action", "reScan") })
            }
        }
    }
}
