/*
 * Holds the filter dialog's state: the status chip list, its item binding and click listener, the
 * selected type and the selected status. Setting selectedStatus, directly or through updateFilter
 * or reset, re-marks which chip is selected, so the list must be filled first.
 */
package com.rentetia.moduledevices.module.group.window

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.weight.sort.CircleFilterTypeBean
import com.rentetia.moduledevices.R
import me.tatarka.bindingcollectionadapter2.ItemBinding
import unnamed.BR2
import unnamed.ObservableViewModel

/**
 * 设备筛选的viewModel
 *
 */
class DevicesFilterViewModel : ObservableViewModel() {
    enum class FilterPriceType(val v: Int) {
        ALL(0),
        FREE(2),
        PAY(1)
    }



    /**
     * 筛选数据列表
     */
    val filterItems = ObservableArrayList<CircleFilterTypeBean>()

    /**
     * Binds each chip to the deviceGroup variable of the filter item layout.
     */
    val filterItemBinding = ItemBinding.of<CircleFilterTypeBean>(BR2.deviceGroup, R.layout.m_devices_item_filter)

    /**
     * Only setupItemClickListener sets this, and that call also rebuilds the list.
     */
    var itemClickListener: BaseQuickAdapter.OnItemClickListener? = null
        private set

    val selectedType = ObservableField<DeviceType>()

    var selectedStatus: Int = DeviceStatus.ALL.v
        set(value) {
            field = value
            refreshSelection()
        }


    fun setupItemClickListener(listener: BaseQuickAdapter.OnItemClickListener) {
        itemClickListener = listener
        // Clearing first stops repeated showFilter calls from adding duplicate chips.
        filterItems.clear()
        filterItems.addAll(DeviceFilterDialog.createStatusItems())
    }

    fun reset() {
        updateFilter(
            DeviceType.ALL,
            DeviceStatus.ALL.v,
        )
    }

    fun setSelectedType(select: DeviceType) {
        selectedType.set(select)
    }

    fun updateFilter(selectedType: DeviceType, selectedStatus: Int) {
        setSelectedType(selectedType)
        this.selectedStatus = selectedStatus
    }

    fun refreshSelection() {
        if (!filterItems.isNullOrEmpty()) {
            for (item in filterItems) {
                // Only chips whose Sort equals the status end up selected. A status that is not in
                // the list, such as COMPLETE (2), leaves every chip unselected.
                item.select = (item.Sort == selectedStatus)
            }
        }
    }
}
