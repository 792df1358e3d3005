/*
 * Holds the custom device types for a list screen and keeps them in step with the shared
 * DeviceTypeModel cache. start and refresh fetch all device types through the model, keep only
 * those flagged custom, and then report the row count to the view. add, update and delete each
 * edit both this presenter's list and the model's cached list, and notify the view of the single
 * row that changed, so the two lists have to be edited together to stay consistent.
 */
package com.rentetia.modulecloudslice.module.device.mvpcontract

import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.DeviceTypeResult
import com.rentetia.modulecloudslice.R
import unnamed.DeviceInfoContract
import unnamed.DeviceTypeModel
import unnamed.ResultCallback2 as ResultCallback

/**
 * 功能：自定义设备信息
 */

class DeviceInfoPresenter(rootView: DeviceInfoContract.View) : DeviceInfoContract.Presenter {
    /**
     * Backing list the view reads through getDataList; its indexes are the positions passed to the
     * notifyItem calls.
     */
    private val customDevices = arrayListOf<DeviceTypeInfoBean>()
    private val deviceModel = DeviceTypeModel()
    private val rootView = rootView
    override fun getDataList(): List<DeviceTypeInfoBean> {
        return customDevices
    }

    override fun getModel(): DeviceTypeModel {
        return deviceModel
    }

    override fun refresh() {
        loadData()
    }

    override fun loadMore() {
    }

    override fun start() {
        refresh()
    }

    private fun loadData() {
        deviceModel.request(object : ResultCallback<DeviceTypeResult?> {
            override fun onSuccess(result: DeviceTypeResult?) {
                if (result != null) {
                    // Cleared only after a non-null result arrives, so a failed request leaves the
                    // previous rows in place.
                    customDevices.clear()
                    for (bean in result.list) {
                        if (bean.custom) {
                            customDevices.add(bean)
                        }
                    }

                    rootView.onDataLoaded(0, customDevices.size, true, false)
                    rootView.stopRefresh()
                } else {
                    // A null result is reported as a failure with an empty message, which makes
                    // onFailure fall back to the load_data_failed_text string.
                    onFailure(0, "", null)
                }
            }

            override fun onFailure(code: Int, msg: String?, e: Throwable?) {
                rootView.showError(
                    code,
                    if (msg.isNullOrEmpty()) rootView.getViewContext()!!
                        .getString(R.string.load_data_failed_text) else msg,
                    true
                )
            }
        })
    }

    override fun delete(customDevice: DeviceTypeInfoBean) {
        rootView.showLoading()
        deviceModel.delete(customDevice, object : ResultCallback<Boolean?> {
            override fun onSuccess(success: Boolean?) {
                rootView.hideLoading()
                rootView.showToast(R.string.successfully_deleted)
                // The Boolean passed to onSuccess is not checked. The row is found by equals; when
                // it is not in this list no row is removed, but the cache removal below still
                // runs.
                val index = customDevices.indexOf(customDevice)
                if (index != -1) {
                    customDevices.removeAt(index)
                    rootView.notifyItemRemoved(index)
                }
                (DeviceTypeModel.cached().list as ArrayList<DeviceTypeInfoBean>).remove(customDevice)
            }

            override fun onFailure(code: Int, msg: String?, e: Throwable?) {
                rootView.hideLoading()
                rootView.showToast(R.string.failed_delete)
            }
        })
    }

    override fun add(customDevice: DeviceTypeInfoBean) {
        // A device already present is not inserted again; a new one goes to position 0 here, while
        // the cache below gets it at its end.
        if (!customDevices.contains(customDevice)) {
            customDevices.add(0, customDevice)
            rootView.notifyItemInserted(0)
        }
        val list = DeviceTypeModel.cached().list as ArrayList<DeviceTypeInfoBean>
        if (!list.contains(customDevice)) {
            list.add(customDevice)
        }

    }

    override fun update(customDevice: DeviceTypeInfoBean) {
        // Matches by equals and swaps in the new instance in both the view list and the cache; a
        // device found in neither is not added.
        val index = customDevices.indexOf(customDevice)
        if (index != -1) {
            customDevices[index] = customDevice
            rootView.notifyItemChanged(index)
        }
        val list = DeviceTypeModel.cached().list as ArrayList<DeviceTypeInfoBean>
        val cacheIndex = list.indexOf(customDevice)
        if (cacheIndex != -1) {
            list[cacheIndex] = customDevice
        }
    }

}
