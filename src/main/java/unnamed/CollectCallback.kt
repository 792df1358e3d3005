/*
 * Handles the server's answer to the collect toggle sent by
 * PickModelListPresenter.showGroupDetail. On success it flips the model's isCollection flag and
 * adjusts collectionNum. Then, only while the model is still in presenter.models, it redraws the
 * row through the view and toggles the model in cachedList.
 */
package unnamed

import android.text.TextUtils
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean

/**
 * 用于处理模型收藏操作成功或失败的回调。
 */
class CollectCallback(
    /**
     * 当前正在处理的模型。
     */
    private val model: GroupModelSimpleBean<SimpleUserInfo>,
    /**
     * 持有列表上下文的 Presenter。
     */
    private val presenter: PickModelListPresenter
) : ResultCallback2<Int> {
    /**
     * 收藏接口失败时的回调。
     */
    override fun onFailure(code: Int, msg: String?, t: Throwable?) {
        // Code 503 is treated like a success that leaves the model collected, running the same row
        // update and cache toggle as onSuccess.
        if (code == 503) {
            model.isCollection = true
            val index: Int = presenter.models.indexOf(model)
            if (index == -1) return
            presenter.getView().removeMember(model, index)
            presenter.toggleCachedModel(model)
        } else {
            if (ErrorCodes.isResourceDeleted(code)) {
                presenter.removeItem(model)
            }
            if (!TextUtils.isEmpty(msg)) presenter.getView().showError(msg!!)
        }
    }

    /**
     * 收藏接口成功后的回调。
     */
    override fun onSuccess(result: Int?) {
        if (model.isCollection) {
            model.isCollection = false
            model.collectionNum = model.collectionNum - 1
            // An uncollect from a count of 0 would give -1, so the count is reset to 0.
            if (model.collectionNum < 0) model.collectionNum = 0
        } else {
            model.isCollection = true
            model.collectionNum = model.collectionNum + 1
        }
        val index: Int = presenter.models.indexOf(model)
        if (index == -1) return
        presenter.getView().removeMember(model, index)
        presenter.toggleCachedModel(model)
    }


}
