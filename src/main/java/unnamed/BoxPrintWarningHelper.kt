package unnamed

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.boxlist.mvpcontract.BoxListContract

/**
 * 提示辅助类，用于处理一系列条件监测携带打印过程提示的逻辑
 */
class BoxPrintWarningHelper(
    private val fragment: BaseFragment,
    private val callback: BoxActionCallback
) {

    fun checkAndPrint(
        item: DeviceBoxInfoBean,
        gCodeBean: BaseSimpleGCodeBean,
        deviceTypeMatch: Int
    ) {
        // Permission is checked before device errors, so a box without write permission never
        // shows the error dialog.
        if (!item.hasWritePrintPermission()) {
            showWarningDialog(R.string.m_devices_tips_select_no_match_permission_2)
            return
        }
        // 错误过滤
        if (ErrorChecker.checkErrorAndShow(fragment.requireActivity(), item)) {
            // The mismatch check comes before the edit flag, so edited G-code sent to a mismatched
            // device shows only the mismatch dialog.
            if (deviceTypeMatch == CHECK_DEVICE_TYPE_MISMATCH) {
                showUploadMismatchDialog(item, gCodeBean)
            } else if (gCodeBean.isEdit()) {
                showModifiedUploadDialog(item, gCodeBean)
            } else {
                callback.onBoxAction(item, gCodeBean, BoxListContract.CheckBoxScene.OPEN)
            }
        }
    }

    fun showDlpMatchTip() {
        showWarningDialog(com.rentetia.baselibrary.R.string.tip_dlp_gcode_match_device)
    }

    fun showFirmwareLowTip(){
        showWarningDialog(com.rentetia.ui.R.string.t_firmware_low_not_support_one_print_tips)
    }

    fun showSizeOverTip() {
        showWarningDialog(com.rentetia.baselibrary.R.string.text_tip_size_over)
    }

    fun showModifiedUploadDialog(
        item: DeviceBoxInfoBean,
        gCodeBean: BaseSimpleGCodeBean
    ) {
        val message = getStringById(com.rentetia.ui.R.string.tip_modified_upload_gcode_print)
        val title = getStringById(com.rentetia.baselibrary.R.string.text_warning)
        val negative = getStringById(com.rentetia.baselibrary.R.string.dialog_text_continue_print)
        val dialog = MessageDialog2(
            fragment.requireActivity(),
            message,
            title,
            leftClickListener = { dialog, _ ->
                dialog.dismiss()
            },
            rightText = negative,
            rightClickListener = { dialog, _ ->
                dialog.dismiss()
                callback.onBoxAction(item, gCodeBean, BoxListContract.CheckBoxScene.OPEN)
            }
        )
        // The dialog can't be cancelled, so the user must choose: left only closes it, while right
        // closes it and opens the box.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    fun showUploadMismatchDialog(
        item: DeviceBoxInfoBean,
        gCodeBean: BaseSimpleGCodeBean
    ) {
        val deviceId = gCodeBean.sliceDevice?.id
        // A null or blank slice device id means the G-code's device type is unknown, which gets
        // its own message.
        val message = if (deviceId.isNullOrBlank()) {
            getStringById(com.rentetia.ui.R.string.tip_gcode_device_type_unknow)
        } else {
            getStringById(com.rentetia.ui.R.string.tip_no_match_upload_gcode_print)
        }
        val title = getStringById(com.rentetia.baselibrary.R.string.text_warning)
        val negative = getStringById(com.rentetia.baselibrary.R.string.dialog_text_continue_print)
        val dialog = MessageDialog2(
            fragment.requireActivity(),
            message,
            title,
            leftClickListener = { dialog, _ ->
                dialog.dismiss()
            },
            rightText = negative,
            rightClickListener = { dialog, _ ->
                dialog.dismiss()
                callback.onBoxAction(item, gCodeBean, BoxListContract.CheckBoxScene.OPEN)
            }
        )
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    fun reset() {
    }

    fun getStringById(id: Int): String = fragment.getString(id)

    fun showWarningDialog(@StringRes strId: Int) {
        val tipStr = fragment.getString(strId)
        val dialog = MessageDialog2(
            fragment.requireActivity(),
            tipStr,
            getStringById(com.rentetia.baselibrary.R.string.text_warning),
            null,
            rightText = getStringById(com.rentetia.baselibrary.R.string.got_it),
            rightClickListener = { dialog, _ ->
                dialog.dismiss()
            }
        )
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    interface BoxActionCallback {
        fun onBoxAction(
            boxInfo: DeviceBoxInfoBean,
            gCodeBean: BaseSimpleGCodeBean,
            scene: BoxListContract.CheckBoxScene
        )
    }

    companion object ErrorChecker {
        /**
         * Only this value of deviceTypeMatch leads to the mismatch dialog; any other value skips
         * it.
         */
        private const val CHECK_DEVICE_TYPE_MISMATCH = 1

        /**
         * 检查错误，并展示错误
         */
        fun checkErrorAndShow(activity: Activity, item: DeviceBoxInfoBean): Boolean {
            val error =
                DeviceErrorManager.getInstance().findErrorCode(item.extra.getCommonProperty().err, item.type)
            // Only particular or critical grades block printing; a null lookup or any other grade
            // returns true without a dialog.
            if (error != null && (DeviceErrorManager.getInstance()
                    .isParticularGrade(error.errorGrade) || DeviceErrorManager.getInstance()
                    .isCriticalGrade(error.errorGrade))
            ) {
                // 弹窗创建后才赋值，供回调中关闭
                var tipDialog: Dialog? = null
                val hasSupportCfs =
                    item.extra.getNormalIotInfo().isSupportCFS || item.deviceType?.isSupportCFS() == true

                val tipView = ErrorTipDialog(
                    activity,
                    isPre = false,
                    hasSupportCfs = hasSupportCfs,
                    error = error,
                    onDismissListener = { _, _ -> },
                    onClickListener = { _ ->
                        tipDialog?.dismiss()
                    },
                    onContractClickListener = {
                        RouteNavigator.instance.openCloudLinkFallback(
                            activity,
                            -1,
                            1,
                            100,
                            BoxInfoParser.boxToJson(item), null, it
                        )
                        tipDialog?.dismiss()
                    }
                )

                val tipDialogHolder = DialogHelper.builderFactory.create(activity)
                    .setLayoutView(tipView.getContentView())
                    .setWidth(ScreenUtils2.getScreenWidth() - DensityUtils2.dp2px(100f))
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setDimAmount(0.5f)
                    .setGravity(Gravity.CENTER)
                    .build()

                // Unlike the warning dialogs, this one may be closed by back or an outside touch;
                // the print stays stopped either way because false is returned.
                tipDialogHolder.setCanceledOnTouchOutside(true)
                tipDialogHolder.setCancelable(true)
                tipDialogHolder.show()
                // The listeners above read this variable, so their dismiss calls work only once
                // this assignment has run after show().
                tipDialog = tipDialogHolder.dialog
                // Returning false tells checkAndPrint to stop, so the print goes ahead only when
                // there is no error or one below the particular and critical grades.
                return false
            } else {
                return true
            }
        }
    }


}
