/*
 * Presenter for a box activity screen: it fetches box details through DeviceBoxModel and, when the
 * screen saves a box, refreshes the cached activity record if that record belongs to another dn or
 * has expired. The dn, gcodeId and validity minutes stored by setDeviceInfo are read by
 * loadBoxInfo and saveBoxInfo, so it has to run before start for the request to use them. A loaded
 * box goes to showBoxDetail with the validity minutes. A null result or an error becomes a toast
 * followed by onLoadFinished. onDestroy cancels the model's work.
 */
package com.rentetia.moduledevices.module.activities.mvpcontract

import com.rentetia.cloudslice.model.bean.DeviceActivityInfoBean
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean

import unnamed.BoxActivityContract
import unnamed.DeviceActivityCache
import unnamed.DeviceBoxModel
import unnamed.ResultCallback2 as ResultCallback
import androidx.lifecycle.LifecycleOwner

class BoxActivityPresenter(val rootView: BoxActivityContract.View) :
    BoxActivityContract.Presenter {
    private val model = DeviceBoxModel()
    private var deviceSn = ""
    private var deviceDn = ""
    private var gcodeId = ""
    /**
     * Default of 15 minutes until setDeviceInfo replaces it; passed to showBoxDetail and written
     * into a new cache record.
     */
    private var validityMinutes = 15
    override fun start() {
        loadBoxInfo()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        model.cancel()
    }

    private fun loadBoxInfo() {
        rootView.showLoading()
        model.loadBoxInfo(deviceSn, deviceDn, object : ResultCallback<DeviceBoxInfoBean?> {

            override fun onSuccess(bean: DeviceBoxInfoBean?) {
                rootView.hideLoading()
                //没有匹配盒子
                if (bean == null) {
                    // A null bean is routed into onError with code 0 and an empty message, so it
                    // reaches the else branch and shows the network error text.
                    onError(0, "", null)
                } else {
                    rootView.showBoxDetail(validityMinutes, bean)
                }
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                rootView.hideLoading()

                when (code) {
                    516 -> {       //盒子不存在
                        val resources = rootView.getViewContext()!!
                        rootView.showToast(resources.getString(R.string.m_devices_not_found))
                    }
                    20010 -> {  //盒子未激活
                        val resources = rootView.getViewContext()!!
                        rootView.showToast(resources.getString(R.string.m_devices_text_not_active))
                    }
                    else -> {
                        var errorMsg = msg
                        //errorMsg为空，使用网络错误消息
                        if (errorMsg == null || errorMsg.isEmpty()) {
                            val resources = rootView.getViewContext()!!
                            errorMsg = resources.getString(R.string.error_text_network)
                        }

                        rootView.showToast(errorMsg)
                    }
                }
                rootView.onLoadFinished()
            }
        })
    }

    override fun setDeviceInfo(dn: String, gcodeId: String, time: Int) {
        this.deviceDn = dn
        this.gcodeId = gcodeId
        validityMinutes = time
    }

    override fun saveBoxInfo(t: DeviceBoxInfoBean) {
        val cacheData = DeviceActivityCache.getActivityInfo()
        //如果缓存中的DN与活动给的DN不一样、或者活动时间过期，更新活动信息
        if (cacheData.dn != deviceDn || cacheData.time * 60 * 1000L < System.currentTimeMillis() - cacheData.saveTime) {

            //更新活动信息
            DeviceActivityCache.saveActivityInfo(
                DeviceActivityInfoBean(
                    deviceDn,
                    gcodeId,
                    validityMinutes,
                    System.currentTimeMillis()
                )
            )
            // A new record also clears the cached history and resets the hint count for the new
            // dn, so nothing from the previous activity carries over.
            DeviceActivityCache.clearHistory()
            DeviceActivityCache.resetHintCount(deviceDn)
        }
        // The view receives the box whether or not the cache was refreshed.
        rootView.showBoxInfo(t)
    }
}
