/*
 * Fragment that runs Bluetooth-based wired network setup for a box by implementing
 * BoxBlueWiredSettingView. It creates a BlueWiredConfigPresenter in onCreate and binds it to the
 * device from the "boxInfo" argument. On lazy load it registers with EventBus and asks for
 * Bluetooth or location permissions, and the permission result goes to BluePermissionDispatcher.
 * The presenter calls back into the view methods. setNetworkMode embeds MobileHavePutNetFragment,
 * whose submit sends parameters to presenter.applyParams, and onBoxInfo either opens the naming
 * screen or posts a BoxWifiEvent. Any BoxWifiEvent closes the activity.
 */
package com.rentetia.moduledevices.module.net.blue

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.events.BoxWifiEvent
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.module.bluetooth.AddDeviceNameFragment
import com.rentetia.moduledevices.module.bluetooth.BlueDeviceInfo
import com.rentetia.moduledevices.module.net.BoxWiFiFailActivity
import com.rentetia.moduledevices.module.net.MobileHavePutNetFragment
import com.rentetia.moduledevices.module.net.NetLoadingViewHelper
import com.rentetia.ui.R as UiR
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BlueDeviceController
import unnamed.FragmentWiredSettingsBinding
import unnamed.LoadingDialog
import unnamed.PermissionDialogController
import unnamed.BluePermissionDispatcher

class BoxBlueWiredSettingFragment : BaseFragment(), BoxBlueWiredSettingView {
    /**
     * Set in createContentView, so setNetworkMode can only run once the view has been created.
     */
    private lateinit var viewBinding: FragmentWiredSettingsBinding
    private var loadingHelper: NetLoadingViewHelper? = null
    private var loadingDialog: LoadingDialog? = null
    private var isFirstLoad = true
    private var dialog: LoadingDialog? = null
    /**
     * Assigned in onCreate, so onDestroy, both navigation paths and settingSpan's click can read
     * it.
     */
    lateinit var presenter: BlueDeviceController

    /**
     * Lazy, so one PermissionDialogController is built on the first permission request and reused
     * when onRequestPermissionsResult dismisses it.
     */
    private val permissionHelper by lazy { createPermissionHelper() }

    override fun updateProgress(time: Long) {
        loadingHelper?.setElapsedTime(time)
    }

    //lazy Load
    override fun onLazyLoad() {
        // Registration happens here, so onMessageEvent only receives events after lazy load, and
        // onDestroy unregisters.
        EventBus.getDefault().register(this)
        // From API 31 Bluetooth needs the runtime BLUETOOTH_CONNECT and BLUETOOTH_SCAN
        // permissions. Earlier levels require location permission for Bluetooth scanning. The
        // explanatory dialog is shown next to the system request.
        if (Build.VERSION.SDK_INT >= 31) {
            permissionHelper.showPermissionDialog(
                arrayListOf(
                    Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN
                )
            )
            BluePermissionDispatcher.requestBluetoothPermissions(this)
        } else {
            permissionHelper.showPermissionDialog(
                arrayListOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            )
            BluePermissionDispatcher.requestLocationPermissions(this)
        }
    }

    override fun onBoxInfo(box: DeviceBoxInfoBean?) {
        dismissDialog()
        val device = presenter.getDevice()
        // A device with type 0 goes to AddDeviceNameFragment, which receives the box as "boxInfo".
        // Any other device, or a null one, takes the else branch.
        if (device != null && device.type == 0) {
            activity?.let {
                CommonActivity.startFromActivity(
                    it,
                    resources.getString(BaseR.string.m_devices_blue_add_title),
                    AddDeviceNameFragment::class.java,
                    Bundle().apply {
                        this.putSerializable("boxInfo", box)
                    },
                    0,
                    true
                )
            }
        } else {
            // With a null box or extra, the state is not set, but the event is still posted with
            // that box.
            box?.extra?.state = DeviceBoxState.ONLINE
            // This fragment is also subscribed, so its own onMessageEvent receives this post as
            // well.
            EventBus.getDefault().post(BoxWifiEvent(true, box))
            println("BOXWIFI event post BoxBluethees2")
            activity?.finish()
        }
    }

    override fun onEmpty() {

    }

    override fun hideLoading() {
        loadingHelper?.show(false)
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        host?.findTitleBar()?.setTitle(BaseR.string.m_devices_blue_title)
        // Looks up the container in the host activity, not in this fragment's view, so the
        // activity layout must contain R.id.fl_container. A null result fails the non-null cast.
        val container = activity?.findViewById<View>(R.id.fl_container) as ViewGroup
        // Until this runs, loadingHelper is null and the helper-backed methods do nothing.
        loadingHelper = activity?.let { NetLoadingViewHelper(container, it) }
    }

    override fun stopLoading() {
        loadingHelper?.stop()
    }

    override fun dismissDialog() {
        dialog?.dismiss()
        loadingDialog?.dismiss()
    }

    override fun setSubmitEnabled(isEnable: Boolean) {
        // Changes the host title bar's right button. Nothing happens if there is no host or title
        // bar.
        host?.findTitleBar()?.rightBtnText?.run {
            if (isEnable) {
                isClickable = true
                this.setTextColor(ContextCompat.getColor(requireContext(), UiR.color.c00C651))
            } else {
                isClickable = false
                this.setTextColor(ContextCompat.getColor(requireContext(), UiR.color.textEmptyColor))
            }
        }
    }

    override fun handleMessage(msg: Any) {
        showToast(msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.m_devices_fragment_wired_settings
    }

    override fun showFailure(errorCode: Float) {
        dismissDialog()
        // Dismisses the dialogs first so they do not outlive the screen, then opens the failure
        // activity with false and the given code.
        BoxWiFiFailActivity.start(requireContext(), false, errorCode)
    }

    override fun showLoading(msg: String) {
        // The dialog is created once and reused. It is non-cancelable, so back or an outside tap
        // cannot hide it while work is running.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireActivity())
            loadingDialog?.setCancelable(false)
            loadingDialog?.setCanceledOnTouchOutside(false)
        }
        loadingDialog?.setText(msg)
        // When the dialog is already showing, only its text changes. Calling show again is
        // skipped.
        if (loadingDialog?.isShowing == true) {
            return
        }
        loadingDialog?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inside apply, this is the presenter, so the presenter is what gets passed to
        // addLifecycleObserver.
        presenter = BlueWiredConfigPresenter(this).apply {
            addLifecycleObserver(this)
            // If there is no argument, null is bound. If the argument has another type, the cast
            // throws ClassCastException.
            this.bindDevice(arguments?.getSerializable("boxInfo") as BlueDeviceInfo?)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        presenter.close()
        super.onDestroy()
    }


    override fun onDetach() {
        dismissDialog()
        dismissLoading()
        super.onDetach()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The system answer has arrived, so the explanatory dialog is closed before the dispatcher
        // routes the results.
        permissionHelper.dismissDialogs()
        BluePermissionDispatcher.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    /**
     * Same call as restartPresenter; the two differ only in name.
     */
    fun startPresenter() {
        presenter.start()
    }

    /**
     * 收到配网事件，关闭界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BoxWifiEvent) {
        // Finishes whatever the event carries, success or not, and runs on the main thread.
        activity?.finish()
    }

    override fun setNetworkMode(isNormal: Boolean) {
        dismissLoading()
        // True shows the container and puts a new MobileHavePutNetFragment in rootLayout on each
        // call. False only hides the container and keeps any child already added.
        if (isNormal) {
            viewBinding.settingContainer.visibility = View.VISIBLE
            childFragmentManager.beginTransaction().apply {
                replace(R.id.rootLayout, MobileHavePutNetFragment().apply {
                    // Only params reach the presenter; index is not forwarded.
                    setSubAutoClick { index: Int, params: HashMap<String, String>? ->
                        submitWifiParams(this@BoxBlueWiredSettingFragment, index, params)

                    }
                    setBottomClick {
                        // Inside apply, this is the child MobileHavePutNetFragment, whose activity
                        // is used to launch the screen.
                        openSettingFromMobile(this, this@BoxBlueWiredSettingFragment)
                    }
                })
                // commit schedules the transaction on the main thread instead of running it at
                // once.
                commit()
            }
        } else {
            viewBinding.settingContainer.visibility = View.GONE
        }
    }

    override fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    override fun getViewContext(): Context? {
        return context
    }

    fun restartPresenter() {
        presenter.start()
    }

    override fun setNetStatus(type: NetLoadingViewHelper.NetStatusIndex) {
        loadingHelper?.setStatus(type)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        viewBinding = FragmentWiredSettingsBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    private fun submitWifiParams(
        fragment: BoxBlueWiredSettingFragment,
        index: Int,
        params: HashMap<String, String>?
    ) {
        fragment.presenter.applyParams(params)
    }

    /**
     * 打开设置界面
     */
    private fun openSettingFromMobile(
        fragment: MobileHavePutNetFragment,
        wiredSettingFragment: BoxBlueWiredSettingFragment
    ) {
        // Opens BoxBlueSettingFragment with an empty title and the presenter's current device.
        // Nothing happens if the child fragment has no activity.
        fragment.activity?.let {
            CommonActivity.startFromActivity(
                it,
                "",
                BoxBlueSettingFragment::class.java,
                Bundle().apply {
                    putSerializable("boxInfo", wiredSettingFragment.presenter.getDevice())
                })
        }
    }

    /**
     * Clicking repeats the navigation in openSettingFromMobile. activity and presenter are read
     * when the span is clicked or drawn, not when the field is built.
     */
    val settingSpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            //打开到BoxBlueSettingFragment
            activity?.let {
                CommonActivity.startFromActivity(
                    it,
                    "",
                    BoxBlueSettingFragment::class.java,
                    Bundle().apply {
                        putSerializable("boxInfo", presenter.getDevice())
                    })
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            // Needs an attached activity when drawing, because of the non-null assertion.
            ds.color = ContextCompat.getColor(activity!!, UiR.color.c00C651)
            ds.isUnderlineText = true
        }
    }

    companion object {
        /**
         * Returns a new controller on every call. The lazy delegate keeps it to one per fragment.
         */
        private fun createPermissionHelper(): PermissionDialogController {
            return PermissionDialogController()
        }
    }
}
