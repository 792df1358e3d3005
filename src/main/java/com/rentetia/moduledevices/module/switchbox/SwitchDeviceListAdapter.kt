/*
 * Lists DeviceBoxInfoBean items for the switch screen and marks the one matching
 * selectedDeviceName. Views built from the default select layout get a DeviceHolder in FromDevice
 * mode. convert binds only those holders, so any other layout gets a plain holder with nothing
 * bound.
 */
package com.rentetia.moduledevices.module.switchbox

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.model.bean.DeviceListType
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.boxlist.adapter.DeviceHolder

class SwitchDeviceListAdapter(
    list: MutableList<DeviceBoxInfoBean>,
    @LayoutRes layoutId: Int = R.layout.m_devices_item_box_layout_select
) : BaseQuickAdapter<DeviceBoxInfoBean, BaseViewHolder>(
    layoutId, list
) {

    /**
     * Each DeviceHolder compares against this in convert; changing it does not refresh rows that
     * are already bound.
     */
    var selectedDeviceName = ""

    override fun createBaseViewHolder(parent: ViewGroup, @LayoutRes layoutResId: Int): BaseViewHolder {
        val view = getItemView(layoutResId, parent)
        return when (layoutResId) {
            R.layout.m_devices_item_box_layout_select -> {
                DeviceHolder(mContext, DeviceListType.FromDevice, view)
            }

            else -> {
                BaseViewHolder(view)
            }

        }
    }

    override fun convert(helper: BaseViewHolder, item: DeviceBoxInfoBean?) {
        when (helper) {
            is DeviceHolder -> {
                helper.bindSelected(item, selectedDeviceName)
            }
        }
    }
}
