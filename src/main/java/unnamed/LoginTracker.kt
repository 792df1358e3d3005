package unnamed

import android.util.Log

/** Login analytics: how the user logs in. Nothing is uploaded: every event goes to the local log. */
class LoginTracker private constructor() {

    private var loginType: Int = 0
    private var statusCode: Int = 0

    fun setLoginType(type: Int) {
        loginType = type
    }

    /** The status code of a login that still has to bind a phone or email, reported with the next login. */
    fun saveStatusCode(code: Int) {
        statusCode = code
    }

    fun trackThirdLogin(type: Int, source: Any?, page: Any?) = log("third_login_click", "type=$type source=$source page=$page")

    fun trackLogin(type: Any?) = log("login_success", "type=$type last=$loginType status=$statusCode")

    fun trackTokenLogin() = log("login_token_saved", "type=$loginType")

    fun resetTracking() {
        loginType = 0
        statusCode = 0
    }

    private fun log(event: String, params: String) {
        Log.i(TAG, "$event $params")
    }

    companion object {
        private const val TAG = "LoginTracker"

        @JvmField
        val instance = LoginTracker()

        @JvmStatic
        fun getInstance(): LoginTracker = instance
    }
}
