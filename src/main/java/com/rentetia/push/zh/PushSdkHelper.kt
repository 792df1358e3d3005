/*
 * Implements PushSdkApi by delegating to two helpers: UMZhConfigHelper for the Umeng common SDK
 * and UMPushHelper for push. Each helper is created lazily, at most once, under a lock, so a first
 * call from the init thread and one from the caller share one instance. preInit, initSDK and
 * setAgreePrivacyAgreement each touch both helpers. Token and topic calls go to the push helper
 * only.
 */
package com.rentetia.push.zh

import android.content.Context
import com.rentetia.push.zh.umconfig.UMZhConfigHelper
import com.rentetia.push.zh.umeng.UMPushHelper
import unnamed.PushSdkApi
import unnamed.ResultCallback4

class PushSdkHelper : PushSdkApi {
    private val configHelper : UMZhConfigHelper by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED
    ) {
        UMZhConfigHelper()
    }

    private val pushHelper : UMPushHelper by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED
    ) {
        UMPushHelper()
    }

    /**
     * @getToken 获取deviceToken
     */
    override fun getToken(callBack: ResultCallback4?) {
        pushHelper.getToken(callBack)
    }

    /**
     * @getUmDeviceInfo 获取umDid
     */
    override fun getUmDeviceInfo(): Array<String?> = configHelper.getUmDeviceInfo()

    /**
     * @initSDK 初始化第三方库
     * @param context
     * @param isMainApp
     * 主进程中在子线程初始化
     */
    override fun initSDK(context: Context, isMainProcess: Boolean, isMainApp: Boolean, callBack: ResultCallback4?) {
        // In the main process, both steps run on a new background thread and initSDK returns at
        // once; in any other process, they run on the calling thread. Either way, UMConfigure is
        // initialised before the push SDK.
        if (isMainProcess) {
            Thread {
                configHelper.initUMConfigure(context, isMainApp)
                pushHelper.initPushSDK(context, isMainApp, callBack)
            }.start()
        } else {
            configHelper.initUMConfigure(context, isMainApp)
            pushHelper.initPushSDK(context, isMainApp, callBack)
        }
    }

    /**
     * @preInit 预初始化第三方库
     * @param context
     * @param isMainApp
     */
    override fun preInit(context: Context, isMainApp: Boolean) {
        pushHelper.preInitPushSDK(context, isMainApp)
        configHelper.preInit(context, isMainApp)
    }

    /**
     * @setAgreePrivacyAgreement 提交用户隐私协议同意结果
     */
    override fun setAgreePrivacyAgreement(context: Context, v: Boolean) {
        pushHelper.setAgreePrivacyAgreement(v)
        configHelper.submitPolicyGrantResult(context, v)
    }

    override fun subscribeLanguageToTopic(params: String?) {
        pushHelper.subscribeLanguageToTopic(params)
    }

    override fun subscribeTopic(topic: String) {
        pushHelper.subscribeTopic(topic)
    }
}
