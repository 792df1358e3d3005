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

    /** The app's language (which the language setting sets as the default locale) is Chinese. */
    fun isChinese(): Boolean = java.util.Locale.getDefault().language == "zh"

    /** The privacy protocol dialog is part of this app's start. */
    val protocolEnabled = true
    val hideMallTab = false
    var lastStartTime: Long by SharePreferenceUtils(Utils.getApp(), "last_start_time", 0L)
    var pushToken: String by SharePreferenceUtils(Utils.getApp(), "push_token", "")
    var crashState: Int by SharePreferenceUtils(Utils.getApp(), "crash_state", 0)
    var crashLog: String by SharePreferenceUtils(Utils.getApp(), "crash_log", "")
    var notificationPermissionAsked: Boolean by SharePreferenceUtils(Utils.getApp(), "notification_permission_asked", false)
    /** A share event waiting to be reported when home closes. */
    var pendingShare = ""

    /** The protocol shows until the user agrees; the agreement is the one PrivacyManager keeps. */
    fun needShowProtocol(): Boolean = !PrivacyManager.getInstance().isAgreed(Utils.getApp())

    fun saveProtocolResult(needShowProtocol: Boolean) {
        PrivacyManager.getInstance().setAgreed(Utils.getApp(), !needShowProtocol)
    }
}
