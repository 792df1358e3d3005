/*
 * Presenter for SimpleUserInfo that handles user selection and exposes its mutable list.
 */
package unnamed

import com.rentetia.account.model.SimpleUserInfo

interface UserInfoListener : BasePresenter<SimpleUserInfo> {
    fun onUserSelected(user: SimpleUserInfo)

    fun getDataList(): MutableList<SimpleUserInfo>
}
