/*
 * Runs the new-mode slice screen by coordinating SliceSettingViewModelV2 with the render
 * controller. The constructor wires render-load callbacks and view-model observers. The slice view
 * starts once, after both a printer and the models have arrived, in either order. After that, the
 * slice button checks the models and sends their matrices to startSlice, the title opens the
 * printer picker, and the size label follows selection. A picker choice returns through
 * restoreState.
 */
package com.rentetia.modulecloudslice.module.setting.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.libutils.LogUtils
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.module.device.MenuDeviceListFragment
import unnamed.ActivityFlowHost
import unnamed.ModelSliceSettingViewModel
import unnamed.ModuleBinding
import unnamed.RouteNavigator
import unnamed.SliceRenderController
import unnamed.SliceSettingView
import unnamed.SliceSettingViewModelV2
import unnamed.onSingleClick

/**
 * The slice view of the new (Orca) mode: the printer comes from the official printer list of
 * [SliceSettingViewModelV2], and the slice goes out through its startSlice.
 */
class SliceViewContentHelperV2(
    private val view: SliceSettingView,
    private val viewBinding: ModuleBinding,
    private val renderController: SliceRenderController,
    private val mModelInfo: SimpleModelInfo<SimpleUserInfo>?
) : DefaultLifecycleObserver, ActivityFlowHost {

    private val mViewModel: SliceSettingViewModelV2 by view.activity.viewModels()
    private var progressListener: ((Int) -> Unit)? = null
    /**
     * Set on the first printer success and never cleared; it is half of the start condition.
     */
    private var printerReady = false
    /**
     * Guards startSliceView, so the listeners are set up once even if both start paths fire.
     */
    private var sliceViewStarted = false

    init {
        bindRenderController()
        observeViewModel()
    }

    fun setProgressListener(listener: ((Int) -> Unit)?) {
        progressListener = listener
    }

    private fun bindRenderController() {
        renderController.loadProgressListener = { progressListener?.invoke(it) }
        // The slice view starts once both the printer and the models are in, whichever is last.
        renderController.loadCompleteListener = { complete, hasData ->
            if (complete) {
                if (printerReady && renderController.hasModelData()) startSliceView()
            } else if (hasData) {
                // Passes true here; the printer error path below passes false.
                view.showLoadError(true)
            }
        }
    }

    private fun observeViewModel() {
        val owner = view.activity
        mViewModel.printerExposed.observe(owner) {
            when (it) {
                is NetLiveData.Success -> {
                    LogUtils.e("Model_slice_step_7_ready_v2")
                    // Runs on every success, so a newly selected printer redraws the bed and the
                    // title, while the start logic below runs only the first time.
                    renderPrinter()
                    if (!printerReady) {
                        printerReady = true
                        // Example: if the printer comes first while the models are still loading,
                        // the wait state shows and the render callback starts the view later; if
                        // the models came first, the view starts here.
                        if (renderController.hasModelData()) startSliceView() else view.onWaitModelLoad()
                    }
                }
                is NetLiveData.Error -> view.showLoadError(false)
                else -> {}
            }
        }
        // Any emission opens the picker; showDeviceList returns early when the fragment is already
        // added.
        mViewModel.pickerExposed.observe(owner) { showDeviceList() }
        mViewModel.getSliceTask().observe(owner) {
            when (it) {
                is NetLiveData.Loading -> view.showLoading()
                is NetLiveData.Success -> {
                    view.hideLoading()
                    // The first element of the result pair marks success; only then does the
                    // screen finish and the G-code storage route open.
                    if (it.data?.first == true) {
                        view.onSliceFinished()
                        RouteNavigator.navigation(view.activity, "/slice/gcode/storage")
                    } else {
                        view.activity.showToast(R.string.m_cs_tips_create_slice_failed)
                    }
                }
                is NetLiveData.Error -> {
                    view.hideLoading()
                    // A blank error message falls back to the generic slice-failure text.
                    view.activity.showToast(if (it.msg.isNullOrEmpty()) view.activity.getString(R.string.m_cs_tips_create_slice_failed) else it.msg)
                }
                else -> {}
            }
        }
    }

    private fun renderPrinter() {
        val device = mViewModel.getSliceConfig()
        // A null name reaches the renderer as "CR", while the title shows the name unchanged.
        renderController.changePrinter(device.name ?: "CR", device.xSize.toFloat(), device.ySize.toFloat(), device.zSize.toFloat())
        viewBinding.titleLayout.devicesName.text = device.name
    }

    private fun startSliceView() {
        if (sliceViewStarted) return
        sliceViewStarted = true
        view.onSliceViewStart()
        renderController.setViewerVisible(true)
        viewBinding.bottomLayout.root.visibility = View.VISIBLE
        viewBinding.bottomLayout.sliceTv.onSingleClick { startSlicing() }
        viewBinding.titleLayout.devicesName.onSingleClick { mViewModel.showPrinterPicker() }
        // Selection changes re-run prepareContent; the direct call fills the label for the models
        // already loaded.
        renderController.modelSelectEvent = { prepareContent() }
        prepareContent()
    }

    private fun startSlicing() {
        if (renderController.getModelCount() < 1) {
            view.activity.showToast(R.string.m_cs_text_toast_3)
            return
        }
        // As the classic page: files of a kind the slicer doesn't take are listed, not sliced.
        val unSupportList = renderController.getVisibleModels()
        // Any entry in the list shows the dialog and stops before slicing.
        if (unSupportList.any()) return SliceViewContentHelper.showUnsupportDialog(view, unSupportList)
        mViewModel.startSlice(renderController.getModelMatrices(mViewModel.getSliceConfig().type))
    }

    /** The printer list of the old mode, whose pick comes back through restoreState. */
    private fun showDeviceList() {
        val contentView = view.activity.findViewById<View>(android.R.id.content) as? FrameLayout ?: return
        val manager = view.activity.supportFragmentManager
        // Reusing the tagged fragment, and returning when it is already added, keeps a second
        // picker off the stack.
        val fragment = manager.findFragmentByTag("deviceList") ?: MenuDeviceListFragment()
        if (fragment.isAdded) return
        manager.beginTransaction()
            .add(contentView.id, fragment, "deviceList")
            .addToBackStack(fragment.javaClass.simpleName)
            .commit()
    }

    override fun getViewModel(): ViewModel = mViewModel

    override fun refresh() {
        mViewModel.loadPrinters()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    override fun restoreState(bundle: Bundle): Boolean {
        // Without the key the bundle is left unhandled (false); with it the result is true, even
        // when selectPrinter rejects the pick.
        if (!bundle.containsKey("onChangeDeviceType")) return false
        // The pick is read from the activity's ModelSliceSettingViewModel and matched by
        // internalName.
        val picked = view.activity.viewModels<ModelSliceSettingViewModel>().value.getCurrentDevice()
        if (!mViewModel.selectPrinter(picked.internalName)) view.activity.showToast(R.string.m_cs_printer_unavailable)
        return true
    }

    override fun prepareContent() {
        val ids = renderController.getModelIds()
        // As in the old mode: the size shows for exactly one model.
        val position = if (ids.size == 1) renderController.getModelPosition(ids[0]) else null
        viewBinding.bottomLayout.sizeTv.text = position?.let {
            // Example: values 12.5, 30 and 4 give "12.50 x 30.00 x 4.00 mm"; with zero or several
            // models the label is empty.
            String.format("%.2f x %.2f x %.2f mm", it[0], it[1], it[2])
        } ?: ""
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Runs only if this helper is registered as an observer of that lifecycle.
        renderController.release()
    }
}
