/*
 * Builds the screen shown when no WiFi can be found. It has a retry button and a hint sentence
 * with two tappable phrases: the first is passed to the listener as feedback, and the second opens
 * a feedback route and then finishes the activity. The view is inflated once, at construction. It
 * can be the dialog content through getContentView or be inserted into a layout with attachTo.
 * Every interaction, and each onShown, logs the same tracking event with its own label, "1" to
 * "4".
 */
package com.rentetia.moduledevices.module.net

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.rentetia.moduledevices.R
import unnamed.AnalyticsParams
import unnamed.BaseCustomDialog
import unnamed.RouteNavigator
import unnamed.Tracker
import unnamed.clickWithTrigger

/**
 *
 * 描述：无法找到WiFi界面
 *
 *
 */
class WifiNotFoundPresenter constructor(val activity: FragmentActivity) : BaseCustomDialog(activity) {

    /**
     * Inflated without a parent, so the layout root's own layout parameters are not applied until
     * the view is added to a container.
     */
    private val notFoundView = LayoutInflater.from(activity)
        .inflate(R.layout.m_devices_activity_net_not_found, null)

    /**
     * Set through setListener; until then the retry and feedback taps still log their events but
     * notify no one.
     */
    private var listener : OnWifiNotFoundListener? = null
    private var enabled = true

    init {
        // The dialog and title bar are set up before the title is cleared below; getTitleBar is
        // nullable, so without a bar the clearing is skipped.
        initDialog()
        initTitleBar()
        initViews()
        //清空标题
        this.getTitleBar()?.setTitle("")
    }

    private fun initViews() {
        notFoundView.findViewById<TextView>(R.id.m_devices_tv_re).clickWithTrigger {
            //重新搜寻
            Tracker.instance.trackFunPrintingClick81(
                "fun_printing_click_7_2",
                AnalyticsParams.build(DistributionMsgActivity.obtainPageSimpleName()),
                "2"
            )
            listener?.onRetry()
        }

        notFoundView.findViewById<TextView>(R.id.m_devices_tv_hint).apply {
            // Without LinkMovementMethod the ClickableSpans below would be drawn but would never
            // receive taps.
            movementMethod = LinkMovementMethod.getInstance()
            val builder = SpannableStringBuilder()
            builder.append(activity.getString(R.string.m_devices_cannot_resolved))
            val markColor =
                ForegroundColorSpan(activity.resources.getColor(com.rentetia.ui.R.color.colorPrimary))
            // start and end are both read before the feedback phrase is appended, so the color,
            // click and underline spans all cover exactly that phrase; for example, with a
            // 20-character lead sentence and a 4-character phrase, all three cover 20 to 24.
            val start = builder.length

            val underlineSpan = UnderlineSpan()
            val end = builder.length

            val clickSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(view: View) {
                    Tracker.instance.trackFunPrintingClick81(
                        "fun_printing_click_7_2",
                        AnalyticsParams.build(DistributionMsgActivity.obtainPageSimpleName()),
                        "3"
                    )
                    listener?.onFeedback()
                }

                // Left empty so the span does not apply its default link color and underline; the
                // explicit color and underline spans decide the look instead.
                override fun updateDrawState(ds: TextPaint) {
                    // 不使用默认的链接样式
                }
            }
            builder.append(activity.getString(R.string.m_devices_submit_feedback))
            builder.setSpan(clickSpan, end, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            builder.setSpan(markColor, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.setSpan(underlineSpan, end, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            builder.append(activity.getString(R.string.m_devices_or))

            val markColor2 =
                ForegroundColorSpan(activity.resources.getColor(com.rentetia.ui.R.color.colorPrimary))
            // Same pattern as the first link: start2 and end2 equal the length before the
            // customer-service text, so its spans cover only that text and not the connector
            // before it.
            val start2 = builder.length
            val underlineSpan2 = UnderlineSpan()
            val end2 = builder.length
            val clickSpan2 = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Tracker.instance.trackFunPrintingClick81(
                        "fun_printing_click_7_2",
                        AnalyticsParams.build(DistributionMsgActivity.obtainPageSimpleName()),
                        "4"
                    )
                    RouteNavigator.instance.canOpenFeedback(
                        activity,
                        "boxWifi"
                    )
                    // Finishing the host activity closes this screen once the feedback route call
                    // returns.
                    activity.finish()
                }

                override fun updateDrawState(ds: TextPaint) = Unit
            }
            builder.append(activity.getString(com.rentetia.baselibrary.R.string.m_model_customer_sevice))
            builder.setSpan(clickSpan2,end2,builder.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            builder.setSpan(markColor2,start2,builder.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.setSpan(underlineSpan2,start2,builder.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.append(" 。")
            // Copied into an immutable SpannedString, so the view's text no longer follows the
            // builder.
            text = SpannedString(builder)
        }

    }

    fun setEnabled(enabled : Boolean){
        this.enabled = enabled
    }

    fun getEnabled() = enabled

    fun setListener(listener : OnWifiNotFoundListener){
        this.listener = listener
    }

    fun attachTo(viewGroup: ViewGroup){
        // A view that already has a parent is only made visible again instead of being added a
        // second time.
        if(notFoundView.parent != null){
            notFoundView.isVisible = true
        }else viewGroup.addView(notFoundView)
    }

    override fun onShown() {
        super.onShown()
        Tracker.instance.trackFunPrintingClick81(
            "fun_printing_click_7_2",
            AnalyticsParams.build(DistributionMsgActivity.obtainPageSimpleName()),
            "1"
        )
    }

    override fun getContentView(): View {
        return notFoundView
    }

    interface OnWifiNotFoundListener {
        fun onRetry()
        fun onFeedback()
    }
}
