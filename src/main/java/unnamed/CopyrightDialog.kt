package unnamed

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.rentetia.libdialog.R

/**
 * A tip dialog: an optional icon, a title, a message and one confirm button whose listener gets
 * this dialog (it dismisses itself when no listener is given). The content goes into [layoutRes]
 * when that layout's root is a ViewGroup.
 */
class CopyrightDialog(
    context: Context,
    describe: CharSequence?,
    title: CharSequence? = null,
    iconRes: Int? = null,
    cancelText: CharSequence? = null,
    cancelListener: DialogInterface.OnClickListener? = null,
    okText: CharSequence? = null,
    confirmListener: DialogInterface.OnClickListener? = null,
    layoutRes: Int = R.layout.libdialog_dialog_icon_tip_message
) : Dialog(context, R.style.libdialog_AppBaseDialog) {

    val messageView: TextView = TextView(context).apply { gravity = Gravity.CENTER }
    private val okButton = Button(context)

    init {
        val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        if (iconRes != null) content.addView(ImageView(context).apply { setImageResource(iconRes) })
        if (!title.isNullOrEmpty()) content.addView(TextView(context).apply { text = title; gravity = Gravity.CENTER })
        messageView.text = describe ?: ""
        content.addView(messageView)
        if (cancelText != null) {
            content.addView(Button(context).apply {
                text = cancelText
                setOnClickListener { cancelListener?.onClick(this@CopyrightDialog, DialogInterface.BUTTON_NEGATIVE) ?: dismiss() }
            })
        }
        okButton.text = okText ?: ""
        okButton.setOnClickListener {
            confirmListener?.onClick(this, DialogInterface.BUTTON_POSITIVE) ?: dismiss()
        }
        content.addView(okButton)
        val root = LayoutInflater.from(context).inflate(layoutRes, null)
        if (root is ViewGroup) {
            root.addView(content)
            setContentView(root)
        } else {
            setContentView(content)
        }
    }

    fun setMessage(message: CharSequence?) {
        messageView.text = message ?: ""
    }

    /** The confirm button's background drawable. */
    fun setButtonBackground(resId: Int) {
        okButton.setBackgroundResource(resId)
    }
}
