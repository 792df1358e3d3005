package unnamed

import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import io.reactivex.disposables.CompositeDisposable

/**
 * The requests of the page shown after an account deletion was applied for: when the deletion
 * takes effect, and withdrawing the application (RevokeApi).
 */
class CancelAccountRepository(compositeDisposable: CompositeDisposable = CompositeDisposable()) :
    ApiRequestBuilder(compositeDisposable) {

    /** No endpoint of the API gives the deletion time, so the time is reported as unknown. */
    fun getCancelTime(callback: ResultCallback2<Long?>?) {
        callback?.onError(0, "", null)
    }

    /** Withdraws the deletion application; success carries the server's message. */
    fun cancelAccount(callback: ResultCallback2<String?>?) {
        addDisposable(
            ExtendedRetrofitClient.applySchedulers(
                ExtendedRetrofitClient.getService(RevokeApi::class.java).revokeAccount(createTokenRequestBody())
            ).subscribe({
                if (it.code == 0) callback?.onSuccess(it.msg) else callback?.onError(it.code, it.msg, null)
            }, {
                if (it is RetrofitThrowable) {
                    callback?.onError(it.code.v, it.message, it)
                } else {
                    callback?.onError(0, "", it)
                }
            })
        )
    }
}
