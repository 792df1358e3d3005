/*
 * Reports a finished edit by replacing the UI state's editState with HideLoading carrying the
 * given message, which may be null or of any type.
 */
package unnamed

import com.rentetia.modulemodel.module.modeldetail.intent.EditState
import com.rentetia.modulemodel.module.modeldetail.intent.ModelDetailUiState

class ErrorStateHandler(private val viewModel: ModelDetailViewModel, private val message: Any?) {
    /**
     * 错误响应
     */
    operator fun invoke() {
        viewModel.updateUiState {
            it.withMessage(message)
        }
    }

    private companion object{
        fun ModelDetailUiState.withMessage(
            message: Any?
        ): ModelDetailUiState = this.copy(
            editState = EditState.HideLoading(message)
        )
    }
}
