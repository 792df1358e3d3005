/*
 * Fetches widget materials and small-tool lists over Retrofit with RxJava and reports results
 * through callbacks. Material lists are cache-then-network: a disk-cached copy keyed by play type,
 * widget type and language is delivered first, then the network response, which refreshes the
 * cache. Small-tool requests with sortType 1 refill a list kept in the companion object and shared
 * by every instance, and each subscription is kept through addDisposable.
 */
package unnamed

import com.rentetia.baselibrary.common.WidgetTypeIndex
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.MoonTextureBean
import com.rentetia.baselibrary.model.bean.SmallToolsBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable

class WidgetMaterialRepository(comDp: CompositeDisposable = CompositeDisposable()) : ApiRequestBuilder(comDp) {

    fun loadMaterialList(widgetType: Int, playType: Int, callback: ListCallback<CommonListBean<MoonTextureBean>>?) {
        val map = hashMapOf<String, Any?>().apply {
            put("playType", playType)
            put("widgetType", widgetType)
        }
        // The language gives each language its own entry, e.g. playType 2 and widgetType 5 give
        // .../materialList/2/5/ followed by the language.
        val cacheKey = "/api/cxy/v2/widget/materialList/$playType/$widgetType/${LanguageHelper.getLanguage()}"

        // 网络请求 Single
        val networkSingle = ExtendedRetrofitClient.createService(MaterialApi::class.java)
            .getMaterialList(createTokenRequestBody(map))
            .subscribeOn(Schedulers.io())
            .map { netBean ->
                if (netBean.code == 0) {
                    val bean = netBean.result
                    // 只有当列表不为空时，才缓存
                    if (bean?.list?.isNotEmpty() == true) {
                        // Only a successful, non-empty list overwrites the cache, so an empty
                        // reply keeps the previous cached copy.
                        DiskCache2.writeCache(cacheKey, gson.toJson(netBean.result).toString())
                    }
                }
                // A non-zero code raises no error here; its result is still emitted.
                netBean.result
            }

        // 缓存读取
        val cacheObservable = DiskCache2.readAsync(cacheKey)
            .subscribeOn(Schedulers.io())
            .map { localStr ->
                gson.fromJson<CommonListBean<MoonTextureBean>>(localStr, MoonTextureTypeToken().type)
            }

        // onCache runs before the error fallback, so a failed cache read or parse skips onCache
        // but still leads to the network request through flatMap; the network is requested once
        // per item the cache emits.
        val disposable = cacheObservable
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { localBean ->
                callback?.onCache(localBean)
            }
            .onErrorResumeNext { _: Throwable -> Observable.just(CommonListBean<MoonTextureBean>()) }
            .flatMap {
                // 缓存回调后继续请求网络
                networkSingle.onErrorResumeNext { it: Throwable ->
                    // 网络错误时返回错误状态
                    Observable.error(RetrofitThrowable.transferThrowable(it))
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { netBean ->
                    // 网络成功，回调结果
                    callback?.onSuccess(netBean)
                },
                { error ->
                    // 网络错误，回调错误
                    if (error is RetrofitThrowable) {
                        // Converted RetrofitThrowables supply the code's v field and their
                        // message; any other error reports code 0 with an empty message.
                        callback?.onError(error.code.v, error.message, error)
                    } else {
                        callback?.onError(0, "", error)
                    }
                }
            )

        this.addDisposable(disposable)
    }

    /**
     * Requests fixed pages of 20 items; page defaults to 1.
     */
    fun loadSmallTools(page: Int = 1, isRecommend: Boolean = false, sortType: Int = 0, callback: ResultCallback2<CommonListBean<SmallToolsBean>>?) {
        val map = hashMapOf<String, Any?>().apply {
            put("isRecommend", isRecommend)
            put("sortType", sortType)
            put("page", page)
            put("pageSize", 20)
        }
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(MaterialApi::class.java).getSmallToolsList(createTokenRequestBody(map))).subscribe({ netBean ->
            if (netBean.code == 0) {
                val bean = netBean.result
                if (bean?.list != null) {
                    // sortType 为 1 时重建缓存的小工具列表（排除激光类型）
                    if (sortType == 1) {
                        // With sortType 1 the shared list is rebuilt from this page alone,
                        // dropping laser widgets, while onSuccess still receives the unfiltered
                        // bean.
                        getSmallTools().clear()
                        bean.list?.let { list ->
                            list.forEach { listBean ->
                                if (listBean.widgetType != WidgetTypeIndex.LASER.type) {
                                    getSmallTools().add(listBean)
                                }
                            }
                        }
                        // Records the OS language string in cachedUserId, which
                        // isCachedUserCurrent later compares with the current value.
                        cachedUserId = ExtendedRetrofitClient.getOsLanguage().toString()
                    }
                }
                // onSuccess is called even when the list is null.
                callback?.onSuccess(bean)
            } else {
                callback?.onError(netBean.code, netBean.msg, null)
            }
        }, { e ->
            if (e is RetrofitThrowable) {
                callback?.onError(e.code.v, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        })

        this.addDisposable(disposable)
    }

    fun updateMaterialCount(id: String?, count: Int, callback: ResultCallback2<Int>?) {
        val map = hashMapOf<String, Any?>().apply {
            put("id", id)
            put("count", count)
        }
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(MaterialApi::class.java).updateCount(createTokenRequestBody(map))).subscribe({ netBean ->
            if (netBean.code == 0) {
                // Normalises count: an Int passes through, "12" becomes 12, "abc" or any other
                // type becomes 0, and a missing result or key gives null.
                val bean = netBean.result?.get("count")?.let {
                    when (it) {
                        is Int -> it
                        is String -> it.toIntOrNull() ?: 0
                        else -> 0
                    }
                }
                callback?.onSuccess(bean)
            } else {
                // 错误码 1057 不带提示信息
                callback?.onError(netBean.code, if (netBean.code == 1057) "" else netBean.msg, null)
            }
        }, { e ->
            if (e is RetrofitThrowable) {
                callback?.onError(e.code.v, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        })

        this.addDisposable(disposable)
    }

    companion object CacheAccessor {
        /**
         * Companion state is shared by all repository instances.
         */
        private var cachedUserId = "-1"

        private var smallTools = arrayListOf<SmallToolsBean>()

        fun getCachedUserId() = cachedUserId

        /**
         * Returns the live list, not a copy, so a caller's changes affect every later reader.
         */
        fun getSmallTools() = smallTools

        fun isCachedUserCurrent() = getCachedUserId() == ExtendedRetrofitClient.getOsLanguage().toString()
    }

    /**
     * A concrete TypeToken subclass keeps the generic type arguments at runtime, so Gson can build
     * CommonListBean<MoonTextureBean> despite erasure.
     */
    class MoonTextureTypeToken : TypeToken<CommonListBean<MoonTextureBean>>()

}
