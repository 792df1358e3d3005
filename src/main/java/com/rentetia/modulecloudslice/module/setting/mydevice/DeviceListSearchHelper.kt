package com.rentetia.modulecloudslice.module.setting.mydevice

import androidx.recyclerview.widget.RecyclerView
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import unnamed.DeviceModelController
import unnamed.SearchIncludeBinding

/**
 * The printer search beside [DeviceListMainHelper]: the search of [DeviceListSearchNewHelper],
 * reporting a picked printer to the main list's [DeviceListMainHelper.SelectedListener].
 */
class DeviceListSearchHelper(
    binding: SearchIncludeBinding,
    recyclerView: RecyclerView,
    modelController: DeviceModelController
) {
    private val search = DeviceListSearchNewHelper(binding, recyclerView, modelController)

    fun isSearchActive(): Boolean = search.checkSearchActive()

    fun setShowListener(listener: ((Boolean) -> Unit)?) = search.setIsShowListener(listener)

    fun setAllDeviceList(list: (() -> List<DeviceTypeInfoBean>)?) = search.setAllDeviceList(list)

    fun setSelectedListener(listener: DeviceListMainHelper.SelectedListener) {
        search.setSelectedListener(object : DeviceListMainNewHelper.DeviceSelectListener {
            override fun onDeviceSelected(data: DeviceTypeInfoBean, position: Int, retry: Boolean) =
                listener.onDeviceSelected(data, position, retry)

            override fun confirmThen(finish: () -> Unit) = finish()

            override fun onManage() = listener.onEditDevices()

            override fun onAddDevice() = listener.onAddDevice()

            // The main list has no choice of print environment: the printer is picked as it is.
            override fun onMultipleZip(data: DeviceTypeInfoBean) = listener.onDeviceSelected(data, 0, false)
        })
    }
}
