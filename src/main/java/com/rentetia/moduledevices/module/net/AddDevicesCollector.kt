/*
 * Forwards each network-state emission to the activity's list and search helpers; only Success
 * values change anything.
 */
package com.rentetia.moduledevices.module.net

import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.libutils.LogUtils
import kotlinx.coroutines.flow.FlowCollector

class AddDevicesCollector(private val activity: AddDevicesActivity) :
    FlowCollector<NetLiveData<AddDevicesBean>> {

    override suspend fun emit(value: NetLiveData<AddDevicesBean>) {
        onNetResult(value)
    }


    private fun onNetResult(it: NetLiveData<AddDevicesBean>) {
        when (it) {
            is NetLiveData.Success -> {
                // A null data object returns before either helper is updated, and a null list
                // skips the search update; both cases also skip the log line below.
                activity.mainDeviceListHelper?.updateDevices(it.data ?: return)
                activity.searchDePList?.setDevices(it.data?.list ?: return)
            }
            else -> {}
        }
        LogUtils.e("Device_add_success")
    }

}
