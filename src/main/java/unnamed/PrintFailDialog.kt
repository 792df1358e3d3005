/*
 * Shows the outcome of a print record in a cancelable dialog sized to the screen width minus
 * 100dp. The constructor inflates the view binding, loads the fallback failure texts and sets up
 * the window, in that order. bindRecord then picks failed or error mode through updateFailState.
 * In failed mode the detail text comes from the DeviceErrorMessages service found through DRouter.
 * When the service or a matching error code is missing, the text falls back to the string array
 * indexed by the record's error number.
 */
package unnamed

import com.didi.drouter.api.DRouter

import android.app.Activity
import android.app.Dialog
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.PrintRecordListBean

class PrintFailDialog(context: Activity) : Dialog(context, com.rentetia.libdialog.R.style.libdialog_AppBaseDialog) {

    var binding: DialogPrintFailBinding? = null
    var failDetailList: Array<String>? = null

    /**
     * initView runs first, so the content view is set before the window attributes are changed.
     */
    init {
        initView()
        initWindow()
    }

    fun initWindow() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val win = window
        val attr = win?.attributes
        attr?.width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(100.0f)
        attr?.height = WindowManager.LayoutParams.WRAP_CONTENT
    }

    fun initView() {
        failDetailList = context.resources.getStringArray(R.array.m_cs_print_fail_detail_list)
        binding = DialogPrintFailBinding.inflate(LayoutInflater.from(context))
        binding?.btnConfirm?.clickWithTrigger {
            dismiss()
        }
        binding?.let { setContentView(it.root) }
    }

    fun bindRecord(info: PrintRecordListBean?) {
        // Only a printState of 3 counts as a failure. A null record or any other state shows the
        // error layout with the generic tips text.
        if (info != null && info.printState == 3) {
            updateFailState(true)
            val errMsgDg = DRouter.build(DeviceErrorMessages::class.java)
                .getService()
            val warnInfo = errMsgDg?.findErrorCode(info.printErr, info.deviceType)
            var errorContent: SpannedString? = null
            var hasLink = false
            if (errMsgDg != null && warnInfo != null) {
                // A non-empty wiki URL turns on link touch handling, so links in the message can
                // be tapped.
                hasLink = warnInfo.wikiUrl?.isNotEmpty() ?: false
                errorContent = errMsgDg.getErrorMessage(context, warnInfo)
            }
            if (errorContent != null) {
                if (hasLink) binding?.tvFailDetail?.movementMethod = TouchLinkMovement.getInstance()
                binding?.tvFailDetail?.text = errorContent
            } else {
                // Fallback text: printErr is used as an index into the array, and a value at or
                // past its size leaves the detail text unchanged.
                failDetailList?.run {
                    if (info.printErr < size) binding?.tvFailDetail?.text = get(info.printErr)
                }
            }
        } else {
            updateFailState(false)
            binding?.tvTips?.setText(R.string.m_cs_text_print_state_tips)
        }
    }

    /**
     * The 20dp top margin on tvTips is set only in the non-failure branch, while the failure
     * branch only shows the detail view.
     */
    fun updateFailState(isFailState: Boolean) {
        binding?.run {
            if (isFailState) {
                ivStateIcon.setImageResource(R.mipmap.m_cs_print_fail_tip)
                tvStateTitle.setText(R.string.m_cs_text_print_state_failed)
                tvFailDetail.visibility = View.VISIBLE
            } else {
                ivStateIcon.setImageResource(R.mipmap.m_cs_print_task_error_tip)
                tvStateTitle.setText(R.string.m_cs_text_print_state_error)
                val params = tvTips.layoutParams as ConstraintLayout.LayoutParams
                params.topMargin = DensityUtils.dp2px(20.0f)
                tvTips.layoutParams = params
                tvFailDetail.visibility = View.GONE
            }
        }
    }
}
