package unnamed

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils

/**
 * The app's flags and small settings. The region is one fact, [AppConfig.isDomestic]; the region
 * names callers use all read it. Debug and feature switches follow [AppConfig], the language [LanguageHelper].
 */
object AppConfig2 {
    val instance: AppConfig2 get() = this
    val appContext: Context get() = Utils.getApp()

    val isDomestic: Boolean get() = AppConfig.isDomestic
    val isOverseas: Boolean get() = !isDomestic
    val isChina: Boolean get() = isDomestic
    val isDomesticApp: Boolean get() = isDomestic
    val isDomesticRegion: Boolean get() = isDomestic
    val isChinaRegion: Boolean get() = isDomestic
    val isChinaMainland: Boolean get() = isDomestic
    val isChinaVersion: Boolean get() = isDomestic
    val isCnVersion: Boolean get() = isDomestic
    /** Region of the web pages and hosts (customer service, activity page, device icons, resources). */
    val CUSTOMER_SERVICE: Boolean get() = isDomestic
    val activityPage: Boolean get() = isDomestic
    val DEVICE_ICON_HOST: Boolean get() = isDomestic
    val RESOURCE_HOST: Boolean get() = isDomestic
    /** Names fall back to Chinese (lang 1) in the domestic app, English (lang 0) otherwise. */
    val useLangOne: Boolean get() = isDomestic
    val isChinese: Boolean get() = LanguageHelper.isChinese()

    val isDebug: Boolean get() = AppConfig.isDebug()
    val TESTING: Boolean get() = AppConfig.isDebug()
    @get:JvmName("isEnabledValue")
    val isEnabled: Boolean get() = AppConfig.isEnabled()
    fun isEnabled(): Boolean = AppConfig.isEnabled()
    fun isFullDeviceListEnabled(): Boolean = AppConfig.isEnabled()
    fun isDeviceStatusEnabled(): Boolean = AppConfig.isEnabled()
    fun isGcodeStorageEnable(): Boolean = AppConfig.isEnabled()
    fun isPreviewEnabled(): Boolean = AppConfig.isEnabled()
    fun isFeedbackMenuEnabled(): Boolean = AppConfig.isEnabled()
    fun isShareEnabled(): Boolean = AppConfig.isEnabled()

    /** The app as published on the default channel (app type 1, web channel 0), not an OEM or APK build. */
    val isDefaultChannel = true
    val channelFlag: Boolean get() = isDefaultChannel
    fun isDefaultAppType(): Boolean = isDefaultChannel
    val isOem = false
    fun isApkChannel(): Boolean = !isDefaultChannel
    /** The update is downloaded as an APK: the version list read is the Android_Beta channel's (ApiUrlConfig.configure). */
    val allowApkDownload = true
    val translateDisabled = false
    val shortMinLength = false
    val groupPromptDisabled = false
    val skipEmailInput = false
    var isNeedLoginCheck = true
    var isNeedPhoneBind = true

    /** Server environment the debug page chose: 1 test, 2 CN official, 3 overseas official, 4 CN pre, 5 overseas pre, 6 internal. */
    private val serverTypePref by lazy { SharePreferenceUtils(Utils.getApp(), "server_type", if (isDomestic) 2 else 3) }
    val serverType: Int get() = serverTypePref.getValue()
    fun setServerType(type: Int) { serverTypePref.setValue(type) }
    /** The analytics (Sensors) server that events go to: the /sa path on the app's API host. */
    fun getSensorsServerUrl(): String = ApiUrlConfig.appBaseUrl.trimEnd('/') + "/sa"

    var isPrintLogEnabled: Boolean by SharePreferenceUtils(Utils.getApp(), "debug_print_log", false)
    var isAdEnabled: Boolean by SharePreferenceUtils(Utils.getApp(), "debug_ad_enabled", true)
    var isConfigUrlEnabled: Boolean by SharePreferenceUtils(Utils.getApp(), "debug_config_url", false)
    var isCameraAlbumEnabled: Boolean by SharePreferenceUtils(Utils.getApp(), "debug_camera_album", false)
    var isWebrtcDebugEnabled: Boolean by SharePreferenceUtils(Utils.getApp(), "debug_webrtc_info", false)

    var counterTipCount: Int by SharePreferenceUtils(Utils.getApp(), "slice_counter_tip_count", 0)
    var layTipShown: Boolean by SharePreferenceUtils(Utils.getApp(), "slice_lay_tip_shown", false)
    var hideTipShown: Boolean by SharePreferenceUtils(Utils.getApp(), "slice_hide_tip_shown", false)

    val themeModePref by lazy { SharePreferenceUtils(Utils.getApp(), "theme_mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) }
    val darkHomeShowPrefs: SharePreferenceUtils<Int> get() = themeModePref
    fun backSortSetting(): SharePreferenceUtils<Int> = SharePreferenceUtils(Utils.getApp(), "device_back_sort", 0)

    private val wifiTipPref by lazy { SharePreferenceUtils(Utils.getApp(), "model_wifi_tip", true) }
    fun shouldShowWifiTip(): Boolean = wifiTipPref.getValue()
    fun setWifiTipShown(show: Boolean) { wifiTipPref.setValue(show) }

    /** How often the app has started (counted by the Application); the automatic update check stays silent on the first start. */
    fun getLaunchCount(): Int = SharePreferenceUtils(Utils.getApp(), "launch_count", 0).getValue()
    fun addLaunchCount() { SharePreferenceUtils(Utils.getApp(), "launch_count", 0).setValue(getLaunchCount() + 1) }
    fun getIgnoredVersionCode(): Int = SharePreferenceUtils(Utils.getApp(), "ignored_version_code", 0).getValue()
    fun setIgnoredVersionCode(code: Int) { SharePreferenceUtils(Utils.getApp(), "ignored_version_code", 0).setValue(code) }
    fun getIgnoredTime(): Long = SharePreferenceUtils(Utils.getApp(), "ignored_version_time", 0L).getValue()
    fun setIgnoredTime(time: Long) { SharePreferenceUtils(Utils.getApp(), "ignored_version_time", 0L).setValue(time) }
    fun getVipAddCount(): Int = SharePreferenceUtils(Utils.getApp(), "vip_add_count", 0).getValue()
    fun setVipAddCount(count: Int) { SharePreferenceUtils(Utils.getApp(), "vip_add_count", 0).setValue(count) }
    /** Whether the group page still marks its "all 3D preview" entry as new; cleared once the user opens it. */
    fun setPreviewFlag(show: Boolean) { SharePreferenceUtils(Utils.getApp(), "all_preview_flag", true).setValue(show) }
    fun saveSafetyOptStatus(status: Boolean) { SharePreferenceUtils(Utils.getApp(), "safety_opt_status", false).setValue(status) }

    fun markCrashState(state: Int) { AppConfig.crashState = state }
    fun saveCrashStack(log: String) { AppConfig.crashLog = log }

    fun getUrlRegex(): String = android.util.Patterns.WEB_URL.pattern()

    val featureFlags: FeatureFlagsHolder get() = FeatureFlagsHolder

    object FeatureFlagsHolder {
        /** The preferences the Flutter pages share with the app ("flutter." keys). */
        fun prefs(context: Context): SharedPreferences = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
        fun isStatsOverlayEnabled(): Boolean = isWebrtcDebugEnabled
        fun isPeopleShareEnabled(): Boolean = AppConfig.isEnabled()
        fun isGroupAboutTagEnabled(): Boolean = AppConfig.isEnabled()
        fun isWifiOnlyUpload(): Boolean = false
        fun isCommentEnabled(): Boolean = AppConfig.isEnabled()

        /** Videos play muted until the user turns the sound on (kept across starts). */
        private var videoMute: Boolean by SharePreferenceUtils(Utils.getApp(), "video_mute", true)
        fun isMute(): Boolean = videoMute
        fun setMute(mute: Boolean) { videoMute = mute }
        /** Off Wi-Fi a network video does not start by itself, and a manual start warns once. */
        private var videoWifiTip: Boolean by SharePreferenceUtils(Utils.getApp(), "video_wifi_tip", true)
        fun isNeedShowWifiTip(): Boolean = videoWifiTip
        private var videoWifiPlayTip: Boolean by SharePreferenceUtils(Utils.getApp(), "video_wifi_play_tip", true)
        fun isWifiPlayTipEnabled(): Boolean = videoWifiPlayTip
        fun setWifiPlayTipEnabled(enabled: Boolean) { videoWifiPlayTip = enabled }

        /** The two switches of the privacy page (kept across starts), and whether it shows the blacklist and profile rows. */
        private var privacyFirstSwitch: Boolean by SharePreferenceUtils(Utils.getApp(), "privacy_first_switch", true)
        fun isFirstSwitchOn(): Boolean = privacyFirstSwitch
        fun setFirstSwitchOn(on: Boolean) { privacyFirstSwitch = on }
        private var privacySecondSwitch: Boolean by SharePreferenceUtils(Utils.getApp(), "privacy_second_switch", true)
        fun isSecondSwitchOn(): Boolean = privacySecondSwitch
        fun setSecondSwitchOn(on: Boolean) { privacySecondSwitch = on }
        fun isProfileSettingVisible(): Boolean = AppConfig.isEnabled()
        /** The QR code page shows its scan hint and the app logo under the code. */
        fun visibleState(): Boolean = AppConfig.isEnabled()

        /** The Huawei edition of the app (this build is not), and when the installed build was made, in seconds. */
        val isHuawei = false
        val buildTime: Long get() = Utils.getApp().packageManager.getPackageInfo(Utils.getApp().packageName, 0).lastUpdateTime / 1000
    }
}
