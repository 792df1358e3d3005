/*
 * Keeps login state in memory (token info and admin user) and mirrors it to preferences: JSON
 * under "local_token_info" and "local_user_new" through property delegates, plus a Flutter-side
 * user record under "flutter.f_user_info". Readers fall back from memory, to the stored token
 * JSON, to the Flutter record. Gson parse failures become null, an empty string or false. Setters
 * change only memory unless asked to save. Initialising the object needs
 * BaseApplication.appContext to be set, because both delegates dereference it with !!.
 */
package unnamed

import android.content.Context
import com.rentetia.account.model.AdminLoginInfoBeanNew
import com.rentetia.account.model.LoginTokenInfoBean
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.baselibrary.model.bean.LoginTokenBaseBean
import com.rentetia.libutils.SharePreferenceUtils
import com.google.gson.Gson

object LoginSession {

    /**
     * Returns the singleton itself, so LoginSession.instance and LoginSession are the same object.
     */
    val instance: LoginSession get() = this

    /**
     * Gson JSON of a LoginTokenInfoBean; the empty string means no stored token, and
     * setCurrentTokenInfo writes it for null.
     */
    var localTokenInfoBean: String by SharePreferenceUtils(BaseApplication.appContext!!, "local_token_info", "")
    /**
     * JSON of an AdminLoginInfoBeanNew written by the save methods; when empty,
     * fetchAdminLoginInfo falls back to the Flutter record.
     */
    var localUser: String by SharePreferenceUtils(BaseApplication.appContext!!, "local_user_new", "")

    /**
     * Filled only by setCurrentTokenInfo; the readers below that go to storage do not update it.
     */
    private var currentTokenInfo: LoginTokenInfoBean? = null

    /**
     * Filled by setCurrentAdminUser, reloadAdminLoginInfo and fetchAdminLoginInfo.
     */
    private var currentAdminUser: AdminLoginInfoBeanNew? = null

    // ---- Flutter user info read -----------------------------------------
    private fun readFlutterUserInfo(ctx: Context): String? =
        AppConfig2.FeatureFlagsHolder.prefs(ctx).getString("flutter.f_user_info", "")

    /**
     * Gives null for a missing or empty record and for any exception, such as malformed JSON,
     * without logging or touching the cache.
     */
    private fun loadAdminLoginInfo(): AdminLoginInfoBeanNew? {
        return try {
            val context = BaseApplication.appContext!!
            val s = readFlutterUserInfo(context)
            if (s != null && s.isNotEmpty()) Gson().fromJson(s, AdminLoginInfoBeanNew::class.java) else null
        } catch (e: Exception) { null }
    }

    /**
     * Reads storage, not currentTokenInfo. A non-empty stored token string decides the result
     * alone, and the Flutter record is consulted only when it is empty.
     */
    fun getLoginTokenInfo(refreshFlutter: Boolean = false): LoginTokenInfoBean? {
        return try {
            val s = localTokenInfoBean
            when {
                s.isNotEmpty() -> Gson().fromJson(s, LoginTokenInfoBean::class.java)
                else -> loadAdminLoginInfo().let {
                    // Example: a Flutter record with token "abc" and userId 42 yields
                    // LoginTokenInfoBean("abc", "42"); unlike getUserId2, a userId of 0 is not
                    // rejected here.
                    if (it != null && !it.token.isNullOrEmpty()) LoginTokenInfoBean(it.token!!, it.profileUserInfo.base.userId.toString())
                    else null
                }
            }

        }catch (e:Exception){
            e.printStackTrace()
            null
        }

    }

    fun getCurrentTokenInfo(): LoginTokenInfoBean? = currentTokenInfo

    /**
     * Order: in-memory token, then stored token JSON parsed as LoginTokenBaseBean, then the
     * Flutter record. An id counts only when a token exists and the id is non-empty and not "0";
     * otherwise the result is "".
     */
    fun getUserId2(): String {
        ///从浅到深
        val cachedUserId = currentTokenInfo?.let {
            if (it.token.isNotEmpty() &&
                it.userId.isNotEmpty() &&
                it.userId != "0"
            ) {
                it.userId
            } else {
                ""
            }
        } ?: ""
        if (cachedUserId.isNotEmpty()) {
            return cachedUserId
        }
        val def = ""
        val context = BaseApplication.appContext!!
        // Reads the same "local_token_info" key as the property above, through a fresh local
        // delegate.
        val localTokenInfoBean by SharePreferenceUtils<String>(context, "local_token_info", def)
        try {
            val s = localTokenInfoBean
            return if (!s.isNullOrEmpty()) {
                Gson().fromJson(s, LoginTokenBaseBean::class.java).let {
                    if (it.token.isNotEmpty() && it.userId.isNotEmpty() && it.userId != "0") {
                        it.userId
                    } else null
                } ?: ""
            } else {
                loadAdminLoginInfo().let {
                    // The Flutter userId is a Long, so 0L is rejected here, and for example 42
                    // becomes "42".
                    if (it != null && !it.token.isNullOrEmpty() && it.profileUserInfo.base.userId != 0L) it.profileUserInfo.base.userId.toString() else null
                }
                ?: ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only when parsing throws, since both branches above return.
        return def
    }

    fun getCurrentAdminUser(): AdminLoginInfoBeanNew? = currentAdminUser

    /**
     * Uses the same sources as getUserId2 without the in-memory token. True only when a token and
     * a userId other than "0" (or 0L) are found; a parse failure gives false.
     */
    fun hasValidLogin(): Boolean {
        val dd: String = ""
        val localTokenInfoBean by SharePreferenceUtils(BaseApplication.appContext!!, "local_token_info", dd)
        try {
            val s = localTokenInfoBean
            return if (s.isNotEmpty()) {
                Gson().fromJson(s, LoginTokenBaseBean::class.java).let {
                    it.token.isNotEmpty() && it.userId.isNotEmpty() && it.userId != "0"
                }
            } else {
                loadAdminLoginInfo().let {
                    it != null && !it.token.isNullOrEmpty() && it.profileUserInfo.base.userId != 0L
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return  false
    }

    /**
     * 检查用户是否为VIP
     */
    fun isVipUser(): Boolean {
        // Login is checked against storage, but VIP status comes only from currentAdminUser, so
        // the result is false until a setter, reload or fetch has filled that cache.
        val hasLogin = hasValidLogin()
        if (hasLogin  ){
            //判断是否vip
            return currentAdminUser?.isVip() ?: false
        }
        return false
    }
    /**
     * With isSave false only memory changes; with true the stored value becomes the JSON, or ""
     * for null and also when serialisation throws.
     */
    fun setCurrentTokenInfo(token: LoginTokenInfoBean?, isSave: Boolean) {
        currentTokenInfo = token
        if (isSave) {
            localTokenInfoBean = try {
                if (token != null) Gson().toJson(token) else ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
    }

    // ================================================================
    // AdminLoginInfoBeanNew management
    // ================================================================

    fun setCurrentAdminUser(user: AdminLoginInfoBeanNew?) {
        // Memory only; saveAdminLoginInfo persists it.
        currentAdminUser = user
    }

    /**
     * Re-read user data from Flutter SharedPreferences and return it.
     */
    fun reloadAdminLoginInfo(): AdminLoginInfoBeanNew? {
        // Unlike fetchAdminLoginInfo, ignores local_user_new and always replaces the cache, with
        // null when the record is empty or unparsable.
        var result: AdminLoginInfoBeanNew? = null
        try {
            val context = BaseApplication.appContext!!
            val s = readFlutterUserInfo(context)
            result = if (s != null && s.isNotEmpty()) {
                Gson().fromJson(s, AdminLoginInfoBeanNew::class.java)
            } else null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        currentAdminUser = result
        return result
    }

    /**
     * Get admin user info: return cached if available, otherwise read from local_user_new
     * or, when that is empty, from Flutter SharedPreferences.
     */
    fun fetchAdminLoginInfo(
        isForce: Boolean = false,
        refreshFlutter: Boolean = false,
    ): AdminLoginInfoBeanNew? {
        // A cached null does not count as a hit, so a null cache always reads storage again.
        if (!isForce && currentAdminUser != null) {
            return currentAdminUser
        }
        var loginUser: AdminLoginInfoBeanNew? = null
        try {
            // local_user_new takes priority; the Flutter record is read only when it is empty.
            if (localUser.length > 0) {
                loginUser = Gson().fromJson(localUser, AdminLoginInfoBeanNew::class.java)
                // The parsed user gets the in-memory token, possibly null, and is written back to
                // the Flutter record; an empty string is written if serialisation throws.
                if (refreshFlutter) {
                    val jsonString = try {
                        loginUser!!.token = currentTokenInfo?.token
                        Gson().toJson(loginUser)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }
                    val context = BaseApplication.appContext!!
                    writeFlutterUserInfo(context, jsonString)
                }
            } else {
                val context = BaseApplication.appContext!!
                val s = readFlutterUserInfo(context)
                if (s != null && s.isNotEmpty()) {
                    loginUser = Gson().fromJson(s, AdminLoginInfoBeanNew::class.java)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // After an exception the cache gets whatever was parsed before it, which is null if the
        // first parse failed.
        currentAdminUser = loginUser
        return currentAdminUser
    }

    /**
     * Persist current currentAdminUser to local_user_new.
     */
    fun saveAdminLoginInfo() {
        // A null user or a failed serialisation stores "", which clears local_user_new.
        var saveData = ""
        if (currentAdminUser != null) {
            try {
                saveData = Gson().toJson(currentAdminUser)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        localUser = saveData
    }

    /**
     * Save admin user info and write updated token back to Flutter SharedPreferences.
     */
    fun saveAdminLoginWithToken() {
        var saveData = ""
        if (currentAdminUser != null) {
            try {
                // Changes the cached user object itself, so the cache carries the in-memory token,
                // or null if none is set.
                currentAdminUser?.token = currentTokenInfo?.token
                saveData = Gson().toJson(currentAdminUser)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        localUser = saveData
        val context = BaseApplication.appContext!!
        // The same string goes to both stores, so a null user empties both.
        writeFlutterUserInfo(context, saveData)
    }

    /** Write user info JSON to Flutter SharedPreferences. */
    fun writeFlutterUserInfo(ctx: Context, data: String) {
        val editor = AppConfig2.FeatureFlagsHolder.prefs(ctx).edit()
        editor.putString("flutter.f_user_info", data)
        // commit writes synchronously, so the caller blocks until the write finishes; its boolean
        // result is ignored.
        editor.commit()
    }
}
