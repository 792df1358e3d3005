package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.model.bean.LoginOpenModeEnum
import com.rentetia.libuser.common.LoginConstant
import org.greenrobot.eventbus.EventBus

typealias LoginChecker = LoginManager
typealias LoginHelper = LoginManager

/**
 * Login state read from LoginSession, and the way to the login page (LoginActivity, extra "login_mode").
 */
object LoginManager {

    @JvmStatic
    val instance: LoginManager get() = this

    private const val KEY_LOGIN_MODE = "login_mode"

    @Volatile
    private var loggingOut = false

    @Volatile
    private var pendingToken = false

    fun isLoggedIn(): Boolean = !loggingOut && LoginSession.hasValidLogin()

    fun isLogin(): Boolean = isLoggedIn()

    fun isLoginAvailable(): Boolean = isLoggedIn()

    fun isCurrentUser(userId: Long): Boolean = isCurrentUser(userId.toString())

    fun isCurrentUser(userId: String?): Boolean =
        !userId.isNullOrEmpty() && isLoggedIn() && LoginSession.getUserId2() == userId

    fun isSameUser(userId: String): Boolean = isCurrentUser(userId)

    fun setLoggingOut(value: Boolean) {
        loggingOut = value
    }

    fun setPendingToken(value: Boolean) {
        pendingToken = value
    }

    fun hasPendingToken(): Boolean = pendingToken

    /** Reads the user info again from storage (the copy the Flutter pages write). */
    fun restoreFlutterLogin() {
        LoginSession.reloadAdminLoginInfo()
    }

    /** Reads the stored login again at the start: the token back into memory (where the requests take it from) and the user info. */
    fun refreshUserInfo() {
        LoginSession.setCurrentTokenInfo(LoginSession.getLoginTokenInfo(), false)
        LoginSession.fetchAdminLoginInfo(true)
    }

    /** True when logged in; otherwise opens the login page from [host] (Activity, Fragment or Context) and returns false. */
    fun checkLogin(host: Any?, requestCode: Int, openMode: LoginOpenModeEnum = LoginOpenModeEnum.NORMAL): Boolean {
        if (isLoggedIn()) return true
        when (host) {
            is Fragment -> host.startActivityForResult(loginIntent(host.requireContext(), openMode, null), requestCode)
            is Activity -> host.startActivityForResult(loginIntent(host, openMode, null), requestCode)
            is Context -> openLogin(host, openMode)
        }
        return false
    }

    fun ensureLoggedIn(host: Any?, requestCode: Int, openMode: LoginOpenModeEnum = LoginOpenModeEnum.NORMAL): Boolean =
        checkLogin(host, requestCode, openMode)

    fun checkLogin(context: Context, launcher: ActivityResultLauncher<Intent>, extras: Bundle?, openMode: LoginOpenModeEnum): Boolean {
        if (isLoggedIn()) return true
        launcher.launch(loginIntent(context, openMode, extras))
        return false
    }

    fun startLogin(context: Context, launcher: ActivityResultLauncher<Intent>, extras: Bundle? = null) {
        launcher.launch(loginIntent(context, LoginOpenModeEnum.NORMAL, extras))
    }

    fun launchLogin(context: Context, launcher: ActivityResultLauncher<Intent>, extras: Bundle?) = startLogin(context, launcher, extras)

    fun toLogin(context: Context, launcher: ActivityResultLauncher<Intent>? = null) {
        if (launcher != null) startLogin(context, launcher) else openLogin(context, LoginOpenModeEnum.NORMAL)
    }

    fun openLogin(context: Context, openMode: LoginOpenModeEnum) {
        val intent = loginIntent(context, openMode, null)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun startLogin(context: Context, openMode: LoginOpenModeEnum) = openLogin(context, openMode)

    /** Drops the stored token, user and account info (also the copy the Flutter pages keep, which hasValidLogin reads
     * too), tells the pages (LOGIN_OUT with the open mode), then opens the login page. */
    fun logout(context: Context, openMode: LoginOpenModeEnum) {
        LoginConstant.setUserInfo(null)
        LoginConstant.saveUserInfo()
        UserSession.saveLoginInfo(null)
        EventBus.getDefault().post(LoginAboutEvent(LoginEvent.LOGIN_OUT, openMode))
        openLogin(context, openMode)
    }

    /** Sends the saved dark-mode choice (AppConfig2.darkHomeShowPrefs) to the open Flutter pages, or to the newest one only when [lastOnly]. */
    fun syncThemeMode(context: Context, lastOnly: Boolean) {
        val mode = AppConfig2.darkHomeShowPrefs.value
        val isDark = mode == AppCompatDelegate.MODE_NIGHT_YES || (mode != AppCompatDelegate.MODE_NIGHT_NO && context.isDarkMode())
        val event = FlutterEngineManager.buildThemeConfigEvent(isDark)
        if (lastOnly) FlutterEngineManager.sendToLastEngine(event) else FlutterEngineManager.broadcastAction(event)
    }

    private fun loginIntent(context: Context, openMode: LoginOpenModeEnum, extras: Bundle?): Intent =
        Intent().setClassName(context, "com.rentetia.moduleaccount.module.login.LoginActivity").apply {
            extras?.let { putExtras(it) }
            putExtra(KEY_LOGIN_MODE, openMode)
        }
}
