/*
 * A clickable span for the user-agreement link: a tap reads the current language and the overseas
 * flag, looks up the matching terms URL, and opens it in a web page titled with the span's own
 * text.
 */
package com.rentetia.moduleaccount.module.account.register

import android.view.View
import com.qmuiteam.qmui.span.QMUITouchableSpan
import unnamed.AppConfig
import unnamed.LanguageHelper
import unnamed.LocalizedUrls
import unnamed.WebNavigator

class AgreementSpan(
    color: Int,
    backgroundColor: Int,
    backgroundPressedColor: Int,
    private val activity: RegisterActivity,
    private val text: String
) : QMUITouchableSpan(
    color,color, backgroundColor, backgroundPressedColor) {

    override fun onSpanClick(widget: View) {
        val lang = LanguageHelper.getInstance().currentLanguage()
        val terms = LocalizedUrls.UrlConfigHolder.getUrl(AppConfig.isOverseas, lang)
        WebNavigator.RouterNavigator.openWebPage(activity, terms, text)
    }
}
