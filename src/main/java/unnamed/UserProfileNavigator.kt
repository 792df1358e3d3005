package unnamed

import android.content.Context
import com.didi.drouter.api.DRouter
import com.rentetia.account.model.SimpleUserInfo

/**
 * Opens an author's home page (the "/user/zone" screen, which reads the author from "aRouterUserInfo").
 * Without a context or an author nothing opens.
 */
object UserProfileNavigator {

    fun openUserProfile(context: Context?, info: SimpleUserInfo?) {
        if (context == null || info == null) return
        DRouter.build("/user/zone").putExtra("aRouterUserInfo", info).start(context)
    }

    fun openUserPage(context: Context?, info: SimpleUserInfo?) = openUserProfile(context, info)

    fun openUserHome(context: Context?, info: SimpleUserInfo?) = openUserProfile(context, info)

    fun openUserHomePage(context: Context?, info: SimpleUserInfo?) = openUserProfile(context, info)

    fun toUserHome(context: Context?, info: SimpleUserInfo?) = openUserProfile(context, info)
}
