/*
 * Wraps the model service's HTTP endpoints. Each method packs its arguments into a HashMap, sends
 * it through a ModelApi service from ExtendedRetrofitClient, and returns the outcome in one of two
 * ways: callback methods report to a ResultCallback2 or ListCallback, and suspend methods return a
 * SimpleResponseBean whose code and msg carry any failure. Several list loaders pair the request
 * with a DiskCache2 entry, so a first page can show the cached list before the network answer
 * arrives and the fresh answer is written back. Callback subscriptions go to the
 * CompositeDisposable held by ApiRequestBuilder through addDisposable, and release clears them.
 * The companion object holds a process-wide category list and a language string that
 * loadCategoryList refills and the static accessors read.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.modulemodel.model.bean.ModelBatchResultBean
import kotlin.text.toFloatOrNull
import io.reactivex.Observable
import com.rentetia.baselibrary.model.bean.ClassInfoBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowableCode
import com.rentetia.libthirty.bean.ShareTextBean
import com.rentetia.libutils.LogUtils
import com.rentetia.modulemodel.model.bean.ModelCategoryAndFilterListBean
import io.reactivex.ObservableSource
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.model.TimeBean
import com.rentetia.modulemodel.model.bean.ModelInfoListBean
import com.rentetia.modulemodel.model.bean.ModelOrderChildBean
import com.rentetia.modulemodel.model.bean.ModelOrderInfoBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.ResultCallback2
import unnamed.ResultCallback2 as ResultCallback
import com.rentetia.modulemodel.model.bean.HomeRecommendBean
import com.rentetia.modulemodel.model.bean.ModelUploadBean
import com.rentetia.modulemodel.model.bean.ModelUploadItemBean
import com.google.gson.reflect.TypeToken
import com.rentetia.baselibrary.model.bean.FilterPriceType
import com.rentetia.baselibrary.model.bean.FilterSortType
import java.util.ArrayList
import java.util.HashMap
import io.reactivex.disposables.CompositeDisposable

/**
 * The CompositeDisposable is handed to ApiRequestBuilder, and addDisposable collects every
 * subscription started here into it. A caller can pass its own instance so these requests are
 * cleared together with its other work; otherwise each repository gets a fresh one.
 */
open class ModelRepository(disposables: CompositeDisposable = CompositeDisposable()) : ApiRequestBuilder(disposables) {

    /**
     * Companion state is shared by every ModelRepository instance in the process, not per object,
     * so a reload through one instance changes what all readers see.
     */
    companion object {

        /**
         * In the shown code only loadCategoryList writes this list: it clears it and adds the OS
         * language string, so after a load it holds exactly one entry.
         */
        private val cachedIds: ArrayList<String> = arrayListOf<String>()
        /**
         * The shared category list, cleared and refilled by loadCategoryList on each successful
         * load; categoryList hands out copies of it.
         */
        private val categoryItems = arrayListOf<CategoryInfoBean>()
        /**
         * Starts as "-1", and nothing in this class assigns it later, so readCachedId returns "-1"
         * unless other code changes it.
         */
        private var currentFilterId = "-1"

        /**
         * Returns currentFilterId, not the cachedId property below, which joins cachedIds instead;
         * the two names read alike but hold different values.
         */
        fun readCachedId(): String = currentFilterId

        /**
         * Hands out the live list itself, so a caller that adds or removes entries changes what
         * categoryList copies from then on.
         */
        fun readCategoryList(): ArrayList<CategoryInfoBean> = categoryItems

        /**
         * Also the live list; unlike cachedNames, changes made through this reference are visible
         * to every other reader.
         */
        fun readCachedNames(): ArrayList<String> = cachedIds

        // 错误处理辅助
        private fun toErrorObservable1(it: Throwable): Observable<out Nothing> =
            Observable.error(RetrofitThrowable.transferThrowable(it))

        /**
         * Like its siblings, this turns any failure into an error stream carrying the
         * RetrofitThrowable built by transferThrowable; the Nothing element type lets it fit an
         * onErrorResumeNext on any stream.
         */
        private fun toErrorObservable2(it: Throwable): Observable<out Nothing> =
            Observable.error(RetrofitThrowable.transferThrowable(it))

        private fun toErrorObservable3(it: Throwable): Observable<out Nothing> =
            Observable.error(RetrofitThrowable.transferThrowable(it))

        /**
         * Swallows the failure: the stream goes on with one empty CommonListBean, so a subscriber
         * sees a blank page rather than an error.
         */
        private fun toEmptyObservable1(it: Throwable): Observable<CommonListBean<Any>> =
            Observable.just(CommonListBean<Any>())

        /**
         * Same as toEmptyObservable1: the error is dropped and an empty list is emitted in its
         * place.
         */
        private fun toEmptyObservable2(it: Throwable): Observable<CommonListBean<Any>> =
            Observable.just(CommonListBean<Any>())

        private fun toErrorObservable4(it: Throwable): Observable<out Nothing> =
            Observable.error(RetrofitThrowable.transferThrowable(it))

        private fun toErrorObservable5(it: Throwable): Observable<out Nothing> =
            Observable.error(RetrofitThrowable.transferThrowable(it))

        private fun toErrorObservable6(it: Throwable): Observable<out Nothing> =
            Observable.error(RetrofitThrowable.transferThrowable(it))

        private fun toErrorObservable7(it: Throwable): Observable<out Nothing> =
            Observable.error(RetrofitThrowable.transferThrowable(it))

        // 响应回调辅助
        private fun <T> onResponse1(callback: ResultCallback2<T>?, bean: SimpleResponseBean<T>) {
            // Only code 0 counts as success; any other code, negative ones included, goes to
            // onError with the server's msg and no throwable. With a null callback the response is
            // dropped either way.
            if (bean.code == 0) {
                callback?.onSuccess(bean.result)
                return
            }
            callback?.onError(bean.code, bean.msg, null)
        }

        /**
         * Same rule as onResponse1: code 0 delivers the result, anything else reports the server
         * code and msg.
         */
        private fun <T> onResponse2(callback: ResultCallback2<T>?, bean: SimpleResponseBean<T>) {
            if (bean.code == 0) {
                callback?.onSuccess(bean.result)
                return
            }
            callback?.onError(bean.code, bean.msg, null)
        }

        private fun <T> onResponse3(callback: ResultCallback2<T>?, bean: SimpleResponseBean<T>) {
            if (bean.code == 0) {
                callback?.onSuccess(bean.result)
                return
            }
            callback?.onError(bean.code, bean.msg, null)
        }

        private fun <T> onResponse4(callback: ResultCallback2<T>?, bean: SimpleResponseBean<T>) {
            if (bean.code == 0) {
                callback?.onSuccess(bean.result)
                return
            }
            callback?.onError(bean.code, bean.msg, null)
        }

        private fun <T> onResponse5(callback: ResultCallback2<T>?, bean: SimpleResponseBean<T>) {
            if (bean.code == 0) {
                callback?.onSuccess(bean.result)
                return
            }
            callback?.onError(bean.code, bean.msg, null)
        }

        /**
         * A RetrofitThrowable keeps its numeric code (code.v) and message; any other throwable is
         * reported as code 0 with an empty message, with the original throwable still attached.
         */
        private fun onErrorCallback1(callback: ResultCallback2<*>?, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback?.onError(e.code.v, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        }

        /**
         * Same mapping as onErrorCallback1.
         */
        private fun onErrorCallback2(callback: ResultCallback2<*>?, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback?.onError(e.code.v, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        }

        private fun onErrorCallback3(callback: ResultCallback2<*>?, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback?.onError(e.code.v, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        }

        private fun onErrorCallback4(callback: ResultCallback2<*>?, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback?.onError(e.code.v, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        }

        private fun onErrorCallback5(callback: ResultCallback2<*>?, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback?.onError(e.code.v, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        }

        private fun onErrorCallback6(callback: ResultCallback2<*>?, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback?.onError(e.code.v, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        }

        private fun onErrorCallback7(callback: ResultCallback2<*>?, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback?.onError(e.code.v, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        }

        private fun onErrorCallback8(callback: ResultCallback2<*>?, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback?.onError(e.code.v, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        }

        private fun onErrorCallback9(callback: ResultCallback2<*>?, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback?.onError(e.code.v, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        }

        /**
         * The ListCallback version of the same error mapping; as an expression body it returns
         * whatever onError returns, or null when there is no callback.
         */
        private fun onErrorList1(
            listCallback: ListCallback<Any?>?,
            e: Throwable
        ) = if (e is RetrofitThrowable) listCallback?.onError(e.code.v, e.message, e) else listCallback?.onError(0, "", e)

        private fun onErrorList2(
            listCallback: ListCallback<Any?>?,
            e: Throwable
        ) = if (e is RetrofitThrowable) listCallback?.onError(e.code.v, e.message, e) else listCallback?.onError(0, "", e)

        private fun onErrorList3(
            listCallback: ListCallback<Any?>?,
            e: Throwable
        ) = if (e is RetrofitThrowable) listCallback?.onError(e.code.v, e.message, e) else listCallback?.onError(0, "", e)

        // 成功回调辅助
        private fun <T> onCommonListSuccess(
            callback: ResultCallback2<CommonListBean<T>>?,
            bean: CommonListBean<T>
        ) = callback?.onSuccess(bean)

        /**
         * Passes the page straight to onSuccess, with no code check because the caller has already
         * unwrapped the response.
         */
        private fun onListSuccess1(listCallback: ListCallback<Any?>?, bean: CommonListBean<out Any>) = listCallback?.onSuccess(bean)

        private fun onListSuccess2(listCallback: ListCallback<Any?>?, bean: CommonListBean<out Any>) = listCallback?.onSuccess(bean)

        private fun onListSuccess3(listCallback: ListCallback<Any?>?, bean: CommonListBean<out Any>) = listCallback?.onSuccess(bean)

        private fun onListSuccess4(listCallback: ListCallback<Any?>?, bean: CommonListBean<out Any>) = listCallback?.onSuccess(bean)

        private fun onListSuccess5(listCallback: ListCallback<Any?>?, bean: CommonListBean<out Any>) = listCallback?.onSuccess(bean)

        /**
         * Batch responses also carry storage figures: on code 0 the result goes to the caller
         * first, and then LoginConstant is updated from spaceItem.
         */
        private fun onBatchResult(callback: ResultCallback2<ModelBatchResultBean>?, bean: SimpleResponseBean<ModelBatchResultBean>) {
            if (bean.code == 0) {
                callback?.onSuccess(bean.result)
                // onSuccess has already run at this point, so code that reads the stored storage
                // values inside the callback still sees the previous values.
                if(bean.result!=null){
                    // 缺少任一存储值时不更新
                    LoginConstant.updateUserModelStorageValue(
                        bean.result?.spaceItem?.maxStorageSpace ?: return,
                        bean.result?.spaceItem?.usedStorageSpace ?: return
                    )
                }
                // Returning here keeps a successful response from also reaching onError below.
                return
            }
            callback?.onError(bean.code, bean.msg, null)
        }

        /**
         * Handles a like response: on code 0 it can refresh the double task, then reports the like
         * count read from the result map.
         */
        private fun onLikeResponse(
            refreshTasks: Boolean,
            callback: ResultCallback2<Int?>?,
            bean: SimpleResponseBean<out Any?>
        ) {
            if (bean.code == 0) {
                // refreshTasks controls whether DoubleTaskRepository.loadDoubleTaskAsync runs; it
                // runs before the callback gets the count.
                if (refreshTasks) {
                    DoubleTaskRepository.loadDoubleTaskAsync()
                }
                // The count goes through toString, toFloatOrNull and toInt, so a map value of 12.0
                // becomes "12.0", then 12. A missing key gives "null", which parses to null, and
                // the caller gets onSuccess(null).
                callback?.onSuccess(
                    (bean.result as Map<*, *>?)?.get("likeCount").toString().toFloatOrNull()?.toInt()
                )
                return
            }
            // Failure keeps the server code. For code 1057 the message is replaced by an empty
            // string, and other codes pass the server msg on.
            callback?.onError(
                bean.code,
                if (bean.code == 1057) "" else bean.msg,
                null
            )
        }

        /**
         * Forwards the already unwrapped page to the list callback.
         */
        private fun onListPage1(listCallback: ListCallback<Any?>?, bean: CommonListBean<out Any>) =
            listCallback?.onSuccess(bean)

        private fun onListPage2(listCallback: ListCallback<Any?>?, bean: CommonListBean<out Any>) =
            listCallback?.onSuccess(bean)

        // 缓存辅助
        private fun <T> cacheCommonList1(page: Int, cacheKey: String, repository: ModelRepository, it: SimpleResponseBean<CommonListBean<T>>): CommonListBean<T> {
            // Only a first page from a successful response with a non-null list is cached. Later
            // pages and failed responses leave the cache as it is, so the cache always holds a
            // first page.
            if (page == 1 && it.code == 0 && it.result?.list != null) {
                DiskCache2.writeCache(cacheKey, repository.gson.toJson(it.result).toString())
            }
            // A null result throws NullPointerException here, whatever the code, and that ends the
            // calling stream with an error.
            return it.result!!
        }

        private fun <T> cacheCommonList2(page: Int, cacheKey: String, repository: ModelRepository, it: SimpleResponseBean<CommonListBean<T>>): CommonListBean<T> {
            // Same caching rule as cacheCommonList1: page 1, code 0 and a non-null list.
            if (page == 1 && it.code == 0 && it.result?.list != null) {
                DiskCache2.writeCache(cacheKey, repository.gson.toJson(it.result).toString())
            }
            return it.result!!
        }

        // 缓存解析辅助
        private fun parseShareTextList(
            repository: ModelRepository,
            cache: String
        ) = repository.gson.fromJson(cache, ShareTextListTypeToken().type) as CommonListBean<out Any>

        /**
         * Parses cached JSON with GroupUserTypeToken's type. A JSON null parses to null, and the
         * cast to a non-null CommonListBean then throws.
         */
        private fun parseGroupUserList(
            repository: ModelRepository,
            cache: String
        ) = repository.gson.fromJson(cache, GroupUserTypeToken().type) as CommonListBean<out Any>

        /**
         * Same as parseGroupUserList, with GroupMemberTypeToken's type.
         */
        private fun parseGroupMemberList(
            repository: ModelRepository,
            cache: String
        ) = repository.gson.fromJson(cache, GroupMemberTypeToken().type) as CommonListBean<out Any>

        // 缓存时间戳和过期检查
        private fun readCacheTimestamp(it: String): Long? = DiskCache2.getLastModified(it)

        // 5 hours
        private fun isCacheStale(forceRefresh: Boolean, it: Long) =
            forceRefresh || System.currentTimeMillis() - it > 18000000L

        // flatMap 错误处理辅助
        private fun flatMapOnError1(source: Observable<CommonListBean<out Any>>, it: CommonListBean<out Any>) =
            source.onErrorResumeNext { e: Throwable -> toErrorObservable4(e) }

        /**
         * The page argument is not used; only the source's failures are changed, into
         * RetrofitThrowable errors.
         */
        private fun flatMapOnError2(source: Observable<CommonListBean<out Any>>, it: CommonListBean<out Any>) =
            source.onErrorResumeNext { e: Throwable -> toErrorObservable5(e) }

        /**
         * The ListCallback version of the usual mapping: RetrofitThrowable code and message,
         * otherwise code 0 with an empty message.
         */
        private fun notifyListError(callback: ListCallback<*>?, it: Throwable) {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        }

        /**
         * Same mapping as notifyListError, kept for the recommend list.
         */
        private fun notifyRecommendError(callback: ListCallback<*>?, it: Throwable) {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        }

        /**
         * Code 0 delivers the result, which may be null; any other code reports the server code
         * and msg with no throwable.
         */
        private fun <T> dispatchToolResult(callback: ResultCallback2<T>?, bean: SimpleResponseBean<T>) {
            if (bean.code == 0) {
                callback?.onSuccess(bean.result)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }

        /**
         * Error mapping for the tool path, the same as notifyListError but for a ResultCallback2.
         */
        private fun notifyToolError(callback: ResultCallback2<*>?, it: Throwable) {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        }

        /**
         * The Unit parameter matches what uploadCache's last map emits, because fetchShareText
         * returns Unit.
         */
        private fun logShareTypeSuccess(type: Int, it: Unit) {
            LogUtils.d("shareText", "type=$type, success")
        }

        /**
         * Delivers collect-list responses with the usual rule: code 0 is success, any other code
         * is an error.
         */
        private fun <T> dispatchCollectResult(callback: ResultCallback2<T>?, bean: SimpleResponseBean<T>) {
            if (bean.code == 0) {
                callback?.onSuccess(bean.result)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }

        /**
         * Logs the failure with its type and throwable, so a failed share-text refresh shows up
         * only in the log.
         */
        private fun logShareTypeError(type: Int, it: Throwable) {
            LogUtils.e("shareText", "type=$type", it)
        }

        /**
         * Same code-0 rule, used for the upload list by type.
         */
        private fun <T> dispatchUploadResult(callback: ResultCallback2<T>?, bean: SimpleResponseBean<T>) {
            if (bean.code == 0) {
                callback?.onSuccess(bean.result)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }

        /**
         * Failures of the collect list, mapped the usual way.
         */
        private fun notifyCollectError(callback: ResultCallback2<*>?, it: Throwable) {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        }

        /**
         * Also runs when uploadCache's filter drops the timestamp because the cache is still
         * fresh; then only "complete" is logged, with no "success" before it.
         */
        private fun logShareTypeComplete(type: Int) {
            LogUtils.d("shareText", "type=$type, complete")
        }

        /**
         * Failures of the upload list, mapped the usual way.
         */
        private fun notifyUploadError(callback: ResultCallback2<*>?, it: Throwable) {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        }

        /**
         * Forwards a page to the list callback without any code check.
         */
        private fun <T> dispatchPagedBean(callback: ListCallback<CommonListBean<T>>?, bean: CommonListBean<T>) {
            callback?.onSuccess(bean)
        }

        /**
         * The usual code-0 rule, for the used-model list.
         */
        private fun <T> dispatchUsedResult(callback: ResultCallback2<T>?, bean: SimpleResponseBean<T>) {
            if (bean.code == 0) {
                callback?.onSuccess(bean.result)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }

        /**
         * Drops the error and emits an empty list so the stream completes normally.
         */
        private fun emptyListOnError(it: Throwable): Observable<CommonListBean<Any>> {
            return Observable.just(CommonListBean<Any>())
        }

        /**
         * Used by searchUsers: code 0 is success, any other code reports the server code and msg.
         */
        private fun <T> dispatchSearchResult(callback: ResultCallback2<T>?, bean: SimpleResponseBean<T>) {
            if (bean.code == 0) {
                callback?.onSuccess(bean.result)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }

        /**
         * Used by listFolderContents, with the same code-0 rule.
         */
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
            // The list argument plays no part here; the source is returned with its failures
            // converted by errorToSingle.
            return source.onErrorResumeNext { error: Throwable -> errorToSingle<CommonListBean<Any>>(error) }
        }

        /**
         * Used by searchGroupModels for transport failures, with the usual mapping.
         */
        private fun notifyUsedError(callback: ResultCallback2<*>?, it: Throwable) {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        }

        /**
         * Differs from the other mappers: a non-Retrofit throwable keeps its own message instead
         * of an empty one. loadCategoryList uses it.
         */
        private fun notifyErrorWithMessage(callback: ResultCallback2<*>?, it: Throwable) {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, it.message, it)
            }
        }

        /**
         * Generic in T, so the converted error can stand in for a stream of any element type
         * without a cast.
         */
        private fun <T> errorToSingle(it: Throwable): Observable<T> {
            return Observable.error(RetrofitThrowable.transferThrowable(it))
        }

        /**
         * Failures of searchUsers, with the usual mapping.
         */
        private fun notifySearchError(callback: ResultCallback2<*>?, it: Throwable) {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        }

        /**
         * Failures of listFolderContents, with the usual mapping.
         */
        private fun notifyCollectPageError(callback: ResultCallback2<*>?, it: Throwable) {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        }

        // Turns a failure into a response bean so the stream continues with an error code.
        private fun <T> errorToResponse(throwable: Throwable): Observable<SimpleResponseBean<T>> {
            // The bean starts with no result, so buildCategoryAndFilter finds no categories in it
            // and falls back to the cache.
            val bean = SimpleResponseBean<T>()
            when (throwable) {
                is RetrofitThrowable -> {
                    // UNKNOWN is reported as 1 whatever its own value, and other codes keep their
                    // value. buildCategoryAndFilter treats any code other than 0 as a failure and
                    // stores it in errorCode.
                    bean.code = when (throwable.code) {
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
                    // A failure that is not a RetrofitThrowable also becomes code 1 with an empty
                    // message.
                    bean.code = 1
                    bean.msg = ""
                }
            }
            // The error is emitted as an ordinary item, so the zip in loadCategoryList still pairs
            // it with the cache read instead of failing as a whole.
            return Observable.just(bean)
        }

        /**
         * Same conversion as errorToSingle: a typed error stream carrying the transferred
         * throwable.
         */
        private fun <T> errorToRetrofitSingle(it: Throwable): Observable<T> {
            return Observable.error(RetrofitThrowable.transferThrowable(it))
        }

        /**
         * Success reports 0 whatever the result holds; addModelsToGroup and claimActivityPrize
         * depend on this.
         */
        private fun dispatchCollectIdResult(callback: ResultCallback2<Int>?, bean: SimpleResponseBean<*>) {
            if (bean.code == 0) {
                callback?.onSuccess(0)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }

        /**
         * Forwards a model page to the list callback unchanged.
         */
        private fun <T> dispatchModelPage(callback: ListCallback<CommonListBean<T>>?, bean: CommonListBean<T>) {
            callback?.onSuccess(bean)
        }

        /**
         * Failures of claimActivityPrize, with the usual mapping.
         */
        private fun notifyCollectIdError(callback: ResultCallback2<*>?, it: Throwable) {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        }

        /**
         * Joins the entries with "/": an empty list gives "", and the single language entry
         * written by loadCategoryList gives that string alone.
         */
        val cachedId: String
            get() = cachedIds.joinToString("/")

        /**
         * Builds a new list on every read, so adding or removing entries does not change
         * categoryItems, though the CategoryInfoBean elements are shared.
         */
        val categoryList: ArrayList<CategoryInfoBean>
            get() = arrayListOf<CategoryInfoBean>().apply {
                addAll(categoryItems)
            }

        /**
         * A new copy on every read, so changes made through it do not reach cachedIds.
         */
        val cachedNames: ArrayList<String>
            get() = arrayListOf<String>().apply {
                addAll(cachedIds)
            }
    }

    // Fetches the share texts and caches them under the given key; an empty list is cached as "".
    private fun fetchShareText(params: HashMap<String, Any>, cacheKey: String, it: Long) {
        // execute() runs the call synchronously and blocks the current thread; uploadCache calls
        // this from an io-scheduler map. body() is null on an HTTP error status, and then nothing
        // is written.
        val bean = ExtendedRetrofitClient.createService(ModelApi::class.java)
            .listShares(createRequestBody(params)).execute().body()
        // A non-zero code or a missing body leaves the old cache and its timestamp alone, so the
        // next uploadCache finds it stale again and retries.
        if (bean != null && bean.code == 0) {
            val text = if (!bean.result?.list.isNullOrEmpty()) {
                gson.toJson(bean.result).toString()
            } else {
                ""
            }
            // Writing even an empty text renews the entry's timestamp, so an empty result also
            // holds off refetches for the staleness window.
            DiskCache2.writeCache(cacheKey, text)
        }
    }

    /** Parses this JSON text as a T, keeping T's generic type. */
    private inline fun <reified T> String.fromJson(): Result<T> =
        runCatching { gson.fromJson<T>(this, object : TypeToken<T>() {}.type) ?: throw IllegalArgumentException("empty cache") }

    /** A failed request reaches onError with the code and message of its RetrofitThrowable. */
    private fun ResultCallback2<*>?.onFailed(e: Throwable) {
        // The converted RetrofitThrowable, not the original throwable, goes to onError, so the
        // callback always receives a numeric code.
        val error = RetrofitThrowable.transferThrowable(e)
        this?.onError(error.code.v, error.message, error)
    }

    /**
     * Server-side failures: the response's own code and msg, with no throwable, since nothing was
     * thrown.
     */
    private fun ResultCallback2<*>?.onFailed(code: Int, msg: String?) {
        this?.onError(code, msg, null)
    }

    // Fills an empty category list from the cached short category list.
    private fun mergeShortCategoryCache(listBean: ModelCategoryAndFilterListBean, cache: String): ModelCategoryAndFilterListBean {
        // The short-category cache is used only when the merged bean still has no categories and
        // the cache text is not blank; otherwise the bean passes through unchanged.
        if (listBean.categoryList.isNullOrEmpty() && cache.isNotBlank()) {
            // The short cache holds a bare list of CategoryInfoBean, not a full
            // category-and-filter bean, hence the ArrayList type token.
            val cached: ArrayList<CategoryInfoBean>? = gson.fromJson(cache, object : TypeToken<ArrayList<CategoryInfoBean>>() {}.type)
            // An empty or null parse keeps the existing list, so the bean's categoryList never
            // gets worse than it was.
            if (!cached.isNullOrEmpty()) listBean.categoryList = cached
        }
        return listBean
    }

    /**
     * Reads a cached recommend page with HomeRecommendListTypeToken's type; a blank cache parses
     * to null.
     */
    private fun parseCachedList(cache: String): CommonListBean<Any> {
        return gson.fromJson<CommonListBean<Any>>(cache, HomeRecommendListTypeToken().type)
    }

    // Builds the category list from the network result; falls back to the cached copy
    // when categories or filters are missing.
    private fun buildCategoryAndFilter(
        cacheKey: String,
        networkResult: SimpleResponseBean<CommonListBean<ClassInfoBean>>,
        cache: String
    ): ModelCategoryAndFilterListBean {
        // Both lists start empty and non-null. Only the network result fills categories here,
        // while filters can come only from the cached copy below.
        val listBean = ModelCategoryAndFilterListBean(categoryList = ArrayList<CategoryInfoBean>(), filterList = ArrayList())
        if (networkResult.code == 0) {
            // Each ClassInfoBean is converted through createCategory, in the order the server
            // returned them; a null list adds nothing.
            networkResult.result?.list?.forEach {
                listBean.categoryList?.add(it.createCategory())
            }
        } else {
            // A failed request still returns a bean, carrying the server code and msg, so the
            // caller can show cached categories and the error together.
            listBean.errorCode = networkResult.code
            listBean.msg = networkResult.msg ?: ""
        }
        // Runs whenever either list is empty, so the cache can fill in what the network did not
        // supply.
        if (listBean.categoryList.isNullOrEmpty() || listBean.filterList.isNullOrEmpty()) {
            // Gson parses an empty cache string to null, and then no merge happens and the bean is
            // returned as built.
            val cachedList = gson.fromJson(cache, ModelCategoryFilterTypeToken().type) as ModelCategoryAndFilterListBean?
            if (cachedList != null) {
                // Cached categories are added only when the network gave none, so fresh categories
                // are never mixed with stale ones.
                if (listBean.categoryList.isNullOrEmpty() && !cachedList.categoryList.isNullOrEmpty()) {
                    listBean.categoryList?.addAll(cachedList.categoryList!!)
                }
                // If filters are already present, the bean returns at once; otherwise cached
                // filters are added when the cache has any.
                if (!listBean.filterList.isNullOrEmpty()) {
                    return listBean
                } else {
                    if (!cachedList.filterList.isNullOrEmpty()) {
                        listBean.filterList?.addAll(cachedList.filterList!!)
                    }
                }
            }

        } else {
            // The combined bean is cached only when both lists have entries, so a partial result
            // never replaces a complete cached copy.
            DiskCache2.writeCache(cacheKey, gson.toJson(listBean).toString())
        }
        return listBean
    }

    /**
     * Runs after buildCategoryAndFilter in loadCategoryList; the key is fixed, so it does not
     * depend on the OS language used for the main category cache.
     */
    private fun fetchShortCategoryList(listBean: ModelCategoryAndFilterListBean): ObservableSource<ModelCategoryAndFilterListBean> {
        val cacheSource = DiskCache2.readAsync("api/cxy/category/categoryList/shortCategory")
        return cacheSource.map { cache -> mergeShortCategoryCache(listBean, cache) }
    }


    /**
     * Likes or unlikes a model group. Success always reports 1, whatever action was sent and
     * whatever the server returned.
     */
    fun updateModelLike(modelId: String, action: Boolean, callback: ResultCallback<Int>?): io.reactivex.disposables.Disposable {
        val map = HashMap<String, Any>()
        map["id"] = modelId
        map["action"] = action
        // version is sent only from this method; updateModelLikeSuspend leaves it out.
        map["version"] = 1
        val cs = ExtendedRetrofitClient.create(ModelApi::class.java)
        val observable = cs.likeModelGroup(createTokenRequestBody(map))
        val disposable = ExtendedRetrofitClient.applySchedulers(observable).subscribe({
            if (it.code == 0) {
                callback?.onSuccess(1)

                // 如果用户点赞了模型，刷新活动状态
                if (action) {
                    // Only a like, not an unlike, triggers the double-task refresh, and it runs
                    // after the callback has been told of success.
                    DoubleTaskRepository.loadDoubleTaskAsync()
                }
            } else {
                // Server failures report -1 with the server's msg, so the server's own code is
                // lost.
                callback?.onError(-1, it.msg, null)
            }
        }, {
            // Transport failures pass the raw throwable's message with code 0; no
            // RetrofitThrowable conversion happens here.
            callback?.onError(0, it.message, it)
        })
        addDisposable(disposable)
        return disposable
    }

    /**
     * blockingFirst waits on the thread that runs this coroutine until the first response arrives,
     * so the caller picks the dispatcher.
     */
    suspend fun updateModelLikeSuspend(modelId: String, action: Boolean): SimpleResponseBean<Map<String, Any?>> {

        val map = HashMap<String, Any>()
        map["id"] = modelId
        map["action"] = action

        val rsResult = runCatching {
            // The response is cast to a map-result bean; the cast is unchecked, so a different
            // result shape fails only when the map is read.
            ExtendedRetrofitClient.create(ModelApi::class.java).likeModelGroup(createTokenRequestBody(map)).blockingFirst() as SimpleResponseBean<Map<String, Any?>>
        }

        return if (rsResult.isSuccess) {
            rsResult.getOrDefault(SimpleResponseBean<Map<String, Any?>>()).also {

                // As in updateModelLike, only a successful like triggers the double-task refresh.
                if (it.code == 0 && action) {
                    // 如果用户点赞了模型，刷新活动状态
                    DoubleTaskRepository.loadDoubleTaskAsync()
                }
            }
        } else {
            // Any thrown failure becomes code -1 with no message, so network and parse errors
            // cannot be told apart.
            SimpleResponseBean<Map<String, Any?>>().also {
                it.code = -1
            }
        }
    }

    /**
     * Pages through the children of one order by cursor.
     */
    fun queryOrderChildren(
        orderId: String,
        cursor: String,
        pageSize: Int,
        callback: ResultCallback<CommonListBean<ModelOrderChildBean>>?
    ): io.reactivex.disposables.Disposable {
        val map = HashMap<String, Any>()
        map["cursor"] = cursor
        map["limit"] = pageSize
        map["orderId"] = orderId
        val cs = ExtendedRetrofitClient.create(ModelApi::class.java)
        val observable = cs.listModelOrderDetails(createTokenRequestBody(map))
        val disposable = ExtendedRetrofitClient.applySchedulers(observable).subscribe({
            if (it.code == 0) {
                callback?.onSuccess(it.result)
            } else {
                // A non-zero code reports -1 with an empty message, so neither the server's code
                // nor its msg reaches the caller.
                callback?.onError(-1, "", null)
            }
        }, {
            callback?.onError(0, "", it)
        })
        addDisposable(disposable)
        return disposable
    }

    /**
     * Sends the ids to the deleteModelGroups endpoint and expects a ModelBatchResultBean back.
     */
    fun queryModelsByIds(ids: List<String>, callback: ResultCallback<ModelBatchResultBean>?): io.reactivex.disposables.Disposable {
        val map = HashMap<String, Any>()
        map["ids"] = ids
        val cs = ExtendedRetrofitClient.create(ModelApi::class.java)
        val observable = cs.deleteModelGroups(createTokenRequestBody(map))
        val disposable = ExtendedRetrofitClient.applySchedulers(observable).subscribe({
            // Success needs both code 0 and a non-null result; code 0 with no result is reported
            // as -1 with the server's msg.
            if (it.code == 0 && it.result != null) {
                callback?.onSuccess(it.result!!)
            } else {
                callback?.onError(-1, it.msg, null)
            }
        }, {
            callback?.onError(0, "", it)
        })
        addDisposable(disposable)
        return disposable
    }

    /**
     * The keyword is sent as "ckeyword" even when blank, while category fields come from
     * FilterConverter.buildCategoryParams.
     */
    fun queryUserModels(
        userId: Long,
        isMine: Boolean,
        page: Int,
        pageSize: Int,
        keyword: String,
        bean: CategoryInfoBean?,
        hasPromo: Int?,
        callback: ResultCallback<ModelInfoListBean<GroupModelSimpleBean<SimpleUserInfo>>>?
    ): io.reactivex.disposables.Disposable {

        val map = HashMap<String, Any?>()
        map["page"] = page
        map["pageSize"] = pageSize
        map["userId"] = userId
        map["ckeyword"] = keyword

        // hasPromo is sent only when given, so null leaves the server's default in force.
        hasPromo?.also {
            map["hasPromo"] = it
        }

        // Category, sort and filter fields of bean are written into the same map; with a null
        // bean, whatever the converter does is all that is added.
        FilterConverter.buildCategoryParams(bean, map, gson)

        val cs = ExtendedRetrofitClient.create(ModelApi::class.java)
        val observable = cs.listSharePage(createTokenRequestBody(map))
        val disposable = ExtendedRetrofitClient.applySchedulers(observable).subscribe({
            if (it.code == 0) {
                callback?.onSuccess(it.result)
            } else {
                // Server failures keep the server code but send an empty message.
                callback?.onError(it.code, "", null)
            }
        }, {
            callback?.onError(0, "", it)
        })
        addDisposable(disposable)
        return disposable
    }

    /**
     * Builds the filter request for a category page, then hands it to loadModelListPage, which
     * adds the first-page cache and the delivery to the callback.
     */
    @Suppress("UNCHECKED_CAST")
    fun requestCategoryList(
        categoryId: String,
        tags: ArrayList<String>?,
        filterList: List<CategoryInfoBean>,
        isPay: Int,
        filterType: Int,
        trendType: Int,
        licenses: List<String>?,
        end: List<String>?,
        modelSources: List<Int>?,
        page: Int,
        pageSize: Int,
        priceMin: Int,
        priceMax: Int,
        avgScore: Int,
        isVip: Int?,
        isExclusive: Int?,
        promoType: Int,
        realPhotoType: Int?,
        multiMark: Int?,
        printType: ArrayList<Int>?,
        @Suppress("SameParameterValue") printers: List<String>?,
        hasCfgFile: Int?,
        hasCubeMeModel: Int?,
        cashModel: Int?,
        commercialModel: Int?,
        categoryData: CategoryInfoBean?,
        callback: ListCallback<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>?
    ) {

        val map = HashMap<String, Any?>()
        map["page"] = page
        map["pageSize"] = pageSize

        // Optional flags go in only when non-null, so leaving one out means "no constraint" rather
        // than sending null.
        isVip?.let {
            map["isVip"] = it
        }
        isExclusive?.also {
            map["isExclusive"] = it
        }
        // promoType is always sent, unlike the nullable flags around it.
        map["promoType"] = promoType
        printType?.let {
            map["printType"] = it
        }
        multiMark?.also {
            map["multiMark"] = it
        }
        hasCubeMeModel?.also {
            map["hasCubeMeModel"] = it
        }

        // cashModel goes out under the key "isPickModel".
        cashModel?.also {
            map["isPickModel"] = it
        }

        // commercialModel goes out under the key "isCommercial".
        commercialModel?.also {
            map["isCommercial"] = it
        }

        // The converter writes the remaining filter fields into the same map; the tagIds it may
        // add is read just below, so this call must come first.
        FilterConverter.buildParams(
            categoryId = categoryId,
            tags = tags,
            categoryList = filterList,
            isPay = isPay,
            filterType = filterType,
            trendType = trendType,
            licenses = licenses,
            end = end,
            modelSources = modelSources,
            priceMin = priceMin,
            priceMax = priceMax,
            avgScore = avgScore,
            realPhotoType = realPhotoType,
            map = map,
            printers = printers,
            hasCfgFile = hasCfgFile,
            gson = gson,
            categoryData = categoryData
        )

        // The cache key uses categoryId, or when that is blank whatever buildParams put under
        // "tagIds". With no tags either it is "", giving a path like ".../listCategory/1//2" for
        // filterType 2.
        val id = if (categoryId.isBlank()) {
            map["tagIds"] ?: ""
        } else {
            categoryId
        }
        // categoryId "5" with filterType 2 gives "api/cxy/v3/model/listCategory/1/5/2", so each
        // category and sort pair has its own first-page cache.
        val path = "api/cxy/v3/model/listCategory/1/$id/$filterType"

        // Only the observable is built here; loadModelListPage subscribes to it.
        val groupModelList = ExtendedRetrofitClient
            .create(ModelApi::class.java)
            .listTrend(createTokenRequestBody(map))

        loadModelListPage(callback, groupModelList, path, page)
    }

    /**
     * Public so that other list screens can pass their own observable and cache path and share the
     * cache-then-network logic.
     */
    fun loadModelListPage(
        callback: ListCallback<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>?,
        groupModelList: Observable<SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>>,
        path: String,
        page: Int,
    ) {
        // Code 0 with a non-null result goes on. Anything else, including code 0 with a null
        // result, becomes a SERVER RetrofitThrowable carrying the server msg, so the callback's
        // onError gets that code.
        val remote = groupModelList.subscribeOn(Schedulers.io())
            .map { response ->
                response.takeIf { it.code == 0 }?.result?.also {
                    // Only a non-empty first page is cached, so an empty first answer does not
                    // wipe out a useful cached list.
                    if (page == 1 && !it.list.isNullOrEmpty()) {
                        DiskCache2.writeCache(path, gson.toJson(it))
                    }
                } ?: throw RetrofitThrowable(RetrofitThrowableCode.SERVER, response.msg ?: "")
            }

        // On the first page the cached list is delivered first, then the network result
        val source = page.takeIf { it == 1 }?.let {
            // Reads the cached first page; if it cannot be parsed, including when it is empty, the
            // entry is overwritten with "" and the error is rethrown to the handler below.
            DiskCache2.readAsync(path)
                .subscribeOn(Schedulers.io())
                .map {
                    it.fromJson<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>()
                        .onFailure {
                            // Clearing the cache means a corrupt entry fails only once and is not
                            // parsed again on every open.
                            DiskCache2.writeCache(path, "")
                        }
                        .getOrThrow()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Here the cached page goes to onCache, not onSuccess, so the callback can
                    // tell cached data from fresh data.
                    callback?.onCache(it)
                }.onErrorResumeNext { it: Throwable ->
                    // An empty or unreadable cache (IllegalArgumentException) goes on to the
                    // network. Other errors pass through unchanged, and the callback then reports
                    // code 0.
                    if (it is IllegalArgumentException) {
                        // The placeholder only lets flatMap go on to the network; flatMap ignores
                        // it, so it is never delivered.
                        Observable.just(CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>())
                    } else {
                        Observable.error(it)
                    }
                }.flatMap {
                    // The network request is subscribed inside flatMap, so it starts only after
                    // the cache step has emitted or fallen back.
                    remote.onErrorResumeNext { error: Throwable ->
                        Observable.error<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>(
                            RetrofitThrowable.transferThrowable(error)
                        )
                    }
                }
        } ?: remote.onErrorResumeNext { error: Throwable ->
            Observable.error<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>(
                RetrofitThrowable.transferThrowable(error)
            )
        }

        // Results reach the callback on the main thread. An error that is not a RetrofitThrowable
        // reports code 0 with its own message.
        source.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                callback?.onSuccess(result)
            }, { error ->
                callback?.onError(
                    (error as? RetrofitThrowable)?.code?.v ?: 0,
                    error.message,
                    error
                )
            }).let { ds ->
                addDisposable(ds)
            }
    }

    /**
     * A thrown failure is recovered into a bean with the converted code and message, so getOrThrow
     * throws only if recover itself throws.
     */
    suspend fun fetchServerTime(): SimpleResponseBean<TimeBean> = runCatching {
        HashMap<String, Any>().let {
            ExtendedRetrofitClient.create(ModelApi::class.java).getInNewTime(
                createTokenRequestBody(it)
            )
        }
    }.recover {
        val e = RetrofitThrowable.transferThrowable(it)
        SimpleResponseBean<TimeBean>().also { bean ->
            bean.code = e.code.v
            bean.msg = e.message ?: ""
        }
    }.getOrThrow()

    /**
     * The same cache-then-network flow as loadModelListPage, for the liked-model list.
     */
    fun loadLikedModelPage(
        page: Int,
        limit: Int,
        begin: Long?,
        end: Long?,
        callback: ListCallback<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>?
    ) {
        val map = HashMap<String, Any>()
        map["page"] = page
        map["pageSize"] = limit
        // begin and end arrive in milliseconds and go out in seconds, and only when positive:
        // 90000 ms is sent as 90, while 0 or null leaves the bound out.
        begin?.takeIf { it > 0 }?.let {
            map["begin"] = it / 1000
        }
        end?.takeIf { it > 0 }?.let {
            map["end"] = it / 1000
        }

        // The cache key is fixed, so one first page serves every begin and end range.
        val path = "/api/cxy/v3/model/likeListPage"
        val remote = ExtendedRetrofitClient.create(ModelApi::class.java)
            .listLikePage(createTokenRequestBody(map))
            .subscribeOn(Schedulers.io())
            .map { response ->
                response.takeIf { it.code == 0 }?.result?.also {
                    // As in loadModelListPage, only a non-empty first page is written back.
                    if (page == 1 && !it.list.isNullOrEmpty()) {
                        DiskCache2.writeCache(path, gson.toJson(it))
                    }
                } ?: throw RetrofitThrowable(RetrofitThrowableCode.SERVER, response.msg ?: "")
            }

        // On the first page the cached list is delivered first, then the network result
        val source = page.takeIf { it == 1 }?.let {
            // Reads the cached first page, clearing an unparseable entry before rethrowing, as
            // loadModelListPage does.
            DiskCache2.readAsync(path)
                .subscribeOn(Schedulers.io())
                .map {
                    it.fromJson<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>()
                        .onFailure {
                            DiskCache2.writeCache(path, "")
                        }
                        .getOrThrow()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Unlike loadModelListPage, the cached page goes to onSuccess, so on page 1
                    // the callback can get onSuccess twice: cache first, then network.
                    callback?.onSuccess(it)
                }.onErrorResumeNext { it: Throwable ->
                    // An empty or unreadable cache (IllegalArgumentException) goes on to the
                    // network, as the collected list's first page does.
                    if (it is IllegalArgumentException) {
                        Observable.just(CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>())
                    } else {
                        Observable.error(it)
                    }
                }.flatMap {
                    remote.onErrorResumeNext { error: Throwable ->
                        Observable.error<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>(
                            RetrofitThrowable.transferThrowable(error)
                        )
                    }
                }
        } ?: remote.onErrorResumeNext { error: Throwable ->
            Observable.error<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>(
                RetrofitThrowable.transferThrowable(error)
            )
        }

        // Delivery and error mapping are the same as in loadModelListPage.
        source.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                callback?.onSuccess(result)
            }, { error ->
                callback?.onError(
                    (error as? RetrofitThrowable)?.code?.v ?: 0,
                    error.message,
                    error
                )
            }).let { ds ->
                addDisposable(ds)
            }
    }

    /**
     * Pages through model orders by cursor; payStatusArr is always sent with the fixed values 2
     * and 5.
     */
    fun queryOrderInfoList(
        cursor: String,
        pageSize: Int,
        ckeyword: String,
        startTime: Long,
        endTime: Long,
        callback: ResultCallback<CommonListBean<ModelOrderInfoBean>>?
    ): io.reactivex.disposables.Disposable {

        val map = HashMap<String, Any>()
        map["cursor"] = cursor
        map["limit"] = pageSize
        map["payStatusArr"] = arrayListOf(2, 5)

        // A blank keyword is left out rather than sent as "".
        ckeyword.takeIf { it.isNotBlank() }?.also {
            map["ckeyword"] = it
        }

        // -1 means no start time; any other value is converted from milliseconds to seconds.
        startTime.takeIf { it != -1L }?.also {
            map["cbegin"] = it / 1000
        }

        endTime.takeIf { it != -1L }?.also {
            // When start and end are equal, the end moves to the last second of that day: 86400000
            // ms for both gives cbegin 86400 and cend 86400 + 86399 = 172799.
            val endDayTime = if (startTime == it) {
                it / 1000 + 24 * 60 * 60 - 1
            } else {
                it / 1000
            }
            map["cend"] = endDayTime
        }

        val cs = ExtendedRetrofitClient.create(ModelApi::class.java)
        val observable = cs.listModelOrders(createTokenRequestBody(map))
        val disposable = ExtendedRetrofitClient.applySchedulers(observable).subscribe({
            if (it.code == 0) {
                callback?.onSuccess(it.result)
            } else {
                // A non-zero code reports -1 with an empty message, as queryOrderChildren does.
                callback?.onError(-1, "", null)
            }
        }, {
            callback?.onError(0, "", it)
        })
        addDisposable(disposable)
        return disposable
    }

    /**
     * Reads only the cache, with no network call; uploadCache writes the same keys through
     * fetchShareText.
     */
    fun loadCachedShareTexts(
        cachePath: String,
        callback: ResultCallback<CommonListBean<ShareTextBean>>?
    ) {
        DiskCache2.readAsync(cachePath)
            .subscribeOn(Schedulers.io())
            .map {
                // An empty entry (fetchShareText writes "" for an empty list) or unparseable JSON
                // throws, and that reaches onError below.
                it.fromJson<CommonListBean<ShareTextBean>>().getOrThrow()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callback?.onSuccess(it)
            }, {
                // Cache failures report code 0 with the throwable's message, for example "empty
                // cache" when the file is blank.
                callback?.onError(0, it.message, it)
            })
            .let {
                addDisposable(it)
            }

    }

    /**
     * Lists folders and uploads one page at a time; keyword, folderId and nodeType go out only
     * when present.
     */
    fun getFolderList(
        page: Int,
        keyword: String?,
        folderId: String?,
        nodeType: Int?,
        pageSize: Int,
        callback: ResultCallback2<CommonListBean<ModelUploadItemBean>>
    ): io.reactivex.disposables.Disposable {
        val param = HashMap<String, Any>()
        param["page"] = page
        param["pageSize"] = pageSize
        if (!keyword.isNullOrBlank()) {
            param["keyword"] = keyword
        }
        if (folderId != null) {
            param["folderId"] = folderId
        }
        if (nodeType != null) {
            param["nodeType"] = nodeType
        }
        val res = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient
                .createService(ModelApi::class.java)
                .listFolders(createTokenRequestBody(param))
        )
            .subscribe({
                // Only code 0 counts as success. Other codes pass the server code and msg on,
                // and transport errors go through RetrofitThrowable.wrap.
                if (it.code == 0) {
                    callback.onSuccess(it.result)
                } else {
                    callback.onFailed(it.code, it.msg)
                }
            }, {
                // The throwable is converted before onFailed, which converts it again before
                // reporting.
                callback.onFailed(RetrofitThrowable.transferThrowable(it))
            })
        addDisposable(res)
        return res
    }

    /**
     * A suspend request: listFolderPage returns the response directly, and anything thrown is
     * turned into a bean with the converted code and message.
     */
    suspend fun getFolderPage(
        page: Int,
        folderId: String?,
        nodeType: String?,
        pageSize: Int
    ): SimpleResponseBean<CommonListBean<ModelUploadItemBean>> {
        val param = HashMap<String, Any>()
        param["page"] = page
        param["pageSize"] = pageSize
        if (folderId != null) {
            param["folderId"] = folderId
        }
        if (nodeType != null) {
            // nodeType is a String here but an Int in getFolderList; each is sent as given.
            param["nodeType"] = nodeType
        }
        try {
            val request = ExtendedRetrofitClient
                .createService(ModelApi::class.java)
                .listFolderPage(createLoginRequestBody(param))
            return request
        } catch (e: Throwable) {
            val res = RetrofitThrowable.transferThrowable(e)

            return SimpleResponseBean<CommonListBean<ModelUploadItemBean>>().apply {
                code = res.code.v
                msg = res.message ?: ""
            }
        }
    }

    /**
     * A null userId passes a null map to createLoginRequestBody, so the request goes out without a
     * user filter.
     */
    suspend fun getRepresentList(
        userId: Long?
    ): SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>> {
        try {
            val request = ExtendedRetrofitClient
                .createService(ModelApi::class.java)
                .listRepresents(createLoginRequestBody(userId?.let { hashMapOf<String, Any>("userId" to it) }))
            return request
        } catch (e: Throwable) {
            val res = RetrofitThrowable.transferThrowable(e)

            return SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>().apply {
                code = res.code.v
                msg = res.message ?: ""
            }
        }
    }

    /**
     * The keyword is always sent, even when blank, and category filters come from
     * buildCategoryParams.
     */
    fun getUserModelPage(
        userId: Long,
        page: Int,
        pageSize: Int,
        keyword: String,
        bean: CategoryInfoBean?,
        hasPromo: Int?,
        callback: ResultCallback2<CommonListBean<ModelUploadItemBean>>?
    ): io.reactivex.disposables.Disposable {
        val param = HashMap<String, Any?>()
        param["page"] = page
        param["pageSize"] = pageSize
        param["userId"] = userId
        param["keyword"] = keyword

        if (hasPromo != null) {
            param["hasPromo"] = hasPromo
        }

        FilterConverter.buildCategoryParams(bean, param, gson)
        val res = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient
                .createService(ModelApi::class.java)
                .listOthersFolderPage(createTokenRequestBody(param))
        )
            .subscribe({
                if (it.code == 0) {
                    callback?.onSuccess(it.result)
                } else {
                    callback?.onFailed(it.code, it.msg)
                }
            }, {
                callback?.onFailed(RetrofitThrowable.transferThrowable(it))
            })
        addDisposable(res)
        return res
    }

    /**
     * blockingFirst blocks the coroutine's thread until the delete response arrives; failures
     * become a bean with the converted code and message.
     */
    suspend fun deleteRepresent(modelId: String?): SimpleResponseBean<Map<String, Any>> {
        val param = HashMap<String, Any?>()
        // A null modelId is still put into the map as a null value.
        param["modelGroupId"] = modelId
        try {
            val request = ExtendedRetrofitClient.createService(ModelApi::class.java)
                .deleteRepresent(createTokenRequestBody(param))
                .blockingFirst()

            return request
        } catch (e: Throwable) {
            val res = RetrofitThrowable.transferThrowable(e)

            return SimpleResponseBean<Map<String, Any>>().apply {
                code = res.code.v
                msg = res.message ?: ""
            }
        }
    }

    /**
     * Refreshes the share-text cache in the background, and only when it is stale or isForce is
     * set; it reports nothing to callers and only logs.
     */
    fun uploadCache(type: Int, cachePath: String, isForce: Boolean) {
        val body = HashMap<String, Any>()
        body["type"] = type
        val res = Observable.just(cachePath)
            .subscribeOn(Schedulers.io())
            .map {
                // A missing file gives a null timestamp.
                readCacheTimestamp(it)
            }.filter {
                // A null timestamp counts as 0, so a missing cache is always stale. With isForce
                // false, a file written 3 hours ago is dropped here and one written 6 hours ago
                // goes on.
                isCacheStale(isForce, it ?: 0L)
            }.map {
                // Runs the synchronous fetch on the io scheduler and emits Unit, which
                // logShareTypeSuccess receives.
                fetchShareText(body, cachePath, it ?: 0L)
            }
            .subscribeOn(Schedulers.io())
            .subscribe({
                logShareTypeSuccess(type, it)
            }, {
                logShareTypeError(type, it)
            }, {
                logShareTypeComplete(type)
            })
        addDisposable(res)
    }

    /**
     * Lists uploads by cursor; isRepresent is sent even when null, and time and category filters
     * come from buildTimeParams.
     */
    fun getUploadPage(
        cursor: String,
        pageSize: Int,
        ckeyword: String,
        startTime: Long,
        endTime: Long,
        bean: CategoryInfoBean?,
        isRepresent: Boolean?,
        callback: ResultCallback2<ModelUploadBean>?
    ): io.reactivex.disposables.Disposable {
        val param = HashMap<String, Any?>()
        param["cursor"] = cursor
        param["limit"] = pageSize
        // A blank keyword turns into null and is then left out of the map.
        val key = if (ckeyword.isNotBlank()) {
            ckeyword
        } else {
            null
        }
        if (key != null) {
            param["ckeyword"] = key
        }
        param["isRepresent"] = isRepresent
        FilterConverter.buildTimeParams(startTime, endTime, bean, param, gson)
        val res = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient
                .createService(ModelApi::class.java)
                .listUploadsPage(createTokenRequestBody(param))
        )
            .subscribe({
                if (it.code == 0) {
                    callback?.onSuccess(it.result)
                } else {
                    callback?.onFailed(it.code, it.msg)
                }
            }, {
                callback?.onFailed(RetrofitThrowable.transferThrowable(it))
            })
        addDisposable(res)
        return res
    }

    suspend fun getUserFolderPage(
        userId: Long,
        page: Int,
        pageSize: Int,
        folderId: String?
    ): SimpleResponseBean<CommonListBean<ModelUploadItemBean>> {
        val param = HashMap<String, Any?>()
        param["page"] = page
        param["pageSize"] = pageSize
        param["userId"] = userId
        param["folderId"] = folderId
        try {
            val request = ExtendedRetrofitClient
                .createService(ModelApi::class.java)
                .listOthersFolders(createLoginRequestBody(param))
            return request
        } catch (e: Throwable) {
            val res = RetrofitThrowable.transferThrowable(e)

            return SimpleResponseBean<CommonListBean<ModelUploadItemBean>>().apply {
                code = res.code.v
                msg = res.message ?: ""
            }
        }
    }

    /**
     * An empty activeId is left out, so the server's unfiltered collect list comes back.
     */
    fun getUploadCollect(
        cursor: String,
        pageSize: Int,
        activeId: String,
        callback: ResultCallback2<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>?
    ): io.reactivex.disposables.Disposable {
        val param = HashMap<String, Any>()
        param["cursor"] = cursor
        param["limit"] = pageSize
        if (activeId.isNotEmpty()) {
            param["activeId"] = activeId
        }
        val res = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient
                .createService(ModelApi::class.java)
                .listUploadCollect(createTokenRequestBody(param))
        )
            .subscribe({
                if (it.code == 0) {
                    callback?.onSuccess(it.result)
                } else {
                    callback?.onFailed(it.code, it.msg)
                }
            }, {
                callback?.onFailed(RetrofitThrowable.transferThrowable(it))
            })
        addDisposable(res)
        return res
    }

    /**
     * A null cursor marks the first page; only that page reads and writes the cache.
     */
    fun getRecommendList(
        cursor: String?,
        limit: Int,
        isPay: Int?,
        callback: ListCallback<CommonListBean<HomeRecommendBean>>?,
        isLightCure: Boolean? = false
    ) {
        val param = HashMap<String, Any>()
        if (cursor != null) {
            param["cursor"] = cursor
        }
        // isPay 0 is sent as isFree true, any other value as isFree false, and null sends nothing.
        if (isPay != null) {
            param["isFree"] = isPay == 0
        }
        param["limit"] = limit
        // Only an explicit false picks the plain recommend endpoint; null or true picks
        // dlpRecommend. The URL also serves as the cache key, so each endpoint keeps its own
        // cache.
        val url = if (isLightCure == false) {
            "/api/cxy/v3/model/recommend"
        } else {
            "/api/cxy/v3/model/dlpRecommend"
        }
        val request = if (isLightCure == false) {
            ExtendedRetrofitClient.createService(ModelApi::class.java)
                .listRecommendations(createTokenRequestBody(param))
        } else {
            ExtendedRetrofitClient.createService(ModelApi::class.java)
                .listDlpRecommend(createTokenRequestBody(param))
        }.subscribeOn(Schedulers.io())
            .map {
                // The page number passed in is 1 for a null cursor and 2 otherwise, which limits
                // cache writes to the first page.
                cacheCommonList1(if (cursor == null) 1 else 2, url, this, it)
            }
        // The first page shows the cached list before the network result arrives
        val res = (if (cursor == null) {
            // Gson parses an empty cache to null, and RxJava 2 rejects a null from map. That
            // error, like a parse error, is turned into an empty list below, so the network still
            // runs.
            DiskCache2.readAsync(url)
                .subscribeOn(Schedulers.io())
                .map {
                    gson.fromJson<CommonListBean<HomeRecommendBean>>(
                        it,
                        object : TypeToken<CommonListBean<HomeRecommendBean>>() {}.type
                    )
                }.observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // The cached page is delivered through onSuccess, so the first page can see
                    // onSuccess twice.
                    callback?.onSuccess(it)
                }.onErrorResumeNext { it: Throwable ->
                    Observable.just(CommonListBean<HomeRecommendBean>())
                }.flatMap {
                    // On the first page, network errors are not caught and reach onFailed below.
                    request
                }
        } else {
            // On later pages a network failure becomes an empty list delivered as a success, so
            // the caller never gets onFailed for them.
            request.onErrorResumeNext(io.reactivex.functions.Function<Throwable, Observable<CommonListBean<HomeRecommendBean>>> {
                Observable.just(CommonListBean<HomeRecommendBean>())
            })
        }).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callback?.onSuccess(it)
            }, {
                callback?.onFailed(it)
            })
        addDisposable(res)
    }

    /**
     * Lists users who joined an activity; keyword and activityId are always sent, even when empty.
     */
    fun getActivityJoinUsers(
        page: Int,
        pageSize: Int,
        keyword: String,
        activityId: String,
        callback: ResultCallback2<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>?
    ): io.reactivex.disposables.Disposable {
        val param = HashMap<String, Any>()
        param["page"] = page
        param["pageSize"] = pageSize
        param["keyword"] = keyword
        param["activityId"] = activityId
        val res = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient
                .createService(ModelApi::class.java)
                .listActivityUsers(createTokenRequestBody(param))
        )
            .subscribe({
                if (it.code == 0) {
                    callback?.onSuccess(it.result)
                } else {
                    callback?.onFailed(it.code, it.msg)
                }
            }, {
                callback?.onFailed(RetrofitThrowable.transferThrowable(it))
            })
        addDisposable(res)
        return res
    }

    /**
     * The suspend form of getUploadPage without isRepresent; it uses createLoginRequestBody, and
     * failures come back as a bean with the converted code and message.
     */
    suspend fun fetchUploadPage(
        cursor: String,
        pageSize: Int,
        ckeyword: String,
        startTime: Long,
        endTime: Long,
        bean: CategoryInfoBean?,
    ): SimpleResponseBean<ModelUploadBean> {
        val param = HashMap<String, Any?>()
        param["cursor"] = cursor
        param["limit"] = pageSize
        if (ckeyword.isNotBlank()) {
            param["ckeyword"] = ckeyword
        }
        FilterConverter.buildTimeParams(startTime, endTime, bean, param, gson)

        return try {
            val service = ExtendedRetrofitClient.createService(ModelApi::class.java)
            val body = createLoginRequestBody(param)
            service.listUploads(body)
        } catch (throwable: Throwable) {
            RetrofitThrowable.transferThrowable(throwable).let { error ->
                SimpleResponseBean<ModelUploadBean>().apply {
                    code = error.code.v
                    msg = error.message ?: ""
                }
            }
        }
    }

    /**
     * Sends the search to the listUsedModels endpoint and reports through the shared dispatch and
     * error helpers.
     */
    fun searchUsers(
        page: Int,
        pageSize: Int,
        keyword: String,
        callback: ResultCallback<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>,
    ): io.reactivex.disposables.Disposable {
        val param = HashMap<String, Any>()
        param["page"] = page
        param["pageSize"] = pageSize
        param["keyword"] = keyword
        return ExtendedRetrofitClient.applySchedulers<SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>>(
            ExtendedRetrofitClient.createService(ModelApi::class.java).listUsedModels(createTokenRequestBody(param))
        ).subscribe(
            { response -> dispatchSearchResult(callback, response) },
            { throwable -> notifySearchError(callback, throwable) }
        ).apply {
            addDisposable(this)
        }
    }

    /**
     * Filters are sent only when set: priceMin and priceMax must be positive, and activeId must be
     * non-empty. The disposable is registered but not returned.
     */
    fun searchGroupModels(
        focusType: Int?,
        keyword: String,
        page: Int,
        activeId: String,
        pageSize: Int,
        hasPromo: Int?,
        priceMin: Int?,
        priceMax: Int?,
        callback: ResultCallback<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>,
    ) {
        val param = HashMap<String, Any>()
        param["page"] = page
        param["pageSize"] = pageSize
        param["keyword"] = keyword
        if (focusType != null) {
            param["focusType"] = focusType
        }
        if (hasPromo != null) {
            param["hasPromo"] = hasPromo
        }
        // A price of 0 or less counts as no bound, so 0 cannot serve as an explicit minimum.
        if (priceMin != null && priceMin > 0) {
            param["priceMin"] = priceMin
        }
        if (priceMax != null && priceMax > 0) {
            param["priceMax"] = priceMax
        }
        if (activeId.isNotEmpty()) {
            param["activeId"] = activeId
        }
        ExtendedRetrofitClient.applySchedulers<SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>>(
            ExtendedRetrofitClient.createService(ModelApi::class.java).searchModels(createTokenRequestBody(param))
        ).subscribe(
            { response -> dispatchToolResult(callback, response) },
            { throwable -> notifyUsedError(callback, throwable) }
        ).run(::addDisposable)
    }

    /**
     * Builds the collect-list query from a CategoryInfoBean: selected children win over the bean's
     * own categoryId.
     */
    fun queryCategoryModels(
        cursor: String,
        keyword: String,
        pageSize: Int,
        bean: CategoryInfoBean?,
        callback: ResultCallback<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>,
    ): io.reactivex.disposables.Disposable {
        val param = HashMap<String, Any?>()
        param["cursor"] = cursor
        param["limit"] = pageSize
        param["ckeyword"] = keyword

        val selectedCategories = ArrayList<CategoryInfoBean>()
        if (bean != null && bean.children != null) {
            bean.children!!.forEach { child ->
                if (child.isSelected.get() == true) {
                    selectedCategories.add(child)
                }
            }
        }
        // When any child is selected, their ids are sent as a JSON array under categoryIds and the
        // parent categoryId is left out.
        if (selectedCategories.isNotEmpty()) {
            val categoryIds = ArrayList<String?>()
            selectedCategories.forEach { child ->
                categoryIds.add(child.categoryId)
            }
            val jsonArray = gson.toJsonTree(categoryIds)
            param["categoryIds"] = jsonArray.getAsJsonArray()
        } else if (bean != null && bean.categoryId != null && bean.categoryId!!.isNotBlank()) {
            param["categoryId"] = bean.categoryId
        }

        // With no bean or no value set, price defaults to FilterPriceType.ALL and sort to
        // FilterSortType.UPLOAD.
        val priceType = bean?.priceSortType?.get() ?: FilterPriceType.ALL
        param["isPay"] = priceType.v

        val filterType = bean?.sortType?.get() ?: FilterSortType.UPLOAD
        param["filterType"] = filterType.v

        if (bean != null && bean.licenses != null) {
            param["licenses"] = bean.licenses
        }
        // Each format gets a leading dot, so ["stl", "obj"] is sent as [".stl", ".obj"]; an empty
        // list is left out.
        if (bean != null && bean.end != null && bean.end!!.isNotEmpty()) {
            val fileFormats = ArrayList<String>()
            if (bean.end != null) {
                bean.end!!.forEachIndexed { index, endItem ->
                    fileFormats.add(".${endItem}")
                }
            }
            param["fileFormats"] = fileFormats
        }
        if (bean != null && bean.modelSources != null) {
            param["modelSources"] = bean.modelSources
        }

        val maxValue = bean?.priceMax
        // a price range is only sent when a non-zero maximum is set
        val hasPriceRange = (maxValue != null && maxValue != 0)

        // Both bounds are sent together, so priceMin can go out as null when only a maximum is
        // set.
        if (hasPriceRange) {
            param["priceMin"] = bean?.priceMin
            param["priceMax"] = bean?.priceMax
        }
        // The star score is truncated to an Int, so 4.5 is sent as 4; without a bean the key is
        // sent as null.
        param["avgScore"] = bean?.starScore?.toInt()
        if (bean != null && bean.filamentTypes != null) {
            // An empty filament list is left out rather than sent as [].
            if (bean.filamentTypes!!.isNotEmpty()) {
                param["filamentTypes"] = bean.filamentTypes
            }
        }
        if (bean != null && bean.isPickModel != null) {
            param["isPickModel"] = bean.isPickModel!!
        }
        if (bean != null && bean.isCommercial != null) {
            param["isCommercial"] = bean.isCommercial!!
        }
        return ExtendedRetrofitClient.applySchedulers<SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>>(
            ExtendedRetrofitClient.createService(ModelApi::class.java).listCollects(createTokenRequestBody(param))
        ).subscribe(
            { response -> dispatchCollectResult(callback, response) },
            { throwable -> notifyCollectError(callback, throwable) }
        ).apply {
            addDisposable(this)
        }
    }

    /**
     * Loads categories and filters from the network and the cache together, then refills the
     * shared companion list.
     */
    fun loadCategoryList(callback: ResultCallback<ModelCategoryAndFilterListBean>) {
        val data = HashMap<String, Any>()
        data["version"] = 1
        data["type"] = 7
        // The cache key includes the OS language, so each language keeps its own cached
        // categories.
        val cacheKey = "api/cxy/category/categoryList/${ExtendedRetrofitClient.getOsLanguage()}"

        // network result and cached copy are combined into one bean
        val disposable = Observable.zip(
            ExtendedRetrofitClient.applySchedulers<SimpleResponseBean<CommonListBean<ClassInfoBean>>>(
                ExtendedRetrofitClient.createService(ModelApi::class.java).listCategories(
                    createTokenRequestBody(data)
                )
            ).onErrorResumeNext { e: Throwable -> errorToResponse(e) },
            DiskCache2.readAsync(cacheKey),
            { response: SimpleResponseBean<CommonListBean<ClassInfoBean>>, cachedData: String ->
                buildCategoryAndFilter(cacheKey, response, cachedData)
            }
        ).let { ExtendedRetrofitClient.applySchedulers(it) }
            .flatMap { bean -> fetchShortCategoryList(bean) }
            .subscribe(
                // The loaded categories become the shared list that categoryList copies.
                { response ->
                    readCategoryList().run { clear(); addAll(response.categoryList.orEmpty()) }
                    // cachedId names the language the shared list was loaded in (nothing set it).
                    readCachedNames().run { clear(); add(ExtendedRetrofitClient.getOsLanguage().toString()) }
                    // The shared list and language string are updated before the callback, so
                    // readCategoryList or categoryList inside onSuccess already sees the new
                    // categories.
                    callback.onSuccess(response)
                },
                { throwable -> notifyErrorWithMessage(callback, throwable) }
            )
        // A cache read failure fails the zip, and notifyErrorWithMessage then reports it; network
        // failures never do, since errorToResponse turns them into ordinary items.
        addDisposable(disposable)
    }

    /**
     * The list of model ids goes out under the key "groupId"; success reports 0 through
     * dispatchCollectIdResult.
     */
    fun addModelsToGroup(
        id: String,
        modelId: List<String>,
        callback: ResultCallback<Int>,
    ): io.reactivex.disposables.Disposable {
        val param = HashMap<String, Any>()
        param["id"] = id
        param["groupId"] = modelId
        return ExtendedRetrofitClient.applySchedulers<SimpleResponseBean<Map<String, Any>>>(
            ExtendedRetrofitClient.createService(ModelApi::class.java).importThematicModel(createTokenRequestBody(param))
        ).subscribe(
            { response -> dispatchCollectIdResult(callback, response) },
            { throwable -> notifyToolError(callback, throwable) }
        ).apply {
            addDisposable(this)
        }
    }

    /**
     * Always asks for the first 40 results. Unlike its neighbours it has no try block, so a
     * failure is thrown to the caller.
     */
    suspend fun searchGroupsByKeyword(
        keyword: String
    ): SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>> {
        val param = HashMap<String, Any>()
        param["page"] = 1
        param["pageSize"] = 40
        param["keyword"] = keyword
        return ExtendedRetrofitClient.createService(ModelApi::class.java).searchModelsSuspend(createTokenRequestBody(param))
    }

    /**
     * With no bean, FilterConverter.buildFilterParams adds only whatever defaults it writes for
     * null.
     */
    fun listFolderContents(
        page: Int,
        keyword: String?,
        enableFolder: Boolean,
        pageSize: Int,
        callback: ResultCallback<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>,
    ): io.reactivex.disposables.Disposable {
        val param = HashMap<String, Any?>()
        param["page"] = page
        param["pageSize"] = pageSize
        if (keyword != null && keyword.isNotBlank()) {
            param["keyword"] = keyword
        }
        param["enableFolder"] = enableFolder
        FilterConverter.buildFilterParams(null, param, gson)
        return ExtendedRetrofitClient.applySchedulers<SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>>(
            ExtendedRetrofitClient.createService(ModelApi::class.java).listCollectPageV2(createTokenRequestBody(param))
        ).subscribe(
            { response -> dispatchCollectPageResult(callback, response) },
            { throwable -> notifyCollectPageError(callback, throwable) }
        ).apply {
            addDisposable(this)
        }
    }

    /**
     * Lists widget uploads of one type, reported through dispatchUploadResult.
     */
    fun fetchUploadsByType(
        cursor: String,
        pageSize: Int,
        type: Int,
        callback: ResultCallback<ModelUploadBean>,
    ): io.reactivex.disposables.Disposable {
        val param = HashMap<String, Any?>()
        param["cursor"] = cursor
        param["limit"] = pageSize
        param["type"] = type
        return ExtendedRetrofitClient.applySchedulers<SimpleResponseBean<ModelUploadBean>>(
            ExtendedRetrofitClient.createService(ModelApi::class.java).listWidget(createTokenRequestBody(param))
        ).subscribe(
            { response -> dispatchUploadResult(callback, response) },
            { throwable -> notifyUploadError(callback, throwable) }
        ).apply {
            addDisposable(this)
        }
    }

    /**
     * A null folderId is sent as "", and userId only when given.
     */
    suspend fun loadFolderPage(
        page: Int,
        folderId: String?,
        keyword: String?,
        bean: CategoryInfoBean?,
        enableFolder: Boolean,
        userId: Long?,
        pageSize: Int,
    ): SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>> {
        val param = HashMap<String, Any?>()
        param["page"] = page
        param["pageSize"] = pageSize
        if (userId != null) {
            param["userId"] = userId
        }
        param["folderId"] = folderId ?: ""
        if (keyword != null && keyword.isNotBlank()) {
            param["keyword"] = keyword
        }
        FilterConverter.buildFilterParams(bean, param, gson)
        // enableFolder is set after buildFilterParams, so if the converter writes that key, this
        // value replaces it.
        param["enableFolder"] = enableFolder

        return try {
            val service = ExtendedRetrofitClient.createService(ModelApi::class.java)
            val body = createLoginRequestBody(param)
            service.listCollectPage(body)
        } catch (throwable: Throwable) {
            RetrofitThrowable.transferThrowable(throwable).let { error ->
                SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>().apply {
                    code = error.code.v
                    msg = error.message ?: ""
                }
            }
        }
    }

    /**
     * One page of the user's models and folders (协程版); failures come back as a result carrying
     * the error code and message.
     */
    suspend fun getModelList(
        page: Int,
        keyword: String? = null,
        sort: CategoryInfoBean? = null,
        isPublic: Boolean,
        userId: Long?,
        pageSize: Int = 20,
    ): SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>> {
        val param = HashMap<String, Any?>()
        param["page"] = page
        param["pageSize"] = pageSize
        param["isPublic"] = isPublic
        if (userId != null) param["userId"] = userId
        if (!keyword.isNullOrBlank()) param["keyword"] = keyword
        // Uses the same endpoint as loadFolderPage, but filters by isPublic and sends no folderId
        // or enableFolder.
        FilterConverter.buildFilterParams(sort, param, gson)
        return try {
            ExtendedRetrofitClient.createService(ModelApi::class.java).listCollectPage(createLoginRequestBody(param))
        } catch (throwable: Throwable) {
            RetrofitThrowable.transferThrowable(throwable).let { error ->
                SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>().apply {
                    code = error.code.v
                    msg = error.message ?: ""
                }
            }
        }
    }

    /**
     * The list of ids goes out under "prizeId" with the activity id; success reports 0.
     */
    fun claimActivityPrize(
        activeId: String,
        modelId: List<String>,
        callback: ResultCallback<Int>,
    ): io.reactivex.disposables.Disposable {
        val param = HashMap<String, Any>()
        param["activityId"] = activeId
        param["prizeId"] = modelId
        return ExtendedRetrofitClient.applySchedulers<SimpleResponseBean<Map<String, Any>>>(
            ExtendedRetrofitClient.createService(ModelApi::class.java).uploadPrize(createTokenRequestBody(param))
        ).subscribe(
            { response -> dispatchCollectIdResult(callback, response) },
            { throwable -> notifyCollectIdError(callback, throwable) }
        ).apply {
            addDisposable(this)
        }
    }


    /**
     * 按模型 ID 分页查询（协程版），失败时返回带错误码与信息的结果
     */
    suspend fun getModelsByIds(
        modelId: String,
        page: Int,
        pageSize: Int
    ): SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>> {
        // The single id is wrapped in a one-element list. The body is built with
        // createRequestBody, not the token or login bodies the other calls use.
        val data: MutableMap<String, Any> = HashMap()
        data["page"] = page
        data["pageSize"] = pageSize
        data["ids"] = arrayListOf(modelId)
        return try {
            val apiService = ExtendedRetrofitClient.createService(ModelApi::class.java)
            apiService.listModelsByIds(createRequestBody(data))
        } catch (e: Throwable) {
            val err = RetrofitThrowable.transferThrowable(e)
            SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>().apply {
                code = err.code.v
                msg = err.message ?: ""
            }
        }
    }

    /**
     * 根据分类加载模型
     */
    fun loadModelsByCategory(
        modelId: String,
        categoryId: String,
        cursor: String,
        pageSize: Int,
        tagNames: List<String>?,
        callback: ResultCallback<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>?
    ): io.reactivex.disposables.Disposable {
        // tagNames is sent only when non-empty.
        val data: MutableMap<String, Any> = HashMap()
        data["categoryId"] = categoryId
        data["modelId"] = modelId
        data["cursor"] = cursor
        data["limit"] = pageSize
        if (!tagNames.isNullOrEmpty()) {
            data["tagNames"] = tagNames
        }
        val apiService = ExtendedRetrofitClient.createService(
            ModelApi::class.java
        )
        val restCall = apiService.listCgRecommend(createTokenRequestBody(data))
        // Success does not check the code. A null result makes the success lambda throw, and
        // RxJava's lambda observer then hands that exception to the error lambda, so the caller
        // gets onFailed.
        val sub = ExtendedRetrofitClient.applySchedulers(restCall)
            .subscribe(
                { response ->
                    callback?.onSuccess(response.result!!)
                },
                { throwable ->
                    callback.onFailed((throwable))
                })
        addDisposable(sub)
        return sub
    }

    /**
     * 组件模型列表：首次加载（cursor 为空）先读缓存回调，再请求服务端
     */
    fun loadWidgetModels(
        typeList: ArrayList<String>?,
        userId: Long,
        cursor: String?,
        ckeyword: String,
        startTime: Long,
        endTime: Long,
        pageSize: Int,
        callback: ListCallback<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>?
    ) {
        // A null cursor marks the first load; it is sent as "" and enables the cache.
        val data: MutableMap<String, Any> = HashMap()
        data["cursor"] = cursor ?: ""
        data["limit"] = pageSize
        if (typeList != null) {
            data["widgetIds"] = typeList
        }
        // The cache key includes the user id, so each user's widget list is cached apart.
        val lastPath = "/api/cxy/v3/model/listWidget/$userId/"
        val tempKeyword = ckeyword.takeIf { it.isNotBlank() }
        val validBegin = startTime.takeIf { it != -1L }
        val validEnd = endTime.takeIf { it != -1L }
        tempKeyword?.let { data["ckeyword"] = it }
        validBegin?.let { data["cbegin"] = it/1000 }
        // The end always moves to the last second of its day: 86400000 ms gives cend 86400 + 86399
        // = 172799, which differs from queryOrderInfoList.
        validEnd?.let { data["cend"] = it/1000 + 86400 - 1 }
        data["userId"] = userId
        //全网络
        val v = ExtendedRetrofitClient.createService(ModelApi::class.java)
            .listWidgetGroups(createTokenRequestBody(data)).subscribeOn(Schedulers.io())
            .map { response ->
                if (cursor == null && response.result != null) {
                    // The first page is cached whenever it has a result, whatever the code and
                    // even when empty.
                    DiskCache2.writeCache(lastPath, gson.toJson(response.result))
                }
                // A null result throws here and reaches onFailed.
                response.result!!
            }
        //拼接缓存 + 网络，依次调用
        val a = if (cursor == null) {
            // A missing or unparseable cache, including a blank one that parses to null, resumes
            // with an empty list that is not delivered, and the network runs next.
            DiskCache2.readAsync(lastPath)
                .subscribeOn(Schedulers.io())
                .map { s ->
                    gson.fromJson<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>(s, object : TypeToken<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>() {}.type)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { cached ->
                    callback?.onCache(cached)
                }
                .onErrorResumeNext { it: Throwable ->
                    Observable.just(CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>())
                }
                .flatMap { cached ->
                    v
                }
        } else {
            // Errors pass through unchanged; onFailed does the conversion at the end.
            v.onErrorResumeNext { e: Throwable ->
                Observable.error<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>(e)
            }
        }
        // Network results go to onSuccess on the main thread, after any onCache call on page 1.
        val f = a.observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    callback?.onSuccess(response)
                },
                { error ->
                    callback.onFailed((error))
                }
            )
        addDisposable(f)
    }

    /**
     * 私有模型分页列表：第一页先读缓存回调，再请求服务端
     */
    fun loadPrivateModels(
        page: Int,
        limit: Int,
        callback: ListCallback<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>?
    ) {
        // The same cache-then-network flow as loadWidgetModels, keyed by a fixed path and page 1.
        val data: MutableMap<String, Any> = HashMap()
        data["page"] = page
        data["pageSize"] = limit
        val cachePath = "/api/cxy/v3/model/listPrivatePage"
        val v = ExtendedRetrofitClient.createService(ModelApi::class.java)
            .listPrivatePage(createTokenRequestBody(data)).subscribeOn(Schedulers.io())
            .map { response ->
                if (page == 1 && response.result != null) {
                    // Writes the first page whenever its result is non-null, even an empty list.
                    DiskCache2.writeCache(cachePath, gson.toJson(response.result))
                }
                response.result!!
            }
        //拼接缓存 + 网络，依次调用
        val a = if (page == 1) {
            // Cached data reaches onCache; failures to read or parse fall through to the network.
            DiskCache2.readAsync(cachePath)
                .subscribeOn(Schedulers.io())
                .map { s ->
                    gson.fromJson<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>(s, object : TypeToken<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>() {}.type)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { cached ->
                    callback?.onCache(cached)
                }
                .onErrorResumeNext { it: Throwable ->
                    Observable.just(CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>())
                }
                .flatMap { cached ->
                    v
                }
        } else {
            v.onErrorResumeNext { e: Throwable ->
                Observable.error<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>(e)
            }
        }
        val f = a.observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    callback?.onSuccess(response)
                },
                { error ->
                    callback.onFailed((error))
                }
            )
        addDisposable(f)
    }

    /**
     * 按 couponId 获取模型分页列表：第一页先读缓存回调，再请求服务端。
     * post: /api/cxy/v3/model/couponModelList
     */
    fun loadCouponModels(
        page: Int,
        limit: Int,
        couponId: String,
        ckeyword: String?,
        callback: ListCallback<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>?
    ) {
        // A blank keyword is left out; couponId is always sent.
        val data: MutableMap<String, Any> = HashMap()
        data["page"] = page
        data["pageSize"] = limit
        data["couponId"] = couponId
        ckeyword?.takeIf { it.isNotBlank() }?.let { data["ckeyword"] = it }
        val cachePath = "/api/cxy/v3/model/couponModelList"
        val v = ExtendedRetrofitClient.createService(ModelApi::class.java)
            .listCouponModels(createTokenRequestBody(data))
            .subscribeOn(Schedulers.io())
            .map { response ->
                if (page == 1 && response.result != null) {
                    // Only page 1 is written, and only when the result is non-null.
                    DiskCache2.writeCache(cachePath, gson.toJson(response.result))
                }
                response.result!!
            }
        // Page 1 shows the cache through onCache and then the network result; later pages fetch
        // directly.
        val a = if (page == 1) {
            DiskCache2.readAsync(cachePath)
                .subscribeOn(Schedulers.io())
                .map { s ->
                    gson.fromJson<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>(s, object : TypeToken<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>() {}.type)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { cached ->
                    callback?.onCache(cached)
                }
                .onErrorResumeNext { it: Throwable ->
                    Observable.just(CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>())
                }
                .flatMap { cached ->
                    v
                }
        } else {
            v.onErrorResumeNext { e: Throwable ->
                Observable.error<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>(e)
            }
        }
        val f = a.observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    callback?.onSuccess(response)
                },
                { error ->
                    callback.onFailed((error))
                }
            )
        addDisposable(f)
    }

    /**
     * 按游标分页获取模型列表。
     */
    fun loadModelsByCursor(
        cursor: String,
        pageSize: Int,
        callback: ResultCallback<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>?
    ): io.reactivex.disposables.Disposable {
        // Pages through models by cursor; as in loadModelsByCategory, success does not check the
        // code.
        val data: MutableMap<String, Any> = HashMap()
        data["cursor"] = cursor
        data["limit"] = pageSize
        val apiService = ExtendedRetrofitClient.createService(ModelApi::class.java)
        val restCall = apiService.listModelsByCursor(createTokenRequestBody(data))
        val sub = ExtendedRetrofitClient.applySchedulers(restCall).subscribe(
                { response ->
                    callback?.onSuccess(response.result!!)
                },
                { throwable ->
                    callback.onFailed((throwable))
                })
        addDisposable(sub)
        return sub
    }

    /**
     * 获取素材类型列表：网络结果与缓存合并，网络无数据时使用缓存
     */
    fun loadMaterialTypes(callback: ResultCallback<ArrayList<String>>?) {
        // Failed requests become an empty bean, so the zip always gets a network side and falls
        // back to the cache.
        val restCall = ExtendedRetrofitClient.createService(ModelApi::class.java).listMaterialTypes(createTokenRequestBody())
        val networkObservable = ExtendedRetrofitClient.applySchedulers(restCall)
            .onErrorResumeNext { it: Throwable ->
                Observable.just(SimpleResponseBean<ArrayList<String>>())
            }
        val modelTypeCacheKey = "api/cxy/v2/slice/profile/official/material/typeList"
        val cacheObservable = DiskCache2.readAsync(modelTypeCacheKey)
        val zipObservable = Observable.zip(
            networkObservable,
            cacheObservable,
            { networkResponse: SimpleResponseBean<ArrayList<String>>, cacheJson: String ->
                var result = networkResponse
                // With no network result, the cached copy is parsed as a whole SimpleResponseBean;
                // a parse failure or null keeps the empty network bean.
                if (result.result == null) {
                    try {
                        result = gson.fromJson<SimpleResponseBean<ArrayList<String>>>(
                            cacheJson,
                            object : TypeToken<SimpleResponseBean<ArrayList<String>>>() {}.type
                        ) ?: networkResponse
                    } catch (e: Exception) {
                        result = networkResponse
                    }
                } else {
                    // The whole response bean is cached, matching the type the fallback above
                    // parses.
                    DiskCache2.writeCache(modelTypeCacheKey, gson.toJson(result))
                }
                result
            }
        )

        val sub = ExtendedRetrofitClient.applySchedulers(zipObservable).subscribe(
            {
                val bottomList = it.result
                // When neither side has a list, no callback method is called at all.
                bottomList?.apply {
                    callback?.onSuccess(bottomList)
                }
            },
            {
                callback.onFailed((it))
            }
        )
        addDisposable(sub)
    }

    /**
     * 提交模型 action 状态，成功时回调 action 对应的 1 / 0。
     */
    fun setModelAction(
        modelId: String,
        action: Boolean,
        callback: ResultCallback<Int>?
    ): io.reactivex.disposables.Disposable {
        // Shares the request with setCollection; success reports 1 for action true and 0 for
        // false.
        val sub = collectModelGroup(modelId, action).subscribe(
                { response ->
                    if (response.code == 0) {
                        callback?.onSuccess(if (action) 1 else 0)
                    } else {
                        callback.onFailed(response.code, response.msg)
                    }
                },
                { throwable -> callback.onFailed((throwable)) })
        addDisposable(sub)
        return sub
    }

    /**
     * 收藏 / 取消收藏模型，成功时回调服务端的收藏数（没有时为 null）。
     */
    fun setCollection(modelId: String, action: Boolean, callback: ResultCallback<Int>?) {
        // The collection count is parsed like the like count: 7.0 becomes 7, and a missing key
        // gives null.
        val sub = collectModelGroup(modelId, action).subscribe(
                { response ->
                    if (response.code == 0) {
                        callback?.onSuccess(response.result?.get("collectionCount")?.toString()?.toFloatOrNull()?.toInt())
                    } else {
                        callback.onFailed(response.code, response.msg)
                    }
                },
                { throwable -> callback.onFailed((throwable)) })
        addDisposable(sub)
    }

    /** The collect (or uncollect) request of a model, scheduled. */
    private fun collectModelGroup(modelId: String, action: Boolean) =
        ExtendedRetrofitClient.applySchedulers(ExtendedRetrofitClient.createService(ModelApi::class.java)
            .collectModelGroup(createTokenRequestBody(mutableMapOf<String, Any>("id" to modelId, "action" to action))))

    /**
     * 按模型组 ID 批量查询（协程版），失败时返回带错误码与信息的结果
     */
    suspend fun getModelGroupsByIds(
        modelIds: List<String>
    ): SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>> {
        val data: MutableMap<String, Any> = HashMap()
        // The ids are sent as a Gson JsonArray rather than a Kotlin list.
        data["modelGroupIds"] = gson.toJsonTree(modelIds).asJsonArray
        return try {
            val apiService = ExtendedRetrofitClient.createService(ModelApi::class.java)
            val cat = apiService.listModelGroupsByIds(createTokenRequestBody(data))
            // blockingFirst waits on the coroutine's thread; failures become a bean with the
            // converted code and message.
            cat.blockingFirst()
        } catch (e: Throwable) {
            val err = RetrofitThrowable.transferThrowable(e)
            SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>().apply {
                code = err.code.v
                msg = err.message ?: ""
            }
        }
    }

    /**
     * 提交模型 action 状态（协程版），失败或无结果时返回 code = -1。
     */
    suspend fun updateModelAction(
        modelId: String,
        action: Boolean,
    ): SimpleResponseBean<MutableMap<String, Any>> {
        // Any failure becomes code -1 with no message, so the converted error is not kept here.
        val data: MutableMap<String, Any> = HashMap()
        data["id"] = modelId
        data["action"] = action
        val response: SimpleResponseBean<MutableMap<String, Any>>? = try {
            val apiService = ExtendedRetrofitClient.createService(ModelApi::class.java)
            val cat = apiService.collectModelGroup(createTokenRequestBody(data))
            cat.blockingFirst() as SimpleResponseBean<MutableMap<String, Any>>
        } catch (e: Throwable) {
            null
        }
        return response ?: SimpleResponseBean<MutableMap<String, Any>>().apply {
            code = -1
        }
    }

    /**
     * 按游标分页获取活动模型列表，activeId 为空时不传。
     */
    fun loadActivityModels(
        cursor: String,
        pageSize: Int,
        activeId: String,
        callback: ResultCallback<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>?
    ): io.reactivex.disposables.Disposable {
        // Calls the same endpoint as getUploadCollect, but success ignores the code and a null
        // result reaches onFailed through the thrown exception.
        val data: MutableMap<String, Any> = HashMap()
        data["cursor"] = cursor
        data["limit"] = pageSize
        if (activeId.isNotEmpty()) {
            data["activeId"] = activeId
        }
        val apiService = ExtendedRetrofitClient.createService(ModelApi::class.java)
        val restCall = apiService.listUploadCollect(createTokenRequestBody(data))
        val sub = ExtendedRetrofitClient.applySchedulers(restCall).subscribe(
                { response ->
                    callback?.onSuccess(response.result!!)
                },
                { throwable ->
                    callback.onFailed((throwable))
                })
        addDisposable(sub)
        return sub
    }

    /** The slice picker's hot tab: one cursor page of listPickPrint. */
    fun getHotGroups(
        cursor: String,
        pageSize: Int = 20,
        callback: ResultCallback2<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>?
    ): io.reactivex.disposables.Disposable =
        loadPrintPickPage(ExtendedRetrofitClient.createService(ModelApi::class.java), cursor, pageSize, "", callback) { api, body -> api.listPickPrint(body) }

    /** The slice picker's collection tab: one cursor page of listUploadCollectPrint. */
    fun getCollectGroups(
        cursor: String,
        activeId: String,
        pageSize: Int = 20,
        callback: ResultCallback2<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>?
    ): io.reactivex.disposables.Disposable =
        loadPrintPickPage(ExtendedRetrofitClient.createService(ModelApi::class.java), cursor, pageSize, activeId, callback) { api, body -> api.listUploadCollectPrint(body) }

    /**
     * The request lambda picks the endpoint while the parameters and callback handling stay
     * shared; getHotGroups passes an empty activeId, so the key is left out.
     */
    private fun loadPrintPickPage(
        api: ModelApi,
        cursor: String,
        pageSize: Int,
        activeId: String,
        callback: ResultCallback2<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>?,
        request: (ModelApi, okhttp3.RequestBody) -> Observable<SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>>
    ): io.reactivex.disposables.Disposable {
        val param = HashMap<String, Any>()
        param["cursor"] = cursor
        param["limit"] = pageSize
        if (activeId.isNotEmpty()) {
            param["activeId"] = activeId
        }
        // Code 0 delivers the page, any other code reports the server code and msg, and thrown
        // errors are converted first.
        val res = ExtendedRetrofitClient.applySchedulers(request(api, createTokenRequestBody(param)))
            .subscribe({
                if (it.code == 0) {
                    callback?.onSuccess(it.result)
                } else {
                    callback?.onFailed(it.code, it.msg)
                }
            }, {
                callback?.onFailed(RetrofitThrowable.transferThrowable(it))
            })
        addDisposable(res)
        return res
    }

    /** The representative-work picker: one cursor page of the user's uploaded models, filtered by keyword. */
    fun getUploadModels(
        cursor: String,
        keyword: String,
        pageSize: Int = 20,
        callback: ResultCallback2<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>?
    ): io.reactivex.disposables.Disposable {
        // An empty keyword is left out, so the whole upload list comes back.
        val param = HashMap<String, Any>()
        param["cursor"] = cursor
        param["limit"] = pageSize
        if (keyword.isNotEmpty()) {
            param["keyword"] = keyword
        }
        val res = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(ModelApi::class.java).listUploadPage(createTokenRequestBody(param))
        ).subscribe({
            if (it.code == 0) callback?.onSuccess(it.result) else callback?.onFailed(it.code, it.msg)
        }, {
            callback?.onFailed(RetrofitThrowable.transferThrowable(it))
        })
        addDisposable(res)
        return res
    }

    /** Sets the user's representative works to these model ids, in this order; success reports 1. */
    fun editRepresents(ids: List<String>, callback: ResultCallback2<Int>?): io.reactivex.disposables.Disposable {
        // The ids are sent as given; success reports 1 and ignores the result.
        val param = HashMap<String, Any>()
        param["ids"] = ids
        val res = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(ModelApi::class.java).editRepresent(createTokenRequestBody(param))
        ).subscribe({
            if (it.code == 0) callback?.onSuccess(1) else callback?.onFailed(it.code, it.msg)
        }, {
            callback?.onFailed(RetrofitThrowable.transferThrowable(it))
        })
        addDisposable(res)
        return res
    }

    /** Drops the requests in flight when its owner goes away. */
    fun release() = clearDisposables()
}
