package com.rentetia.push.en

import android.content.Context
import com.google.firebase.FirebaseApp
import com.rentetia.libutils.Utils
import com.rentetia.push.en.umconfig.UMEnConfigHelper
import unnamed.PushSdkApi
import unnamed.ResultCallback4

/**
 * The overseas app's push: Umeng statistics ([UMEnConfigHelper]) and FCM ([FirebasePushHelper]).
 * PushManager loads it by name. FCM is used only once Firebase is configured (the build's
 * google-services values); without them no token is asked for and no topic is subscribed.
 */
class PushSdkHelper : PushSdkApi {
    private val configHelper: UMEnConfigHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        UMEnConfigHelper()
    }

    private val pushHelper: FirebasePushHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        FirebasePushHelper()
    }

    /** Firebase's default app: made by its init provider, else from the build's resources (null without them). */
    private fun firebaseReady(context: Context = Utils.getApp()): Boolean =
        FirebaseApp.getApps(context).isNotEmpty() || FirebaseApp.initializeApp(context) != null

    override fun preInit(context: Context, isMainApp: Boolean) {
        pushHelper.preInitPushSDK(context, isMainApp)
    }

    override fun initSDK(context: Context, isMainProcess: Boolean, isMainApp: Boolean, callBack: ResultCallback4?) {
        configHelper.initUMConfigure()
        if (firebaseReady(context)) {
            pushHelper.initPushSDK(context, isMainApp, callBack)
        } else {
            callBack?.onFailure(0, "Firebase is not configured")
        }
    }

    override fun getUmDeviceInfo(): Array<String?> = configHelper.getUmDeviceInfo()

    override fun setAgreePrivacyAgreement(context: Context, agree: Boolean) {
        pushHelper.setAgreePrivacyAgreement(agree)
    }

    override fun subscribeTopic(topic: String) {
        if (firebaseReady()) pushHelper.subscribeTopic(topic)
    }

    override fun subscribeLanguageToTopic(params: String?) {
        if (firebaseReady()) pushHelper.subscribeLanguageToTopic(params)
    }

    override fun getToken(callBack: ResultCallback4?) {
        if (firebaseReady()) {
            pushHelper.getToken(callBack)
        } else {
            callBack?.onFailure(0, "Firebase is not configured")
        }
    }
}
