/*
 * Sets up Umeng analytics with the app key and channel, automatic page tracking and the app's own
 * statistics wrapper, and reads the device id and MAC address through Umeng's DeviceConfig.
 */
package com.rentetia.push.en.umconfig

import com.rentetia.libutils.Utils
import com.rentetia.push.library.IUMConfigAction
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.statistics.common.DeviceConfig
import unnamed.AppConfig
import unnamed.UMAppKey
import unnamed.UMStatistics

/**
 * 国际版友盟统计助手类
 */
class UMEnConfigHelper : IUMConfigAction {
    /**
     * 初始化友盟统计
     */
    fun initUMConfigure() {
        // 关闭统计功能内部的log日志
        UMConfigure.setLogEnabled(false)
        UMConfigure.init(Utils.getApp(), UMAppKey.get(), AppConfig.channel(), UMConfigure.DEVICE_TYPE_PHONE, null)
        // 自动开启页面统计模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMStatistics.get().setup(Utils.getApp())
    }

    /**
     * 获取友盟的的设备信息
     * <br>
     * 0：deviceId
     * <br>
     * 1:mac
     */
    override fun getUmDeviceInfo(): Array<String?> {
        // Slot 0 holds the device id and slot 1 the MAC; if no app context is available or a
        // lookup throws, the unfilled slots stay null and the array is still returned.
        val deviceInfo = arrayOfNulls<String>(2)
        try {
            if (Utils.getApp() != null) {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(Utils.getApp())
                deviceInfo[1] = DeviceConfig.getMac(Utils.getApp())
            }
        } catch (e: Exception) {
        }
        return deviceInfo
    }
}
