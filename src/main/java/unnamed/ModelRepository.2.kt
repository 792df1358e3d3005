package unnamed

import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.model.bean.ClassInfoBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libnet.RetrofitThrowableCode
import com.rentetia.libthirty.bean.ShareTextBean
import com.rentetia.libutils.LogUtils
import com.rentetia.modulemodel.model.bean.ModelCategoryAndFilterListBean
import io.reactivex.Observable
import io.reactivex.ObservableSource

public open class ModelRepository : ApiRequestBuilder() {

    companion object {
        @JvmField
        var selectedId: String = "-1"

        fun currentKey(): String {
            return currentKeyValue()
        }

        fun categoryList(): ArrayList<CategoryInfoBean> {
            return categoryListValue()
        }

        fun stringList(): ArrayList<String> {
            return stringListValue()
        }

        private fun notifyListError(callback: ListCallback<*>?, it: Throwable) {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                // Non-Retrofit failures report code 0 with an empty message. Here 0 goes to
                // onError, so it does not mean success.
                callback?.onError(0, "", it)
            }
        }

        private fun notifyRecommendError(callback: ListCallback<*>?, it: Throwable) {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        }

        private fun <T> dispatchToolResult(callback: ResultCallback2<T>?, bean: SimpleResponseBean<T>) {
            // Only code 0 counts as success. Any other code goes to onError with a null throwable.
            if (bean.code == 0) {
                callback?.onSuccess(bean.result)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }

        private fun notifyToolError(callback: ResultCallback2<*>?, it: Throwable) {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        }

        private fun logShareTypeSuccess(type: Int, it: Unit) {
            LogUtils.d("shareText", "type=$type, success")
        }

        private fun <T> dispatchCollectResult(callback: ResultCallback2<T>?, bean: SimpleResponseBean<T>) {
            if (bean.code == 0) {
                callback?.onSuccess(bean.result)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }

        private fun logShareTypeError(type: Int, it: Throwable) {
            LogUtils.e("shareText", "type=$type", it)
        }

        private fun <T> dispatchUploadResult(callback: ResultCallback2<T>?, bean: SimpleResponseBean<T>) {
            if (bean.code == 0) {
                callback?.onSuccess(bean.result)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }

        private fun notifyCollectError(callback: ResultCallback2<*>?, it: Throwable) {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        }

        private fun logShareTypeComplete(type: Int) {
            LogUtils.d("shareText", "type=$type, complete")
        }

        private fun notifyUploadError(callback: ResultCallback2<*>?, it: Throwable) {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        }

        private fun <T> dispatchPagedBean(callback: ListCallback<CommonListBean<T>>?, bean: CommonListBean<T>) {
            callback?.onPage(bean)
        }

        private fun <T> dispatchUsedResult(callback: ResultCallback2<T>?, bean: SimpleResponseBean<T>) {
            if (bean.code == 0) {
                callback?.onSuccess(bean.result)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }

        private fun emptyListOnError(it: Throwable): Observable<CommonListBean<Any>> {
            // The failure is dropped and replaced by an empty list, so downstream never sees the
            // error.
            return Observable.just(CommonListBean<Any>())
        }

        private fun <T> dispatchSearchResult(callback: ResultCallback2<T>?, bean: SimpleResponseBean<T>) {
            if (bean.code == 0) {
                callback?.onSuccess(bean.result)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }

        private fun <T> dispatchCollectPageResult(callback: ResultCallback2<T>?, bean: SimpleResponseBean<T>) {
            if (bean.code == 0) {
                callback?.onSuccess(bean.result)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }

        // Keeps the given source but turns any failure into a RetrofitThrowable error.
        private fun resumeWithRetrofitError(
            source: Observable<CommonListBean<Any>>,
            it: CommonListBean<Any>
        ): ObservableSource<CommonListBean<Any>> {
            return source.onErrorResumeNext { error -> errorToSingle<CommonListBean<Any>>(error) }
        }

        private fun notifyUsedError(callback: ResultCallback2<*>?, it: Throwable) {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        }

        private fun notifyErrorWithMessage(callback: ResultCallback2<*>?, it: Throwable) {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                // Unlike the other notify methods, non-Retrofit failures pass their own message
                // here, which may be null.
                callback?.onError(0, it.message, it)
            }
        }

        private fun <T> errorToSingle(it: Throwable): Observable<T> {
            // Wrapping in RetrofitThrowable lets the notify methods read a code from any failure.
            return Observable.error(RetrofitThrowable.fromThrowable(it))
        }

        private fun notifySearchError(callback: ResultCallback2<*>?, it: Throwable) {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        }

        private fun notifyCollectPageError(callback: ResultCallback2<*>?, it: Throwable) {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        }

        // Turns a failure into a response bean so the stream continues with an error code.
        private fun errorToResponse(throwable: Throwable): Observable<SimpleResponseBean<Any>> {
            val bean = SimpleResponseBean<Any>()
            when (throwable) {
                is RetrofitThrowable -> {
                    bean.code = when (throwable.code) {
                        // UNKNOWN is mapped to 1 so the code is never 0, which the dispatch
                        // methods treat as success.
                        RetrofitThrowableCode.UNKNOWN -> {
                            1
                        }
                        else -> {
                            throwable.code.v
                        }
                    }
                    bean.msg = throwable.message ?: ""
                }
                else -> {
                    // Any other failure also gets code 1 with an empty message, for the same
                    // reason.
                    bean.code = 1
                    bean.msg = ""
                }
            }
            return Observable.just(bean)
        }

        private fun <T> errorToRetrofitSingle(it: Throwable): Observable<T> {
            return Observable.error(RetrofitThrowable.fromThrowable(it))
        }

        private fun dispatchCollectIdResult(callback: ResultCallback2<Int>?, bean: SimpleResponseBean<*>) {
            if (bean.code == 0) {
                // Success always reports 0 rather than anything from the response result.
                callback?.onSuccess(0)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }

        private fun <T> dispatchModelPage(callback: ListCallback<CommonListBean<T>>?, bean: CommonListBean<T>) {
            callback?.onModelPage(bean)
        }

        private fun notifyCollectIdError(callback: ResultCallback2<*>?, it: Throwable) {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        }
    }

    // Fetches the share texts and caches them under the given key; an empty list is cached as "".
    private fun fetchShareText(params: HashMap<String, Any>, cacheKey: String, it: Long) {
        // execute() blocks until the response arrives, so this must run off the main thread. A
        // null body or a non-zero code leaves the cache untouched.
        val bean = ExtendedRetrofitClient.instance.createService(ShareTextService::class.java)
            .getShareText(createRequestBody(params)).execute().body() as SimpleResponseBean<CommonListBean<ShareTextBean>>?
        if (bean != null && bean.code == 0) {
            // A missing or empty list writes "", replacing any texts cached earlier under the same
            // key.
            val text = if (!bean.result?.list.isNullOrEmpty()) {
                gson().toJson(bean.result).toString()
            } else {
                ""
            }
            DiskCache2.writeCache(cacheKey, text)
        }
    }

    private fun parseCachedList(cache: String): CommonListBean<Any> {
        // The type token keeps the generic element type, which fromJson would otherwise lose to
        // erasure.
        return gson().fromJson<CommonListBean<Any>>(cache, HomeRecommendListTypeToken().type)
    }

    // Builds the category list from the network result; falls back to the cached copy
    // when categories or filters are missing.
    private fun buildCategoryAndFilter(
        cacheKey: String,
        networkResult: SimpleResponseBean<CommonListBean<ClassInfoBean>>,
        cache: String
    ): ModelCategoryAndFilterListBean {
        val listBean = ModelCategoryAndFilterListBean(ArrayList<CategoryInfoBean>(), ArrayList())
        if (networkResult.code == 0) {
            networkResult.result?.list?.forEach {
                listBean.categoryList?.add(it.createCategory())
            }
        } else {
            // On a non-zero code, the code and message are kept on the result and the category
            // list stays empty, which leads into the cache fallback.
            listBean.errorCode = networkResult.code
            listBean.msg = networkResult.msg
        }
        // The cache is consulted whenever either list is empty. Only a result with both categories
        // and filters is written back below, so a partial or failed response never overwrites the
        // cached copy.
        if (listBean.categoryList.isNullOrEmpty() || listBean.filterList.isNullOrEmpty()) {
            // A null parse result leaves the network result unchanged, including its error code.
            val cachedList = gson().fromJson(cache, ModelCategoryFilterTypeToken().type) as ModelCategoryAndFilterListBean?
            if (cachedList != null) {
                // Cached categories are used only when the network gave none, so fresh and cached
                // categories are never mixed.
                if (listBean.categoryList.isNullOrEmpty() && !cachedList.categoryList.isNullOrEmpty()) {
                    listBean.categoryList?.addAll(cachedList.categoryList!!)
                }
                // Filters already present are kept as they are. Otherwise the cached filters fill
                // the empty list.
                if (!listBean.filterList.isNullOrEmpty()) {
                    return listBean
                } else {
                    if (!cachedList.filterList.isNullOrEmpty()) {
                        listBean.filterList?.addAll(cachedList.filterList!!)
                    }
                }
            }

        } else {
            DiskCache2.writeCache(cacheKey, gson().toJson(listBean).toString())
        }
        return listBean
    }

    private fun fetchShortCategoryList(listBean: ModelCategoryAndFilterListBean): ObservableSource<ModelCategoryAndFilterListBean> {
        // The merge with the given list runs only once the cached text has been read.
        val cacheSource = DiskCache2.readAsync("api/cxy/category/categoryList/shortCategory")
        return cacheSource.map { cache -> mergeShortCategoryCache(listBean, cache) }
    }

}
