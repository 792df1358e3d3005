/*
 * Declares the page and presenter sides of the user home page: the page holds its presenter, and
 * the presenter, being a DefaultLifecycleObserver, can be added to a lifecycle to receive its
 * create, start and destroy calls.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import com.rentetia.account.model.UserInfoBean
import com.rentetia.baselibrary.events.UserCountUpdateEvent

/**
 * The user home page ("i-zone"): what IZoneActivity shows and what izone/mvpcontract/IZonePresenter does.
 */
interface IZoneContract {

    /**
     * The presenter is a var, so it can be set or replaced after the view is built.
     */
    interface View {
        var presenter: Presenter

        fun asContext(): Context

        fun showLoading()

        fun hideLoading()

        /** A message to show: a string or a string resource id. */
        fun onEvent(any: Any)

        fun onRefresh(off: Int)

        fun onUserInfoRefreshed(info: UserInfoBean)

        fun onUserInfoLoaded(info: UserInfoBean, autoSelect: Boolean)

        fun onUserInfoUpdated(info: UserInfoBean)

        fun updateCounts(followCount: Long, fansCount: Long, likeCount: Long)

        fun updateFollowState(isFollowing: Boolean, isFollow: Boolean)

        fun isDarkTheme(): Boolean

        fun followSuccessListener()
    }

    /**
     * DefaultLifecycleObserver gives every lifecycle callback an empty default body, so
     * implementations override only the ones they need.
     */
    interface Presenter : DefaultLifecycleObserver {
        fun bindUserInfo(userInfo: UserInfoBean)

        fun userId(): Long

        fun user(): UserInfoBean

        fun isSelf(): Boolean

        fun isBlacklisted(): Boolean

        fun start()

        fun shouldRefresh(pendingRefresh: Boolean, userVisible: Boolean): Boolean

        fun onRefresh()

        fun onUserCountUpdate(event: UserCountUpdateEvent)

        fun follow()

        fun block()

        fun unblock()
    }
}
