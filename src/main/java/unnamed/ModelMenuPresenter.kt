package unnamed

import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.modulemodel.model.bean.GroupModelDelSpaceBean

/** The requests behind a model's more-menu (share state, delete, share reported), made through [repository]. */
class ModelMenuPresenter(private val repository: GroupModelRepository) {
    private var destroyed = false

    fun changeShareState(id: String, isShare: Boolean, callback: ResultCallback2<Boolean>) {
        if (!destroyed) repository.setModelShare(id, isShare, callback)
    }

    fun deleteModel(id: String, callback: ResultCallback2<GroupModelDelSpaceBean>) {
        if (!destroyed) repository.deleteGroupModel(id, callback)
    }

    /** Tells the server that the model [id] was shared. */
    fun dispatchModel(id: String, callback: ResultCallback2<Boolean>?) {
        if (destroyed) return
        repository.addDisposable(
            ExtendedRetrofitClient.applySchedulers(
                ExtendedRetrofitClient.createService(ModelApi::class.java)
                    .shareModelGroupIt(repository.createTokenRequestBody(mapOf("id" to id)))
            ).subscribe({ response ->
                if (response.code == 0) callback?.onSuccess(true) else callback?.onError(response.code, response.msg, null)
            }, { e ->
                if (e is RetrofitThrowable) callback?.onError(e.code.v, e.message, e) else callback?.onError(0, "", e)
            })
        )
    }

    /** Later calls are ignored; the repository belongs to the page and is cleared there. */
    fun destroy() {
        destroyed = true
    }
}
