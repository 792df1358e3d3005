/*
 * Runs the confirmation dialogs shown before a gcode file is printed. dispatchPrint opens a
 * device-mismatch warning, a modified-file warning or, by default, the pre-print check. Confirming
 * either warning opens the pre-print check. Confirming that check either prints a DLP slice at
 * once or goes through startPrint, which may first ask for a print count. Each dialog here ignores
 * back presses and outside touches, so it is closed only through its buttons; the left button just
 * dismisses it.
 */
package unnamed

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean
import com.rentetia.ui.R

class PrintDialogHelper(
    private val fragment: BaseFragment,
    private val printTimes: Boolean,
    val callback: PrintCallback
) {

    /**
     * deviceTypeMatch 1 is tested first, so an edited file on a mismatched device shows only the
     * mismatch warning before the pre-check; any other value falls through to the isEdit test.
     */
    fun dispatchPrint(gCodeInfoBean: GcodeSimpleBean, deviceTypeMatch: Int) {
        when {
            deviceTypeMatch == 1 -> {
                showNoMatchDialog(gCodeInfoBean)
            }
            gCodeInfoBean.isEdit -> {
                showModifiedDialog(gCodeInfoBean)
            }
            else -> {
                showDlpCheckDialog(gCodeInfoBean)
            }
        }
    }

    /**
     * With printTimes, onPrint is called from the picker's confirm with the chosen count; without
     * it, times is null.
     */
    fun startPrint(gCodeInfoBean: GcodeSimpleBean) {
        if (printTimes) {
            showTimesPicker(gCodeInfoBean)
        } else {
            callback.onPrint(gCodeInfoBean, null)
        }
    }

    fun getString(strId: Int): String = fragment.getString(strId)

    fun showNoMatchDialog(gCodeInfoBean: GcodeSimpleBean) {
        val sliceDevice = gCodeInfoBean.sliceDevice
        // A null device or a blank device id selects the unknown-device text; otherwise the
        // no-match text is shown.
        val s = if (sliceDevice == null || sliceDevice.id.isNullOrBlank()) {
            getString(R.string.tip_gcode_device_type_unknow)
        } else {
            getString(R.string.tip_no_match_upload_gcode_print)
        }
        val dialog = MessageDialog2(fragment.requireActivity(),
                s,
                title = getString(com.rentetia.baselibrary.R.string.text_warning),
                rightText = getString(com.rentetia.baselibrary.R.string.dialog_text_continue_print),
                rightClickListener = { dialog, _ ->
                    dialog.dismiss()
                    showDlpCheckDialog(gCodeInfoBean)
                },
                leftClickListener = { dialog, _ ->
                    dialog.dismiss()
                }
        )
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    fun showModifiedDialog(gCodeInfoBean: GcodeSimpleBean) {
        val dialog = MessageDialog2(fragment.requireActivity(),
                getString(R.string.tip_modified_upload_gcode_print),
                title = getString(com.rentetia.baselibrary.R.string.text_warning),
                rightText = getString(com.rentetia.baselibrary.R.string.dialog_text_continue_print),
                rightClickListener = { dialog, _ ->
                    dialog.dismiss()
                    showDlpCheckDialog(gCodeInfoBean)
                },
                leftClickListener = { dialog, _ ->
                    dialog.dismiss()
                }
        )
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    fun showTimesPicker(bean: GcodeSimpleBean) {
        // onPrint is called from the picker's confirm listener with the confirmed value as times.
        val picker = NumberPickerDialog(fragment.requireActivity())
        picker.setListener(object : NumberPickerDialog.NumberConfirmListener {
            override fun onNumberConfirmed(value: Int) {
                callback.onPrint(bean, times = value)
            }
        })
        picker.show()
    }

    /**
     * 尺寸超出提示
     */
    fun showSizeOverTip() {
        showTipDialog(com.rentetia.baselibrary.R.string.text_tip_size_over)
    }

    /**
     *打印前检查sslice打印
     */
    fun showDlpCheckDialog(gCodeBean: GcodeSimpleBean) {
        val s1 = getString(com.rentetia.baselibrary.R.string.tip_dlp_print_before_check_1)
        val s2 = getString(com.rentetia.baselibrary.R.string.tip_dlp_print_before_check_2)
        val s3 = getString(com.rentetia.baselibrary.R.string.tip_dlp_print_before_check_3)
        // The three texts are joined, and only the middle part is colored: with s1 of length 10
        // and s2 of length 5, characters 10 to 14 get the color.
        val tip = SpannableString(s1 + s2 + s3).apply {
            setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(fragment.requireContext(), R.color.c_F7190D)),
                    s1.length,
                    s1.length + s2.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        val dialog = MessageDialog2(fragment.requireActivity(),
                tip,
                rightText = getString(com.rentetia.baselibrary.R.string.text_confirm_print),
                rightClickListener = { dialog, _ ->
                    dialog.dismiss()
                    //Dlp切片打印行为，直接启动打印
                    if (gCodeBean.type == SliceType.DLP.v) {
                        callback.onPrint(gCodeBean, null)
                    } else {
                        startPrint(gCodeBean)
                    }
                },
                leftClickListener = { dialog, _ ->
                    dialog.dismiss()
                }
        )
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Dlp模型不匹配的提示框
     */
    fun showDlpMismatchTip() {
        showTipDialog(com.rentetia.baselibrary.R.string.tip_dlp_gcode_match_device)
    }

    /**
     *  提示框
     */
    fun showTipDialog(strId: Int) {
        // Only right-button text and a right listener are given, and that button only dismisses
        // the dialog.
        val dialog = MessageDialog2(fragment.requireActivity(),
                getString(strId),
                title = getString(com.rentetia.baselibrary.R.string.text_warning),
                leftText = null,
                rightText = getString(com.rentetia.baselibrary.R.string.got_it),
                rightClickListener = { dialog, _ ->
                    dialog.dismiss()
                }
        )
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * times is null whenever no print count was asked for.
     */
    interface PrintCallback {
        fun onPrint(gCodeBean: GcodeSimpleBean, times: Int?)
    }
}
