/*
 * A clickable text span whose tap passes the span itself and "5" to RouteNavigator.openProtocol.
 */
package com.rentetia.modulemodel.module.editgroup

import android.text.style.ClickableSpan
import android.view.View
import unnamed.RouteNavigator

class AnalyticsClickSpan : ClickableSpan() {
    override fun onClick(widget: View) {
        RouteNavigator.openProtocol(this, "5")
    }
}
