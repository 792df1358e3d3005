/*
 * Declares the callbacks BoxBlueWiredSettingFragment implements, typed by BlueDeviceController
 * through BaseView3: progress, box info, loading and dialog control, submit state, failure,
 * network mode and status. Callers may leave out showFailure's errorCode, which defaults to 0f.
 */
package com.rentetia.moduledevices.module.net.blue

import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.net.NetLoadingViewHelper
import unnamed.BaseView3
import unnamed.BlueDeviceController

interface BoxBlueWiredSettingView : BaseView3<BlueDeviceController> {
    fun updateProgress(time: Long)
    fun onBoxInfo(box: DeviceBoxInfoBean?)
    fun onEmpty()
    fun hideLoading()
    fun stopLoading()
    fun dismissDialog()
    fun setSubmitEnabled(isEnable: Boolean)
    fun handleMessage(msg: Any)
    fun showFailure(errorCode: Float = 0f)
    fun showLoading(msg:String)
    fun setNetworkMode(isNormal: Boolean)
    fun dismissLoading()
    fun setNetStatus(type: NetLoadingViewHelper.NetStatusIndex)
}
