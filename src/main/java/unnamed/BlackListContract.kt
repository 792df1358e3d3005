/*
 * Declares the blocked-users page and its presenter, which starts loading and unblocks a user when
 * one is selected.
 */
package unnamed

import com.rentetia.account.model.SimpleUserInfo

interface BlackListContract {

    interface View : MessageView {
        /**
         * hasMore tells the page whether another page can follow.
         */
        fun onLoadData(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean)

        fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean)
    }

    /** Selecting a user on the page unblocks them. */
    interface Presenter : UserInfoListener {
        fun start()

        fun unblock(user: SimpleUserInfo)

        override fun onUserSelected(user: SimpleUserInfo) = unblock(user)
    }
}
