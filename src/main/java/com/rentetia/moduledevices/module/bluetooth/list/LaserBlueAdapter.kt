/*
 * Lists laser engraver Bluetooth devices through data binding. Each row receives its item and a
 * selected flag, which is true only where the row position equals pickIndex.
 */
package com.rentetia.moduledevices.module.bluetooth.list

import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.module.bluetooth.BlueDeviceInfo
import unnamed.LaserBlueListItemFragmentBinding

/**
 * 激光雕刻机蓝牙列表适配器
 */

class LaserBlueAdapter(
    list: MutableList<BlueDeviceInfo>,
    var pickIndex:Int = -1
) :
    BaseQuickAdapter<BlueDeviceInfo, DataBindBaseViewHolder>(R.layout.m_devices_laser_blue_list_item_fragment, list) {

    override fun convert(helper: DataBindBaseViewHolder, item: BlueDeviceInfo?) {
        item?.run {
            // If the holder's binding is not this binding type, the calls below are skipped.
            val binding = helper.binding as? LaserBlueListItemFragmentBinding
            binding?.setItem(item)
            binding?.isSelected = helper.adapterPosition == pickIndex
            // Applies the bindings now, so the recycled row shows this item before it is drawn.
            binding?.executePendingBindings()
        }
    }
}
