/*
 * Passes a "changeNew" action bundle to the fragment's back() when this span in the hint text is
 * tapped.
 */
package com.rentetia.modulecloudslice.module.device

import android.os.Bundle
import android.view.View
import com.qmuiteam.qmui.span.QMUITouchableSpan

class ChangeNewSpan(color: Int, private val f: MenuDeviceListFragment) :
    QMUITouchableSpan(color, color, 0, 0) {
    override fun onSpanClick(widget: View) {
        f.back(Bundle().apply {
            putString("action", "changeNew")
        })
    }
}
