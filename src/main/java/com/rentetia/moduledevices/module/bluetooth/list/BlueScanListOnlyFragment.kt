/*
 * Reuses the parent's list and adds a text at the bottom centre of the layout root. Tapping it
 * runs the lambda given to setChangeWay; until one is set, or when it is null, a tap does nothing.
 */
package com.rentetia.moduledevices.module.bluetooth.list

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.rentetia.moduledevices.R
import unnamed.clickWithDebounce

/**
 * The box list of the Bluetooth-only scan: the same list, with a link to set the network up
 * another way.
 */
class BlueScanListOnlyFragment : BlueScanListFragment() {

    private var changeWay: (() -> Unit)? = null

    override fun getLayoutId(): Int = R.layout.m_devices_blue_list_only_fragment

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        val changeWayTv = TextView(view.context)
        changeWayTv.setText(R.string.m_devices_text_other_way)
        // The tap is debounced, so a quick double tap runs the lambda once.
        changeWayTv.clickWithDebounce { changeWay?.invoke() }
        (view as ViewGroup).addView(changeWayTv, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
    }

    /**
     * A null argument turns the link off.
     */
    fun setChangeWay(change: (() -> Unit)?) {
        this.changeWay = change
    }
}
