/*
 * When tapped, asks the fragment's main list helper to start adding a device, if the helper
 * exists.
 */
package com.rentetia.modulecloudslice.module.device

import android.view.View
import com.qmuiteam.qmui.span.QMUITouchableSpan

class ManageDevicesSpan(color: Int, private val f: MenuDeviceListFragment) :
    QMUITouchableSpan(color, color, 0, 0) {
    override fun onSpanClick(widget: View) {
        f.mainHelper?.onAddClick()
    }
}
