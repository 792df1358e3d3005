/*
 * Implements IPushAction on the Umeng push SDK. preInitPushSDK only stores the app key and secret.
 * initPushSDK runs init only after privacy and user agreement are both settled, then calls
 * onAppStart in the main process. init installs a click handler that routes custom actions to
 * "/main/pull", registers the device, and then registers the vendor channel matching the device
 * maker. The device token is kept in a companion field, so it is shared by every instance.
 */
package com.rentetia.push.zh.umeng

import android.content.Context
import android.os.Bundle
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import com.rentetia.push.library.IPushAction
import com.umeng.commonsdk.utils.UMUtils
import com.umeng.message.MessageSharedPrefs
import com.umeng.message.PushAgent
import com.umeng.message.setPackageListenerEnable
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.api.UPushRegisterCallback
import com.umeng.message.entity.UMessage
import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.oppo.OppoRegister
import org.android.agoo.vivo.VivoRegister
import org.android.agoo.xiaomi.MiPushRegistar
import unnamed.AppConfig
import unnamed.AppCredentials
import unnamed.PermissionUtils
import unnamed.ResultCallback4
import com.didi.drouter.api.DRouter

class UMPushHelper: IPushAction {

    private val TAG = "umeng"

    companion object{
        /**
         * Set only by a successful registration and read back when reporting to the callback.
         */
        private var UMPushToken:String? = null
    }

    /**
     * Receives registration success or failure and is replaced on each initPushSDK call.
     */
    private var mCallBack: ResultCallback4? = null

    override fun getAgreePrivacyAgreement(): Boolean {
        val config = AppConfig
        // True only when neither the privacy flag nor the pending user-agreement flag is set.
        return !config.isPrivacyNotAgreed && !config.isUserAgreementPending
    }

    override fun setAgreePrivacyAgreement(value: Boolean) {}

    override fun preInitPushSDK(context: Context, isMainApp: Boolean) {
        //此处不触发 AppStart，也不 register 注册
        PushAgent.getInstance(context).setPackageListenerEnable(false)
        val appCredentials = AppCredentials
        // Credentials are chosen by isMainApp, so main and other apps use separate key pairs.
        MessageSharedPrefs.getInstance(context).run { setMessageAppKey(appCredentials.getAppId(isMainApp)); setMessageAppSecret(appCredentials.getAppSecret(isMainApp)) }
    }

    override fun initPushSDK(context: Context, isMainApp: Boolean, callBack: ResultCallback4?) {
        // The callback is stored before init, because the register callbacks read this field. If
        // the agreement check fails, it is never called.
        mCallBack = callBack
        val applicationContext = context.applicationContext
        val config = AppConfig
        if (!config.isPrivacyNotAgreed && !config.isUserAgreementPending) {
            init(applicationContext!!, isMainApp)
            //调用 Push SDK 生命周期方法
            if (UMUtils.isMainProgress(context)) {
                PushAgent.getInstance(applicationContext).onAppStart()
            }
        }
    }

    private fun init(context: Context,isMainApp: Boolean){
        val pushAgent = PushAgent.getInstance(context)
        pushAgent.setDisplayNotificationNumber(10)
        //自定义点击事件
        pushAgent.notificationClickHandler = object : UmengNotificationClickHandler() {
            override fun dealWithCustomAction(context: Context, msg: UMessage) {
                LogUtils.d(TAG + " notificationClickHandler")
                // The SDK's default handling runs first. Routing happens only when an extra map
                // exists, and a null msg_id is passed as "0".
                super.dealWithCustomAction(context, msg)
                val extra = msg.extra
                if (extra != null) {
                    openOuterPage(msg.msg_id ?: "0", context, extra)
                }
            }
        }

        //注册推送服务
        LogUtils.d(TAG + " pushAgent.register")
        pushAgent.setPackageListenerEnable(false)
        pushAgent.register(object : UPushRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                LogUtils.d("$TAG 注册成功：deviceToken：--> $deviceToken")
                UMPushToken = deviceToken
                mCallBack?.onSuccess(UMPushToken)
                // The custom message handler is installed only after registration succeeds; before
                // that, the SDK's own handler applies.
                pushAgent.messageHandler = PushMessageHandler(context)
            }

            override fun onFailure(s: String, s1: String) {
                LogUtils.d(TAG, "注册失败：--> s:$s,s1:$s1")
                // Failure always reports code 0, with both SDK strings joined into the message.
                mCallBack?.onFailure(0,"s:$s,s1:$s1")
            }
        })
        // Vendor registration runs right after register is called, without waiting for its result.
        registerDeviceChannel(context, isMainApp)
    }

    private fun openOuterPage(msgId: String, context: Context, extra: Map<String, String>) {
        // Takes the first non-blank value among msgId, message_id and id, in that order. For
        // example, {msgId:"", id:"7"} gives "7".
        val businessMessageId = sequenceOf("msgId", "message_id", "id")
            .mapNotNull { key -> extra[key]?.takeIf(String::isNotBlank) }
            .firstOrNull()
        LogUtils.d("$TAG openOuterPage msgId=$msgId businessMessageId=$businessMessageId extra=$extra")
        // Missing or non-numeric values become 0, so the three int keys are always present in the
        // Bundle.
        val linkType = extra["linkType"]?.toIntOrNull() ?: 0
        val msgType = extra["msgType"]?.toIntOrNull() ?: 0
        val msgTypeId = extra["msgTypeId"]?.toIntOrNull() ?: 0
        val linkUrl = extra["linkUrl"]

        val outerBun = Bundle()
        outerBun.putInt("linkType", linkType)
        // linkUrl is added only when present, unlike the int keys.
        if (linkUrl != null) outerBun.putString("linkUrl", linkUrl)
        outerBun.putInt("msgType", msgType)
        outerBun.putInt("msgTypeId", msgTypeId)
        // The SDK message id is stored under its own key, separate from the business id stored as
        // message_id.
        outerBun.putString("_pushMessageId", msgId)
        if (businessMessageId != null) {
            outerBun.putString("message_id", businessMessageId)
        }

        DRouter.build("/main/pull")
            .putExtras(outerBun)
            .start(context)
    }

    override fun getToken(callBack: ResultCallback4?) {
    }

    override fun subscribeLanguageToTopic(params: String?) {
    }

    override fun subscribeTopic(topic: String) {
    }

    private fun registerDeviceChannel(context: Context, isMainApp: Boolean){
        // Checks run in order and the first matching maker wins; other makers get no vendor
        // registration.
        if (PermissionUtils.isXiaomi()){
            val appCredentials = AppCredentials
            MiPushRegistar.register(
                context,
                appCredentials.getXiaomiAppId(isMainApp),
                appCredentials.getXiaomiAppKey(isMainApp)
            )
        } else if (PermissionUtils.isHuawei()) {
            // Huawei registration uses Utils.getApp() instead of the context passed in.
            HuaWeiRegister.register(Utils.getApp())
        } else if (PermissionUtils.isOppo()) {
            val appCredentials = AppCredentials
            OppoRegister.register(
                context,
                appCredentials.getAltAppKey(isMainApp),
                appCredentials.getAltAppSecret(isMainApp)
            )
        } else if (PermissionUtils.isVivo()) {
            // Vivo registration takes no credentials here.
            VivoRegister.register(context)
        }
    }
}
