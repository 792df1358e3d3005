/*
 * Sends topic list and search requests through TopicApi, each built from a parameter map wrapped
 * by createTokenRequestBody and run through ExtendedRetrofitClient.applySchedulers. The three
 * callback methods subscribe at once, pass the subscription to addDisposable with the
 * CompositeDisposable given to the constructor, and turn results into ResultCallback2 calls: code
 * 0 is success, while any other code or a throwable is an error. buildSearchRequest only builds
 * the observable and is reused by searchTopics.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.modulemodel.model.bean.TopicInfoBean
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class TopicRepository(disposable: CompositeDisposable = CompositeDisposable()) : ApiRequestBuilder(disposable) {


    /**
     * Requests the collected-topics endpoint with page, pageSize and keyword; a null callback
     * still sends the request and just drops the result.
     */
    fun loadTopics(
        page: Int,
        pageSize: Int = 20,
        keyword: String,
        callback: ResultCallback2<ArrayList<TopicInfoBean>>?
    ) {
        val param = HashMap<String, Any>()
        param["page"] = page
        param["pageSize"] = pageSize
        param["keyword"] = keyword
        ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(TopicApi::class.java)
                .listCollectedTopics(createTokenRequestBody(param))
        ).subscribe(
            { response ->
                if (response.code == 0) {
                    // A missing result or list is reported as an empty list, not as an error.
                    callback?.onSuccess(response.result?.list?:arrayListOf())
                } else {
                    // Server-side failures pass the response code and message with no throwable.
                    callback?.onError(response.code, response.msg, null)
                }
            },
            { throwable ->
                if (throwable is RetrofitThrowable) {
                    callback?.onError(throwable.code.v, throwable.message, throwable)
                } else {
                    callback?.onError(0, "", throwable)
                }
            })
            .let { addDisposable(it) }
    }

    /**
     * Calls listTopics for one user's topics with fixed type 1 and listSort 1; keyword is sent
     * only when non-null, so null leaves the key out of the map entirely.
     */
    fun loadUserTopics(
        page: Int,
        userId:Long,
        pageSize: Int = 20,
        keyword: String?=null,
        callback: ResultCallback2<ArrayList<TopicInfoBean>>?
    ) {
        val param = HashMap<String, Any>()
        param["page"] = page
        param["pageSize"] = pageSize
        param["type"] = 1
        keyword?.let {
            param["keyword"] = keyword
        }
        param["userId"] = userId
        param["listSort"] = 1
        ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(TopicApi::class.java)
                .listTopics(createTokenRequestBody(param))
        ).subscribe(
            { response ->
                if (response.code == 0) {
                    callback?.onSuccess(response.result?.list?:arrayListOf())
                } else {
                    callback?.onError(response.code, response.msg, null)
                }
            },
            { throwable ->
                if (throwable is RetrofitThrowable) {
                    callback?.onError(throwable.code.v, throwable.message, throwable)
                } else {
                    callback?.onError(0, "", throwable)
                }
            })
            .let { addDisposable(it) }
    }

    /**
     * 搜索话题
     */
    fun searchTopics(
        keyword: String,
        callback: ResultCallback2<ArrayList<TopicInfoBean>>?
    ) {
        // Same result mapping as the load methods, but the list is copied into a new ArrayList,
        // which is empty when the response carries no list.
        buildSearchRequest(keyword).subscribe(
            { response ->
                if (response.code == 0) {
                    val infoBeans = mutableListOf<TopicInfoBean>()
                    response.result?.list?.let {
                        infoBeans.addAll(it)
                    }
                    callback?.onSuccess(ArrayList(infoBeans))
                } else {
                    callback?.onError(response.code, response.msg, null)
                }
            },
            { throwable ->
                if (throwable is RetrofitThrowable) {
                    callback?.onError(throwable.code.v, throwable.message, throwable)
                } else {
                    callback?.onError(0, "", throwable)
                }
            })
            .let { addDisposable(it) }
    }

    /**
     * 搜索话题请求
     */
    fun buildSearchRequest(
        keyword: String,
    ): Observable<SimpleResponseBean<CommonListBean<TopicInfoBean>>> {
        // Only keyword is sent; nothing is subscribed or passed to addDisposable here, so whoever
        // subscribes owns the resulting subscription.
        val param = HashMap<String, Any>()
        param["keyword"] = keyword
        return ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(TopicApi::class.java)
                .searchTopics(createTokenRequestBody(param))
        )
    }




}
