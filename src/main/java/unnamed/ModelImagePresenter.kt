/*
 * Posts a token body to the processInfo endpoint and reports the result to an optional callback.
 * The subscription is kept in the shared disposable set, so it can be cancelled along with it.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.modulemodel.module.minestorage.upload.mvpcontract.ProcessInfoBean
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The image tool's uploaded list: how many of the signed-in user's photo-modelling tasks are still
 * being processed, out of all of them.
 */
class ModelImagePresenter(comDp: CompositeDisposable = CompositeDisposable()) : ApiRequestBuilder(comDp) {

    fun getProcessInfo(callback: ResultCallback2<ProcessInfoBean>?) {
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(ProcessInfoApi::class.java).getProcessInfo(createTokenRequestBody())
        ).subscribe({ netBean ->
            if (netBean.code == 0) {
                // Only code 0 counts as success. Any other code is passed on with the server's
                // message.
                callback?.onSuccess(netBean.result)
            } else {
                callback?.onError(netBean.code, netBean.msg, null)
            }
        }, { e ->
            if (e is RetrofitThrowable) {
                // A RetrofitThrowable supplies its own code and message. Any other error becomes
                // code 0 with an empty message, with the throwable still attached.
                callback?.onError(e.code.v, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        })
        addDisposable(disposable)
    }

    interface ProcessInfoApi {
        @POST("/api/cxy/v2/photoModel/processInfo")
        fun getProcessInfo(@Body body: RequestBody): Observable<SimpleResponseBean<ProcessInfoBean>>
    }
}
