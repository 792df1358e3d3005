/*
 * Checks a single profile edit and sends it to the server; editType 1 edits the introduction and
 * any other value edits the nickname. Only values that differ from the cached login profile are
 * queued in the pending fields. sendUpdate sends them together. On success it clears them, updates
 * the cached profile, posts UserInfoUpdateEvent and refreshes the view. The disposable container
 * backs the repository and is disposed when the owner is destroyed.
 */
package unnamed

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.AdminInfoBean
import com.rentetia.baselibrary.events.UserInfoUpdateEvent
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.moduleuser.R
import org.greenrobot.eventbus.EventBus
import io.reactivex.disposables.CompositeDisposable

class UserInfoEditPresenter constructor(val view: CirclePostView, private val editType: Int) :
    EditValidator {

    private val disposables = CompositeDisposable()

    private val repository = FollowRepository(disposables)

    /** 等待更新的用户信息 */
    private var pendingNickname: String? = null
    private var pendingIntroduction: String? = null

    /**
     * Returns true after an empty-nickname toast, a missing cached profile or a sent request, and
     * false only when nothing is pending.
     */
    override fun validateEdit(input: String?): Boolean {
        var nickname = input
        var introduction: String? = null
        // 类型 1 编辑个人简介，其余编辑昵称
        if (editType == 1) {
            introduction = input
            nickname = null
        } else if (TextUtils.isEmpty(nickname)) {
            view.showToast(R.string.m_user_nickname_can_not_empty)
            return true
        }
        // Without a cached profile or its base, returns true without sending anything.
        val profileUserInfo = LoginConstant.getUserInfo()?.profileUserInfo ?: return true
        val base = profileUserInfo.base ?: return true
        // A field is queued only when it differs from the cached value; values queued by an
        // earlier failed request stay pending and are sent again.
        if (!TextUtils.equals(base.nickName, nickname)) {
            pendingNickname = nickname
        }
        if (!TextUtils.equals(base.introduction, introduction)) {
            pendingIntroduction = introduction
        }
        // Nothing new and nothing left from a failed attempt: no progress is shown and no request
        // is made.
        if (pendingNickname == null && pendingIntroduction == null) {
            return false
        }
        view.showProgress()
        sendUpdate()
        return true
    }

    private fun sendUpdate() {
        repository.updateUserInfo(
            pendingNickname,
            pendingIntroduction,
            null,
            null,
            -1,
            null,
            null,
            object : ResultCallback2<AdminInfoBean?> {
                override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                    // When the server message is empty, text becomes a string resource id, so it
                    // holds either a String or a resource id.
                    var text: Any? = msg
                    view.hideProgress()
                    if (TextUtils.isEmpty(msg)) {
                        text = R.string.m_user_text_tip_fail_edit_user_data
                    }
                    view.showToast(text)
                }

                override fun onSuccess(value: AdminInfoBean?) {
                    view.hideProgress()
                    // A null body counts as failure, and the pending fields are kept for the next
                    // attempt.
                    if (value == null) {
                        view.showToast(R.string.m_user_text_tip_fail_edit_user_data)
                    } else {
                        pendingNickname = null
                        pendingIntroduction = null
                        // Updates the cached login profile, so the next validateEdit compares
                        // against the saved values.
                        LoginConstant.getUserInfo()?.updateInfoBean(value)
                        EventBus.getDefault().post(UserInfoUpdateEvent())
                        view.refreshView()
                    }
                }
            }
        )
    }

    override fun onDestroy(owner: LifecycleOwner) {
        disposables.dispose()
    }
}
