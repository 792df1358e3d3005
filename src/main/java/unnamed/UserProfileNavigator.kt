package unnamed

import android.content.Context
import com.didi.drouter.api.DRouter
import androidx.fragment.app.Fragment
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.comment.model.SimpleCommentBean
import com.rentetia.comment.model.SimpleCommentOuterInfo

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

    /**
     * The model's comment list ("/comment/v3/detail/model") for [info], at [comment] when given,
     * showing at most [maxCount] comments (null or 0: all). Null when the route gives no fragment.
     */
    fun createFragment(context: Context, info: SimpleCommentOuterInfo<SimpleUserInfo>,
                       comment: SimpleCommentBean<SimpleUserInfo>?, maxCount: Int?): Fragment? {
        var fragment: Fragment? = null
        val request = DRouter.build("/comment/v3/detail/model").putExtra("aRouterOuterInfo", info)
            .putExtra("isModel", true).putExtra("maxCount", maxCount ?: 0)
        comment?.let { request.putExtra("aRouterComment", it) }
        request.start(context) { fragment = it.fragment }
        return fragment
    }
}
