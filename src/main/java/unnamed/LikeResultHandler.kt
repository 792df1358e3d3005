/*
 * Processes the reply to a like request for one group item. Success broadcasts a ModelAttrEvent of
 * type 1 with the item's like flag and category id. Failure calls toggleLike on the view model,
 * then sets a like failure message that falls back to the HTTP error string id when blank.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.R
import com.rentetia.modulemodel.events.ModelAttrEvent
import com.rentetia.modulemodel.model.bean.GroupModelItemBean
import com.rentetia.modulemodel.module.modeldetail.intent.FailMessage
import com.rentetia.modulemodel.module.modeldetail.intent.ModelDetailUiState
import org.greenrobot.eventbus.EventBus

/**
 * 点赞请求结果处理类
 */
class LikeResultHandler(
    private val result: SimpleResponseBean<Map<String, Any>>,
    private val groupItem: GroupModelItemBean,
    private val viewModel: ModelDetailViewModel
) {

    /**
     * 响应结果处理
     */
    fun invoke() {
        when (result.code) {
            0 -> {
                // groupItem.isLike is not changed here, so the event reports whatever value the
                // flag holds when this handler runs.
                EventBus.getDefault().post(
                    ModelAttrEvent(
                        groupItem.id,
                        1,
                        groupItem.isLike,
                        groupItem.categoryId
                    )
                )
            }

            else -> {
                viewModel.toggleLike()
                viewModel.updateUiState {
                    it.withLikeError(result)
                }
            }
        }
    }

    private companion object {
        fun ModelDetailUiState.withLikeError(
            result: SimpleResponseBean<*>
        ): ModelDetailUiState = this.copy(
            failMessage = FailMessage.LikeActionFail(
                result.msg.orEmpty().ifBlank {
                    R.string.error_text_http
                }
            )
        )
    }
}
