package unnamed

/**
 * The material (filament) types offered by the model filter: loaded once from the server, then
 * answered from memory.
 */
object ModelTagCache {
    private val tags = ArrayList<String>()
    private val repository by lazy { ModelRepository() }

    fun requestTags(callback: NoopCallback<ArrayList<String>>?) {
        if (tags.isNotEmpty()) {
            callback?.onSuccess(ArrayList(tags))
            return
        }
        repository.loadMaterialTypes(object : ResultCallback2<ArrayList<String>> {
            override fun onSuccess(result: ArrayList<String>?) {
                if (!result.isNullOrEmpty()) {
                    tags.clear()
                    tags.addAll(result)
                }
                callback?.onSuccess(result)
            }

            override fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
                callback?.onError(code, errorInfo, throwable)
            }
        })
    }
}
