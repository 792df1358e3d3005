/*
 * Clickable text span that opens the cloud link with code "5" when tapped; switchTab attaches it
 * to the second part of the storage warning.
 */
package com.rentetia.modulemodel.module.moonedit

import android.text.style.ClickableSpan
import android.view.View
import unnamed.RouteNavigator

class SpaceTipSpan : ClickableSpan() {

    override fun onClick(widget: View) {
        RouteNavigator.openCloudLinkModel(this, "5")
    }
}
