/*
 * Applies a collect toggle response to the detail page. On code 0 it flips the group item's
 * collection flag, sets its count, adjusts the logged-in user's collection total, and posts a
 * ModelAttrEvent of type 2. It then pushes the new flag into the UI state. Any other code only
 * sets a collect failure message.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.R
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.modulemodel.events.ModelAttrEvent
import com.rentetia.modulemodel.module.modeldetail.intent.FailMessage
import com.rentetia.modulemodel.module.modeldetail.intent.ModelDetailUiState
import org.greenrobot.eventbus.EventBus

/**
 * 收藏响应处理
 */
class CollectionToggleHandler(
    val response: SimpleResponseBean<Map<String, Any>>,
    val viewModel: ModelDetailViewModel,
) {
    /**
     * 收藏
     */
    fun invoke() {
        when (response.code) {
            0 -> {
                val item = viewModel.groupInfo?.groupItem

                item?.apply {
                    isCollection = !isCollection
                    // The server count is read through toString and toFloatOrNull, so a value such
                    // as 12.0 becomes 12; when the count is missing or unparsable, it moves by one
                    // toward the new flag, so 5 becomes 6 after collecting.
                    collectionNum = response.result?.get("collectionCount").toString()
                        .toFloatOrNull()?.toInt() ?: if (isCollection) collectionNum + 1 else {
                        collectionNum - 1
                    }
                    LoginConstant.userInfo?.statisticUserInfo?.modelCollectionCount += if (isCollection) 1 else -1

                    EventBus.getDefault().post(
                        ModelAttrEvent(
                            id,
                            2,
                            isCollection,
                            viewModel.groupInfo?.groupItem?.getGroupModelSimpleBean()
                        )
                    )
                }
                // This is read after the apply block, so it is false when there is no group item.
                val isCollection = viewModel.groupInfo?.groupItem?.isCollection == true
                viewModel.updateUiState {
                    it.withCollection(isCollection)
                }
            }

            else -> {
                viewModel.updateUiState {
                    it.withErrorMessage(response)
                }
            }
        }
    }

    private companion object{
        fun ModelDetailUiState.withCollection(
            isCollection: Boolean
        ): ModelDetailUiState = this.copy(
            collection = isCollection
        )

        /**
         * A blank or null message falls back to the HTTP error string resource id, so the failure
         * carries either a String or an Int.
         */
        fun ModelDetailUiState.withErrorMessage(response: SimpleResponseBean<*>): ModelDetailUiState = this.copy(
            failMessage = FailMessage.CollectActionFail(
                response.msg.orEmpty().ifBlank {
                    R.string.error_text_http
                }
            )
        )
    }
}
