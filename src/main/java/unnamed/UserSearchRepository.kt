/*
 * Sends a user search request with paging and keyword parameters and turns the response into
 * success or error callbacks. Server code 0 delivers the result; any other code, or a failed
 * request, goes to onError.
 */
package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.model.bean.GroupModelSimpleBean
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import unnamed.ResultCallback2 as ResultCallback

class UserSearchRepository(
    compositeDisposable: CompositeDisposable = CompositeDisposable()
) : BaseRepository2(compositeDisposable) {



    fun searchUsers(
        keyword: String,
        page: Int,
        pageSize: Int = 20,
        callback: ResultCallback<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>?
    ): Disposable {
        // 构建请求参数
        val params = HashMap<String, Any>()
        params["page"] = page
        params["pageSize"] = pageSize
        params["keyword"] = keyword
        // version and focusType are fixed at 1 and 0 for every call.
        params["version"] = 1 // 指定版本1
        params["focusType"] = 0

        val service = ExtendedRetrofitClient.createService(ModelApi::class.java)
        val tokenData = createTokenRequestBody(params)
        val disposable = ExtendedRetrofitClient.applySchedulers(service.searchModels(tokenData))
            .subscribe({ bean ->
                if (bean.code == 0) {
                    // A null callback still lets the request run; the result is just dropped.
                    callback?.onSuccess(bean.result)
                } else {
                    callback?.onError(bean.code, bean.msg, null)
                }
            }, { throwable ->
                if (throwable is RetrofitThrowable) {
                    callback?.onError(throwable.code.v, throwable.message, throwable)
                } else {
                    // Errors other than RetrofitThrowable are reported with code 0 and an empty
                    // message.
                    callback?.onError(0, "", throwable)
                }
            })
        addDisposable(disposable)
        // Returned as well as registered, so one request can be disposed alone.
        return disposable
    }
}
