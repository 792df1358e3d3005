/*
 * Shows the cancellation declaration, where an agree toggle enables the cancel button and a
 * tappable agreement link opens a localized web page. Pressing cancel logs click type 4. It then
 * asks the host to run the limit check by passing a bundle with "checkLimit", which
 * CancelAccountActivity hands to its helper. Clicks are logged under the same
 * "Cancel_account_click" event as the activity, with types 2 and 3 for toggling agreement.
 */
package com.rentetia.moduleaccount.module.account.cancel

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.libutils.Utils
import com.rentetia.moduleaccount.R
import com.qmuiteam.qmui.span.QMUITouchableSpan
import unnamed.AnalyticsTracker
import unnamed.LanguageHelper
import unnamed.LocalizedUrls
import unnamed.MAccountActivityCancelAccountBinding
import unnamed.UrlType
import unnamed.WebNavigator
import unnamed.click

class CancelAccountFragment : BaseFragment() {

    private lateinit var viewBinding: MAccountActivityCancelAccountBinding
    /**
     * Starts false, so the cancel button stays disabled until the user taps agree.
     */
    private var agreed = false

    private fun requestLimitCheck() {
        val bundle = Bundle()
        bundle.putBoolean("checkLimit", true)
        // If host is null the safe call drops the request and nothing happens.
        host?.handleBundle(bundle)
    }

    private fun updateButtons() {
        // Both views follow the one flag, so the button state and the check icon cannot disagree.
        viewBinding.btnCancel.isEnabled = agreed
        viewBinding.ivAgree.isSelected = agreed
    }

    private fun buildAgreementText(): SpannableStringBuilder {
        val protocol = SpannableStringBuilder()
        protocol.append(resources.getString(com.rentetia.ui.R.string.t_model_settle_1))

        val colorStyle: Int = ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.colorPrimary)
        val agreementTitle1 = resources.getString(R.string.m_account_cancellation_agreement_title2)
        val agreementTitle = resources.getString(R.string.m_account_cancellation_agreement_title)
        // The agreement title is inserted into the second title's format string, and the whole
        // result becomes the clickable part.
        val a = String.format(agreementTitle1, agreementTitle)
        val sp = SpannableString(a)
        val span = AgreementSpan(colorStyle, Color.TRANSPARENT, Color.TRANSPARENT, this)
        // The span covers the full formatted string, from 0 to its length.
        sp.setSpan(span, 0, a.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        protocol.append(sp)
        return protocol
    }

    private fun trackClick(clickType: Int) {
        val map = HashMap<String, Any>()
        map["click_type"] = clickType
        AnalyticsTracker.getInstance().trackEvent(Utils.getApp(), "Cancel_account_click", map)
    }

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?): View {
        viewBinding = MAccountActivityCancelAccountBinding.inflate(inflater, parent, false)
        return viewBinding.root
    }

    override fun getLayoutId(): Int {
        return R.layout.m_account_activity_cancel_account
    }

    private fun bindViews() {
        // This first call syncs the views with agreed = false before any click.
        updateButtons()
        viewBinding.ivAgree.setOnClickListener {
            agreed = !agreed
            // Logs 2 when agreement has just been turned on and 3 when it has been turned off.
            trackClick(if (agreed) 2 else 3)
            updateButtons()
        }
        viewBinding.tvAgreement.setMovementMethodDefault()
        viewBinding.tvAgreement.text = buildAgreementText()
    }

    override fun onViewReady(view: View) {
        // Set before bindViews; clicks only matter once agreement enables the button.
        viewBinding.btnCancel.click {
            trackClick(4)
            requestLimitCheck()
        }
        bindViews()
    }

    /**
     * The same colour is passed for normal and pressed text, and the activity passes transparent
     * backgrounds, so pressing shows no highlight.
     */
    class AgreementSpan(
        color: Int,
        normalBackgroundColor: Int,
        pressedBackgroundColor: Int,
        private val fragment: CancelAccountFragment
    ) : QMUITouchableSpan(color, color, normalBackgroundColor, pressedBackgroundColor) {
        /**
         * Opens the agreement URL for the current language, with the agreement title as the page
         * title.
         */
        override fun onSpanClick(widget: View) {
            WebNavigator.openWeb(
                fragment.requireContext(),
                LocalizedUrls.getUrl(UrlType.CANCEL_AGREEMENT, LanguageHelper.getLanguage()),
                fragment.resources.getString(R.string.m_account_cancellation_agreement_title)
            )
        }
    }
}
