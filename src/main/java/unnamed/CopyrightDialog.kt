/*
 * Builds a tip dialog in code: a vertical, rounded white panel with an icon, title, text, optional
 * second text and a footer of buttons, placed inside the inflated layoutRes when its root is a
 * ViewGroup. Parts with no text or icon are hidden or never added. onStart sizes the window, and
 * the setters restyle the text, confirm button, footer and panel after construction.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.rentetia.libdialog.R

/**
 * A centred tip: an optional icon, the title ([messageView]), the text ([contentView]), an optional
 * second text, and a cancel and a confirm button (each shown when it has text). A button click
 * goes to its listener (BUTTON_NEGATIVE / BUTTON_POSITIVE), or closes the dialog when it has none.
 */
class CopyrightDialog @JvmOverloads constructor(
    context: Context,
    describe: CharSequence?,
    title: CharSequence? = null,
    iconRes: Int? = null,
    cancelText: CharSequence? = null,
    cancelListener: DialogInterface.OnClickListener? = null,
    okText: CharSequence? = null,
    confirmListener: DialogInterface.OnClickListener? = null,
    layoutRes: Int = R.layout.libdialog_dialog_icon_tip_message,
    private val maxWith: Number = 0,
    contentText2: CharSequence? = null
) : Dialog(context, R.style.libdialog_AppBaseDialog) {

    private val density = context.resources.displayMetrics.density
    private val panel = LinearLayout(context)
    /**
     * Kept in a field so setCornerRadius can change it later; at density 3 the default radius is
     * 36 px.
     */
    private val background = GradientDrawable().apply { setColor(Color.WHITE); cornerRadius = 12 * density }
    private val iconView = ImageView(context)
    val messageView: TextView = TextView(context)
    val contentView: TextView = TextView(context)
    private val footer = LinearLayout(context)
    private val okButton = TextView(context)

    init {
        // 24 dp of padding on every side, e.g. 72 px at density 3.
        val pad = (24 * density).toInt()
        panel.orientation = LinearLayout.VERTICAL
        panel.gravity = Gravity.CENTER_HORIZONTAL
        panel.setPadding(pad, pad, pad, pad)
        panel.background = background
        // An icon id of 0 counts as no icon, the same as null, and hides the view.
        if (iconRes != null && iconRes != 0) iconView.setImageResource(iconRes) else iconView.visibility = View.GONE
        panel.addView(iconView)
        messageView.apply { text = title; textSize = 16f; setTypeface(typeface, Typeface.BOLD); gravity = Gravity.CENTER
            visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE }
        contentView.apply { text = describe; textSize = 14f; gravity = Gravity.CENTER
            visibility = if (describe.isNullOrEmpty()) View.GONE else View.VISIBLE }
        panel.addView(messageView)
        panel.addView(contentView)
        // The second text is added only when present, so no empty gap sits between the text and
        // the footer.
        if (!contentText2.isNullOrEmpty()) panel.addView(TextView(context).apply { text = contentText2; textSize = 14f })
        footer.gravity = Gravity.CENTER
        footer.setPadding(0, (20 * density).toInt(), 0, 0)
        if (!cancelText.isNullOrEmpty()) footer.addView(button(cancelText, DialogInterface.BUTTON_NEGATIVE, cancelListener))
        if (!okText.isNullOrEmpty()) {
            // okButton is a field, so the setButton methods restyle the confirm button only; the
            // cancel button gets a fresh TextView.
            okButton.apply { text = okText; setTextColor(Color.WHITE); setBackgroundColor(Color.BLACK) }
            footer.addView(button(okText, DialogInterface.BUTTON_POSITIVE, confirmListener, okButton))
        }
        if (footer.childCount > 0) panel.addView(footer, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // The content goes into [layoutRes] when that layout's root is a ViewGroup.
        val root = android.view.LayoutInflater.from(context).inflate(layoutRes, null)
        if (root is ViewGroup) {
            root.addView(panel)
            setContentView(root)
        } else {
            setContentView(panel)
        }
        // A transparent window background lets the panel's rounded corners show.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun button(label: CharSequence, which: Int, listener: DialogInterface.OnClickListener?, view: TextView = TextView(context)): TextView =
        view.apply {
            text = label
            gravity = Gravity.CENTER
            // Zero width with weight 1 splits the footer evenly between the buttons, each 40 dp
            // tall.
            layoutParams = LinearLayout.LayoutParams(0, (40 * density).toInt(), 1f)
            // With a listener, the dialog stays open unless the listener dismisses it; without
            // one, the click just dismisses.
            setOnClickListener { if (listener != null) listener.onClick(this@CopyrightDialog, which) else dismiss() }
        }

    override fun onStart() {
        super.onStart()
        // A positive maxWith is taken as pixels; otherwise the width is 80% of the screen, e.g.
        // 864 px on a 1080 px screen.
        val width = if (maxWith.toFloat() > 0) maxWith.toInt() else (context.resources.displayMetrics.widthPixels * 0.8f).toInt()
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setMessage(text: CharSequence?) {
        contentView.text = text
        contentView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setTextColor(color: Int) { contentView.setTextColor(color) }

    fun setButtonBackground(resId: Int) = okButton.setBackgroundResource(resId)

    fun setButtonTextColor(color: Int) = okButton.setTextColor(color)

    fun setButtonHeight(px: Int) { okButton.layoutParams.height = px; okButton.requestLayout() }

    /**
     * Sets the footer's left and right padding, keeps its top and sets the bottom to 0.
     */
    fun setButtonMargin(px: Int) = footer.setPadding(px, footer.paddingTop, px, 0)

    /**
     * The top padding is the gap above the buttons, 20 dp by default.
     */
    fun setFooterHeight(px: Int) = footer.setPadding(footer.paddingLeft, px, footer.paddingRight, 0)

    fun setTopMargin(px: Int) = panel.setPadding(panel.paddingLeft, px, panel.paddingRight, panel.paddingBottom)

    /**
     * Has no visible effect once setBgImage has replaced the panel background.
     */
    fun setCornerRadius(px: Int) { background.cornerRadius = px.toFloat() }

    /** A picture behind the tip's content. */
    fun setBgImage(resId: Int) = panel.setBackgroundResource(resId)
}
