package unnamed

import android.content.Context

interface PushSdkApi {
    //预初始化
    fun preInit(context: Context, isMainApp: Boolean)

    /**
     * Takes both a process flag and an app flag; preInit takes only the app flag.
     */
    fun initSDK(
        context: Context,
        isMainProcess: Boolean,
        isMainApp: Boolean,
        callBack: ResultCallback4?
    )

    fun getUmDeviceInfo(): Array<String?>

    fun setAgreePrivacyAgreement(context: Context, agree: Boolean)

    fun subscribeTopic(topic: String)

    /**
     * params defaults to null, so callers may omit it.
     */
    fun subscribeLanguageToTopic(params: String? = null)
    fun getToken(callBack: ResultCallback4?)

    /** Renews a known token; SDKs whose token renews itself (UMeng) need nothing here. */
    fun refreshToken() {}
}
