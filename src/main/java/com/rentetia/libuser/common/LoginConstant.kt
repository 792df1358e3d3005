package com.rentetia.libuser.common

import com.rentetia.account.model.AdminLoginInfoBeanNew
import com.rentetia.account.model.LoginTokenInfoBean
import com.rentetia.account.model.UserPrivacyBean
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.libutils.SharePreferenceUtils
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import org.json.JSONObject
import unnamed.AccountService
import unnamed.LoginManager
import unnamed.LoginSession
import com.didi.drouter.api.DRouter

/**
 * Provide the current login user session data.
 */
object LoginConstant {

    private var privacySettingsTiny: UserPrivacyBean? = null

    /** The same values as getUserInfo()/setUserInfo(), getLoginTokenInfo(), getPrivacySettings() and isVip(), read as properties. */
    var userInfo: AdminLoginInfoBeanNew?
        @JvmName("userInfoValue") get() = getUserInfo()
        @JvmName("setUserInfoValue") set(value) = setUserInfo(value)

    val loginTokenInfo: LoginTokenInfoBean? @JvmName("loginTokenInfoValue") get() = getLoginTokenInfo()

    val privacySettings: UserPrivacyBean? @JvmName("privacySettingsValue") get() = getPrivacySettings()

    val isVip: Boolean @JvmName("isVipValue") get() = isVip()

    /**
     * Stores the privacy settings of the current user locally, or clears them when null
     */
    private fun saveLocalModelModeration(message: UserPrivacyBean?) {
        // Same preference key and file as the read in getPrivacySettings; both must change
        // together or saved settings are never found.
        val sp = SharePreferenceUtils(BaseApplication.appContext!!, "userPrivacyBean", "", "model")
        if (message != null) {
            val cachedData = JSONObject()
            // 0 is stored when no user is known, and the read side rejects a userId of 0, so such
            // an entry is never loaded back.
            val userId: Long = LoginSession.instance.getCurrentAdminUser()?.profileUserInfo?.base?.userId
                ?: 0L
            cachedData.put("userId",userId)
            cachedData.put("modelModeration", message.modelModeration)
            cachedData.put("modelCollectionPrivate", message.modelCollectionPrivate)
            cachedData.put("guestDefaultPage", message.guestDefaultPage)
            sp.setValue(cachedData.toString())
        } else {
            sp.remove()
        }
    }

    fun getLocalTokenInfoBean(refreshFlutter: Boolean = false): LoginTokenInfoBean? {
        return LoginSession.instance.getLoginTokenInfo(refreshFlutter)
    }

    /**
     * Gets the current login token information
     *
     * @return Token information
     */
    fun getLoginTokenInfo(): LoginTokenInfoBean? {
        return LoginSession.instance.getCurrentTokenInfo()
    }

    /**
     * Returns the privacy settings of the logged-in user, read from local storage
     * when they are not yet held in memory
     */
    fun getPrivacySettings(): UserPrivacyBean? {
        // Not being logged in returns null even when the memory cache still holds settings.
        if (!LoginManager.instance.isLoggedIn()) return null
        // Check memory cache first
        if (privacySettingsTiny != null) return privacySettingsTiny
        // Any failure here yields null instead of an exception, such as a missing context, a
        // non-string value, or the "" default that JSONObject cannot parse.
        return runCatching {
            // If cache is not satisfied, read from SharePreferences
            val sp = SharePreferenceUtils(BaseApplication.appContext!!, "userPrivacyBean", "", "model")
            val savedInfo = sp.getValue()
            val cachedData = JSONObject(savedInfo)
            var modelModeration = ""
            val userId: Long =
                if (cachedData.has("userId")) cachedData.getLong("userId") else 0L
            // Only accept a cached entry written for the current user, so one account never gets
            // another account's settings.
            if (userId != 0L && LoginSession.instance.getCurrentAdminUser()
                    ?.profileUserInfo?.base?.userId == userId && cachedData.has("modelModeration")
            ) {
                modelModeration = cachedData.getString("modelModeration")
            }
            // A blank moderation value counts as no settings. The memory cache stays null, so the
            // next call reads storage again.
            if (modelModeration.isNotBlank()) {
                val modelCollectionPrivate = cachedData.optBoolean("modelCollectionPrivate", false)
                val guestDefaultPage = cachedData.optString("guestDefaultPage", "model")
                privacySettingsTiny =
                    UserPrivacyBean(modelCollectionPrivate, modelModeration, guestDefaultPage)
                privacySettingsTiny
            } else {
                null
            }
        }.getOrNull()
    }

    /**
     * Gets the user information of the logged-in user
     *
     * @return Admin Login user information
     */
    fun getUserInfo(): AdminLoginInfoBeanNew? {
        return LoginSession.instance.getCurrentAdminUser()
    }

    /**
     * Check if the remaining available space of model storage space is sufficient
     *
     * @param minSpace space that must still be free
     */
    fun isEnableStorageAvailable(minSpace: Long): Boolean {
        val userInfo = LoginSession.instance.getCurrentAdminUser() ?: return false
        val profileInfo = userInfo.profileUserInfo ?: return false
        // A zero maximum means no limit, so any size fits.
        if (profileInfo.maxStorageSpace == BigInteger.ZERO) {
            return true
        }
        // Example: max 100, used 60, minSpace 40 gives 100 >= 100, which is true. A minSpace of 41
        // gives false.
        return profileInfo.maxStorageSpace >= profileInfo.usedStorageSpace.add(
            BigInteger.valueOf(minSpace)
        )
    }

    /**
     * Check whether the remaining available model storage space is sufficient
     *
     * @param fileSize size of the model file
     */
    fun isModelStorageAviliable(fileSize: Long): Boolean {
        val userInfo = LoginSession.instance.getCurrentAdminUser() ?: return false
        val profileInfo = userInfo.profileUserInfo ?: return false
        if (profileInfo.maxStorageSpace == BigInteger.ZERO) {
            return true
        }
        // Same rule as isEnableStorageAvailable: fits when used + fileSize <= max, and a zero max
        // means unlimited.
        return profileInfo.maxStorageSpace >= profileInfo.usedStorageSpace.add(
            BigInteger.valueOf(
                fileSize
            )
        )
    }

    /**
     * Check whether the user is a vip
     */
    fun isVip(): Boolean {
        val userInfo = LoginSession.instance.getCurrentAdminUser()
        return userInfo?.isVip() ?: false
    }

    /**
     * Check whether none of the bound login types is 1 or 2
     */
    fun noBindEmail(): Boolean {
        val userInfo = LoginSession.instance.getCurrentAdminUser() ?: return false
        // Missing profile, base or bindLogin gives false. An empty list gives true, because none()
        // is true on an empty list.
        return userInfo.profileUserInfo?.base?.bindLogin?.none {
            it == 2 || it == 1
        } ?: false
    }

    /**
     * Gets the remaining available storage space for the current user, unit MB
     *
     * @return Remaining available storage space
     */
    fun nowAvailableStorage(): String {
        val userInfo = LoginSession.instance.getCurrentAdminUser()
        var available = BigDecimal.ZERO
        if (userInfo != null) {
            val profileInfo = userInfo.profileUserInfo
            if (profileInfo != null && profileInfo.maxStorageSpace != BigInteger.ZERO) {
                // The divisor is 2^20, so the quotient is always exact. Example: (10485760 -
                // 5242880) / 1048576 = 5, shown as "5.00MB".
                available = BigDecimal(
                    profileInfo.maxStorageSpace.subtract(profileInfo.usedStorageSpace)
                )
                    .divide(BigDecimal.valueOf(1024L * 1024L))//bytes to mb
                    .setScale(2, RoundingMode.HALF_DOWN)
            }
        }
        // Values under 1 are raised to one, including over-quota, unlimited and no-user cases. The
        // result is "1MB", not "1.00MB".
        if (available < BigDecimal.ONE) available = BigDecimal.ONE
        return "${available}MB"
    }

    fun readFlutterUserInfo(): AdminLoginInfoBeanNew? {
        return LoginSession.instance.reloadAdminLoginInfo()
    }

    fun readUserInfo(refreshFlutter: Boolean = false) {
        LoginSession.instance.fetchAdminLoginInfo(true, refreshFlutter)
    }

    /**
     * Saves the app's own copy of the user information
     */
    fun saveOnlyAppUserInfo() {
        LoginSession.instance.saveAdminLoginInfo()
    }

    /**
     * Saves the logged-in user information
     */
    fun saveUserInfo() {
        LoginSession.instance.saveAdminLoginWithToken()
    }

    /**
     * Save or refresh Token information
     *
     * @param token
     */
    fun setLoginTokenInfo(
        token: LoginTokenInfoBean?,
        isSave: Boolean = true,
        notifyFlutterHeader: Boolean = true,
    ) {

        // Clear the logging-out flag before the new token is stored.
        LoginManager.instance.setLoggingOut(false)
        LoginSession.instance.setCurrentTokenInfo(token, isSave)
        if (notifyFlutterHeader) {
            //Subthread distribution event
            Thread {
                val iAccountService: AccountService? =
                    DRouter.build(AccountService::class.java).getService()
                iAccountService?.notifyTokenChanged()
            }.start()
        }
    }

    /**
     * Set the user privacy settings and store them locally
     *
     * @param result
     */
    fun setPrivacySettings(result: UserPrivacyBean?) {
        // The memory cache and storage are updated together. Null clears both.
        privacySettingsTiny = result
        saveLocalModelModeration(result)
    }

    /**
     * Set the user information of the logged-in user
     *
     * @param value Admin login user information
     */
    fun setUserInfo(value: AdminLoginInfoBeanNew?) {
        LoginSession.instance.setCurrentAdminUser(value)
    }

    /**
     * Update maximum and used model storage space
     * @param max
     * @param used
     */
    fun updateUserModelStorageValue(max: BigInteger, used: BigInteger) {
        val userInfo = LoginSession.instance.getCurrentAdminUser()
        if (userInfo != null) {
            userInfo.profileUserInfo.apply {
                maxStorageSpace = max
                usedStorageSpace = used
            }
        }
        // Saves even when there is no current user.
        saveUserInfo()
    }

    /**
     * Update used model storage space
     * @param used
     */
    fun updateUserModelStorageValue(used: BigInteger) {
        val userInfo = LoginSession.instance.getCurrentAdminUser()
        if (userInfo != null) {
            userInfo.profileUserInfo.apply {
                usedStorageSpace = used
            }
        }
        saveUserInfo()
    }
}
