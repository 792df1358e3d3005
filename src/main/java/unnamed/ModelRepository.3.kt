package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libthirty.bean.ShareTextBean
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.model.TimeBean
import com.rentetia.modulemodel.model.bean.ModelBatchResultBean
import com.rentetia.modulemodel.model.bean.ModelInfoListBean
import com.rentetia.modulemodel.model.bean.ModelOrderChildBean
import com.rentetia.modulemodel.model.bean.ModelOrderInfoBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.ResultCallback2 as ResultCallback

class ModelRepository : BaseRepository2() {

    companion object {

        /**
         * Shared by every instance. It starts at "-1" and can be changed only from inside this
         * class.
         */
        var currentFilterId: String = "-1"
            private set

        val cachedIds = ArrayList<String>()

        val categoryList = arrayListOf<CategoryInfoBean>()

        private val cachedNames = ArrayList<String>()

    }

    fun updateModelLike(modelId: String, action: Boolean, callback: ResultCallback<Int>?): io.reactivex.disposables.Disposable {
        val map = HashMap<String, Any>()
        map["id"] = modelId
        map["action"] = action
        // Only this callback form sends "version". The suspend form sends just id and action.
        map["version"] = 1
        val cs = ExtendedRetrofitClient.create(ModelApi::class.java)
        val observable = cs.likeModelGroup(map.createTokenRequestBody())
        val disposable = ExtendedRetrofitClient.applySchedulers(observable).subscribe({
            if (it.code == 0) {
                // Success always passes 1. Server failures report -1 with the server message, and
                // transport failures report 0 with the throwable.
                callback?.onSuccess(1)

                // 如果用户点赞了模型，刷新活动状态
                if (action) {
                    DoubleTaskRepository.instance.loadDoubleTaskAsync()
                }
            } else {
                callback?.onError(-1, it.msg, null)
            }
        }, {
            callback?.onError(0, it.message, it)
        })
        // The disposable is both held by the repository and returned, so the caller can cancel
        // this request alone.
        addDisposable(disposable)
        return disposable
    }

    suspend fun updateModelLikeSuspend(modelId: String, action: Boolean): SimpleResponseBean<Map<String, Any?>> {

        val map = HashMap<String, Any>()
        map["id"] = modelId
        map["action"] = action

        // Any failure of the request is caught here, so this function reports errors only through
        // the returned bean.
        val rsResult = runCatching {
            ExtendedRetrofitClient.create(ModelApi::class.java).likeModelGroup(map.createTokenRequestBody()).b()
        }

        return if (rsResult.isSuccess) {
            rsResult.getOrDefault(SimpleResponseBean<Map<String, Any?>>()).also {

                if (it.code == 0 && action) {
                    // 如果用户点赞了模型，刷新活动状态
                    DoubleTaskRepository.instance.loadDoubleTaskAsync()
                }
            }
        } else {
            // A request that could not complete returns code -1. A server rejection keeps the
            // server's own code.
            SimpleResponseBean<Map<String, Any?>>().also {
                it.code = -1
            }
        }
    }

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
        val observable = cs.listModelOrderDetails(map.createTokenRequestBody())
        val disposable = ExtendedRetrofitClient.applySchedulers(observable).subscribe({
            if (it.isSuccess) {
                callback?.onSuccess(it.result)
            } else {
                callback?.onError(-1, "", null)
            }
        }, {
            callback?.onError(0, "", it)
        })
        addDisposable(disposable)
        return disposable
    }

    fun queryModelsByIds(ids: List<String>, callback: ResultCallback<ModelBatchResultBean>?): io.reactivex.disposables.Disposable {
        val map = HashMap<String, Any>()
        map["ids"] = ids
        val cs = ExtendedRetrofitClient.create(ModelApi::class.java)
        val observable = cs.deleteModelGroups(map.createTokenRequestBody())
        val disposable = ExtendedRetrofitClient.applySchedulers(observable).subscribe({
            // A success without a result is reported as an error, so onSuccess always receives a
            // non-null bean.
            if (it.isSuccess && it.result != null) {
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

        val map = HashMap<String, Any>()
        map["page"] = page
        map["pageSize"] = pageSize
        map["userId"] = userId
        // The keyword is always sent, even when empty.
        map["ckeyword"] = keyword

        // hasPromo is sent only when non-null.
        hasPromo?.also {
            map["hasPromo"] = it
        }

        FilterParamBuilder.fillCategoryParams(bean, map, gson)

        val cs = ExtendedRetrofitClient.create(ModelApi::class.java)
        val observable = cs.listSharePage(map.createTokenRequestBody())
        val disposable = ExtendedRetrofitClient.applySchedulers(observable).subscribe({
            if (it.isSuccess) {
                callback?.onSuccess(it.result)
            } else {
                // Unlike the other list calls, this one passes the server's code through on
                // failure.
                callback?.onError(it.code, "", null)
            }
        }, {
            callback?.onError(0, "", it)
        })
        addDisposable(disposable)
        return disposable
    }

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

        val map = HashMap<String, Any>()
        map["page"] = page
        map["pageSize"] = pageSize

        isVip?.let {
            map["isVip"] = it
        }
        isExclusive?.also {
            map["isExclusive"] = it
        }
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

        cashModel?.also {
            // The parameter name and the request key differ: cashModel is sent as "isPickModel".
            map["isPickModel"] = it
        }

        commercialModel?.also {
            // commercialModel is sent as "isCommercial".
            map["isCommercial"] = it
        }

        FilterParamBuilder.fillFilterParams(
            categoryId = categoryId,
            tags = tags,
            filterList = filterList,
            isPay = isPay,
            priceFilter = filterType,
            trendType = trendType,
            licenses = licenses,
            end = end,
            modelSources = modelSources,
            priceMin = priceMin,
            priceMax = priceMax,
            avgScore = avgScore,
            realPhotoType = realPhotoType,
            body = map,
            printers = printers,
            hasCfgFile = hasCfgFile,
            categoryData = categoryData
        )

        // fillFilterParams must run first, because a blank categoryId falls back to the "tagIds"
        // entry it may put in the map. With neither set, the id is empty and the path reads
        // ".../1//<filterType>".
        val id = if (categoryId.isBlank()) {
            map["tagIds"] ?: ""
        } else {
            categoryId
        }
        // This path is used only as the JsonCache key. Each category, tag set and filterType pair
        // gets its own cached first page.
        val path = "api/cxy/v3/model/listCategory/1/$id/$filterType"

        val groupModelList = ExtendedRetrofitClient
            .create(ModelApi::class.java)
            .listTrend(map.createTokenRequestBody())

        loadModelListPage(callback, groupModelList, path, page)
    }

    fun loadModelListPage(
        callback: ListCallback<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>?,
        groupModelList: Observable<SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>>,
        path: String,
        page: Int,
    ) {
        val remote = groupModelList.subscribeOn(Schedulers.io())
            .map { response ->
                response.takeIf { it.isSuccess }?.result?.also {
                    // Only a non-empty first page is written. An empty result leaves the cached
                    // list that was there before.
                    if (page == 1 && it.results.isNotEmpty()) {
                        JsonCache.write(path, it)
                    }
                } ?: throw RetrofitThrowable(response.code)
            }

        // On the first page the cached list is delivered first, then the network result
        val source = page.takeIf { it == 1 }?.let {
            JsonCache.readAsync(path)
                .subscribeOn(Schedulers.io())
                .map {
                    it.fromJson<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>()
                        .onFailure {
                            // A cached file that no longer parses is deleted, so the next
                            // first-page load does not fail on it again.
                            JsonCache.deleteFile(path)
                        }
                        .getOrThrow()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    callback?.onSuccess(it)
                }.onErrorResumeNext {
                    // An IllegalArgumentException from the cache read or parse is wrapped so it
                    // carries a RetrofitThrowable code. Other errors pass through unchanged, and
                    // the callback then reports code 0.
                    if (it is IllegalArgumentException) {
                        Observable.error<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>(
                            RetrofitThrowable.fromThrowable(it)
                        )
                    } else {
                        Observable.error(it)
                    }
                }.flatMap {
                    remote.onErrorResumeNext { error ->
                        Observable.error<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>(
                            RetrofitThrowable.fromThrowable(error)
                        )
                    }
                }
        } ?: remote.onErrorResumeNext { error ->
            Observable.error<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>(
                RetrofitThrowable.fromThrowable(error)
            )
        }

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

    suspend fun fetchServerTime(): SimpleResponseBean<TimeBean> = runCatching {
        HashMap<String, Any>().let {
            ExtendedRetrofitClient.create(ModelApi::class.java).getInNewTime(
                it.createTokenRequestBody()
            )
        }
    }.recover {
        // Request failures are turned into a bean with the error's code and message instead of
        // being thrown.
        val e = RetrofitThrowable.fromThrowable(it)
        SimpleResponseBean<TimeBean>().also { bean ->
            bean.code = e.code.v
            bean.msg = e.message ?: ""
        }
    }.getOrThrow()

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
        // Bounds arrive in milliseconds and are sent in whole seconds. For example, 1_500 becomes
        // 1. Null or non-positive bounds are not sent.
        begin?.takeIf { it > 0 }?.let {
            map["begin"] = it / 1000
        }
        end?.takeIf { it > 0 }?.let {
            map["end"] = it / 1000
        }

        val path = "/api/cxy/v3/model/likeListPage"
        val remote = ExtendedRetrofitClient.create(ModelApi::class.java)
            .listLikePage(map.createTokenRequestBody())
            .subscribeOn(Schedulers.io())
            .map { response ->
                response.takeIf { it.isSuccess }?.result?.also {
                    // Same cache rule as the category list: only a non-empty first page replaces
                    // the stored file.
                    if (page == 1 && it.results.isNotEmpty()) {
                        JsonCache.write(path, it)
                    }
                } ?: throw RetrofitThrowable(response.code)
            }

        // On the first page the cached list is delivered first, then the network result
        val source = page.takeIf { it == 1 }?.let {
            JsonCache.readAsync(path)
                .subscribeOn(Schedulers.io())
                .map {
                    it.fromJson<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>()
                        .onFailure {
                            // A cached file that cannot be parsed is removed so the next
                            // first-page load does not hit it again.
                            JsonCache.deleteFile(path)
                        }
                        .getOrThrow()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    callback?.onSuccess(it)
                }.onErrorResumeNext {
                    if (it is IllegalArgumentException) {
                        Observable.error<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>(
                            RetrofitThrowable.fromThrowable(it)
                        )
                    } else {
                        Observable.error(it)
                    }
                }.flatMap {
                    remote.onErrorResumeNext { error ->
                        Observable.error<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>(
                            RetrofitThrowable.fromThrowable(error)
                        )
                    }
                }
        } ?: remote.onErrorResumeNext { error ->
            Observable.error<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>(
                RetrofitThrowable.fromThrowable(error)
            )
        }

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

        // A blank keyword is left out of the request.
        ckeyword.takeIf { it.isNotBlank() }?.also {
            map["ckeyword"] = it
        }

        startTime.takeIf { it != -1L }?.also {
            map["cbegin"] = it / 1000
        }

        endTime.takeIf { it != -1L }?.also {
            // When the start and end times are equal, the end is pushed to the last second of that
            // day, so one picked day is searched in full. For example, start = end = 86_400_000 ms
            // gives cbegin 86_400 and cend 172_799. A value of -1 means that bound is left out.
            val endDayTime = if (startTime == it) {
                it / 1000 + 24 * 60 * 60 - 1
            } else {
                it / 1000
            }
            map["cend"] = endDayTime
        }

        val cs = ExtendedRetrofitClient.create(ModelApi::class.java)
        val observable = cs.listModelOrders(map.createTokenRequestBody())
        val disposable = ExtendedRetrofitClient.applySchedulers(observable).subscribe({
            if (it.isSuccess) {
                callback?.onSuccess(it.result)
            } else {
                callback?.onError(-1, "", null)
            }
        }, {
            callback?.onError(0, "", it)
        })
        addDisposable(disposable)
        return disposable
    }

    fun loadCachedShareTexts(
        cachePath: String,
        callback: ResultCallback<CommonListBean<ShareTextBean>>?
    ) {
        JsonCache.readAsync(cachePath)
            .subscribeOn(Schedulers.io())
            .map {
                // A missing or unparsable cache file reaches onError with code 0. This method
                // makes no network request.
                it.fromJson<CommonListBean<ShareTextBean>>().getOrThrow()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callback?.onSuccess(it)
            }, {
                callback?.onError(0, it.message, it)
            })
            .let {
                addDisposable(it)
            }

    }
}
