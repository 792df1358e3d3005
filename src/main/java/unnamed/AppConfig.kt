package unnamed

import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils

/**
 * These are compile-time constants: isDebug always returns false and isEnabled always returns
 * true.
 */
object AppConfig {
    val EMPTY_STRING = ""
    private const val ENABLED = true
    private const val DEBUG = false
    fun isDebug(): Boolean {
        return DEBUG
    }

    fun getEmptyString(): String {
        return EMPTY_STRING
    }

    fun isEnabled(): Boolean {
        return ENABLED
    }

    /** How far (px) a list scrolls before the home tab shows its back-to-top state: one screen height. */
    fun getScrollTopThreshold(): Int = Utils.getApp().resources.displayMetrics.heightPixels

    /** The app's language (which the language setting sets as the default locale) is Chinese. */
    fun isChinese(): Boolean = java.util.Locale.getDefault().language == "zh"
    /** The calling-code list shows English country names outside Chinese. */
    fun isUseEnglish(): Boolean = !isChinese()

    /** The app's region: the domestic (China) app, else the overseas one; kept in "app_domestic" (default overseas). */
    val isDomestic: Boolean by SharePreferenceUtils(Utils.getApp(), "app_domestic", false)
    val isOverseas: Boolean get() = !isDomestic
    val isDomesticApp: Boolean get() = isDomestic
    val isChina: Boolean get() = isDomestic
    /** GDPR consent applies to the overseas app only. */
    val gdprDisabled: Boolean get() = isDomestic
    /** No user is exempt from the GDPR consent: the remote adMobGDPR flag decides. */
    fun isGdprExempt(): Boolean = false
    /** The region that picks the creator pages' host. */
    val sSavePath: Boolean get() = isDomestic
    val userAgreementPath = "/mobile/protocol"
    /** The model purchase agreement that the price pages link to, in the app's language. */
    fun purchaseAgreementUrl(): String = LocalizedUrls.getLocalizedUrl("/mobile/purchase-agreement", LanguageHelper.getLanguage())
    /** What registering a work means, linked from the upload and edit pages' registration row. */
    fun workRegisterDescUrl(): String = LocalizedUrls.getLocalizedUrl("/mobile/work-register", LanguageHelper.getLanguage())
    /** A mention as the comment editors write it: "@" + nick name + "\u00B6". */
    val atUserRegex = "@[^@\u00B6]+\u00B6"
    /** Phone numbers are bound only in the domestic app; overseas accounts use email. */
    val phoneBindEnabled: Boolean get() = isDomestic
    /** Third-party accounts (WeChat, QQ, Douyin) are bound in the domestic app. */
    fun isThirdPartyBindingAvailable(): Boolean = isDomestic
    /** The domestic app's phone numbers are Chinese: the area code is shown but can't be changed. */
    val isRegionFixed: Boolean get() = isDomestic
    /** A debug switch that skips the security check before a payment setting. */
    var skipCheck = false
    /** Cleared when a new account registers, so the next start runs the login flow again. */
    var loginDone = false
    /** A login started from the quick-login sheet that has not ended yet. */
    private var loginPending = false
    fun setLoginPending(pending: Boolean) {
        loginPending = pending
    }
    /** The China build's login page (LoginChinaView: phone, code, WeChat and QQ); elsewhere LoginDefaultView. */
    val isForeignVersion: Boolean get() = isDomestic
    /** Login by a code sent to the phone (the China build). */
    val quickLoginEnabled: Boolean get() = isDomestic
    /** A login that must bind an account first binds a phone, else an email. */
    val usePhoneBind: Boolean get() = phoneBindEnabled
    fun isThirdLoginEnabled(): Boolean = true

    /** Whether the community parts (posts, ratings, model pages) are offered. */
    fun isCommunityEnabled(): Boolean = true
    /** The home page has been shown: closing the login page goes back to it. */
    fun isHomeAvailable(): Boolean = ConfigManager.getInstance().isHomeReady()
    /** The gift pack page may open after a login; its server settings decide whether it does. */
    fun canShowGiftPack(): Boolean = true
    /** The register page opens on a phone number by default where phones are bound (the domestic app). */
    val defaultRegion: Boolean get() = phoneBindEnabled
    /** Whether a payment setting asks for the security check first. */
    fun needCheck(): Boolean = !isDebug()
    val topicPath = "/topic?id="

    /** The privacy protocol dialog is part of this app's start. */
    val protocolEnabled = true
    val hideMallTab = false
    /** Whether the TF-card alarm was shown in this process (once per process). */
    var isTfAlarmShown = false
    var lastStartTime: Long by SharePreferenceUtils(Utils.getApp(), "last_start_time", 0L)
    var pushToken: String by SharePreferenceUtils(Utils.getApp(), "push_token", "")
    var crashState: Int by SharePreferenceUtils(Utils.getApp(), "crash_state", 0)
    var crashLog: String by SharePreferenceUtils(Utils.getApp(), "crash_log", "")
    var notificationPermissionAsked: Boolean by SharePreferenceUtils(Utils.getApp(), "notification_permission_asked", false)
    /** A share event waiting to be reported when home closes. */
    var pendingShare = ""
    /** APK waiting for the install-sources permission; empty when no install is pending. */
    private var pendingApkPath: String by SharePreferenceUtils(Utils.getApp(), "pending_install_apk_path", "")
    fun getPendingInstallApkPath(): String = pendingApkPath
    fun setPendingInstallApkPath(path: String) { pendingApkPath = path }

    /** The protocol shows until the user agrees; the agreement is the one PrivacyManager keeps. */
    fun needShowProtocol(): Boolean = !PrivacyManager.getInstance().isAgreed(Utils.getApp())

    /** This build is the full app (not a variant build); the push SDKs take it at init. */
    fun isMainApp(): Boolean = true

    /** Push can be turned off by the "push_disabled" setting. */
    fun isPushDisabled(): Boolean = pushDisabled
    private val pushDisabled: Boolean by SharePreferenceUtils(Utils.getApp(), "push_disabled", false)

    /** The channel the app was published through (the analytics SDKs take it at init). */
    fun channel(): String = AppConfig3.getChannel()

    /** The privacy policy and the user agreement are agreed together, in the protocol dialog. */
    val isPrivacyNotAgreed: Boolean get() = !PrivacyManager.getInstance().isAgreed(Utils.getApp())
    val isUserAgreementPending: Boolean get() = needShowProtocol()

    /** A host without a push service (Robolectric) gets no push SDK. */
    fun isPushUnsupported(): Boolean = android.os.Build.FINGERPRINT == "robolectric"

    private var channelCreated: Boolean by SharePreferenceUtils(Utils.getApp(), "notification_channel_created", false)
    fun isNotificationChannelCreated(): Boolean = channelCreated
    fun setNotificationChannelCreated(created: Boolean) { channelCreated = created }

    /** The store subscriptions row can be turned off by the "subscription_hidden" setting. */
    fun isSubscriptionHidden(): Boolean = subscriptionHidden
    private val subscriptionHidden: Boolean by SharePreferenceUtils(Utils.getApp(), "subscription_hidden", false)

    /** App and printer updates download over Wi-Fi only unless the user allows all networks. */
    @set:JvmName("appUpdateWifiOnlyValue") private var appUpdateWifiOnly: Boolean by SharePreferenceUtils(Utils.getApp(), "app_update_wifi_only", true)
    fun isAppUpdateWifiOnly(): Boolean = appUpdateWifiOnly
    fun setAppUpdateWifiOnly(only: Boolean) { appUpdateWifiOnly = only }
    @set:JvmName("printUpdateWifiOnlyValue") private var printUpdateWifiOnly: Boolean by SharePreferenceUtils(Utils.getApp(), "print_update_wifi_only", true)
    fun isPrintUpdateWifiOnly(): Boolean = printUpdateWifiOnly
    fun setPrintUpdateWifiOnly(only: Boolean) { printUpdateWifiOnly = only }
    /** Cleared once the user has reached the invite-friends page, so the invite prompt need not show. */
    @set:JvmName("showInviteValue") private var showInvite: Boolean by SharePreferenceUtils(Utils.getApp(), "show_invite", true)
    fun setShowInvite(show: Boolean) { showInvite = show }
    /** Whether the slice page still shows its first-use guide; set false once the guide ends. */
    @set:JvmName("showSliceGuideValue") private var showSliceGuide: Boolean by SharePreferenceUtils(Utils.getApp(), "show_slice_guide", true)
    fun isShowSliceGuide(): Boolean = showSliceGuide
    fun setShowSliceGuide(show: Boolean) { showSliceGuide = show }
    /** How often the slice page's VIP popup has shown; it shows while this is 0. */
    private var vipPopupTimes: Int by SharePreferenceUtils(Utils.getApp(), "slice_vip_popup_count", 0)
    fun getVipPopupCount(): Int = vipPopupTimes
    fun setVipPopupCount(count: Int) { vipPopupTimes = count }
    /** The protocol dialog's buy and download tips show, with the confirm countdown, until the user ticks "do not tip". */
    @set:JvmName("showBuyTipValue") private var showBuyTip: Boolean by SharePreferenceUtils(Utils.getApp(), "show_buy_tip", true)
    fun setShowBuyTip(show: Boolean) { showBuyTip = show }
    fun needBuyTipCountdown(): Boolean = showBuyTip
    @set:JvmName("showDownTipValue") private var showDownTip: Boolean by SharePreferenceUtils(Utils.getApp(), "show_down_tip", true)
    fun setShowDownTip(show: Boolean) { showDownTip = show }
    fun needDownTipCountdown(): Boolean = showDownTip
    /** Load state of the printer type list; -1 (failed) refuses all but the fixed printer names. */
    fun printerListState(): SharePreferenceUtils<Int> = SharePreferenceUtils(Utils.getApp(), "printer_list_state", 0)

    /** The printer page's workbench mode: 0 not chosen yet, 1 the new workbench, -1 the classic page. */
    fun getWorkbenchModeLiveData(): SharePreferenceUtils<Int> = SharePreferenceUtils(Utils.getApp(), "workbench_mode", 0)

    /** The device list's stored sort key (a DeviceSortBy.v). */
    fun getSortByLiveData(): SharePreferenceUtils<String> = SharePreferenceUtils(Utils.getApp(), "device_sort_by", "status")
    val sortByLive: SharePreferenceUtils<String> get() = getSortByLiveData()

    /** Set when the user changed the model moderation (adult content) setting, so model lists load again. */
    @set:JvmName("modelModerationChangedValue") var modelModerationChanged = false
    fun setModelModerationChanged(changed: Boolean) { modelModerationChanged = changed }

    fun saveProtocolResult(needShowProtocol: Boolean) {
        PrivacyManager.getInstance().setAgreed(Utils.getApp(), !needShowProtocol)
    }
}
