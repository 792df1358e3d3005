/*
 * Dialog that reports a failed automatic switch to the Wi-Fi network named by wifiName and offers
 * a retry. Its message is built from three string resources, with wifiName inserted into the first
 * and the second painted red. Tapping submit notifies the WifiConnectErrorListener set through
 * setListener, clears the hint text, sets submitted and cancels job if one is held.
 * BaseCustomDialog receives rootView through getContentView.
 */
package com.rentetia.moduledevices.module.net

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.rentetia.moduledevices.R
import unnamed.BaseCustomDialog
import kotlinx.coroutines.Job
import unnamed.clickWithTrigger
import com.rentetia.ui.R as UiR

/**
 * wifi连接错误弹窗
 */
class WifiConnectErrorDialog(private val context: FragmentActivity, private val wifiName: String) : BaseCustomDialog(context) {

    /**
     * Inflated without a parent when the object is constructed, before init runs, so initViews can
     * look up its children.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.m_devices_box_wifi_connect_error, null)

    private var hintView: AppCompatTextView? = null
    private var listener: WifiConnectErrorListener? = null

    private var submitted: Boolean = false
    private var job: Job? = null

    init {
        initDialog()
        initTitleBar()
        initViews()
        // Clears the title after initTitleBar has set up the bar.
        getTitleBar()?.setTitle("")
    }

    private fun initViews() {
        val spannableString = SpannableStringBuilder()
        spannableString.append(context.getString(R.string.m_devices_auto_change_error_1, wifiName))
        val redColor = context.resources.getColor(UiR.color.red)
        val span = ForegroundColorSpan(redColor)
        // index marks where the second string starts. If the first part is 20 characters and the
        // second 6, the red span covers 20 to 26.
        var index = spannableString.length
        spannableString.append(context.getString(R.string.m_devices_auto_change_error_2))
        // With SPAN_INCLUSIVE_EXCLUSIVE, text appended at the span's end is not colored, so the
        // third string keeps the default color.
        spannableString.setSpan(span, index, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.append(context.getString(R.string.m_devices_auto_change_error_3))
        // Copied into an immutable SpannedString before it is set as the title text.
        val content = SpannedString.valueOf(spannableString)

        rootView.findViewById<AppCompatTextView>(R.id.m_devices_tv_title).text = content
        hintView = rootView.findViewById(R.id.m_devices_tv_hint)
        val tvSubmit = rootView.findViewById<AppCompatTextView>(R.id.m_devices_submit)
        tvSubmit.clickWithTrigger { onSubmitClick(it) }
    }

    private fun onSubmitClick(view: AppCompatTextView) {
        // The listener is optional; with none set, the tap only clears the hint and updates state.
        listener?.onRetry()
        hintView?.text = ""
        submitted = true
        job?.cancel()
    }

    fun setListener(listener: WifiConnectErrorListener) {
        this.listener = listener
    }

    override fun getContentView(): View = rootView

    interface WifiConnectErrorListener {
        fun onRetry()
    }
}
