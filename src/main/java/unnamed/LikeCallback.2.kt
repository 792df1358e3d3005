package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.events.ModelListAttrEvent
import org.greenrobot.eventbus.EventBus

internal class LikeCallback(
    val model: GroupModelSimpleBean<SimpleUserInfo>,
    val presenter: ModelListPresenter3,
    val position: Int
) : ResultCallback2<Int> {
    /**
     * Toggles the like state in the view back. For codes isRetryable accepts, the model is also
     * removed and a delete message dispatched.
     */
    override fun onError(code: Int, msg: String?, t: Throwable?) {
        presenter.view.toggleLikeState(model, position)
        if (ErrorCodes.ResultCodesCompanion.isRetryable(code)) {
            presenter.showMemberDetail(model)
        }
        if (!msg.isNullOrEmpty()) {
            presenter.view.showError(msg)
        }
    }

    /**
     * Broadcasts the new like state and dispatches an "update" message for the model.
     */
    override fun onSuccess(result: Int?) {
        EventBus.getDefault().post(ModelListAttrEvent(model.id, model.isLike))
        presenter.notifyModelChanged(model, true)
    }
}
