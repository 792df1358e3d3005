/*
 * Loads pages of blocked users and blocks or unblocks a user through UserApiService. Each call is
 * turned into a request body and run through one shared request helper. The helper subscribes on
 * the client's schedulers, keeps the subscription in the composite so it can be disposed, and
 * reports to a nullable callback.
 */
package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.moduleuser.model.UserApiService
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * The current user's blocked users, a page at a time, and blocking or unblocking one user.
 * Server code 0 is success; any other code reaches the callback with the server message.
 */
class BlackListRepository(compositeDisposable: CompositeDisposable = CompositeDisposable()) :
    ApiRequestBuilder(compositeDisposable) {

    /**
     * A getter, so a service is created on each access rather than once.
     */
    private val api get() = ExtendedRetrofitClient.createService(UserApiService::class.java)

    fun load(page: Int, pageSize: Int = 20, callback: ResultCallback2<CommonListBean<SimpleUserInfo>>?) {
        request(api.getBlackList(createRequestBody(mapOf("page" to page, "pageSize" to pageSize))), callback) { it }
    }

    fun setBlock(userId: Long, block: Boolean, callback: ResultCallback2<Boolean>?) {
        // Success carries true whatever the server result holds.
        request(api.userBlock(createRequestBody(mapOf("userId" to userId, "action" to block))), callback) { true }
    }

    private fun <T : Any, R> request(call: Observable<SimpleResponseBean<T>>, callback: ResultCallback2<R>?, result: (T?) -> R?) {
        addDisposable(ExtendedRetrofitClient.applySchedulers(call).subscribe({
            if (it.code == 0) callback?.onSuccess(result(it.result)) else callback?.onError(it.code, it.msg, null)
        }, {
            // Transport or parse failures become a coded throwable; its code and message go to the
            // callback with the original error.
            val e = RetrofitThrowable.transferThrowable(it)
            callback?.onError(e.code.v, e.message, it)
        }))
    }
}
