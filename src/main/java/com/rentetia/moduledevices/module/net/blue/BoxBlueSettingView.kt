/*
 * Declares the callbacks that a Box Bluetooth network-setup screen must provide, typed by
 * DeviceConnectView through BaseView3. They cover countdown and progress, box info or an empty
 * result, loading and error display, network status and paged loading with its error report.
 * Callers may leave out showError's errorCode, which defaults to 0f.
 */
package com.rentetia.moduledevices.module.net.blue

import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.net.NetLoadingViewHelper
import unnamed.BaseView3
import unnamed.DeviceConnectView

/**
 * Box蓝牙设置网络界面
 */
interface BoxBlueSettingView : BaseView3<DeviceConnectView> {

    /**
     * 设置更新倒计时界面
     *
     */
    fun showCountdown(time: Long)

    fun updateProgress(time: Long)

    fun onBoxInfo(box: DeviceBoxInfoBean?)

    fun onEmpty()

    fun hideLoading()

    /**
     * 手机状态刷新
     */
    fun refreshState()

    /**
     * 展示绑定失败界面
     */
    fun showError(needRefresh: Boolean, errorCode: Float = 0f)

    fun stopLoading()

    fun handleMessage(msg: Any)

    fun showSetting()

    fun updateTitle()
    fun setNetStatus(type: NetLoadingViewHelper.NetStatusIndex)
    fun showLoading(msg:String)

    fun loadPageData(offset: Int, limit: Int, isLoadMore: Boolean, needReload: Boolean)

    fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean)
}
