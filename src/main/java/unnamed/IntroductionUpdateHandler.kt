/*
 * Handles the result of saving a model introduction. On code 0 the new text goes into the group
 * item and the text state; otherwise the message becomes the server message or a failure string
 * id. In both cases loading is hidden with that message.
 */
package unnamed

import com.rentetia.baselibrary.R
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.modulemodel.module.modeldetail.intent.EditState
import com.rentetia.modulemodel.module.modeldetail.intent.ModelDetailUiState
import com.google.gson.JsonElement

/**
 * 模型详情页面介绍更新结果回到自处理
 */
class IntroductionUpdateHandler(
    private val response: SimpleResponseBean<JsonElement>,
    private val viewModel: ModelDetailViewModel,
    private val desc: String,
    private var message: Any?
) {
    /**
     * 结果回调
     */
    operator fun invoke() {
        when (response.code) {
            0 -> {
                viewModel.groupInfo?.groupItem?.introduction = desc
                viewModel._textState.value = desc
            }

            else -> {
                // This overwrites the message passed in, so the caller's message is used only on
                // success.
                message = (response.msg ?: "").ifBlank {
                    R.string.text_fail
                }
            }
        }
        viewModel.updateUiState {
            it.withIntroductionMessage(message)
        }
    }

    private companion object {
        fun ModelDetailUiState.withIntroductionMessage(
            message: Any?
        ): ModelDetailUiState = this.copy(
            editState = EditState.HideLoading(message)
        )
    }
}
