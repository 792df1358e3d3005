/*
 * Link span over the privacy policy title in ProtocolFragment's refusal text; a tap passes the
 * host activity, FixedUrls' privacy policy URL and linkText to WebNavigator.openWeb.
 */
package com.rentetia.sdprinter.module.protocol

import android.view.View
import com.qmuiteam.qmui.span.QMUITouchableSpan
import unnamed.FixedUrls
import unnamed.WebNavigator

class DisagreePrivacyPolicySpan(
    normalColor: Int,
    bgNormalColor: Int,
    bgPressColor: Int,
    private val fragment: ProtocolFragment,
    private val linkText: String
) : QMUITouchableSpan(normalColor, normalColor, bgNormalColor, bgPressColor) {

    /**
     * The !! throws if the fragment is no longer attached to an activity.
     */
    override fun onSpanClick(widget: View) {
        // 不同意页面的隐私政策点击事件
        WebNavigator.openWeb(fragment.activity!!, FixedUrls.getPrivacyPolicyUrl(), linkText)
    }
}
