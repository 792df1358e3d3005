/*
 * Declares the contract a group screen implements for its presenter. It reads and sets membership
 * state, requests a refresh, exposes the loaded group, user, share and column data, and starts
 * sharing or joining. Every getter except getColumnInfos may return null.
 */
package unnamed

import android.app.Activity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.helper.SendContentHelper
import com.rentetia.libshare.ShareParamBean
import com.rentetia.m.group.model.CircleColumnInfoBean
import com.rentetia.m.group.model.GroupInfoBean

interface GroupView : BaseView2 {

    fun isJoined(): Boolean
    fun setJoined(joined: Boolean)
    fun refresh()
    fun getGroupInfo(): GroupInfoBean?
    fun getUserInfo(): SimpleUserInfo?
    fun getShareParam(): ShareParamBean?
    fun getColumnInfos(): List<CircleColumnInfoBean>
    fun setFirstPageFlag(flag: Boolean)
    fun showShare(activity: Activity)

    /**
     * The click type may be null. The type defaults to null.
     */
    fun toJoinCircle(circle: GroupInfoBean, type: SendContentHelper.ClickType? = null)
}
