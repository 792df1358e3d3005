/*
 * Clickable text span whose tap asks the shared AppRouter instance to open protocol "5".
 */
package com.rentetia.modulemodel.module.addgroup

import android.text.style.ClickableSpan
import android.view.View
import unnamed.AppRouter

class ClickableTermsSpan : ClickableSpan() {
    override fun onClick(widget: View) {
        AppRouter.instance.openProtocol(this, "5")
    }
}
