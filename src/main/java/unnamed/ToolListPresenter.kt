/*
 * Requests the classify and tool lists, each asking for page 1 with up to 999 entries. The two
 * suspend functions send a fixed widgetType 2 and playType 7 and return the first emitted
 * response. requestTools takes those two values from the caller and reports through an optional
 * callback, and its subscription joins the composite disposable passed to the constructor, which
 * is a new one by default.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.ClassifyBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.weights.bean.ToolsBean
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.rx2.awaitFirst

class ToolListPresenter(
    comDp: CompositeDisposable = CompositeDisposable()
) : ApiRequestBuilder(comDp) {

    suspend fun fetchClassifyList(): SimpleResponseBean<ClassifyBean> {
        val mRequestBody = HashMap<String, Any>()
        mRequestBody["page"] = 1
        mRequestBody["pageSize"] = 999
        mRequestBody["widgetType"] = 2
        mRequestBody["playType"] = 7
        // awaitFirst suspends until the scheduled stream emits and resumes with that value, or
        // throws if the stream fails or completes empty; the response code is not checked here.
        return ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(MaterialApi::class.java)
                .getClassifyList(createTokenRequestBody(mRequestBody))
        ).awaitFirst()
    }

    suspend fun fetchToolsList(): SimpleResponseBean<ToolsBean> {
        val mRequestBody = HashMap<String, Any>()
        mRequestBody["page"] = 1
        mRequestBody["pageSize"] = 999
        mRequestBody["widgetType"] = 2
        mRequestBody["playType"] = 7
        return ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(ToolsApi::class.java)
                .getToolsList(createTokenRequestBody(mRequestBody))
        ).awaitFirst()
    }

    fun requestTools(
        widgetType: Int,
        playType: Int,
        callback: ResultCallback2<SimpleResponseBean<ToolsBean>>?
    ) {
        val mRequestBody = HashMap<String, Any>()
        mRequestBody["playType"] = playType
        mRequestBody["widgetType"] = widgetType
        mRequestBody["page"] = 1
        mRequestBody["pageSize"] = 999
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(ToolsApi::class.java)
                .getToolsList(createTokenRequestBody(mRequestBody))
        ).subscribe({ t ->
            if (t.code == 0) {
                // Reached only for code 0; any other code goes to onError with the response
                // message and no throwable.
                callback?.onSuccess(t)
            } else {
                callback?.onError(t.code, t.msg, null)
            }
        }, { throwable ->
            if (throwable is RetrofitThrowable) {
                // Retrofit failures pass on their own code and message; any other error reports
                // code 0 and an empty message.
                callback?.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback?.onError(0, "", throwable)
            }
        })
        // Tracked with the other subscriptions so that it can be disposed along with them.
        addDisposable(disposable)
    }
}
