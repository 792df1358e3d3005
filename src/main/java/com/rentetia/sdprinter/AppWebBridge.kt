package com.rentetia.sdprinter

import android.app.Application
import com.rentetia.libutils.AppUtils
import com.rentetia.libuser.common.LoginConstant
import unnamed.ToastUtils
import unnamed.WebBridge

/**
 * What the network clients ask of the app: the signed-in user's token and id for the request
 * headers, the user's choice of how adult models show (the "modelModeration" cookie, as the
 * privacy settings keep it), and what to do when the server says the session has ended (code 4:
 * sign out).
 */
class AppWebBridge(private val app: Application) : WebBridge {
    override fun getAppInfo(): String = "${app.packageName}/${AppUtils.getAppVersionName()}"

    // The interceptors hand over each answered request's path; true would take it out of their
    // token and version checks. The app takes none out.
    override fun openUrl(url: String): Boolean = false

    override fun showMessage(msg: String) = ToastUtils.show(msg)

    override fun getToken(): String = LoginConstant.getLoginTokenInfo()?.token.orEmpty()

    override fun getUserId(): String = LoginConstant.getLoginTokenInfo()?.userId.orEmpty()

    override fun getCookie(): String = LoginConstant.getPrivacySettings()?.modelModeration.orEmpty()

    override fun close() {
        LoginConstant.setUserInfo(null)
        LoginConstant.saveUserInfo()
        LoginConstant.setLoginTokenInfo(null)
    }
}
