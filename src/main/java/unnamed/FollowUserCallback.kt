/*
 * Turns a Boolean follow result into a relationship update. On success it changes
 * info.relationship through RelationshipUtil, adjusts the logged-in user's followCount by one,
 * reports the new relationship and posts the user on EventBus. Errors pass through unchanged.
 */
package unnamed

import com.rentetia.account.model.AdminLoginInfoBeanNew
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.libuser.common.LoginConstant
import org.greenrobot.eventbus.EventBus
import unnamed.ResultCallback2 as ResultCallback

class FollowUserCallback(
    val info: SimpleUserInfo,
    private val doFollow: Boolean,
    private val callback: ResultCallback<Int>?
) : ResultCallback<Boolean> {
    override fun onError(code: Int, msg: String?, throwable: Throwable?) {
        callback?.onError(code, msg,throwable)
    }

    override fun onSuccess(t: Boolean?) {
        // t is not read. The relationship is updated first, so both the callback and the posted
        // event see the new value.
        info.relationship = if (doFollow) RelationshipUtil.toForward(info.relationship) else RelationshipUtil.toBackward(info.relationship)
        val loginInfoNew: AdminLoginInfoBeanNew? = LoginConstant.getUserInfo()
        if (loginInfoNew != null) {
            loginInfoNew.statisticUserInfo?.apply {
                followCount = if (doFollow) followCount+1 else followCount-1
            }
        }
        callback?.onSuccess(info.relationship)
        EventBus.getDefault().post(SimpleUserInfoHolder(info))
    }
}
