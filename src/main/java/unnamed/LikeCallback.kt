/*
 * Handles the result of a like toggle for one bean at one list position. On error it restores the
 * row, removes it if the item is unavailable, and shows any message. On success it broadcasts the
 * like state and posts an update.
 */
package unnamed

import android.text.TextUtils
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.events.ModelListAttrEvent
import org.greenrobot.eventbus.EventBus

class LikeCallback(val model: GroupModelSimpleBean<SimpleUserInfo>,
                   private val presenter: CouponListPresenter,
                   val position:Int): ResultCallback2<Int?> {
    override fun onError(code: Int, msg: String?, throwable: Throwable?) {
        presenter.view.updateLikeState(model, position)
        if (ErrorCodes.ResultCodesCompanion.isItemUnavailable(code)) {
            presenter.onLikeClick(model)
        }
        if (!TextUtils.isEmpty(msg)) {
            // The !! holds because TextUtils.isEmpty returns false only for text that is not null.
            presenter.view.onLoadError(msg!!)
        }
    }

    override fun onSuccess(t: Int?) {
        EventBus.getDefault().post(ModelListAttrEvent(model.id, model.isLike))
        presenter.postUpdateOrDelete(model, true)
    }
}
