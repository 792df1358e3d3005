package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.model.bean.GroupModelSimpleBean
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import java.util.HashMap
import unnamed.ResultCallback2 as ResultCallback

/**
 * 模型业务 Repository：模型列表查询与 action 变更。
 */
class ModelRepository
@JvmOverloads
constructor(
    disposable: DisposableSet = DisposableSet()
) : BaseRepository2(disposable) {

    // These fields live in the companion object, so every ModelRepository instance shares them.
    companion object {
        /** 当前选中的筛选分类 ID，默认 "-1" */
        var currentFilterId: String = "-1"

        val categoryList = ArrayList<CategoryInfoBean>()

        val cachedIds = ArrayList<String>()
    }

    /**
     * 按模型 ID 分页查询（协程版），失败时返回带错误码与信息的结果
     */
    suspend fun getModelsByIds(
        modelId: String,
        page: Int,
        pageSize: Int
    ): SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>> {
        val data: MutableMap<String, Any> = HashMap()
        data["page"] = page
        data["pageSize"] = pageSize
        // The endpoint takes a list, so the single id is wrapped.
        data["ids"] = arrayListOf(modelId)
        return try {
            val apiService = ExtendedRetrofitClient.createService(ModelApi::class.java)
            apiService.listModelsByIds(createRequestBody(data))
        } catch (e: Throwable) {
            // Exceptions are turned into a response carrying the error code and message. Callers
            // must check code rather than catch.
            val err = RetrofitThrowable.from(e)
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
    ): SubscriptionHandle {
        val data: MutableMap<String, Any> = HashMap()
        data["categoryId"] = categoryId
        data["modelId"] = modelId
        data["cursor"] = cursor
        data["limit"] = pageSize
        // tagNames is sent only when it is non-null and non-empty.
        if (!tagNames.isNullOrEmpty()) {
            data["tagNames"] = tagNames
        }
        val apiService = ExtendedRetrofitClient.createService(
            ModelApi::class.java
        )
        val restCall = apiService.listCategoryModels(createTokenRequestBody(data))
        val sub = ExtendedRetrofitClient.applySchedulers(restCall)
            .subscribe(
                { response ->
                    callback?.onSuccess(response.data!!)
                },
                { throwable ->
                    callback?.onError(BaseRepository2.parseError(throwable))
                })
        // The subscription is registered with the shared disposable set and also returned, so it
        // can be cancelled either way.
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
        val data: MutableMap<String, Any> = HashMap()
        // A null cursor is sent as an empty string. The null itself still marks the first page for
        // caching and cache reads.
        data["cursor"] = cursor ?: ""
        data["limit"] = pageSize
        if (typeList != null) {
            data["widgetIds"] = typeList
        }
        // The cache key includes userId, so each user's first page is cached separately.
        val lastPath = "/api/cxy/v3/model/listWidget/$userId/"
        // A blank keyword is left out rather than sent as an empty filter.
        val tempKeyword = ckeyword.takeIf { it.isNotBlank() }
        // -1 marks an unset bound, and an unset bound is left out of the request entirely.
        val validBegin = startTime.takeIf { it != -1L }
        val validEnd = endTime.takeIf { it != -1L }
        tempKeyword?.let { data["ckeyword"] = it }
        // Integer division truncates milliseconds to whole seconds. For example, 1700006400999
        // becomes 1700006400.
        validBegin?.let { data["cbegin"] = it/1000 }
        // Converts the end time from milliseconds to seconds and pushes it to the last second of
        // that day, so the whole end day is included. For example, 1700006400000 ms becomes
        // 1700006400 s, plus 86400 - 1, giving 1700092799.
        validEnd?.let { data["cend"] = it/1000 + 86400 - 1 }
        data["userId"] = userId
        //全网络
        val v = ExtendedRetrofitClient.createService(ModelApi::class.java)
            .listWidgetModels(createTokenRequestBody(data)).subscribeOn(RxIoScheduler.io())
            .map { response ->
                if (cursor == null) {
                    // Only the first page is written to the cache, so the cached entry always
                    // holds the start of the list.
                    JsonCache.putAsync(lastPath, gson.toJson(response.data))
                }
                response.data!!
            }
        //拼接缓存 + 网络，依次调用
        val a = if (cursor == null) {
            JsonCache.readAsync(lastPath)
                .subscribeOn(RxIoScheduler.io())
                .map { s ->
                    gson.fromJson(s, CommonListBean::class.java) as CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>
                }
                .observeOn(MainScheduler.mainThread())
                .doOnSuccess { cached ->
                    callback?.onCache(cached)
                }
                .onErrorResumeNext {
                    // A failed cache read or parse becomes an empty list so the network request
                    // still runs. onCache sits before this fallback, so it is skipped on that
                    // path.
                    RxSingle.just(CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>())
                }
                .flatMap { cached ->
                    v
                }
        } else {
            v.onErrorResumeNext { e ->
                RxSingle.error<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>(e)
            }
        }
        // Final callbacks are delivered on the main thread.
        val f = a.observeOn(MainScheduler.mainThread())
            .subscribe(
                { response ->
                    callback?.onSuccess(response)
                },
                { error ->
                    callback?.onError(BaseRepository2.parseError(error))
                }
            )
        // Registered so the request is disposed together with the repository's disposable set.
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
        val data: MutableMap<String, Any> = HashMap()
        data["page"] = page
        data["pageSize"] = limit
        val cachePath = "/api/cxy/v3/model/listPrivatePage"
        val v = ExtendedRetrofitClient.createService(ModelApi::class.java)
            .listPrivateModels(createTokenRequestBody(data)).subscribeOn(RxIoScheduler.io())
            .map { response ->
                if (page == 1) {
                    JsonCache.putAsync(cachePath, gson.toJson(response.data))
                }
                response.data!!
            }
        //拼接缓存 + 网络，依次调用
        val a = if (page == 1) {
            JsonCache.readAsync(cachePath)
                .subscribeOn(RxIoScheduler.io())
                .map { s ->
                    gson.fromJson(s, CommonListBean::class.java) as CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>
                }
                .observeOn(MainScheduler.mainThread())
                .doOnSuccess { cached ->
                    callback?.onCache(cached)
                }
                .onErrorResumeNext {
                    RxSingle.just(CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>())
                }
                .flatMap { cached ->
                    v
                }
        } else {
            v.onErrorResumeNext { e ->
                RxSingle.error<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>(e)
            }
        }
        val f = a.observeOn(MainScheduler.mainThread())
            .subscribe(
                { response ->
                    callback?.onSuccess(response)
                },
                { error ->
                    callback?.onError(BaseRepository2.parseError(error))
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
        val data: MutableMap<String, Any> = HashMap()
        data["page"] = page
        data["pageSize"] = limit
        data["couponId"] = couponId
        // A null or blank keyword is left out of the request.
        ckeyword?.takeIf { it.isNotBlank() }?.let { data["ckeyword"] = it }
        val cachePath = "/api/cxy/v3/model/couponModelList"
        val v = ExtendedRetrofitClient.createService(ModelApi::class.java)
            .listCouponModels(createTokenRequestBody(data))
            .subscribeOn(RxIoScheduler.io())
            .map { response ->
                if (page == 1) {
                    JsonCache.putAsync(cachePath, gson.toJson(response.data))
                }
                response.data!!
            }
        val a = if (page == 1) {
            JsonCache.readAsync(cachePath)
                .subscribeOn(RxIoScheduler.io())
                .map { s ->
                    gson.fromJson(s, CommonListBean::class.java) as CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>
                }
                .observeOn(MainScheduler.mainThread())
                .doOnSuccess { cached ->
                    callback?.onCache(cached)
                }
                .onErrorResumeNext {
                    RxSingle.just(CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>())
                }
                .flatMap { cached ->
                    v
                }
        } else {
            v.onErrorResumeNext { e ->
                RxSingle.error<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>(e)
            }
        }
        val f = a.observeOn(MainScheduler.mainThread())
            .subscribe(
                { response ->
                    callback?.onSuccess(response)
                },
                { error ->
                    callback?.onError(BaseRepository2.parseError(error))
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
    ): SubscriptionHandle {
        val data: MutableMap<String, Any> = HashMap()
        data["cursor"] = cursor
        data["limit"] = pageSize
        val apiService = ExtendedRetrofitClient.createService(ModelApi::class.java)
        val restCall = apiService.listModelsByCursor(createTokenRequestBody(data))
        val sub = ExtendedRetrofitClient.applySchedulers(restCall).subscribe(
                { response ->
                    callback?.onSuccess(response.data!!)
                },
                { throwable ->
                    callback?.onError(BaseRepository2.parseError(throwable))
                })
        addDisposable(sub)
        return sub
    }

    /**
     * 获取素材类型列表：网络结果与缓存合并，网络无数据时使用缓存
     */
    fun loadMaterialTypes(callback: ResultCallback<ArrayList<String>>?) {
        val restCall = ExtendedRetrofitClient.createService(ModelApi::class.java).listMaterialTypes(buildDefaultParams())
        val networkObservable = ExtendedRetrofitClient.applySchedulers(restCall)
            .onErrorResumeNext {
                // A network failure becomes an empty response so zip still gets two values and can
                // fall back to the cache.
                RxSingle.just(SimpleResponseBean<ArrayList<String>>())
            }
        val modelTypeCacheKey = "api/cxy/v2/slice/profile/official/material/typeList"
        val cacheObservable = JsonCache.readAsync(modelTypeCacheKey)
        val zipObservable = RxSingle.zip(
            networkObservable,
            cacheObservable,
            { networkResponse: SimpleResponseBean<ArrayList<String>>, cacheJson: String ->
                var result = networkResponse
                // When the network returns no data, the cached JSON is used; otherwise the fresh
                // result replaces the cache.
                if (result.data == null) {
                    try {
                        result = gson.fromJson<SimpleResponseBean<ArrayList<String>>>(
                            cacheJson,
                            object : TypeToken<SimpleResponseBean<ArrayList<String>>>() {}.type
                        ) ?: networkResponse
                    } catch (e: Exception) {
                        // A cache entry that cannot be parsed falls back to the network response
                        // instead of failing the zip.
                        result = networkResponse
                    }
                } else {
                    JsonCache.putAsync(modelTypeCacheKey, gson.toJson(result))
                }
                result
            }
        )

        val sub = ExtendedRetrofitClient.applySchedulers(zipObservable).subscribe(
            {
                val bottomList = it.data
                // onSuccess fires only when data is non-null, so when both network and cache are
                // empty neither callback runs.
                bottomList?.apply {
                    callback?.onSuccess(bottomList)
                }
            },
            {
                callback?.onError(BaseRepository2.parseError(it))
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
    ): SubscriptionHandle {
        val data: MutableMap<String, Any> = HashMap()
        data["id"] = modelId
        data["action"] = action
        val apiService = ExtendedRetrofitClient.createService(ModelApi::class.java)
        val restCall = apiService.postModelAction(createTokenRequestBody(data))
        val sub = ExtendedRetrofitClient.applySchedulers(restCall).subscribe(
                { response ->
                    callback?.onSuccess(if (action) 1 else 0)
                },
                { throwable -> callback?.onError(BaseRepository2.parseError(throwable)) })
        addDisposable(sub)
        return sub
    }

    /**
     * 按模型组 ID 批量查询（协程版），失败时返回带错误码与信息的结果
     */
    suspend fun getModelGroupsByIds(
        modelIds: List<String>
    ): SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>> {
        val data: MutableMap<String, Any> = HashMap()
        // The ids go into the body as a JSON array built by Gson.
        data["modelGroupIds"] = gson.toJsonTree(modelIds).asJsonArray
        return try {
            val apiService = ExtendedRetrofitClient.createService(ModelApi::class.java)
            val cat = apiService.listModelGroupsByIds(createTokenRequestBody(data))
            cat.await()
        } catch (e: Throwable) {
            // Same conversion as getModelsByIds: a failure becomes a response with code and msg
            // instead of a thrown exception.
            val err = RetrofitThrowable.from(e)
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
        val data: MutableMap<String, Any> = HashMap()
        data["id"] = modelId
        data["action"] = action
        val response: SimpleResponseBean<MutableMap<String, Any>>? = try {
            val apiService = ExtendedRetrofitClient.createService(ModelApi::class.java)
            val cat = apiService.postModelAction(createTokenRequestBody(data))
            cat.awaitValue()
        } catch (e: Throwable) {
            // Every failure collapses to null and then to code -1, so the original error code and
            // message are not kept.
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
    ): SubscriptionHandle {
        val data: MutableMap<String, Any> = HashMap()
        data["cursor"] = cursor
        data["limit"] = pageSize
        // An empty activeId is left out so the server applies no activity filter.
        if (activeId.isNotEmpty()) {
            data["activeId"] = activeId
        }
        val apiService = ExtendedRetrofitClient.createService(ModelApi::class.java)
        val restCall = apiService.listActivityModels(createTokenRequestBody(data))
        val sub = ExtendedRetrofitClient.applySchedulers(restCall).subscribe(
                { response ->
                    callback?.onSuccess(response.data!!)
                },
                { throwable ->
                    callback?.onError(BaseRepository2.parseError(throwable))
                })
        addDisposable(sub)
        return sub
    }
}
