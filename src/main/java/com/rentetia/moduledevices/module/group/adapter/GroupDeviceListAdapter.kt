/*
 * Shows device cards, device-group cards and two kinds of heading rows in one list, keyed by item
 * types 1 to 4. createBaseViewHolder picks the holder class for each layout. convert then sets the
 * row's margins by type and passes the item to bindBoxItem, bindGroupItem or setGroupTitle. Device
 * rows are bound by DeviceHolder, which gets pageType when it is created, and group rows are bound
 * through their data-binding object.
 */
package com.rentetia.moduledevices.module.group.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.baselibrary.model.bean.DeviceListType
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceGroupBean
import com.rentetia.moduledevices.module.boxlist.adapter.DeviceHolder
import unnamed.BaseDataBinding2
import unnamed.DensityUtils2

/**
 * 设备列表适配器
 *
 */
class GroupDeviceListAdapter(list: ArrayList<MultiItemEntity>, val pageType: DeviceListType) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {

    /**
     * Types 3 and 4 share one layout, so both get a plain BaseViewHolder and differ only in the
     * text that convert sets.
     */
    init {
        // 1 设备，2 设备组，3 分组标题，4 分组提示
        addItemType(1, R.layout.m_devices_item_box_layout)
        addItemType(2, R.layout.m_devices_group_item)
        addItemType(3, R.layout.m_devices_group_item_title)
        addItemType(4, R.layout.m_devices_group_item_title)
    }

    /**
     * The holder is chosen by layout id, not by item type. Only the group layout gets the
     * DataBindBaseViewHolder that bindGroupItem needs, and only the device layout gets the
     * DeviceHolder that bindBoxItem needs.
     */
    override fun createBaseViewHolder(parent: ViewGroup, layoutResId: Int): BaseViewHolder {
        val view = getItemView(layoutResId, parent)
        return if (layoutResId == R.layout.m_devices_group_item) {
            DataBindBaseViewHolder(view)
        } else if(layoutResId == R.layout.m_devices_item_box_layout){
            DeviceHolder(mContext, pageType, view)
        }else{
            BaseViewHolder(view)
        }
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity?) {
        if (item == null) return
        val layoutParams = holder.itemView.layoutParams as? ViewGroup.MarginLayoutParams
        val hor = DensityUtils2.dp2px(11f)
        val verNormal = DensityUtils2.dp2px(8.5f)
        val verFirst = DensityUtils2.dp2px(5f)
        // Card rows (1 and 2) get 11dp side margins and an 8.5dp top gap, which drops to 5dp at
        // adapter position 0. Heading rows (3 and 4) get no margins.
        when (holder.itemViewType) {
            1 -> {
                if (holder.bindingAdapterPosition==0){
                    layoutParams?.topMargin = verFirst
                }else{
                    layoutParams?.topMargin = verNormal
                }
                layoutParams?.leftMargin = hor
                layoutParams?.rightMargin = hor
                layoutParams?.bottomMargin = 0
                bindBoxItem(holder, item as? DeviceBoxInfoBean)
            }

            2 -> {
                if (holder.bindingAdapterPosition==0){
                    layoutParams?.topMargin = verFirst
                }else{
                    layoutParams?.topMargin = verNormal
                }
                layoutParams?.leftMargin = hor
                layoutParams?.rightMargin = hor
                layoutParams?.bottomMargin = 0
                bindGroupItem(holder as? DataBindBaseViewHolder, item as? DeviceGroupBean)
            }

            3 -> {
                layoutParams?.topMargin = 0
                layoutParams?.leftMargin = 0
                layoutParams?.rightMargin = 0
                layoutParams?.bottomMargin = 0
                val groupTitle = mContext.getString(R.string.m_devices_group)
                setGroupTitle(holder, groupTitle)
            }

            4 -> {
                layoutParams?.topMargin = 0
                layoutParams?.leftMargin = 0
                layoutParams?.rightMargin = 0
                layoutParams?.bottomMargin = 0
                val groupTitle = mContext.getString(R.string.m_devices_group_tip)
                setGroupTitle(holder, groupTitle)
            }
        }

        // Holders are reused, so every branch sets all four margins to avoid keeping an earlier
        // row's values. Assigning the params back makes the view apply them.
        holder.itemView.layoutParams = layoutParams
    }

    /**
     * 绑定设备组信息item
     * @param holder DataBindBaseViewHolder?
     * @param item DeviceGroupBean?
     */
    fun bindGroupItem(holder: DataBindBaseViewHolder?, item: DeviceGroupBean?) {
        if (holder == null) return
        // With a null item nothing is bound, so a recycled row keeps the previous group's content.
        if (item != null){
            val bind = holder.getBinding() as? BaseDataBinding2
            bind?.setDeviceGroup(item)
            // The title is the group name followed directly by the count text built from
            // deviceCount, with no separator.
            val countText = String.format(mContext.resources.getString(R.string.m_devices_create_group_count), item.deviceCount)
            bind?.titleTv?.text = String.format("%s%s", item.name, countText)
            // Taps on the card view go to the adapter's child-click listener.
            holder.addOnClickListener(R.id.itemCv)
            // Applies the bound values now instead of on the next frame.
            bind?.executePendingBindings()
        }
    }

    /**
     * 绑定设备信息item
     * @param holder BaseViewHolder
     * @param item DeviceBoxInfoBean?
     */
    fun bindBoxItem(holder: BaseViewHolder, item: DeviceBoxInfoBean?) {
        // A null item, or a holder that is not a DeviceHolder, binds nothing.
        if (item == null) return
        (holder as? DeviceHolder)?.bindItem(item)
    }

    fun setGroupTitle(holder: BaseViewHolder, title: String) {
        holder.setText(R.id.groupTitleTv, title)
    }

    companion object {

    }
}
