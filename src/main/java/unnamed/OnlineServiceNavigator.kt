/*
 * Opens the online customer service web page, adding the logged-in user's details as query
 * parameters when they are available. openOnlineService ignores its source arguments, calls
 * launchService and always returns true. launchService builds the query string, appends it to the
 * customer service base URL and opens the page under a localized title.
 */
package unnamed

import android.content.Context
import android.net.Uri
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.ui.R
import com.didi.drouter.annotation.Service

@Service(function = [OnlineServiceRouter::class])
class OnlineServiceNavigator : OnlineServiceRouter {

    private val helper by lazy { createHelper() }

    override fun openOnlineService(
        context: Context,
        sourceUrl: String,
        sourceTitle: String,
        sourceExtraInfo: String,
        errorStr: String
    ): Boolean {
        launchService(context)
        return true
    }


    /**
     * The query stays empty when no user is logged in or no user info is found, so the bare base
     * URL is opened. Otherwise it starts with ? and joins userId, name, phone, email, lang and
     * level with &.
     */
    fun launchService(context: Context) {
        //个人信息
        val url = StringBuilder()
        if (LoginManager.isLoggedIn()) {
            LoginConstant.getUserInfo()?.let { userInfo ->
                url.append("?")
                url.append("userId=")
                url.append(userInfo.profileUserInfo.base.userId)
                url.append("&name=")
                // Name, phone and email are URL-encoded, while userId, language and level are
                // appended as they are. A null field would become the text null through toString.
                url.append(Uri.encode(userInfo.profileUserInfo.base.nickName.toString()))
                url.append("&phone=")
                url.append(Uri.encode(userInfo.profileUserInfo.base.phoneNumber.toString()))
                url.append("&email=")
                url.append(Uri.encode(userInfo.profileUserInfo.base.email.toString()))
                url.append("&lang=")
                url.append(LanguageHelper.getLanguage())
                url.append("&level=")
                url.append(userInfo.memberUserInfo.level)
            }
        }
        RouteNavigator.openWebPage(
            context,
            context.getString(R.string.text_online_service),
            ApiUrlConfig.getCustomerServiceUrl(AppConfig2.CUSTOMER_SERVICE) + url.toString(),
            -1
        )
    }

    companion object {
        private fun createHelper(): AppUpdateDownloader {
            return AppUpdateDownloader()
        }
    }
}
