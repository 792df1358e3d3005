/*
 * Shows a Bluetooth error screen whose help line joins two clickable parts with plain text between
 * them. The first part is a rescan link that calls the registered BlueScanCallback, and the last
 * is a help link that opens BlueHelpFragment. A separate change-way button runs whatever lambda
 * the host supplied through setChangeWay. Both hooks are nullable, so until the host sets them the
 * matching taps do nothing. createContentView must inflate the binding before onViewReady wires
 * the views.
 */
package com.rentetia.moduledevices.module.bluetooth

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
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
import unnamed.BlueScanCallback
import unnamed.MDevicesBlueErrorOnlyFragmentBinding
import unnamed.clickWithDebounce

class BlueErrorOnlyFragment : BaseFragment() {
    private var callBack: BlueScanCallback? = null

    private lateinit var viewBinding: MDevicesBlueErrorOnlyFragmentBinding

    /**
     * Action supplied by the host for the change-way button; while it is null, the button has no
     * effect.
     */
    private var changeWay: (() -> Unit)? = null

    override fun onViewReady(view: View) {
        super.onViewReady(view)

        viewBinding.changeWayTv.clickWithDebounce {
           changeWay?.invoke()
        }
        //set spannable string
        setupSpannableText()

    }

    /**
     * Builds the text as rescan link, then the middle string, then the help link. Each span covers
     * its whole piece, so both ends of the joined text are clickable and the middle is not.
     */
    private fun setupSpannableText() {
        val premise1 = getString(R.string.m_devices_blue_select_help_name_2)
        val spannableString2 = SpannableString(premise1)
        val clickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                callBack?.onRescan()
            }

            override fun updateDrawState(ds: TextPaint) {
                // Both links use the same color and underline. activity is forced non-null, so
                // this assumes the fragment is attached when the text is drawn.
                ds.color = ContextCompat.getColor(activity!!, com.rentetia.ui.R.color.dn_btn_primary_color)
                ds.isUnderlineText = true
            }
        }
        spannableString2.setSpan(
            clickableSpan2,
            0,
            premise1.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val resources = resources.getString(R.string.m_devices_blue_select_help_name_4)
        val spannableString1 = SpannableString(resources)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                activity?.let {
                    CommonActivity.startFromActivity(
                        it,
                        it.resources.getString(R.string.m_devices_blue_select_help_name_4),
                        BlueHelpFragment::class.java
                    )
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(activity!!, com.rentetia.ui.R.color.dn_btn_primary_color)
                ds.isUnderlineText = true
            }
        }
        spannableString1.setSpan(
            clickableSpan,
            0,
            resources.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val spannableStringBuilder = SpannableStringBuilder()
        // Appending SpannableStrings keeps their spans, so the links survive in the combined text.
        // The plain middle string carries no span.
        spannableStringBuilder.append(spannableString2)
        spannableStringBuilder.append(this.resources.getString(R.string.m_devices_blue_select_help_name_3))
        spannableStringBuilder.append(spannableString1)
        // LinkMovementMethod is needed for the spans to receive taps.
        viewBinding.helpTv.movementMethod = LinkMovementMethod.getInstance()
        viewBinding.helpTv.text = spannableStringBuilder
    }

    override fun getLayoutId(): Int = R.layout.m_devices_blue_error_only_fragment

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        viewBinding = MDevicesBlueErrorOnlyFragmentBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    fun setCallBack(callBack: BlueScanCallback) {
        this.callBack = callBack
    }

    fun setChangeWay(change: (() -> Unit)?) {
        this.changeWay = change
    }
}
