/*
 * Post-print dialog that asks the user to rate, comment or give feedback on a finished print. The
 * constructor inflates the layout, attaches itself as click listener and sets the window size; the
 * caller then calls showPrintResult, which stores the record and device type and fills the texts.
 * Clicks arrive in onLazyClick, which opens feedback or the comment screen and then dismisses. The
 * comment path reads the stored record, so it only does something after showPrintResult has run.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.rentetia.baselibrary.helper.PublishFromType
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.libdialog.R
import com.rentetia.modulecloudslice.module.score3mf.Score3mfEditActivity
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.PrintRecordBean

/**
 * Des:印完评论 对话框
 *
 */
class PrintCompleteDialog(private val mContent: Context, private val boxInfo: DeviceBoxInfoBean) : Dialog(mContent, R.style.libdialog_AppBaseDialog), LazyClickListener {

    /**
     * Set only by showPrintResult; while null, openComment finds no 3mf or gcode id and opens
     * nothing.
     */
    private var printRecord: PrintRecordBean? = null
    private var deviceType: DeviceTypeInfoBean? = null
    /**
     * Inflated on first access, which happens in initView during construction.
     */
    private val binding: PrintCompleteDialogBinding by lazy { PrintCompleteDialogBinding.inflate(LayoutInflater.from(context)) }

    init {
        initView()
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val window = window
        val params = window?.attributes
        // Width is the screen width minus 70dp; e.g. a 1080px screen at density 3 gives 1080 - 210
        // = 870px.
        params?.width = ScreenUtils.screenWidth() - DensityUtils.dpToPx(70f)
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
    }

    private fun initView() {
        // The layout's click bindings call onLazyClick through this listener.
        binding.clickListener = this
        setContentView(binding.root)
    }

    private fun openFeedback() {
        AppRouter.openCloudLinkFallback(context,-1,1,14,null,"6",null);
    }

    private fun openComment() {
        // Prefers the print's modelGroupId and falls back to the model info's groupId; it may
        // still be null.
        val modelId = printRecord?.printInfo?.modelGroupId ?: printRecord?.modelInfo?.groupId

        // 3mf 评论
        if (printRecord?.printInfo?.id3mf != null && printRecord?.printInfo?.id3mf?.isNotEmpty() == true) {
            // A non-empty 3mf id wins over gcode: the rating screen gets the id, the plate index
            // (0 if missing), the print id, the model id and a 5-star maximum.
            val bundle = Bundle()
            bundle.putString("id3mf", printRecord?.printInfo?.id3mf)
            bundle.putInt("plateIndex", printRecord?.printInfo?.plateIndex ?: 0)
            bundle.putString("recordId", printRecord?.printInfo?.printId)
            bundle.putString("modelId", modelId)
            bundle.putInt("maxRating", 5)
            mContent.startActivity(Intent(mContent, Score3mfEditActivity::class.java).putExtras(bundle))
            return
        }

        // gcode 评论
        if (!printRecord?.printInfo?.gcodeId.isNullOrBlank()) {
            // Reached only without a 3mf id and with a non-blank gcode id; if neither holds,
            // nothing opens, yet the caller still dismisses.
            AppRouter.openGroupFeedFull(mContent, "", "", PublishFromType.TYPE_MAKE.index, -1, from = "8", modelId = modelId, recordId = printRecord?.printInfo?.printId)
            return
        }

    }

    /**
     * 展示打印状态
     */
    fun showPrintResult(record: PrintRecordBean, device: DeviceTypeInfoBean?) {
        this.deviceType = device
        this.printRecord = record
        // 3mf prints show the success text with a rating prompt and keep the confirm button; other
        // prints hide both the subtitle and the confirm button.
        if (record.printInfo?.id3mf != null && record.printInfo?.id3mf!!.isNotEmpty()) {
            val message = context.getString(com.rentetia.ui.R.string.t_3mf_print_success, record.name ?: "")
            val messageSpanStr = SpannableString(message)
            val rateMessage = context.getString(com.rentetia.moduledevices.R.string.m_devices_text_rating)
            binding.cancelButton.setText(messageSpanStr)
            binding.subtitleText.setText(rateMessage)
        } else {
            val message = context.getString(com.rentetia.moduledevices.R.string.m_devices_print_completed_tip_2, record.name ?: "")
            val messageSpanStr = SpannableString(message)
            val shareMessage = context.getString( com.rentetia.baselibrary.R.string.text_upload_post_model)
            binding.cancelButton.setText(messageSpanStr)
            binding.subtitleText.setText(shareMessage)
            binding.subtitleText.visibility = View.GONE
            binding.confirmButton.visibility = View.GONE
        }
    }

    override fun onLazyClick(v: View) {
        // Feedback and comment each start navigation before dismissing; any other view id is
        // ignored.
        when (v.id) {
            com.rentetia.moduledevices.R.id.feedbackTv -> {
                openFeedback()
                dismiss()
            }
            com.rentetia.moduledevices.R.id.commentTv -> {
                openComment()
                dismiss()
            }
            // 关闭
            com.rentetia.moduledevices.R.id.closeTv -> dismiss()
        }
    }
}
