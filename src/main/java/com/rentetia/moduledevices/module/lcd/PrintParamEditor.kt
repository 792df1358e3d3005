/*
 * Builds and drives a full-screen print-parameter panel for the LCD device page. On construction
 * it inflates the layout and fills one row per parameter from the PrintParamsViewModel, then
 * rebuilds those rows whenever the model reports new data. showPanel attaches the panel to the
 * activity's decor view and hidePanel detaches it. Submitting first checks that the machine is
 * idle, sends only changed values through the callback, and waits for onUpdateResult to either
 * close the panel or show a failure dialog. The panelShown and awaitingSubmit flags stop repeated
 * shows and stray results from acting twice.
 */
package com.rentetia.moduledevices.module.lcd

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space

import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import com.rentetia.moduledevices.model.bean.LCDMachineStatus
import com.rentetia.libutils.KeyboardUtils

import unnamed.LcdPrintParamsBinding
import unnamed.MessageDialog2
import unnamed.OnDataChangedListener
import unnamed.PrintParamsViewModel
import unnamed.clickWithTrigger

/**
 * 打印参数框
 */
@SuppressLint("ClickableViewAccessibility")
internal class PrintParamEditor(
    private val fragment:LCDDetailFragment,
    private val callback: PrintParamCallback,
    private val dataController2: PrintParamsViewModel
) : LcdParamPanel(dataController2) {
    /**
     * True while the panel should be on screen; guards showPanel against adding the view twice and
     * gates result handling.
     */
    private var panelShown = false
    /**
     * Assigned in initView from the init block, so it is ready before any public method runs.
     */
    lateinit var binding: LcdPrintParamsBinding
    /**
     * Created on the first failure and reused, so later failures show the same dialog instance.
     */
    private var errorDialog: Dialog? = null
    /**
     * Set when an update is sent and cleared on its result, so onUpdateResult ignores results that
     * submitParams did not start.
     */
    private var awaitingSubmit:Boolean = false // 等待提交结果中
    val dataController:PrintParamsViewModel
        get() = dataController2

    /**
     * The reset row; showCheckLabel marks it selected.
     */
    override fun getSelectedItem():View? {
        return getRootView().findViewById(R.id.resetLayout)
    }

    init {
        initView()
    }

    private fun initView() {
        binding = LcdPrintParamsBinding.inflate(LayoutInflater.from(fragment.requireContext()))
        setRootView(binding.root)
        // Consuming every touch keeps taps from reaching the views under the overlay.
        getRootView().setOnTouchListener { _,_->true }

        // Bottom spacer sized to the navigation bar height so the buttons are not hidden behind
        // it.
        getRootView().findViewById<Space>(R.id.navigationSpace).layoutParams.height = KeyboardUtils.getNavigationBarHeight()
        this.showCheckLabel()
        getRootView().findViewById<View>(R.id.submitTv).clickWithTrigger {
            submitParams()
        }
        getRootView().findViewById<View>(R.id.giveUpTv).clickWithTrigger {
            // Cancel notifies the callback before the panel is removed.
            callback.cancel()
            hidePanel()
        }
        val paramListLayout = getRootView().findViewById<LinearLayout>(R.id.paramListLayout)
        // Initial rows come from prepareParamItems; rows built later after a data change come from
        // getEditParamList.
        val testList = dataController2.prepareParamItems(getRootView().context)
        for (param in testList) {
            getItemViews().add(addParamItem(param, paramListLayout))
        }
        dataController2.addListener(object : OnDataChangedListener {
            override fun onDataChanged() {
                // Rows are rebuilt from scratch, and the cached item views and the layout are
                // cleared together so the two stay in step.
                getItemViews().clear()
                paramListLayout.removeAllViews()
                for (param in dataController.getEditParamList()) {
                    // Each item's current value is reset to its default before its row is built,
                    // so edits not yet submitted are dropped.
                    param.currentV = param.getDefaultValue2()
                    getItemViews().add(addParamItem(param, paramListLayout))
                }
                loadValues()
            }
        })
    }

    fun showCheckLabel() {
        binding.titleTv.setText(R.string.m_devices_lcd_print_params_check)
        // Tapping the check row reloads the parameters from the model.
        binding.checkLayout.clickWithTrigger { resetParams() }
        getSelectedItem()?.isSelected = true
    }

    fun resetParams() {
        // rebindItems runs only when reloadParams invokes this block.
        dataController2.reloadParams{
            rebindItems()
        }
    }

    /**
     * 显示参数表格
     */
    fun showPanel() {
        // Makes repeated calls harmless while the panel is already attached.
        if (panelShown) return
        panelShown = true
        val decorView = (fragment.requireActivity().window.decorView as FrameLayout)
        decorView.addView(getRootView(), FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // Values are reloaded on every show so the rows match the current model.
        loadValues()
    }

    /**
     * 隐藏打印参数表格
     */
    fun hidePanel() {
        // The flag is cleared even when the view was never attached.
        panelShown = false
        // The parent check skips removal when the view was never added or is already gone.
        if (getRootView().parent != null) {
            val decorView = (fragment.requireActivity().window.decorView as FrameLayout)
            decorView.removeView(getRootView())
        }
    }

    /**
     * 弹出设置失败的弹窗
     */
    fun showErrorDialog() {
        // Built lazily once, and its button actions are bound to this editor.
        if (null == errorDialog) {
            errorDialog = MessageDialog2(fragment.requireActivity(),
                fragment.requireActivity().getString(R.string.m_devices_lcd_pp_fail_msg),
                "",
                fragment.requireActivity().getString(R.string.m_devices_text_start_print),
                { dialog, _ ->
                    dialog.dismiss()
                    // Choosing to proceed closes the panel and reports done despite the failed
                    // update.
                    hidePanel()
                    callback.onParamsDone()
                }, fragment.requireActivity().getString(R.string.m_devices_lcd_pp_fail_2), { dialog, _ ->
                    dialog.dismiss()
                })
        }
        errorDialog?.apply {
            // Already visible, so it is not shown a second time.
            if (isShowing) {
                return
            }
            show()
        }
    }

    /**
     * 提交参数
     */
    private fun submitParams() {
        // Nothing is collected or sent unless the machine is idle; otherwise checkMachineStatus
        // shows its own message.
        if(checkMachineStatus()) {
            // 1 收集修改过的item
            val changedUpdates = collectChangedUpdates(fragment.requireContext())
            // 2 如果没有修改，则直接退出
            if (changedUpdates.isEmpty()) {
                // With no changes, the panel closes at once as a success and nothing is sent to
                // the device.
                awaitingSubmit = false
                hidePanel()
                callback.onParamsDone()
                return
            }
            // 3 修改update
            fragment.showLoading(3)
            // Set before sending, so a result that arrives while the update is in flight is
            // accepted.
            awaitingSubmit = true
            // Only the changed entries are spread into the vararg update call.
            callback.update(*changedUpdates.toTypedArray())
        }
    }

    fun onUpdateResult(isSuccess: Boolean, updateBean: DevicesUpdateBean) {
        // Results that arrive while no submit is pending are ignored.
        if(awaitingSubmit) {
            awaitingSubmit = false
            if (isSuccess) {
                // If the panel was hidden in the meantime, the result only clears the flag and
                // dismissLoading is not called here.
                if (panelShown) {
                    fragment.dismissLoading(3)
                    hidePanel()
                    callback.onParamsDone()
                }
            } else {
                if (panelShown) {
                    fragment.dismissLoading(3)
                    // On failure the panel stays open behind the error dialog.
                    showErrorDialog()
                }
            }
            return
        }
    }

    fun checkMachineStatus():Boolean {
        // A missing lcdIotInfo or status is treated as 0 before the idle comparison.
        val machineStatus = dataController2.lcdIotInfo?.machineStatus2?: 0
        if(machineStatus == LCDMachineStatus.IDLE.v) {
            return true
        }
        // Looks up a string named after the status code; for example, status 5 looks for
        // m_devices_lcd_machine_status_5.
        val identifier = fragment.resources
            .getIdentifier("m_devices_lcd_machine_status_${machineStatus}", "string", fragment.requireActivity().applicationContext.packageName)
        // Any code without a matching string falls back to the status_1 message.
        val strResId = if (identifier == Resources.ID_NULL) R.string.m_devices_lcd_machine_status_1 else identifier
        MessageDialog2(fragment.requireActivity(),
            fragment.requireActivity().getString(strResId),
            "",
            null,
            null,
            fragment.requireActivity().getString(com.rentetia.baselibrary.R.string.got_it),
            { dialog, _ ->
                dialog.dismiss()
            }).show()
        // Returning false makes submitParams stop after showing the dialog.
        return false
    }

    /**
     * Adds the two ways the panel closes, finished or cancelled, to the update listener.
     */
    internal interface PrintParamCallback : LcdParamPanel.ParamUpdateListener {
        fun onParamsDone()

        fun cancel()

    }
}
