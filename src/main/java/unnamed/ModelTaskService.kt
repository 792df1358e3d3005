package unnamed

/**
 * Model-upload tasks as the H5 model-task page follows them (a DRouter service): the listener
 * hears each submitted task (status, group name, task id, model id).
 */
interface ModelTaskService {
    fun setOnTaskSubmitListener(listener: (status: Int, groupName: String, taskId: String, modelId: String) -> Unit)

    /** The page has been told about the model's task. */
    fun onTaskHandled(modelId: String)

    fun destroy()
}
