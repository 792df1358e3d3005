/*
 * Connects the app's push interface to Firebase Cloud Messaging. Initialization only fetches the
 * registration token, and fetching the token also subscribes the device to a language topic. Token
 * results go to the optional callback, while topic subscriptions only log their outcome. Privacy
 * consent is always reported as given, and setting it has no effect.
 */
package com.rentetia.push.en

import android.content.Context
import com.rentetia.libutils.LogUtils
import com.rentetia.push.library.IPushAction
import com.google.firebase.messaging.FirebaseMessaging
import unnamed.LanguageHelper
import unnamed.ResultCallback4

class FirebasePushHelper : IPushAction {
    override fun preInitPushSDK(context: Context, isMainApp: Boolean) {
    }

    override fun initPushSDK(context: Context, isMainApp: Boolean, callback: ResultCallback4?) {
        getToken(callback)
    }

    override fun getAgreePrivacyAgreement(): Boolean {
        return true
    }

    override fun setAgreePrivacyAgreement(value: Boolean) {

    }

    override fun subscribeLanguageToTopic(params: String?) {
        // Language types 1 and 2 each map to their own topic, and any other value falls back to
        // the default topic. The params argument is not read.
        val topic = when (LanguageHelper.getLanguageType()) {
            1 -> "CrealityAllUser_ZH"
            2 -> "CrealityAllUser_ZH_TW"
            else -> "CrealityAllUser_EN"
        }
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
            .addOnCompleteListener { task ->
                task.isSuccessful
                LogUtils.e("MyFirebaseMsgService 主题 $topic  是否成功 = ${task.isSuccessful}")
            }
    }

    override fun subscribeTopic(topic: String) {
        // Empty or whitespace-only topic names are skipped without contacting Firebase.
        if (topic.isBlank()) return
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
            .addOnCompleteListener { task ->
                var msg = "MyFirebaseMsgService 主题 $topic  是否注册成功 = ${task.isSuccessful}"
                LogUtils.e(msg)
            }
    }

    override fun getToken(callback: ResultCallback4?) {
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task ->
                try {
                    if (!task.isSuccessful) {
                        LogUtils.d("MyFirebaseMsgService  获取token失败")
                        // A failure is reported with code 0 and the task's string form as the
                        // message.
                        callback?.onFailure(0, "$task")
                        return@addOnCompleteListener
                    } else {
                        LogUtils.d("MyFirebaseMsgService  获取token成功")
                        callback?.onSuccess(task.result)
                    }
                } catch (e: Exception) {
                    LogUtils.d("MyFirebaseMsgService  获取token失败")
                    callback?.onFailure(0, e.message)
                }
            }
        // This runs right after the token request is queued, so the topic subscription does not
        // wait for or depend on the token result.
        subscribeLanguageToTopic()

    }


}
