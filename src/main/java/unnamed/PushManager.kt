/*
 * Keeps a shared push token and sends it to the backend together with the login token and the app
 * language. It also wraps a PushSdkApi helper that is loaded by class name. The lazily built
 * singleton from getInstance does the work: initSdk or initPush set up the SDK, the SDK reports a
 * new token to onSuccess, and bindPush registers it while skipping repeats through a saved binding
 * triple. When the bind response carries a topic, the SDK is created if needed and subscribed to
 * that topic. pushToken lives in the companion object, so the singleton and every DRouter-created
 * instance share it.
 */
package unnamed

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.didi.drouter.annotation.Service
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import java.util.ServiceLoader

@Service(function = [UmDeviceInfoProvider::class])
class PushManager : ResultCallback4, UmDeviceInfoProvider {

    /**
     * 收到新的token
     */
    override fun onSuccess(params: Any?) {
        // Non-String results are ignored, so the token and the binding stay unchanged.
        if (params is String) {
            pushToken = params
            // Each new token is bound right away, even if it equals the old one; the saved triple
            // in bindPush stops a duplicate request.
            bindPush(pushToken)
        }
    }

    /**
     * 请求失败
     */
    override fun onFailure(code: Int?, msg: String?) {

    }

    // DRouter makes a new PushManager for each service call; the SDK helper is held by getInstance()'s.
    override val umDeviceInfo get() = getInstance().getDeviceInfo()?.map { it.orEmpty() }

    override fun getPushToken() = pushToken

    override fun refresh() = getInstance().refreshToken()

    override fun fetch() = getInstance().requestToken()


    companion object {

        // Written only by onSuccess. It stays empty until the SDK delivers a token, and while
        // empty, refreshToken and initPush request one instead.
        var pushToken = ""
            private set

        // SYNCHRONIZED, so concurrent first calls get the same instance.
        private val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PushManager()
        }

        fun getInstance(): PushManager {
            return INSTANCE
        }
    }

    //初始化
    private var initialized = false
    /**
     * Held per instance, so an instance built elsewhere starts with no SDK until createSdk runs on
     * it.
     */
    private var sdk: PushSdkApi? = null

        fun bindPush(pushToken: String) {

            val loginToken = LoginConstant.getLocalTokenInfoBean()?.token ?: ""

            val appLang = LanguageManager2.getLanguage().toString()

            // Rebinds only when the token, the login token or the language differs from the saved
            // triple. The triple is saved before the request is sent, so the same triple is not
            // sent twice; onError clears it so a later call sends again.
            if (!AppConfigStore.isPushBound(pushToken, loginToken, appLang)) {
                AppConfigStore.savePushBinding(pushToken, loginToken, appLang)
                //本地把token给到后台
                DevicePushRepository().bindDevicePush(DeviceInfo.getRandomKey(), pushToken, false,
                    object : ResultCallback2<SimpleResponseBean<HashMap<Any, Any>>> {
                        override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                            // Clearing the triple makes the next bindPush with the same values
                            // send again.
                            AppConfigStore.savePushBinding("", "", "")

                        }

                        override fun onSuccess(t: SimpleResponseBean<HashMap<Any, Any>>?) {
                            LogUtils.e("MyFirebaseMsgService bindPush  result = ${t?.result}")
                            // For the domestic app, any non-null response ends here and no topic
                            // is subscribed. A null response also subscribes nothing, because
                            // t?.result is null.
                            if (AppConfig.isDomesticApp && t != null) {
                                return
                            }

                            t?.result?.let {
                                // A missing "topic" key skips SDK creation. A present key with a
                                // null value subscribes to an empty topic.
                                if (!it.containsKey("topic")) return@let
                                createSdk()
                                val topic = it["topic"]?.toString() ?: ""
                                sdk?.subscribeTopic(topic)
                            }
                        }
                    })
            }
        }

        private fun createSdk() {
            if (sdk == null) {
                // Loaded by name so only the helper for this app type needs to exist. If loading
                // or construction throws, the first ServiceLoader PushSdkApi is used. If there is
                // none, sdk stays null.
                val className = if (AppConfig.isDomesticApp) "com.rentetia.push.zh.PushSdkHelper" else "com.rentetia.push.en.PushSdkHelper"
                try {
                    sdk = Class.forName(className).getDeclaredConstructor().newInstance() as PushSdkApi
                } catch (e: Throwable) {
                    e.printStackTrace()
                    val loader = ServiceLoader.load(PushSdkApi::class.java)
                    try {
                        sdk = loader.firstOrNull()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
        }

        ///获取设备信息
        fun getDeviceInfo(): Array<String?>? {
            return sdk?.getUmDeviceInfo()
        }

        fun initSdk(context: Context, isDomesticApp: Boolean, isMainProcess: Boolean = true, isMainApp: Boolean = AppConfig.isMainApp()) {

            // initialized is set before the SDK is created, so a failed or null SDK load is not
            // retried by later calls.
            if (initialized) return

            // Returns without setting initialized, so a later call checks these flags again.
            if (AppConfig.isPushDisabled() || AppConfig.isPushUnsupported()) {
                return
            }

            initialized = true

            // Both branches do the same thing; createSdk already picks the helper class by app
            // type.
            if (isDomesticApp) {
                createSdk()
                sdk?.initSDK(context, isMainProcess, isMainApp, this)
            } else {
                createSdk()
                sdk?.initSDK(context, isMainProcess, isMainApp, this)
            }

            if (isMainProcess) {
                createNotificationChannels(context)
            }
        }

        fun createNotificationChannels(context: Context) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

            // Once this flag is set, later calls skip channel creation entirely.
            if (AppConfig.isNotificationChannelCreated()) return

            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            NotificationChannelHelper.getChannels(context).forEach {
                NotificationChannelHelper.createChannel(it.first, it.second, it.third, nm)
            }
            AppConfig.setNotificationChannelCreated(true)
        }

        fun refreshToken() {

            // With no token yet, refreshing falls back to requesting one.
            if (pushToken.isNotEmpty()) {
                sdk?.refreshToken()
            } else {
                //回调
                requestToken()
            }
        }

        fun preInitSdk(context: Context, isDomesticApp: Boolean = true, isMainApp: Boolean = AppConfig.isMainApp()) {
            createSdk()
            sdk?.preInit(context, isMainApp)
        }

        fun initPush() {
            val applicationContext = Utils.getApp().applicationContext
            initSdk(applicationContext, AppConfig.isDomesticApp, true)
            if (pushToken.isNotEmpty()) {
                //有token 下面写话题回调
                bindPush(pushToken)
            } else {
                //回调
                requestToken()
            }
        }

        fun requestToken() {
            // For the domestic app this does nothing.
            if (!AppConfig.isDomesticApp) {
                sdk?.getToken(this)
            }
        }

        fun setPrivacyAgreed(context: Context, value: Boolean) {
            createSdk()
            sdk?.setAgreePrivacyAgreement(context, value)
        }

        fun reportUdid() {

            // Clearing the triple first makes the next bindPush send even if its values are
            // unchanged. This call passes true and no callback, so its result is not observed.
            AppConfigStore.savePushBinding("", "", "")
            DevicePushRepository().bindDevicePush(DeviceInfo.getRandomKey(), pushToken, true, null)
        }
    }
