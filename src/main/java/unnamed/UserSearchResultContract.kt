package unnamed

import com.rentetia.account.model.SimpleUserInfo

/** The user search results page and its presenter. */
interface UserSearchResultContract {

    interface View {
        /** The keyword changed and the old results were dropped. */
        fun onKeywordChanged()

        fun onLoadFailed(code: Int, message: String, isRefresh: Boolean)

        /** [count] users were added at [startIndex]. */
        fun onLoadSuccess(startIndex: Int, count: Int, isRefresh: Boolean, hasMore: Boolean)

        fun notifyItemChanged(position: Int)

        /** A string resource id or a text. */
        fun showMessage(msg: Any)
    }

    interface Presenter : BasePresenter<SimpleUserInfo> {
        fun search(keyword: String)

        fun getKeyword(): String

        fun start()

        fun getDataList(): List<SimpleUserInfo>

        /** Follows, or unfollows, the user at [position]. */
        fun toggleFollow(position: Int)
    }
}
