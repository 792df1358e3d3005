/*
 * Receives the result of a follow or unfollow request for one list item, writes the relationship
 * onto that item and asks the view to redraw its row.
 */
package unnamed

import android.text.TextUtils
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R
import unnamed.ResultCallback2 as ResultCallback

class RelationChangeCallback(
    private val info: SimpleUserInfo,
    private val presenter: FollowListPresenter,
    private val position: Int
) : ResultCallback<Int> {

    override fun onError(code: Int, msg: String?, t: Throwable?) {
        // 按错误码调整关系状态
        when (code) {
            508 -> {
                info.relationship = RelationshipUtil.toBackward(info.relationship)
            }

            509 -> {
                info.relationship = RelationshipUtil.toForward(info.relationship)
            }
        }
        presenter.rootView.onPositionSelected(position)
        presenter.rootView.showToast(if (TextUtils.isEmpty(msg)) R.string.text_fail else msg!!)
    }

    override fun onSuccess(data: Int?) {
        info.relationship = data!!
        presenter.rootView.onPositionSelected(position)
    }
}
