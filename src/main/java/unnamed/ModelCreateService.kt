package unnamed

/**
 * The model-creation service that GroupModelCreateService serves through DRouter: a callback of
 * the upload's progress (0), creation (1) and failure (2), the id of the model being made, and its
 * release.
 */
interface ModelCreateService {
    fun setResultCallback(callback: (status: Int, modelName: String, pointNoId: String, modelId: Long) -> Unit)

    fun setModelId(modelId: Long)

    fun destroy()
}
