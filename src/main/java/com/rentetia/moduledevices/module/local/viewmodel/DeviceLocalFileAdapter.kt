/*
 * Binds each FileBean into a data-bound list row and hands the row the shared view model so row
 * bindings can reach it. It loads each row's thumbnail from a URL built from the device address
 * stored by setDeviceAddress, and reports taps on the row's more icon as child clicks.
 */
package com.rentetia.moduledevices.module.local.viewmodel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.FileBean
import unnamed.DeviceLocalFileViewModel
import unnamed.ItemLocakGcdoeBinding

class DeviceLocalFileAdapter(list: List<FileBean>,val viewModel: DeviceLocalFileViewModel) : BaseQuickAdapter<FileBean, DataBindBaseViewHolder>(R.layout.m_devices_item_locak_gcdoe, list) {

    private var deviceIp:String=""
    private var useHttps:Boolean=false

    public override fun convert(helper: DataBindBaseViewHolder, item: FileBean?) {
        if (item == null) return
        val binding = helper.binding as? ItemLocakGcdoeBinding
        binding?.apply {
            this.data =item
            this.viewModel=this@DeviceLocalFileAdapter.viewModel
        }
        // The URL uses the address and scheme current at bind time, so rows bound before
        // setDeviceAddress keep their earlier URL until rebound.
        ImageLoader.display(item.thumbnailUrl(deviceIp,useHttps),binding?.thumbnailIv, BaseR.drawable.m_cs_upload_gcode_default)
        binding?.executePendingBindings()
        helper.addOnClickListener(R.id.itemGCodeMoreIv)
    }

    fun setDeviceAddress(ip:String,useHttps:Boolean){
        // An empty ip is ignored, leaving the previous address and scheme in place.
        if (ip.isEmpty()) return
        this.deviceIp=ip
        this.useHttps=useHttps
    }

}
