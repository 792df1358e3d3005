/*
 * Sets a help dialog's image, title and message from a type code of 0 to 3, and closes the dialog
 * from a confirm button. initViews inflates the help layout and installs it with setCustomView.
 * The init block then finds its views through getCustomLayout(), so it relies on that layout
 * already being in place. Any other type leaves the views as they were inflated.
 */
package unnamed

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.rentetia.moduledevices.R
import com.rentetia.ui.R.color

/**
 * Help dialog showing a picture, a title and a hint chosen by [type].
 */
class HelpDialog(context: Context, private val type: Int = 0) : CustomDialog(context) {
    init {
        // Any lookup may return null. The ?. calls then skip that view instead of failing.
        val iv = getCustomLayout()?.findViewById<AppCompatImageView>(R.id.m_devices_iv_pic)
        val tvMsg = getCustomLayout()?.findViewById<AppCompatTextView>(R.id.m_devices_tv_msg)
        val tvTitle = getCustomLayout()?.findViewById<AppCompatTextView>(R.id.m_devices_tv_title)
        when (type) {
            0 -> {
                iv?.setImageResource(R.mipmap.m_devices_help)
                tvTitle?.text = context.getString(R.string.m_devices_get_id)
                tvMsg?.text = context.getString(R.string.m_devices_get_id_hint)
            }

            1 -> {
                iv?.setImageResource(R.mipmap.m_devices_help_2)
                tvTitle?.text = context.getString(R.string.m_devices_get_qr)
                tvMsg?.text = context.getString(R.string.m_devices_get_qr_hint)
            }

            2 -> {
                iv?.setImageResource(R.mipmap.m_devices_d3)
                tvTitle?.text =
                    context.getString(R.string.m_devices_how_to_check_binding_code)
                // The message is built in three pieces so that only the middle piece gets the
                // colour.
                val sb = SpannableStringBuilder()
                sb.append(context.getString(R.string.m_devices_binding_tap))
                // Highlight the settings part of the hint in red
                val span = ForegroundColorSpan(context.resources.getColor(color.red))
                // start is the length of the first piece. For example, a 6-character lead-in makes
                // the span start at index 6 and end at the end of the second piece.
                val start = sb.length
                sb.append(context.getString(R.string.m_devices_print_setting_or_network))
                // INCLUSIVE_EXCLUSIVE does not widen the span for text appended at its end, so the
                // third piece stays uncoloured.
                sb.setSpan(span, start, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                sb.append(context.getString(R.string.m_devices_view_device_binding_code))
                // SpannedString copies the text and its spans into an immutable value.
                tvMsg?.text = SpannedString(sb)
            }

            3 -> {
                // Reuses the QR title from type 1, with a different image and hint.
                iv?.setImageResource(R.mipmap.m_devices_help_speed_qrcode)
                tvTitle?.text = context.getString(R.string.m_devices_get_qr)
                tvMsg?.text = context.getString(R.string.m_devices_find_qrcode_in_device_screen)
            }
        }
    }

    private fun inflateHelpView(): View? {
        // The layout is inflated with no parent view.
        return LayoutInflater.from(context).inflate(R.layout.m_devices_dialog_help, null)
    }

    override fun initViews() {
        val view = inflateHelpView()
        setCustomView(view)
        super.initViews()
        // The confirm button is looked up on the freshly inflated view, and tapping it dismisses
        // the dialog.
        view?.findViewById<AppCompatTextView>(R.id.m_devices_tv_sure)?.clickWithTrigger {
            dismiss()
        }
    }
}
