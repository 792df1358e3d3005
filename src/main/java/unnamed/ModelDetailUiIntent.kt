/*
 * Closed set of model-detail UI intents, holding one stateless default intent.
 */
package unnamed

import com.rentetia.modulemodel.module.modeldetail.intent.BaseModelDetailUiIntent

sealed class ModelDetailUiIntent : BaseModelDetailUiIntent {
  object DefaultModelDetailIntent : ModelDetailUiIntent()
}
