/*
 * Routes each UI intent collected from a flow to one view-model action, chosen by the intent's
 * type. Intents of any other type are ignored.
 */
package unnamed

import com.rentetia.modulemodel.module.modeldetail.intent.BaseModelDetailUiIntent
import kotlinx.coroutines.flow.FlowCollector

class IntentCollector(private val viewModel:ModelDetailViewModel): FlowCollector<BaseModelDetailUiIntent> {
    private suspend fun handleIntent(intent:BaseModelDetailUiIntent) {
        when (intent) {
            is CloseIntent -> {
                viewModel.toggleCollectionAction()
            }

            is BackIntent -> {
                viewModel.syncLike()
            }

            is ModelDetailUiIntent.DefaultModelDetailIntent -> {
                viewModel.followAuthorAction()
            }
            is ModelDetailEdit.EditTag -> {
                viewModel.addTagsAction(intent.tags)
            }
            is ModelDetailEdit.EditDesc -> {
                viewModel.uploadWebAction(intent.context,intent.bean)
            }
            else -> {}
        }
    }

    /**
     * Flow collection calls emit once per value and waits for it to return. Because each action is
     * awaited inside handleIntent, the next intent is not delivered until the previous action has
     * finished.
     */
    override suspend fun emit(value: BaseModelDetailUiIntent) {
        handleIntent(value)
    }

}
