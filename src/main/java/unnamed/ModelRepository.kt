package unnamed

import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.modulemodel.model.bean.ModelBatchResultBean
import kotlin.text.toFloatOrNull
import io.reactivex.Observable

open class ModelRepository : ApiRequestBuilder() {

    companion object {

        /**
         * This companion state is shared by every ModelRepository instance.
         */
        private val cachedIds: ArrayList<String> = arrayListOf<String>()
        private val categoryItems = arrayListOf<CategoryInfoBean>()
        /**
         * This starts as "-1" until something in this class assigns it.
         */
        private var currentFilterId = "-1"

        fun readCachedId(): String = currentFilterId

        /**
         * This returns the live backing list rather than a copy, so changes made by a caller are
         * seen by every other reader.
         */
        fun readCategoryList(): ArrayList<CategoryInfoBean> = categoryItems

        fun readCachedNames(): ArrayList<String> = cachedIds

        // 错误处理辅助
        private fun toErrorObservable1(it: Throwable): Observable<out Nothing> =
            Observable.error(RetrofitThrowable.wrap(it))

        /**
         * Wrapping every error in RetrofitThrowable lets the onError helpers read a numeric code
         * from it.
         */
        private fun toErrorObservable2(it: Throwable): Observable<out Nothing> =
            Observable.error(RetrofitThrowable.wrap(it))

        private fun toErrorObservable3(it: Throwable): Observable<out Nothing> =
            Observable.error(RetrofitThrowable.wrap(it))

        /**
         * This replaces any error with an empty CommonListBean, so subscribers see an empty list
         * and never an error.
         */
        private fun toEmptyObservable1(it: Throwable): Observable<CommonListBean<Any>> =
            Observable.just(CommonListBean<Any>())

        private fun toEmptyObservable2(it: Throwable): Observable<CommonListBean<Any>> =
            Observable.just(CommonListBean<Any>())

        private fun toErrorObservable4(it: Throwable): Observable<out Nothing> =
            Observable.error(RetrofitThrowable.wrap(it))

        private fun toErrorObservable5(it: Throwable): Observable<out Nothing> =
            Observable.error(RetrofitThrowable.wrap(it))

        private fun toErrorObservable6(it: Throwable): Observable<out Nothing> =
            Observable.error(RetrofitThrowable.wrap(it))

        private fun toErrorObservable7(it: Throwable): Observable<out Nothing> =
            Observable.error(RetrofitThrowable.wrap(it))

        // 响应回调辅助
        private fun <T> onResponse1(callback: ResultCallback2<T>?, bean: SimpleResponseBean<T>) {
            // Only code 0 counts as success, and result is forwarded even if null. Other codes
            // pass the server code and msg with no throwable.
            if (bean.code == 0) {
                callback?.onSuccess(bean.result)
                return
            }
            callback?.onError(bean.code, bean.msg, null)
        }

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
         * A RetrofitThrowable supplies its own code and message. Any other throwable reaches
         * onError with code 0 and an empty message, so code 0 in onError does not mean success.
         */
        private fun onErrorCallback1(callback: ResultCallback2<*>?, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback?.onError(e.code.v, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        }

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

        private fun onErrorList1(
            listCallback: ListCallback?,
            e: Throwable
        ) = if (e is RetrofitThrowable) listCallback?.onError(e.code.v, e.message, e) else listCallback?.onError(0, "", e)

        private fun onErrorList2(
            listCallback: ListCallback?,
            e: Throwable
        ) = if (e is RetrofitThrowable) listCallback?.onError(e.code.v, e.message, e) else listCallback?.onError(0, "", e)

        private fun onErrorList3(
            listCallback: ListCallback?,
            e: Throwable
        ) = if (e is RetrofitThrowable) listCallback?.onError(e.code.v, e.message, e) else listCallback?.onError(0, "", e)

        // 成功回调辅助
        private fun <T> onCommonListSuccess(
            callback: ResultCallback2<CommonListBean<T>>?,
            bean: CommonListBean<T>
        ) = callback?.onSuccess(bean)

        private fun onListSuccess1(listCallback: ListCallback?, bean: CommonListBean<out Any>) = listCallback?.onSuccess(bean)

        private fun onListSuccess2(listCallback: ListCallback?, bean: CommonListBean<out Any>) = listCallback?.onSuccess(bean)

        private fun onListSuccess3(listCallback: ListCallback?, bean: CommonListBean<out Any>) = listCallback?.onSuccess(bean)

        private fun onListSuccess4(listCallback: ListCallback?, bean: CommonListBean<out Any>) = listCallback?.onSuccess(bean)

        private fun onListSuccess5(listCallback: ListCallback?, bean: CommonListBean<out Any>) = listCallback?.onSuccess(bean)

        private fun onBatchResult(callback: ResultCallback2<ModelBatchResultBean>?, bean: SimpleResponseBean<ModelBatchResultBean>) {
            if (bean.code == 0) {
                callback?.onSuccess(bean.result)
                // onSuccess fires before the storage update, so callers always see the result; the
                // elvis returns below only skip LoginConstant.updateUserModelStorageValue.
                if(bean.result!=null){
                    // 缺少任一存储值时不更新
                    LoginConstant.updateUserModelStorageValue(
                        bean.result?.spaceItem?.maxStorageSpace ?: return,
                        bean.result?.spaceItem?.usedStorageSpace ?: return
                    )
                }
                return
            }
            callback?.onError(bean.code, bean.msg, null)
        }

        /**
         * When refreshTasks is true, DoubleTaskRepository.loadDoubleTaskAsync starts before the
         * callback runs, and only on code 0.
         */
        private fun onLikeResponse(
            refreshTasks: Boolean,
            callback: ResultCallback2<Int?>?,
            bean: SimpleResponseBean<out Any?>
        ) {
            if (bean.code == 0) {
                if (refreshTasks) {
                    DoubleTaskRepository.loadDoubleTaskAsync()
                }
                // likeCount goes through toString and toFloatOrNull because the map value may be a
                // decimal such as 12.0, which becomes 12. A missing key or null map gives the
                // string "null", which parses to null, so onSuccess receives null rather than
                // throwing.
                callback?.onSuccess(
                    (bean.result as Map<*, *>?)?.get("likeCount").toString().toFloatOrNull()?.toInt()
                )
                return
            }
            // For code 1057 the message is blanked to an empty string. The code itself is still
            // passed through.
            callback?.onError(
                bean.code,
                if (bean.code == 1057) "" else bean.msg,
                null
            )
        }

        private fun onListPage1(listCallback: ListCallback?, bean: CommonListBean<out Any>) =
            listCallback?.onPage(bean)

        private fun onListPage2(listCallback: ListCallback?, bean: CommonListBean<out Any>) =
            listCallback?.onPage(bean)

        // 缓存辅助
        private fun <T> cacheCommonList1(page: Int, cacheKey: String, repository: ModelRepository, it: SimpleResponseBean<CommonListBean<T>>): CommonListBean<T> {
            // Only a successful first page with a non-null list is written to disk. Later pages
            // never overwrite the cached first page.
            if (page == 1 && it.code == 0 && it.result?.list != null) {
                DiskCache2.writeCache(cacheKey, repository.gson.toJson(it.result).toString())
            }
            // The result must be non-null here even when the code is non-zero or the list is null.
            // Otherwise this throws a NullPointerException.
            return it.result!!
        }

        private fun <T> cacheCommonList2(page: Int, cacheKey: String, repository: ModelRepository, it: SimpleResponseBean<CommonListBean<T>>): CommonListBean<T> {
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
         * The cached string must be JSON of a CommonListBean of the type this token describes.
         * Malformed JSON makes Gson throw.
         */
        private fun parseGroupUserList(
            repository: ModelRepository,
            cache: String
        ) = repository.gson.fromJson(cache, GroupUserTypeToken().type) as CommonListBean<out Any>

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
            source.onErrorResumeNext { e -> toErrorObservable4(e) }

        /**
         * Errors from source are rewrapped as RetrofitThrowable; successful items pass through
         * unchanged.
         */
        private fun flatMapOnError2(source: Observable<CommonListBean<out Any>>, it: CommonListBean<out Any>) =
            source.onErrorResumeNext { e -> toErrorObservable5(e) }
    }
}
