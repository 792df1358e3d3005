/*
 * Turns a mixed list of rows into a RecyclerView of title rows, device rows and footer rows.
 * Titles and footers each come in a "pick" and an "other" type. createBaseViewHolder chooses the
 * holder class by layout id: titles and footers get data-binding holders, and device rows get
 * DeviceHolder. convert sends each row to a bind method by view type, then sets the bottom margin
 * of the last row. Titles read the printer display name from the shared view model, and footers
 * receive the view model itself.
 */
package com.rentetia.moduledevices.module.selectbox.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.baselibrary.model.bean.DeviceListType
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.boxlist.adapter.DeviceHolder
import unnamed.DensityUtils
import unnamed.SelectFooterItemBinding
import unnamed.SelectTitleItemBinding
import unnamed.SliceDeviceViewModel
import java.util.ArrayList

/**
 * 选择设备列表适配器
 */
class SelectDevicesListAdapter(val viewModel: SliceDeviceViewModel, list: ArrayList<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {
    /**
     * TITLE_PICK and TITLE_OTHER share one layout, as do the two footer types, so at bind time the
     * only difference between them is the isPick flag.
     */
    init {
        addItemType(TITLE_PICK, R.layout.m_devices_item_select_title)
        addItemType(TITLE_OTHER, R.layout.m_devices_item_select_title)
        addItemType(ITEM, R.layout.m_devices_item_box_layout_select)
        addItemType(FOOTER_PICK, R.layout.m_devices_item_select_footer)
        addItemType(FOOTER_OTHER, R.layout.m_devices_item_select_footer)
    }

    override fun createBaseViewHolder(parent: ViewGroup, layoutResId: Int): BaseViewHolder {
        val view = getItemView(layoutResId, parent)
        // The branch is on layout id, not view type, so both title types and both footer types
        // land on the same data-binding holder because they share layouts.
        return when (layoutResId) {
            R.layout.m_devices_item_select_title -> {
                DataBindBaseViewHolder(view)
            }
            R.layout.m_devices_item_select_footer -> {
                DataBindBaseViewHolder(view)
            }
            R.layout.m_devices_item_box_layout_select -> {
                // Device rows are bound through DeviceHolder with the FromGcode list type.
                DeviceHolder(mContext, DeviceListType.FromGcode, view)
            }
            else -> {
                // This is the fallback for any layout not listed above; the bind methods' casts
                // give null for it, so no binding data is set.
                BaseViewHolder(view)
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity?) {
        // Null rows are skipped entirely, including the margin adjustment below.
        if (item == null) return
        when (holder.itemViewType) {
            TITLE_PICK -> {
                bindTitle(holder as? DataBindBaseViewHolder, true)
            }
            TITLE_OTHER -> {
                bindTitle(holder as? DataBindBaseViewHolder, false)
            }
            FOOTER_PICK -> {
                bindFooter(holder as? DataBindBaseViewHolder, true)
            }
            FOOTER_OTHER -> {
                bindFooter(holder as? DataBindBaseViewHolder, false)
            }
            ITEM -> {
                // An ITEM row that is not a DeviceBoxInfoBean becomes null here, and bindBoxItem
                // returns early.
                bindBoxItem(holder, item as? DeviceBoxInfoBean)
            }
        }
        //为最后一个列表Item添加下边距
        val params = holder.itemView.layoutParams as? ViewGroup.MarginLayoutParams
        // The 30dp bottom margin applies only when this is the last row and the view model reports
        // the offline list as not empty. Every other row is reset to 0, which matters because
        // holders are recycled across positions.
        params?.bottomMargin = if (
            holder.adapterPosition == data.size -1
            && !viewModel.isOfflineListEmpty()
        ) {
            DensityUtils.dpToPx(30f)
        } else {
            0
        }
        // Assigning layoutParams again makes the changed margins take effect on the view.
        holder.itemView.layoutParams = params
    }

    private fun bindTitle(holder: DataBindBaseViewHolder?, isPick: Boolean) {
        val binding = holder?.binding
        if (binding is SelectTitleItemBinding) {
            binding.isPick = isPick
            // The divider under a title shows unless the next row is a device row. For the last
            // row, getNextItemType returns null, which is also not ITEM, so the divider shows.
            binding.showDivider = getNextItemType(holder!!.adapterPosition) != ITEM
            val prefixString: String
            val highlightString: String
            if (isPick) {
                val deviceName = viewModel.getPrinterDisplayName()
                // The prefix is the full sentence and the highlight is the part to color. Both are
                // formatted with the same printer name, so the highlight can be found inside the
                // prefix.
                prefixString = String.format(mContext.getString(R.string.m_devices_text_select_pick_tip_1), deviceName)
                highlightString = String.format(mContext.getString(R.string.m_devices_text_select_pick_tip_2), deviceName)
            } else {
                prefixString = mContext.getString(R.string.m_devices_text_select_other_tip_1)
                highlightString = mContext.getString(R.string.m_devices_text_select_other_tip_2)
            }
            val titleContent = SpannableString(prefixString)
            // The highlight is located by text search. If the localized highlight is not a literal
            // substring of the prefix, indexOf gives -1 and the title is shown uncolored.
            val highlightStartIndex = titleContent.indexOf(highlightString)
            if (highlightStartIndex != -1) {
                // Example: with the prefix "Connect to X now" and the highlight "X", the start
                // index is 11 and the end is 12. Only that one character is colored, and the end
                // index is exclusive.
                titleContent.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF7200")),
                    highlightStartIndex,
                    highlightStartIndex + highlightString.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            binding.titleText.text = titleContent
            // Flushing the bindings here applies isPick, showDivider and the text during this bind
            // pass rather than on the next frame.
            binding.executePendingBindings()
        }
    }

    private fun bindFooter(holder: DataBindBaseViewHolder?, isPick: Boolean) {
        val binding = holder?.binding
        if (binding is SelectFooterItemBinding) {
            // The footer layout gets the view model itself, along with the isPick flag that tells
            // the pick footer from the other one.
            binding.viewModel = viewModel
            binding.isPick = isPick
            binding.executePendingBindings()
        }
    }

    private fun bindBoxItem(holder: BaseViewHolder?, item: DeviceBoxInfoBean?) {
        if (item == null) return
        val params = holder?.itemView?.layoutParams as? ViewGroup.MarginLayoutParams
        // Device rows get a 5dp top margin and 10dp side margins. The right margin copies the left
        // value just set.
        params?.topMargin = DensityUtils.dpToPx(5f)
        params?.leftMargin = DensityUtils.dpToPx(10f)
        params?.rightMargin = params?.leftMargin ?: 0
        holder?.itemView?.layoutParams = params
        // Only a DeviceHolder binds device data; any other holder keeps just the margins.
        if (holder is DeviceHolder) {
            holder.bindItem(item)
        }
    }

    /**
     * 刷新 [item]
     */
    fun refreshItem(item: DeviceBoxInfoBean) {
        // indexOf compares rows with equals and refreshes the first match; if the item is not in
        // the list, nothing happens.
        val itemIndex = data.indexOf(item)
        if (itemIndex != -1) {
            notifyItemChanged(itemIndex)
        }
    }

    /**
     * 获取 [position] 下一个位置Item的类型
     */
    private fun getNextItemType(position: Int): Int? {
        // Returns null when position is the last row or beyond; getItem can also yield null.
        return if (data.size > position + 1) {
            getItem(position + 1)?.itemType
        } else {
            null
        }
    }

    /**
     * These values are the item types that the list entities report through itemType, and convert
     * switches on them.
     */
    companion object {
        /**
         * 标题 连接提供的打印机
         */
        const val TITLE_PICK = 0x2

        /**
         * 标题 连接其他打印机
         */
        const val TITLE_OTHER = 0x3

        /**
         * 设备Item
         */
        const val ITEM = 0x1

        /**
         * 底部视图 连接提供的打印机
         */
        const val FOOTER_PICK = 0x4

        /**
         * 底部视图 连接其他打印机
         */
        const val FOOTER_OTHER = 0x5
    }
}
