/*
 * Loads all device types on start and groups them by series for the view. The raw response is kept
 * in result so getSeries can look series up later. Grouping runs on the IO dispatcher, and the
 * finished SparseArray is handed to the view on the main thread.
 */
package com.rentetia.modulecloudslice.module.device.mvpcontract

import android.util.SparseArray
import com.rentetia.cloudslice.model.bean.DeviceSeriesBean
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.DeviceTypeResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DeviceTypeModel
import unnamed.DevicesTypeContract
import unnamed.ResultCallback2 as ResultCallback

/**
 * 功能：设备类型
 */

class DevicesTypePresenter(val rootView: DevicesTypeContract.View) :
    DevicesTypeContract.Presenter {
    private val deviceModel = DeviceTypeModel()
    /**
     * Stays null until the first response, and until then getSeries can only return beans it
     * builds itself.
     */
    private var result: DeviceTypeResult? = null

    override fun getSeries(id: Int): DeviceSeriesBean {
        // The lookup uses indexOf, so matching depends on DeviceSeriesBean's equals; when no
        // series matches, or nothing has loaded, the bean built here from the id is returned.
        var seriesBean = DeviceSeriesBean(id.toString(),"")
        result?.seriesList?.let {
            val index = it.indexOf(seriesBean)
            if (index != -1) {
                seriesBean = it[index]
            }
        }
        return seriesBean
    }


    override fun start() {

        loadData()
    }

    private fun loadData() {
        deviceModel.request(object : ResultCallback<DeviceTypeResult?> {
            override fun onSuccess(result: DeviceTypeResult?) {
                // Stored before the null check, so a response with no list still replaces an
                // earlier result.
                this@DevicesTypePresenter.result = result
                rootView.hideLoading()
                if (result?.list != null) {
                    loadGroups(result)
                } else {
                    onFailure(0, "", null)
                }
            }

            override fun onFailure(code: Int, msg: String?, e: Throwable?) {
                rootView.hideLoading()
                rootView.showError(msg ?: "")
            }

        })
    }

    fun loadGroups(resultBean: DeviceTypeResult) {
        GlobalScope.launch(Dispatchers.IO) {
            val array = buildGroups(resultBean)
            withContext(Dispatchers.Main) {
                rootView.onDevicesLoaded(array)
            }
        }
    }

    private fun buildGroups(result: DeviceTypeResult): SparseArray<ArrayList<DeviceTypeInfoBean>> {
        val array = SparseArray<ArrayList<DeviceTypeInfoBean>>()
        // Every series gets a key first, so a series with no device types still appears with an
        // empty list.
        for (bean in result.seriesList) {
            if (array.indexOfKey(bean.id.toInt()) < 0) {
                array.put(bean.id.toInt(), arrayListOf())
            }
        }
        for (bean in result.list) {
            // SparseArray.get returns the default without storing it, so a bean whose seriesId has
            // no key goes into a list that is discarded. Example: series ids 1 and 2 with beans of
            // seriesId 1, 1 and 3 give key 1 two beans and key 2 none, and the third bean is
            // dropped.
            array[bean.seriesId.toInt(), arrayListOf()].add(bean)
        }
        return array
    }
}
