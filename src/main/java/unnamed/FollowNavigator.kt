package unnamed

import com.didi.drouter.api.DRouter

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.rentetia.account.model.SimpleUserInfo

object FollowNavigator {

    fun openFollowFromFragment(context: Fragment?, requestCode:Int) {
        val routeRequest = DRouter.build("/follow/at")
        RouteNavigator.navigate(context, routeRequest, requestCode)
    }

    fun openFollowFromActivity(context: Activity, requestCode:Int) {
        val routeRequest = DRouter.build("/follow/at")
        RouteNavigator.navigate(context, routeRequest, requestCode)
    }

    /**
     * Does nothing when either argument is null; the user's zone is opened with the user's id as
     * a string.
     */
    fun openChatWithUser(context: Context?, info: SimpleUserInfo?) {
        if (context == null || info == null) return
        RouteNavigator.openChat(context, info.userId.toString())
    }
}
