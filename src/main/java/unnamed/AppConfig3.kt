package unnamed

import android.content.Context
import android.net.ConnectivityManager
import com.rentetia.baselibrary.model.bean.AppRemoteConfigBean
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's settings as the pages read them: remote config switches ([FixedUrls.config]), channel and
 * server environment, the web pages' addresses on the current region's hosts, and a few network and
 * user-choice flags.
 */
object AppConfig3 {
    val instance: AppConfig3 get() = this

    private val isDomestic: Boolean get() = AppConfig.isDomestic
    private fun webBase(): String = ApiUrlConfig.getWebBaseUrl(isDomestic)

    /** Channel, environment and player settings. */
    object AppConfigAccessor {
        fun getChannel(): String = ApiUrlConfig.getChannelName()

        /** The server environment the app talks to (see [AppConfig2.serverType]). */
        fun getEnvId(): Int = AppConfig2.serverType

        fun getDownloadUrl(id: String): String = "${webBase()}/model-download?id=$id"

        /** The web page of a device's print task. */
        fun getTaskPath(taskId: String): String = "${webBase()}/print-task?taskId=$taskId"

        /** The recharge agreement the pay dialog links to. */
        fun agreementUrl(): String = "${webBase()}/recharge-agreement"

        private var hardwareDecoder: Boolean by SharePreferenceUtils(Utils.getApp(), "webrtc_hardware_decoder", true)
        fun isHardwareDecoderEnabled(): Boolean = hardwareDecoder
        fun setHardwareDecoderEnabled(enabled: Boolean) { hardwareDecoder = enabled }

        /** The group colours a new model group can take (index + 1 is stored with the group). */
        fun getColors(): List<String> = getBgColors()
    }

    @get:JvmName("accessorValue")
    val accessor: AppConfigAccessor get() = AppConfigAccessor
    val appConfigAccessor: AppConfigAccessor get() = AppConfigAccessor
    fun getAccessor(): AppConfigAccessor = AppConfigAccessor

    fun getChannel(): String = AppConfigAccessor.getChannel()
    fun getEnvId(): Int = AppConfigAccessor.getEnvId()

    /** The remote config switches. */
    @get:JvmName("configValue")
    val config: AppRemoteConfigBean get() = FixedUrls.config
    fun config(): AppRemoteConfigBean = FixedUrls.config

    fun updateAppConfig(config: AppRemoteConfigBean) {
        FixedUrls.config = config
    }

    /** Drops the cached server configs (e.g. after a language change) so they are fetched again. */
    fun clearCachedConfig(vararg keys: String) {
        AppConfigStore.saveConfigVersion(-1)
    }

    @get:JvmName("isDebugValue")
    val isDebug: Boolean get() = AppConfig.isDebug()
    fun isDebug(): Boolean = AppConfig.isDebug()
    /** Whether the native libraries load in their debug form. */
    fun nativeLibConfig(): Boolean = AppConfig.isDebug()

    fun isSupportUrlSearch(): Boolean = AppConfig.isEnabled()
    fun isImageSearchEnabled(): Boolean = AppConfig.isEnabled()

    fun isNetworkConnected(): Boolean {
        val cm = Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return cm.activeNetworkInfo?.isConnected == true
    }

    /** Downloads need no mobile-data warning on an unmetered network (Wi-Fi). */
    fun isMobileDataAllowed(): Boolean {
        val cm = Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return isNetworkConnected() && !cm.isActiveNetworkMetered
    }
    fun isMobileDataPlayAllowed(): Boolean = isMobileDataAllowed()

    /** The share pages' default picture. */
    fun getShareConfig(): String = defaultSharePicture()
    fun defaultSharePicture(): String = "${ApiUrlConfig.getPicCdnBaseUrl(isDomestic)}app/share_default.png"

    /** Flags that say which share-text caches need a refresh (index 1: the share text, 3: model shares). */
    private val refreshFlags = booleanArrayOf(true, true, true, true)
    fun refreshFlags(): BooleanArray = refreshFlags

    /** Cover background colours of models without a picture, as #AARRGGBB. */
    fun getBgColors(): List<String> = listOf("#FFF5F6F8", "#FFE8F3FF", "#FFFFF1E6", "#FFEAF8EE", "#FFF3EDFF")

    private var rewardShownDay: String by SharePreferenceUtils(Utils.getApp(), "daily_reward_shown", "")
    /** The daily-task reward shows once a day for each user; true marks it shown today. */
    fun shouldShowReward(userId: String): Boolean {
        val key = userId + "@" + SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        if (rewardShownDay == key) return false
        rewardShownDay = key
        return true
    }

    fun getBaseUrl(): String = ApiUrlConfig.getBaseUrl(isDomestic)
    fun getEditUrl(id: String): String = "${webBase()}/model-edit?id=$id"
    fun getUserMakeShareUrl(userId: String): String = "${webBase()}/user-make?userId=$userId"
    val feedbackUrl: String get() = "${webBase()}/feedback"
    val shopUrl: String get() = "${webBase()}/shop"
    val activityUrl: String get() = "${webBase()}/activitys"
    fun getRewardUrlv3(tab: Int): String = "${webBase()}/reward?tab=$tab"
    fun getProviderUrl(id: String, isProvider: Boolean): String = "${webBase()}/provider?id=$id&isProvider=$isProvider"
    fun getPageUrl(id: String): String = "${webBase()}/page?id=$id"
    fun getMallUrl(home: Boolean): String = "${webBase()}/mall" + if (home) "" else "/list"
    fun getDetailUrl(id: String): String = "${webBase()}/mall/detail?id=$id"
    fun getMallPageUrl(path: String): String = "${webBase()}/mall/" + path.removePrefix("/")
}
