/*
 * Applies a follow-relationship response to the user info and hides the follow loading. A non-null
 * result becomes the new relationship, while codes 508 and 509 shift the current one through
 * RelationshipUtil and keep the server message or a failure string id. Any other case counts as a
 * failure.
 */
package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.modulemodel.module.modeldetail.intent.FollowLoading
import com.rentetia.modulemodel.module.modeldetail.intent.ModelDetailUiState

/**
 * 关注界面更新
 */
class RelationshipUpdateHandler(
    private val response: SimpleResponseBean<Int>,
    private val info: SimpleUserInfo,
    private val viewModel: ModelDetailViewModel
) {
    fun invoke() {
        var isSuccess = true
        val message: Any?
        when {
            // The result is checked first, so a response carrying a result is treated as success
            // whatever its code, even 508 or 509.
            response.result != null -> {
                info.relationship = response.result!!
                message = null
            }

            response.code == 508 -> {
                info.relationship = RelationshipUtil.toForward(info.relationship)
                message = response.msg.orEmpty().ifBlank {
                    R.string.text_fail
                }
            }

            response.code == 509 -> {
                info.relationship = RelationshipUtil.toBackward(info.relationship)
                message = response.msg.orEmpty().ifBlank {
                    R.string.text_fail
                }
            }
            else -> {
                isSuccess = false
                message = response.msg.orEmpty().ifBlank {
                    R.string.text_fail
                }
            }
        }
        viewModel.updateUiState {
            it.withRelationship(isSuccess, info, message)
        }
    }

    private companion object{
        /**
         * takeIf drops the info when isSuccess is false, so only result-bearing, 508 and 509
         * responses hand the updated info to the UI.
         */
        fun ModelDetailUiState.withRelationship(
            isSuccess: Boolean,
            info: SimpleUserInfo,
            message: Any?
        ): ModelDetailUiState = this.copy(
            followLoading = FollowLoading.HideLoading(
                info.takeIf { isSuccess },
                message
            )
        )
    }
}
