/*
 * Shows msg in a dialog built around a single rounded, semi-transparent TextView and dismisses it
 * automatically `delayed` milliseconds after show (800 by default). show starts a GlobalScope
 * coroutine that waits on Dispatchers.Default, then calls dismiss on the main thread. dismiss
 * cancels that timer and does nothing more when the context is an Activity that is finishing or
 * destroyed. The caller's dismiss listener is wrapped in DismissListenerWrapper and installed on
 * the dialog.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.TextView
import com.rentetia.libdialog.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

public class ToastDialog(
    private val mContext: Context,
    private val msg: String,
    dismissListener: DialogInterface.OnDismissListener? = null,
    private val delayed: Long = 800
) : Dialog(mContext, R.style.libdialog_ToastDialog) {

    private var messageView: TextView? = null
    private var job: Job? = null

    private val dismissListener: DismissListenerWrapper

    /**
     * The wrapper must be assigned before initView runs, because initView installs it. In the
     * reverse order, setOnDismissListener would receive the field before it is initialized.
     */
    init {
        this.dismissListener = DismissListenerWrapper(dismissListener)
        initView()
    }

    override fun show() {
        super.show()
        startDismissTimer()
    }

    public fun dismissAndNotify() {
        dismissListener.clearDelegate()
        dismiss()
    }

    public fun createMessageView(context: Context): TextView {
        val bgDrawable = GradientDrawable()
        bgDrawable.setColor(Color.parseColor("#88000000"))
        bgDrawable.setCornerRadius(DensityUtils.dp2px(6f).toFloat())
        // Stored in messageView so that initView can set the text after setContentView.
        messageView = TextView(context).apply {
            setId(android.R.id.message)
            setTextColor(Color.parseColor("#EEFFFFFF"))
            textSize = 14f
            val paddingH = DensityUtils.dp2px(24f)
            val paddingV = DensityUtils.dp2px(16f)
            setPadding(paddingH, paddingV, paddingH, paddingV)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setBackground(bgDrawable)
            z = 30f
        }
        return messageView!!
    }

    public fun startDismissTimer() {
        // Cancelling the previous job means a repeated show restarts the countdown rather than
        // dismissing early.
        job?.cancel()
        job = GlobalScope.launch(Dispatchers.Default) {
            delay(delayed)
            withContext(Dispatchers.Main) {
                dismiss()
            }
        }
    }

    override fun dismiss() {
        job?.cancel()
        // Skips super.dismiss while the owning Activity is finishing or destroyed. The timer has
        // already been cancelled at this point.
        if (mContext is Activity && (mContext.isFinishing || mContext.isDestroyed)) {
            return
        }
        super.dismiss()
    }

    public fun initView() {
        setContentView(createMessageView(mContext))
        messageView?.text = msg
        setOnDismissListener(dismissListener)
    }
}
