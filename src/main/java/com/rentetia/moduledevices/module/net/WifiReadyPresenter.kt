/*
 * Shows the WiFi-ready screen, which displays the given network name and a connect button that
 * reports onConfirm. It also has a not-found entry that opens a WifiNotFoundDialog; that dialog's
 * callback also reports onConfirm and then dismisses it. The root view is inflated once and serves
 * either as dialog content or, through attachTo, as a child of another layout. Connect taps,
 * not-found taps and onShown log tracking events labelled "4", "5" and "1".
 */
package com.rentetia.moduledevices.module.net

import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.module.net.dialog.WifiNotFoundDialog
import unnamed.AnalyticsParams
import unnamed.BaseCustomDialog
import unnamed.Tracker
import unnamed.clickWithTrigger

/**
 *
 * 描述：WiFi连接准备页面
 *
 *
 */
class WifiReadyPresenter constructor(
    private val activity: FragmentActivity,
    private val wifiName: String,
    private val devices: Devices?)
    : BaseCustomDialog(activity) {

    private val rootView = LayoutInflater.from(activity)
        .inflate(R.layout.m_devices_box_wifi_ready_new_page, null)

    /**
     * Created on the first not-found tap and reused afterwards; it stays null whenever devices is
     * null.
     */
    private var dialog : WifiNotFoundDialog? = null
    private var listener : OnWifiReadyListener? = null

    init {
        initDialog()
        initTitleBar()
        initViews()
        this.getTitleBar()?.setTitle(activity.getString(R.string.m_devices_wifi_setting_title))
    }

    private fun initViews() {
        rootView.findViewById<TextView>(R.id.boxWifiNameTv).text = wifiName
        rootView.findViewById<View>(R.id.notFoundTitleLayout).clickWithTrigger {
            showDialog()
            Tracker.instance.trackFunPrintingClick61(
                AnalyticsParams.build(DistributionMsgActivity.obtainPageSimpleName()),
                "5"
            )
        }
        rootView.findViewById<TextView>(R.id.boxWifiConnectBtn).run {
            // The button label is the formatted string with wifiName filled into its placeholder.
            text = activity.getString(R.string.m_devices_print_connect,wifiName)
            clickWithTrigger {
                listener?.onConfirm()
                //点击连接
                Tracker.instance.trackFunPrintingClick61(
                    AnalyticsParams.build(DistributionMsgActivity.obtainPageSimpleName()),
                    "4"
                )
            }
        }
        rootView.findViewById<TextView>(R.id.m_devices_tv_hint).apply {
            movementMethod = LinkMovementMethod.getInstance()
            val builder = SpannableStringBuilder()
            builder.append(activity.getString(R.string.m_devices_text_is_ready_hint_2))
            text = SpannedString(builder)
        }
    }

    
    private fun showDialog(){
        // When devices is null no dialog is built, and the visibility check below is false for a
        // null dialog, so the tap does nothing.
        if(dialog == null && devices != null) {
            // The callback ignores its arguments and dismisses through this.dialog, because the
            // lambda's own dialog parameter shadows the field.
            dialog = WifiNotFoundDialog(devices){ dialog, _ ->
                listener?.onConfirm()
                this.dialog?.dismiss()
            }
        }
        // Showing only when not visible stops repeated taps from showing the same fragment again
        // while it is on screen.
        if(dialog?.isVisible == false){
            dialog?.show(activity.supportFragmentManager, "111")
        }
    }

    fun setListener(listener : OnWifiReadyListener){
        this.listener = listener
    }

    fun attachTo(viewGroup: ViewGroup){
        // Re-adding a view that already has a parent would fail, so a second call only makes it
        // visible again.
        if(rootView.parent != null){
            rootView.isVisible = true
        }else viewGroup.addView(rootView)
    }

    override fun onShown() {
        super.onShown()
        Tracker.instance.trackFunPrintingClick61(
            AnalyticsParams.build(DistributionMsgActivity.obtainPageSimpleName()),
            "1"
        )
    }

    override fun getContentView(): View = rootView

    interface OnWifiReadyListener {
        fun onConfirm()
    }
}
