/*
 * Asks the server for the state of an image-to-3D task and turns the reply into success or error
 * callbacks. Each request goes into the shared CompositeDisposable, so release() disposes any
 * request still in flight.
 */
package unnamed

import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.modulemodel.model.ModelApiService
import com.rentetia.modulemodel.model.bean.ImageModeBean
import io.reactivex.disposables.CompositeDisposable

/**
 * Requests of the model render page: the state of an image-to-3D task.
 */
class ModelPresenter(compositeDisposable: CompositeDisposable = CompositeDisposable()) :
    ApiRequestBuilder(compositeDisposable) {

    /**
     * Sends taskId in a body built by createTokenRequestBody. A reply with code 0 passes its
     * result to onSuccess, and any other code goes to onError with the server's code and message.
     * A null callback drops the outcome, but the request still runs.
     */
    fun queryImageState(taskId: Int, callback: ResultCallback2<ImageModeBean>?) {
        addDisposable(
            ExtendedRetrofitClient.applySchedulers(
                ExtendedRetrofitClient.getService(ModelApiService::class.java)
                    .query3dPhoto(createTokenRequestBody(mapOf("taskId" to taskId)))
            )
                .subscribe({
                    if (it.code == 0) {
                        callback?.onSuccess(it.result)
                    } else {
                        callback?.onError(it.code, it.msg, null)
                    }
                }, {
                    if (it is RetrofitThrowable) {
                        callback?.onError(it.code.v, it.message, it)
                    } else {
                        // A failure without a server code is reported as code 0. That is the same
                        // number a successful reply carries, so onError callers must not read it
                        // as success.
                        callback?.onError(0, it.message, it)
                    }
                })
        )
    }

    fun release() = clearDisposables()
}
