/*
 * A touchable text span that, on click, routes to the Gcode slice dialog path and shows the routed
 * fragment as a child dialog of the control's fragment.
 */
package com.rentetia.moduledevices.module.print.pagecontrol

import android.view.View
import androidx.fragment.app.DialogFragment
import com.qmuiteam.qmui.span.QMUITouchableSpan
import com.didi.drouter.router.Result
import com.didi.drouter.api.DRouter

/**
 * 点击后展示 Gcode 切片弹窗的链接
 */
class GcodeDialogSpan(start: Int, end: Int, private val control: ConnectionUiControl): QMUITouchableSpan(start, end, 0, 0) {

    companion object {
        /**
         * 展示 Gcode 切片弹窗
         */
        fun showDialog(control: ConnectionUiControl, builder: Result){
            (builder.getFragment() as? DialogFragment)?.show(ConnectionUiControl.getFragment(control).childFragmentManager, "incomplete")
        }
    }

    override fun onSpanClick(widget: View) {
        // requireContext throws if the host fragment is not attached when the span is clicked.
        DRouter.build("/slice/gcode/dialog").start(ConnectionUiControl.getFragment(control).requireContext()) { showDialog(control, it) }
    }
}
