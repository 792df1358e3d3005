/*
 * A clickable span for the privacy-policy link: a tap opens the URL from AccountConfig in a web
 * page titled with the span's text, with no language lookup.
 */
package com.rentetia.moduleaccount.module.account.register

import android.view.View
import com.qmuiteam.qmui.span.QMUITouchableSpan
import unnamed.AccountConfig
import unnamed.WebNavigator

class PrivacySpan(
    color: Int,
    backgroundColor: Int,
    backgroundPressedColor: Int,
    private val activity: RegisterActivity,
    private val text: String
) : QMUITouchableSpan(
    color,color, backgroundColor, backgroundPressedColor) {

    override fun onSpanClick(widget: View) {
        val privacyUrl = AccountConfig.getPrivacyUrl()
        WebNavigator.RouterNavigator.openWebPage(activity, privacyUrl, text)
    }
}
