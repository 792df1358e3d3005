/*
 * Binds each WifiCardInfoBean row of the laser Wi-Fi list into its data-binding layout.
 */
package com.rentetia.moduledevices.module.net.blue.laser

import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.WifiCardInfoBean
import unnamed.MDevicesLaserItemWifiSettingLayoutBinding

class LaserWifiAdapter constructor(list: List<WifiCardInfoBean>) : BaseQuickAdapter<WifiCardInfoBean, DataBindBaseViewHolder>(R.layout.m_devices_laser_item_wifi_setting_layout,list) {

    /**
     * Null items are skipped, and nothing is bound if the holder's binding is another type.
     * executePendingBindings applies the bean at once rather than on a later frame.
     */
    override fun convert(helper: DataBindBaseViewHolder, item: WifiCardInfoBean?) {
        item ?: return
        val binding = helper.binding as? MDevicesLaserItemWifiSettingLayoutBinding
        binding?.setWifiBean(item)
        binding?.executePendingBindings()
    }

}
