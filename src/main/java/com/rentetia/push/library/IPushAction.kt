/*
 * Declares the push operations a provider implements: pre-initialisation, full initialisation with
 * a result callback, privacy consent state, topic subscription and asynchronous token retrieval.
 */
package com.rentetia.push.library

import android.content.Context
import unnamed.ResultCallback4

/**
 *
 * Class: IPushAction
 *
 * 推送相关接口
 *
 */
interface IPushAction {
    fun preInitPushSDK(context: Context, isMainApp: Boolean)

    fun initPushSDK(context: Context, isMainApp: Boolean, callback: ResultCallback4?)

    fun getAgreePrivacyAgreement(): Boolean

    fun setAgreePrivacyAgreement(value: Boolean)

    fun subscribeLanguageToTopic(params: String? = null)

    fun subscribeTopic(topic: String)

    fun getToken(callback: ResultCallback4?)
}
