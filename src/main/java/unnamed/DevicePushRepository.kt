/*
 * Binds or unbinds a device's push token on the server using Retrofit and RxJava. bindDevicePush
 * builds the request map and subscribes on the client's schedulers. It registers the subscription
 * with the base repository's disposable set. The two private handlers then pass the response or
 * error to the optional callback.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 设备推送仓库类
 */
open class DevicePushRepository(disposable: CompositeDisposable = CompositeDisposable()) : BaseRepository2(disposable) {

    /**
     * 绑定推送 token
     * @param deviceId 设备 id
     * @param pushToken 推送 token，为空时不提交
     * @param isUnbind 是否取消推送，true：取消推送
     * @param callback 回调
     * @return Disposable 用于取消请求
     */
    fun bindDevicePush(
        deviceId: String,
        pushToken: String,
        isUnbind: Boolean,
        callback: ResultCallback2<SimpleResponseBean<HashMap<Any, Any>>>?
    ): Disposable {
        val params = HashMap<String, Any>()
        params["deviceId"] = deviceId
        // An empty token is left out of the map, so the request then carries only deviceId and
        // isUnbind.
        if (pushToken.isNotEmpty()) {
            params["pushToken"] = pushToken
        }
        params["isUnbind"] = isUnbind

        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(PushBindApi::class.java)
                .bindPush(createTokenRequestBody(params))
        )
            .subscribe({ response ->
                handleBindResult(callback, response)
            }, { throwable ->
                handleBindError(callback, throwable)
            })
        // The subscription is registered with the base repository's disposable set and also
        // returned, so the caller can cancel this one request on its own.
        addDisposable(disposable)
        return disposable
    }

    private fun handleBindResult(
        callback: ResultCallback2<SimpleResponseBean<HashMap<Any, Any>>>?,
        response: SimpleResponseBean<HashMap<Any, Any>>
    ) {
        // Only code 0 counts as success; every other code goes to onFailure with no throwable.
        if (response.code == 0) {
            callback?.onSuccess(response)
        } else {
            // code 1057 is reported without a message
            callback?.onFailure(response.code, if (response.code == 1057) "" else response.msg, null)
        }
    }

    private fun handleBindError(
        callback: ResultCallback2<SimpleResponseBean<HashMap<Any, Any>>>?,
        throwable: Throwable
    ) {
        // A Retrofit error passes its own code and message; any other throwable is reported with
        // code 0 and an empty message.
        if (throwable is RetrofitThrowable) {
            callback?.onFailure(throwable.code.v, throwable.message, throwable)
        } else {
            callback?.onFailure(0, "", throwable)
        }
    }
}
