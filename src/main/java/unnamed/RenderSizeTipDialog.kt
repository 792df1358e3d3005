/*
 * Shows a dialog whose tip text has one substring colored red, and a confirm button that dismisses
 * it and runs the finish callback. init inflates the content and sets the cancel behavior and
 * window size. show rebuilds the highlighted text each time before displaying.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.rentetia.libdialog.R

class RenderSizeTipDialog(context: Activity, private val finish: () -> Unit) :
    Dialog(context, R.style.libdialog_AppBaseDialog) {

    private val activity: Activity = context

    /**
     * Assigned in initContent during init, so it is ready before show.
     */
    lateinit var mBinding: RenderSizeTipBinding

    init {
        initContent()
        applyWindowSize()
    }

    private fun onCloseClicked(view: AppCompatTextView) {
        dismiss()
        // finish runs only through the confirm button; closing by back or an outside tap does not
        // call it.
        finish()
    }

    private fun applyWindowSize() {
        //设置为false，点击物理返回键不会关闭dialog，否则点击返回键会关闭dialog
        setCancelable(true)
        //设置为false除非点击自重写的dialog内部代码否则点击边缘部份不会消失.否则弹框部分除外其余的点击都会取消掉
        setCanceledOnTouchOutside(true)
        val lay = window?.attributes
        // The width is the screen width less 80 dp: with 1080 px at 3x density, the width is 840
        // px.
        lay?.width = ScreenUtils.screenWidth(activity) - DensityUtils2.dp2px(80f)
        lay?.height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    private fun initContent() {
        mBinding = RenderSizeTipBinding.inflate(LayoutInflater.from(activity))
        mBinding.confirmBtn.isSelected = true
        mBinding.confirmBtn.clickWithTrigger {
            onCloseClicked(it)
        }
        setContentView(mBinding.root)
    }

    override fun show() {
        val tip1 = activity.resources.getString(com.rentetia.modulecloudslice.R.string.m_cs_render_size_tip1)
        var content: CharSequence = activity.resources.getString(com.rentetia.modulecloudslice.R.string.m_cs_render_size_tip)
        // If the highlight text is not found, the content is shown without color.
        val index = content.indexOf(tip1)
        if (index != -1) {
            content = SpannableString(content).apply {
                setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(activity, com.rentetia.ui.R.color.red)), index, index + tip1.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        mBinding.contentText.text = content
        super.show()
    }

}
