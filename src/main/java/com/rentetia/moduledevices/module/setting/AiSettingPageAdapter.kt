/*
 * Renders a tree of AI detection settings. Each AIDetectionItemBean picks a layout by its item
 * type, and rows with children host a nested AiSettingPageAdapter for those children, with level
 * raised by one and the same listener passed down. User actions go up through that single
 * OnStateChangeListener: switch toggles report a new 0 or 1 through onValueChange, and taps on
 * single-choice rows that have options report onItemClick. Every holder is a data-binding holder.
 * Each bind method casts the binding to its expected class and sets nothing when the cast fails.
 */
package com.rentetia.moduledevices.module.setting

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.AIDetectionItemBean
import unnamed.ItemAiMultipleBinding
import unnamed.ItemAiSingleBinding
import unnamed.AiDetectionItemBinding
import unnamed.ItemAiSwitchBinding
import unnamed.ItemAiTitleBinding
import unnamed.setOnTriggerClick

class AiSettingPageAdapter(
    list: List<AIDetectionItemBean>,
    private var level: Int,
    private val onStateChange: OnStateChangeListener
) : BaseMultiItemQuickAdapter<AIDetectionItemBean, BaseViewHolder>(list) {
    private var items: List<AIDetectionItemBean> = list

    init {
        // Type 0 uses the title layout and is bound by bindSwitchUnknown. Type -1 has a layout but
        // no branch in convert, so its rows are inflated without being bound.
        addItemType(0,R.layout.m_devices_item_ai_title)
        addItemType(1,R.layout.m_devices_item_ai_switch)
        addItemType(2,R.layout.m_devices_item_ai_single)
        addItemType(3,R.layout.m_devices_item_ai_multiple)
        addItemType(5,R.layout.m_devices_item_ai_switch_check)
        addItemType(-1,R.layout.m_devices_item_ai_switch_unkonwn)
    }

    override fun createBaseViewHolder(parent: ViewGroup, layoutResId: Int): BaseViewHolder {
        val view = getItemView(layoutResId,parent)
        // Every type gets a DataBindBaseViewHolder, so the holder casts in convert succeed for
        // every type. The binding class is checked later, in each bind method.
        return DataBindBaseViewHolder(view)
    }

    override fun convert(holder: BaseViewHolder, item: AIDetectionItemBean?) {
        when (holder.itemViewType) {
            0 -> {
                bindSwitchUnknown(holder as? DataBindBaseViewHolder,item)
            }
            1 -> {
                bindSwitch(holder as? DataBindBaseViewHolder,item)
            }
            2 -> {
                bindSingle(holder as? DataBindBaseViewHolder,item)
            }
            3 -> {
                bindMultiple(holder as? DataBindBaseViewHolder,item)
            }
            5 -> {
                bindSwitchCheck(holder as? DataBindBaseViewHolder,item)
            }
        }
    }

    private fun bindMultiple(holder: DataBindBaseViewHolder?,item: AIDetectionItemBean?) {
        if (item == null || holder == null) {
            return
        }
        val binding = holder.binding as? ItemAiMultipleBinding
        binding?.item = item
        // hasChildren is true only for a non-null, non-empty children list; a null list compares
        // as false.
        binding?.hasChildren = item.children?.isNotEmpty() == true
        binding?.executePendingBindings()
    }

    private fun bindSingle(holder: DataBindBaseViewHolder?, item: AIDetectionItemBean?) {
        if (item == null || holder == null) {
            return
        }
        val binding = holder.binding as? ItemAiSingleBinding
        binding?.item = item
        binding?.hasChildren = item.children?.isNotEmpty() == true
        val nextList = item.children
        if (!nextList.isNullOrEmpty()) {
            // A fresh child adapter is built each time this row is bound, so the nested list is
            // rebuilt on every rebind.
            binding?.childList?.adapter = AiSettingPageAdapter(nextList,level + 1,onStateChange)
        }
        binding?.root?.setOnTriggerClick {
            // Taps on a row with null or empty options are ignored.
            if (!item.options.isNullOrEmpty()) {
                onStateChange.onItemClick(item)
            }
        }
        binding?.executePendingBindings()
    }

    private fun bindSwitch(holder: DataBindBaseViewHolder?, item: AIDetectionItemBean?) {
        if (item == null || holder == null) {
            return
        }
        val binding = holder.binding as? ItemAiSwitchBinding
        binding?.item = item
        binding?.hasChildren = item.children?.isNotEmpty() == true
        val nextList = item.children
        if (!nextList.isNullOrEmpty()) {
            binding?.childList?.adapter = AiSettingPageAdapter(nextList,level + 1,onStateChange)
        }
        // The value is held as text: "1" shows as on, while "0", null or any non-numeric text
        // shows as off.
        binding?.switchIcon?.isSelected = (item.value?.toIntOrNull() ?: 0) == 1
        binding?.switchIcon?.setOnTriggerClick {
            // The icon state is flipped locally first, and then the new state is reported as Int 1
            // or 0. item.value is not changed here, so a later rebind shows item.value again
            // unless the listener updates it.
            binding.switchIcon?.isSelected = binding.switchIcon?.isSelected != true
            onStateChange.onValueChange(item,if (binding.switchIcon.isSelected)1 else 0)
        }
        binding?.executePendingBindings()
    }

    private fun bindSwitchCheck(holder: DataBindBaseViewHolder?, item: AIDetectionItemBean?) {
        if (item == null || holder == null) {
            return
        }
        val binding = holder.binding as? AiDetectionItemBinding
        binding?.item = item
        // This parses the value the same way as bindSwitch, but here the whole layer is the tap
        // target rather than just the icon.
        binding?.switchView?.isSelected = (item.value?.toIntOrNull() ?: 0) == 1
        binding?.layer?.setOnTriggerClick {
            binding.switchView.isSelected = binding.switchView.isSelected != true
            onStateChange.onValueChange(item,if (binding.switchView.isSelected)1 else 0)
        }
        binding?.executePendingBindings()
    }

    private fun bindSwitchUnknown(holder: DataBindBaseViewHolder?, item: AIDetectionItemBean?) {
        if (item == null || holder == null) {
            return
        }
        val binding = holder.binding as? ItemAiTitleBinding
        binding?.item = item
        binding?.hasChildren = item.children?.isNotEmpty() == true
        val nextList = item.children
        if (!nextList.isNullOrEmpty()) {
            binding?.childList?.adapter = AiSettingPageAdapter(nextList,level + 1,onStateChange)
        }
        binding?.executePendingBindings()
    }

    /**
     * The top-level adapter and every nested adapter share one instance, so callbacks from any
     * depth reach the same receiver. value is typed Any, but this adapter only ever sends Int 0 or
     * 1.
     */
    interface OnStateChangeListener {
        fun onItemClick(item: AIDetectionItemBean)
        fun onValueChange(item: AIDetectionItemBean,value: Any)
    }

}
