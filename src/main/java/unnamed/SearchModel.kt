/*
 * Fetches search results, hot keywords and saved history for the search pages, handing each
 * outcome to a nullable callback. Network calls pass through request, which sends code 0 results
 * to onSuccess and anything else to onError. request also registers each subscription so that
 * release can end them together. The history is one JSON string in a preference: saveSearchHistory
 * writes the whole list at once and loadSearchHistory parses it back through readHistory.
 */
package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import com.rentetia.sdprinter.module.search.model.SearchApiService
import com.rentetia.sdprinter.module.search.model.bean.KeywordBean
import com.rentetia.sdprinter.module.search.model.bean.SearchKeywordBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import unnamed.ResultCallback2 as ResultCallback

/**
 * The search pages' data: model and user results page by page, the hot keywords, and the search
 * history kept in the preferences (newest first).
 */
class SearchModel : BaseRepository2(CompositeDisposable()) {

    /**
     * The whole history lives here as a single JSON text, replaced on every save.
     */
    private val history = SharePreferenceUtils(Utils.getApp(), "search_history", "")

    /** A category id narrows the results; an image address searches by that picture. */
    fun searchModels(
        keyword: String, page: Int, pageSize: Int = 20, categoryId: String? = null, imageUrl: String? = null,
        callback: ResultCallback<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>?
    ): io.reactivex.disposables.Disposable {
        val params = pageParams(keyword, page, pageSize)
        // Filters are added only when given, so a null category or image address sends no key at
        // all.
        categoryId?.let { params["categoryId"] = it }
        imageUrl?.let { params["imageUrl"] = it }
        return request(ExtendedRetrofitClient.createService(ModelApi::class.java).searchModels(createTokenRequestBody(params)), callback)
    }

    fun searchUsers(
        keyword: String, page: Int, pageSize: Int = 20,
        callback: ResultCallback<CommonListBean<SimpleUserInfo>>?
    ): io.reactivex.disposables.Disposable =
        request(service().searchUser(createTokenRequestBody(pageParams(keyword, page, pageSize))), callback)

    fun loadHotKeywords(callback: ResultCallback<CommonListBean<KeywordBean>>?): io.reactivex.disposables.Disposable =
        request(service().getHotKeyList(createTokenRequestBody(HashMap<String, Any>())), callback)

    /** Reads the saved history off the main thread; the callback gets it on the main thread. */
    fun loadSearchHistory(callback: ResultCallback<List<SearchKeywordBean>>?): Disposable {
        // fromCallable defers readHistory until subscription. A read failure reaches onError with
        // code 0 and the exception's message.
        val disposable = ExtendedRetrofitClient.applySchedulers(Observable.fromCallable { readHistory() })
            .subscribe({ callback?.onSuccess(it) }, { callback?.onError(0, it.message, it) })
        addDisposable(disposable)
        // The returned object only forwards to the Rx subscription, so disposing it stops the
        // pending read. The subscription also stays registered for release.
        return object : Disposable {
            override fun dispose() = disposable.dispose()
            override fun isDisposed() = disposable.isDisposed
        }
    }

    fun saveSearchHistory(list: List<SearchKeywordBean>, callback: ResultCallback<Boolean>?) {
        // The save is synchronous, and the callback, if given, gets true right after the write.
        history.setValue(Gson().toJson(list))
        callback?.onSuccess(true)
    }

    fun release() {
        clearDisposables()
    }

    private fun readHistory(): List<SearchKeywordBean> {
        val json = history.getValue()
        if (json.isEmpty()) return emptyList()
        // Text Gson cannot parse, or text that parses to null such as "null", gives an empty list
        // instead of an error.
        return runCatching {
            Gson().fromJson<List<SearchKeywordBean>>(json, object : TypeToken<List<SearchKeywordBean>>() {}.type)
        }.getOrNull() ?: emptyList()
    }

    private fun service() = ExtendedRetrofitClient.createService(SearchApiService::class.java)

    private fun pageParams(keyword: String, page: Int, pageSize: Int) = HashMap<String, Any>().apply {
        put("keyword", keyword)
        put("page", page)
        put("pageSize", pageSize)
    }

    /** A response with code 0 passes its result on; any other code or a failure goes to onError. */
    private fun <T : Any> request(
        call: Observable<SimpleResponseBean<T>>, callback: ResultCallback<T>?
    ): io.reactivex.disposables.Disposable {
        val disposable = ExtendedRetrofitClient.applySchedulers(call).subscribe({ response ->
            if (response.code == 0) callback?.onSuccess(response.result) else callback?.onError(response.code, response.msg, null)
        }, { throwable ->
            val error = RetrofitThrowable.transferThrowable(throwable)
            callback?.onError(error.code.v, error.message, throwable)
        })
        addDisposable(disposable)
        // Registered and also returned, so a caller can cancel one request without waiting for
        // release.
        return disposable
    }
}
