/*
 * Wraps the Umeng common SDK setup. preInit registers the app key and channel, and
 * submitPolicyGrantResult passes on the privacy consent. initUMConfigure performs the full init
 * with a key and secret chosen by isMainApp, turns on automatic page collection and installs
 * CrashHandler. getUmDeviceInfo reads the device id and MAC address into a two-slot array.
 */
package com.rentetia.push.zh.umconfig

import android.content.Context
import com.rentetia.libutils.Utils
import com.rentetia.push.library.IUMConfigAction
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.statistics.common.DeviceConfig
import com.umeng.commonsdk.utils.UMUtils
import unnamed.AppConfig3
import unnamed.AppCredentials

/**
 *
 * Class: UMZhConfigHelper
 */

class UMZhConfigHelper : IUMConfigAction {

    override fun getUmDeviceInfo(): Array<String?> {
        // A slot stays null if there is no application instance or a DeviceConfig call throws. A
        // throw from getMac leaves slot 0 filled and slot 1 null.
        var deviceIdInfo = arrayOfNulls<String>(2)

        try {
            if (Utils.getApp() != null) {
                deviceIdInfo[0] = DeviceConfig.getDeviceIdForGeneral(Utils.getApp())
                deviceIdInfo[1] = DeviceConfig.getMac(Utils.getApp())
            }
        } catch (_: Exception) {
        }

        return deviceIdInfo
    }


    /**
     * 初始化友盟
     * @param context 应用的上下文Context
     * @param isMainApp 是否主应用，决定使用的appKey与secret
     *
     * @UMConfigure
     */
    fun initUMConfigure(context: Context, isMainApp: Boolean) {
        UMConfigure.setLogEnabled(false)
        UMConfigure.init(
            Utils.getApp(),
            AppCredentials.getAppId(isMainApp),
            AppConfig3.getChannel(),
            UMConfigure.DEVICE_TYPE_PHONE,
            AppCredentials.getAppSecret(isMainApp)
        )
        // AUTO mode lets MobclickAgent record activity page views by itself, without manual
        // onPageStart or onPageEnd calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        //捕获程序未处理的异常
        CrashHandler.instance.install(Utils.getApp())
    }

    fun isMainProcess(context: Context): Boolean {
        return UMUtils.isMainProgress(context)
    }

    /**
     * @preInit
     * @param context
     * @param isMainApp
     */
    fun preInit(context: Context, isMainApp: Boolean) {
        UMConfigure.preInit(
            context,
            AppCredentials.getAppId(isMainApp),
            AppConfig3.getChannel()
        )
    }


    /**
     * @submitPolicyGrantResult 提交隐私协议授权结果
     * @param r 是否同意
     */
    fun submitPolicyGrantResult(context: Context, r: Boolean) {
        UMConfigure.submitPolicyGrantResult(context, r)
    }

}
