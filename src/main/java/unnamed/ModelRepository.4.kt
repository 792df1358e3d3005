package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.model.bean.HomeRecommendBean
import com.rentetia.modulemodel.model.bean.ModelUploadBean
import com.rentetia.modulemodel.model.bean.ModelUploadItemBean
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ModelRepository : ApiRequestBuilder() {
    /**
     * These values live in the companion, so every ModelRepository instance reads and writes the
     * same filter id and lists.
     */
    companion object {
        var currentFilterId = "-1"
        val categoryList = ArrayList<CategoryInfoBean>()
        val cachedIds = arrayListOf<String>()
    }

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
                // Only code 200 counts as success. Other codes pass the server code and msg on,
                // and transport errors go through RetrofitThrowable.wrap.
                if (it.code == 200) {
                    callback.onSuccess(it.data)
                } else {
                    callback.onFailed(it.code, it.msg)
                }
            }, {
                callback.onFailed(RetrofitThrowable.wrap(it))
            })
        // The subscription is registered for disposal with this repository and also returned, so
        // the caller can cancel just this request.
        addDisposable(res)
        return res
    }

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
            param["nodeType"] = nodeType
        }
        // Failures never throw to the caller. They come back as a response whose code comes from
        // the wrapped throwable and whose msg is never null, so callers must check code.
        try {
            val request = ExtendedRetrofitClient
                .createService(ModelApi::class.java)
                .listFolderPage(createLoginRequestBody(param))
            return request
        } catch (e: Throwable) {
            val res = RetrofitThrowable.wrap(e)

            return SimpleResponseBean<CommonListBean<ModelUploadItemBean>>().apply {
                code = res.code.v
                msg = res.message ?: ""
            }
        }
    }

    suspend fun getRepresentList(
        userId: Long?
    ): SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>> {
        try {
            val request = ExtendedRetrofitClient
                .createService(ModelApi::class.java)
                .listRepresents(createLoginRequestBody(null))
            return request
        } catch (e: Throwable) {
            val res = RetrofitThrowable.wrap(e)

            return SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>().apply {
                code = res.code.v
                msg = res.message ?: ""
            }
        }
    }

    fun getUserModelPage(
        userId: Long,
        page: Int,
        pageSize: Int,
        keyword: String,
        bean: CategoryInfoBean?,
        hasPromo: Int?,
        callback: ResultCallback2<CommonListBean<ModelUploadItemBean>>?
    ): io.reactivex.disposables.Disposable {
        val param = HashMap<String, Any>()
        param["page"] = page
        param["pageSize"] = pageSize
        param["userId"] = userId
        // Unlike getFolderList, keyword is always sent here, even when empty.
        param["keyword"] = keyword

        if (hasPromo != null) {
            param["hasPromo"] = hasPromo
        }

        // This fills param in place, so it must run before createTokenRequestBody builds the body.
        FilterConverter.applyCategoryFilter(bean, param, gson)
        val res = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient
                .createService(ModelApi::class.java)
                .listOthersFolderPage(createTokenRequestBody(param))
        )
            .subscribe({
                if (it.code == 200) {
                    callback?.onSuccess(it.data)
                } else {
                    callback?.onFailed(it.code, it.msg)
                }
            }, {
                callback?.onFailed(RetrofitThrowable.wrap(it))
            })
        addDisposable(res)
        return res
    }

    suspend fun deleteRepresent(modelId: String?): SimpleResponseBean<Map<String, Any>> {
        val param = HashMap<String, Any?>()
        // The modelId argument is sent under the modelGroupId key, and a null value is allowed in
        // this map.
        param["modelGroupId"] = modelId
        try {
            val request = ExtendedRetrofitClient.createService(ModelApi::class.java)
                .deleteRepresent(createTokenRequestBody(param))
                .await()

            return request
        } catch (e: Throwable) {
            val res = RetrofitThrowable.wrap(e)

            return SimpleResponseBean<Map<String, Any>>().apply {
                code = res.code.v
                msg = res.message ?: ""
            }
        }
    }

    /**
     * isForce goes to isUploadDue together with the cached time. Each outcome handler receives
     * type so it can tell which cache the result belongs to.
     */
    fun uploadCache(type: Int, cachePath: String, isForce: Boolean) {
        val body = HashMap<String, Any>()
        body["type"] = type
        val res = Observable.just(cachePath)
            .subscribeOn(Schedulers.io())
            .map {
                readCacheTime(it)
            }.filter {
                isUploadDue(isForce, it)
            }.map {
                postCache(this, body, cachePath, it)
            }
            .subscribeOn(Schedulers.io())
            .subscribe({
                onCacheUploaded(type, it)
            }, {
                onCacheUploadFailed(type, it)
            }, {
                onCacheUploadComplete(type)
            })
        addDisposable(res)
    }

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
        // The cursor endpoints take the page size under "limit", not "pageSize".
        param["limit"] = pageSize
        // A blank ckeyword is dropped instead of being sent as an empty search term.
        val key = if (ckeyword.isNotBlank()) {
            ckeyword
        } else {
            null
        }
        if (key != null) {
            param["ckeyword"] = key
        }
        // isRepresent is put into the map even when it is null.
        param["isRepresent"] = isRepresent
        // This adds the time range and category filter to param, so it must come before the body
        // is built.
        FilterConverter.applyTimeFilter(startTime, endTime, bean, param, gson)
        val res = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient
                .createService(ModelApi::class.java)
                .listUploadsPage(createTokenRequestBody(param))
        )
            .subscribe({
                if (it.code == 200) {
                    callback?.onSuccess(it.data)
                } else {
                    callback?.onFailed(it.code, it.msg)
                }
            }, {
                callback?.onFailed(RetrofitThrowable.wrap(it))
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
            val res = RetrofitThrowable.wrap(e)

            return SimpleResponseBean<CommonListBean<ModelUploadItemBean>>().apply {
                code = res.code.v
                msg = res.message ?: ""
            }
        }
    }

    fun getUploadCollect(
        cursor: String,
        pageSize: Int,
        activeId: String,
        callback: ResultCallback2<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>?
    ): io.reactivex.disposables.Disposable {
        val param = HashMap<String, Any>()
        param["cursor"] = cursor
        param["limit"] = pageSize
        // This uses isNotEmpty, not isNotBlank, so a whitespace-only activeId is still sent.
        if (activeId.isNotEmpty()) {
            param["activeId"] = activeId
        }
        val res = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient
                .createService(ModelApi::class.java)
                .listUploadCollect(createTokenRequestBody(param))
        )
            .subscribe({
                if (it.code == 200) {
                    callback?.onSuccess(it.data)
                } else {
                    callback?.onFailed(it.code, it.msg)
                }
            }, {
                callback?.onFailed(RetrofitThrowable.wrap(it))
            })
        addDisposable(res)
        return res
    }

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
        if (isPay != null) {
            // A null isPay leaves isFree out. Otherwise isFree is true only for 0, so 1, 2 or -1
            // all send false.
            param["isFree"] = isPay == 0
        }
        param["limit"] = limit
        // A null isLightCure does not equal false, so null selects the dlpRecommend endpoint and
        // URL, just as true does. Only an explicit false uses the plain recommend ones.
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
                // The same url string is passed here and used below as the disk cache key, so the
                // two must stay paired per endpoint.
                parseRecommendPage(cursor, url, this, it)
            }
        // The first page shows the cached list before the network result arrives
        val res = (if (cursor == null) {
            DiskCache2.readAsync(url)
                .subscribeOn(Schedulers.io())
                .map {
                    // Gson needs the TypeToken to rebuild the nested generic type, because a plain
                    // class literal would lose the HomeRecommendBean element type at runtime.
                    gson.fromJson<CommonListBean<HomeRecommendBean>>(
                        it,
                        object : TypeToken<CommonListBean<HomeRecommendBean>>() {}.type
                    )
                }.observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // On the first page onSuccess can fire twice, first with the cached list and
                    // then with the network result, so callbacks must accept a second delivery
                    // that replaces the first.
                    callback?.onSuccess(it)
                }.onErrorResumeNext {
                    Observable.just(CommonListBean<HomeRecommendBean>())
                }.flatMap {
                    request
                }
        } else {
            // For later pages, the function from Throwable to an empty list gives an empty page in
            // place of the error.
            request.z(ya7<Throwable, Observable<CommonListBean<HomeRecommendBean>>> {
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
                if (it.code == 200) {
                    callback?.onSuccess(it.data)
                } else {
                    callback?.onFailed(it.code, it.msg)
                }
            }, {
                callback?.onFailed(RetrofitThrowable.wrap(it))
            })
        addDisposable(res)
        return res
    }
}
