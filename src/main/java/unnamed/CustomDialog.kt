/*
 * Shows a dialog built from a fixed layout with a title, a content view from the caller and up to
 * two buttons. The constructor stores its arguments and then initViews builds the whole view tree
 * from them. Null or empty button texts hide their buttons. The divider and the bottom bar appear
 * only for the buttons that are visible. A click goes to its listener, or dismisses the dialog
 * when that button has no listener.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.rentetia.libdialog.R

open class CustomDialog : Dialog {

    /**
     * The JVM setter is renamed so that it does not clash with the setTitle(String) function
     * below. During the constructor titleView is still null, so the assignment only stores the
     * value and initViews applies it later. Any later assignment updates the view at once and
     * hides it for null or empty text.
     */
    @set:JvmName("titleValue") protected var title: String? = null
        set(value) {
            field = value
            titleView?.let {
                it.text = value
                it.visibility = if (TextUtils.isEmpty(value)) View.GONE else View.VISIBLE
            }
        }
    private var customView: View? = null
    private var titleView: AppCompatTextView? = null
    private var customLayout: LinearLayout? = null
    private lateinit var mRootView: View
    private val leftText: String?
    private val rightText: String?
    private var leftButton: AppCompatButton? = null
    private var rightButton: AppCompatButton? = null
    private var rightClickListener: DialogInterface.OnClickListener? = null
    private val leftClickListener: DialogInterface.OnClickListener?


    constructor(
        context: Context,
        title: String? = null,
        customView: View? = null,
        leftText: String? = context.resources.getText(R.string.libdialog_cancel_text).toString(),
        leftClickListener: DialogInterface.OnClickListener? = null,
        rightText: String? = context.resources.getText(R.string.libdialog_sure_text).toString(),
        rightClickListener: DialogInterface.OnClickListener? = null
    ) : super(context, R.style.libdialog_AppBaseDialog) {
        this.title = title
        this.customView = customView
        this.leftText = leftText
        this.leftClickListener = leftClickListener
        this.rightText = rightText
        this.rightClickListener = rightClickListener
        // initViews reads the title, customView, the texts and the listeners, so all of these
        // assignments have to come before this call.
        initViews()
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val layout = window?.attributes
        layout?.width = ScreenUtils.getScreenWidth() - DensityUtils2.dp2px(100f)
        layout?.height = WindowManager.LayoutParams.WRAP_CONTENT
    }

    private fun onLeftClick(view: AppCompatButton) {
        // A listener receives 0 here and 1 for the right button, not the DialogInterface BUTTON
        // constants. onClick returns Unit, so the elvis branch runs only when no listener is set,
        // and a listener must dismiss the dialog itself.
        leftClickListener?.onClick(this, 0)
            ?: dismiss()
    }

    private fun onRightClick(view: AppCompatButton) {
        rightClickListener?.onClick(this, 1)
            ?: dismiss()
    }

    open fun initViews() {
        mRootView = LayoutInflater.from(context)
            .inflate(R.layout.libdialog_dialog_custom_layout, null)
        titleView = mRootView.findViewById(R.id.dialogTitleTv)
        titleView?.let {
            if (TextUtils.isEmpty(title)) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.text = title
            }
        }
        // Children already in the inflated container are removed first. customView must not
        // already have a parent, because addView throws IllegalStateException for a view that is
        // attached.
        customLayout = mRootView.findViewById<LinearLayout>(R.id.customLayout).also {
            it.removeAllViews()
            customView?.let { v -> it.addView(v) }
        }
        val lineView: View? = mRootView.findViewById(R.id.lineView)
        leftButton = mRootView.findViewById(R.id.leftTv)
        leftButton?.let {
            if (TextUtils.isEmpty(leftText)) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.text = leftText
            }
            it.clickWithTrigger {
                onLeftClick(it)
            }
        }
        rightButton = mRootView.findViewById(R.id.rightTv)
        rightButton?.let {
            if (TextUtils.isEmpty(rightText)) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.text = rightText
            }
            it.clickWithTrigger {
                onRightClick(it)
            }
        }
        // The divider shows only when both buttons are visible. For example, leftText null with
        // rightText "OK" hides the left button and the divider but keeps the bottom bar.
        if (leftButton != null && rightButton != null
            && rightButton?.visibility == View.VISIBLE
            && leftButton?.visibility == View.VISIBLE
        ) {
            lineView?.visibility = View.VISIBLE
        } else {
            lineView?.visibility = View.GONE
        }
        // This is true only when neither button is visible. The layout must contain bottomLine and
        // bottomLayout, because both are dereferenced below without a null check.
        val isHideBottom = (rightButton == null || rightButton?.visibility != View.VISIBLE)
                && (leftButton == null || leftButton?.visibility != View.VISIBLE)
        val bottomLine = mRootView.findViewById<View>(R.id.bottomLine)
        bottomLine.visibility = if (isHideBottom) View.GONE else View.VISIBLE
        val bottomLayout = mRootView.findViewById<View>(R.id.bottomLayout)
        bottomLayout.visibility = if (isHideBottom) View.GONE else View.VISIBLE
        setContentView(mRootView)
    }

    /**
     * Unlike the title property, this forces the view visible even for empty text and leaves the
     * stored title unchanged, so running initViews again shows the old value.
     */
    fun setTitle(title: String) {
        titleView?.text = title
        titleView?.visibility = View.VISIBLE
    }

    /**
     * This only stores the view. It appears only if initViews runs again and reinflates the
     * layout.
     */
    fun setCustomView(customView: View?) {
        this.customView = customView
    }

    /**
     * Returns the container filled by initViews, so callers can change its children directly.
     */
    fun getCustomLayout(): LinearLayout? {
        return customLayout
    }

    /**
     * color is a color resource id resolved against the context, not an ARGB value. An id that
     * does not exist makes getColor throw.
     */
    fun setLeftTextColor(color: Int) {
        leftButton?.setTextColor(ContextCompat.getColor(context, color))
    }

    /**
     * onRightClick reads this field when the click happens, so a new listener takes effect from
     * the next click.
     */
    fun setRightClickListener(listener: DialogInterface.OnClickListener?) {
        this.rightClickListener = listener
    }


    override fun show() {
        super.show()
    }

}
