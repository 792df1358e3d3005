/*
 * Sends a revokeAccount request with a token body on applied schedulers, registers the
 * subscription through addDisposable, and reports the outcome to an optional callback.
 */
package unnamed

import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import io.reactivex.disposables.CompositeDisposable

class SimpleRequestPresenter(compositeDisposable: CompositeDisposable = CompositeDisposable()) :
    ApiRequestBuilder(compositeDisposable) {
    fun fetchStatus(callback: ResultCallback2<Boolean>?) {
        addDisposable(
            ExtendedRetrofitClient.applySchedulers(
                ExtendedRetrofitClient.getService(RevokeApi::class.java).revokeAccount(createTokenRequestBody())
            )
                .subscribe({
                    // Only response code 0 counts as success; any other code reports error code 0
                    // with a fixed empty message and no throwable.
                    when (it.code) {
                        0 -> callback?.onSuccess(true)
                        else -> callback?.onError(0, "", null)
                    }
                }, {
                    // RetrofitThrowable failures pass their own code and message on; any other
                    // failure reports code 0 with the throwable attached.
                    if (it is RetrofitThrowable) {
                        callback?.onError(it.code.v, it.message, it)
                    } else {
                        callback?.onError(0, "", it)
                    }
                })
        )
    }
}
