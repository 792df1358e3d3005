/*
 * Builds its list in code: a RecyclerView filled from the string array
 * m_devices_blue_connect_help_tip is appended to the layout root, which must be a ViewGroup for
 * the cast to succeed.
 */
package com.rentetia.moduledevices.module.bluetooth.help

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.moduledevices.R

/**
 * Help for a Bluetooth scan that found nothing: the connection tips, one a row.
 */
class BlueHelpFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.m_devices_blue_help

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        val list = RecyclerView(view.context)
        list.layoutManager = LinearLayoutManager(view.context)
        // Each entry of the array becomes one row of m_devices_help_item.
        list.adapter = DeviceHelpAdapter(R.layout.m_devices_help_item,
            resources.getStringArray(R.array.m_devices_blue_connect_help_tip).toList())
        (view as ViewGroup).addView(list)
    }
}
