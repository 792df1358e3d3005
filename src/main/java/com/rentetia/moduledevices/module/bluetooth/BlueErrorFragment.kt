/*
 * Shows the scan-failure screen, which has a fully clickable help line and a retry button. The
 * help line opens the help page, and retry asks the registered BlueScanCallback to scan again.
 * Both actions also send a tracking click tagged with the name of
 * DistributionMsgActivity.lastDevice, which may be null. The host must call setCallBack before
 * retry can rescan. createContentView fills the binding that onViewReady then uses.
 */
package com.rentetia.moduledevices.module.bluetooth

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.module.bluetooth.help.BlueHelpFragment
import com.rentetia.moduledevices.module.net.DistributionMsgActivity
import unnamed.AnalyticsParams
import unnamed.BlueScanCallback
import unnamed.MDevicesBlueErrorFragmentBinding
import unnamed.Tracker
import unnamed.clickWithDebounce

class BlueErrorFragment : BaseFragment() {
    private lateinit var viewBinding: MDevicesBlueErrorFragmentBinding

    /**
     * Set by the host through setCallBack; while it is null, retry only sends the tracking click.
     */
    private var callBack: BlueScanCallback? = null
    override fun onViewReady(view: View) {
        super.onViewReady(view)
        val resources = resources.getString(R.string.m_devices_blue_error_scan_help)
        val spannableString = SpannableString(resources)
        // The span covers the whole help string, so a tap anywhere in it opens BlueHelpFragment
        // inside CommonActivity, titled with the help-name string.
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                activity?.let {
                    CommonActivity.startFromActivity(
                        it,
                        it.resources.getString(R.string.m_devices_blue_select_help_name_4),
                        BlueHelpFragment::class.java
                    )
                }
                Tracker.instance.trackFunPrintingClick82(
                    AnalyticsParams.create(DistributionMsgActivity.lastDevice?.name),
                    "3"
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                // Replaces the default link look with a fixed color and an underline. activity is
                // forced non-null here, so drawing assumes the fragment is attached.
                ds.color = ContextCompat.getColor(activity!!, com.rentetia.ui.R.color.c00C651)
                ds.isUnderlineText = true
            }
        }
        spannableString.setSpan(
            clickableSpan,
            0,
            resources.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        viewBinding.scanHelpTv.movementMethod = LinkMovementMethod.getInstance()
        viewBinding.scanHelpTv.text = spannableString
        viewBinding.retryTv.clickWithDebounce {
            callBack?.onRescan()
            Tracker.instance.trackFunPrintingClick82(
                AnalyticsParams.create(DistributionMsgActivity.lastDevice?.name),
                "2"
            )
        }
    }

    fun setCallBack(callBack: BlueScanCallback) {
        this.callBack = callBack
    }

    override fun getLayoutId(): Int = R.layout.m_devices_blue_error_fragment

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        viewBinding = MDevicesBlueErrorFragmentBinding.inflate(inflater, container, false)
        return viewBinding.root
    }
}
