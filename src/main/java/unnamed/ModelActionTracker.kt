package unnamed

import com.rentetia.libutils.LogUtils

/** Records what the user does on a model's detail page (model type, action code, model id, source page). */
class ModelActionTracker private constructor() {

    fun track(modelType: Int, action: Int, modelId: String, fromPage: Int) {
        LogUtils.d("model_action", "type=$modelType action=$action id=$modelId from=$fromPage")
    }

    companion object {
        private val instance = ModelActionTracker()

        @JvmStatic
        fun getInstance(): ModelActionTracker = instance
    }
}
