/*
 * Link span over the user agreement title in ProtocolFragment's refusal text; a tap passes the
 * host activity, a localized agreement URL and linkText to WebNavigator.openWeb.
 */
package com.rentetia.sdprinter.module.protocol

import android.view.View
import com.qmuiteam.qmui.span.QMUITouchableSpan
import unnamed.AppConfig
import unnamed.LanguageHelper
import unnamed.LocalizedUrls
import unnamed.WebNavigator

class DisagreeUserAgreementSpan(
    normalColor: Int,
    bgNormalColor: Int,
    bgPressColor: Int,
    private val fragment: ProtocolFragment,
    private val linkText: String
) : QMUITouchableSpan(normalColor, normalColor, bgNormalColor, bgPressColor) {

    /**
     * The URL is built at tap time from AppConfig.userAgreementPath and the current language, so a
     * language change applies to the next tap.
     */
    override fun onSpanClick(widget: View) {
        // 不同意页面的用户协议点击事件
        WebNavigator.openWeb(fragment.activity!!, LocalizedUrls.getLocalizedUrl(AppConfig.userAgreementPath, LanguageHelper.getLanguage()), linkText)
    }
}
