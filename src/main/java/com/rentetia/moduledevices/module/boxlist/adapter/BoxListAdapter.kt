/*
 * Maps DeviceBoxInfoBean items to rows and hands each row's binding to a DeviceHolder built with
 * the page type.
 */
package com.rentetia.moduledevices.module.boxlist.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.model.bean.DeviceListType
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean

class BoxListAdapter(list:List<DeviceBoxInfoBean>,private val pageType: DeviceListType,layoutRes: Int = R.layout.m_devices_item_box_layout) : BaseQuickAdapter<DeviceBoxInfoBean, BaseViewHolder>(layoutRes,list) {
    /**
     * Only the default box layout gets a DeviceHolder with context and page type; any other layout
     * id gets a plain BaseViewHolder.
     */
    override fun createBaseViewHolder(parent: ViewGroup?, layoutResId: Int): BaseViewHolder {
        val view = getItemView(layoutResId, parent)
        if (layoutResId == R.layout.m_devices_item_box_layout) {
            return DeviceHolder(mContext, pageType, view)
        }
        return BaseViewHolder(view)
    }

    /**
     * Rows whose holder is not a DeviceHolder stay unbound, and a null item is passed to bindItem
     * as is.
     */
    override fun convert(helper: BaseViewHolder, item: DeviceBoxInfoBean?) {
        (helper as? DeviceHolder)?.bindItem(item)
    }
}
