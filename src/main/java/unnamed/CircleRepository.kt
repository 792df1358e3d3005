/*
 * Sends the app's group, circle, label and post requests through GroupApiService and hands the
 * results back through callbacks or returned beans. Most methods build a HashMap, wrap it with
 * createTokenRequestBody, and subscribe. Code 0 goes to onSuccess, any other code goes to onError
 * with the server's code and message, and a thrown error goes to onError with the
 * RetrofitThrowable code or 0. Each subscription is passed to addDisposable, so the
 * CompositeDisposable given to the constructor can cancel it. A few list loads read a DiskCache2
 * entry before the network, and loadChannelAndSortList also stores its result in companion maps
 * that every instance shares.
 */
package unnamed

import android.text.TextUtils
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.common.ChannelLocationEum
import com.rentetia.baselibrary.model.bean.ActiveInfoBean
import com.rentetia.baselibrary.model.bean.ClassInfoBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.weight.sort.CircleFilterTypeBean
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.group.model.MaterialSortListBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libnet.RetrofitThrowableCode
import com.rentetia.libthirty.bean.ShareTextBean
import com.rentetia.libutils.LogUtils
import com.rentetia.m.group.model.ChannelAndSortListBean
import com.rentetia.m.group.model.ChannelBean
import com.rentetia.m.group.model.CircleColumnInfoBean
import com.rentetia.m.group.model.CircleItemBean
import com.rentetia.m.group.model.CirclePostInfoBean
import com.rentetia.m.group.model.CircleResultListBean
import com.rentetia.m.group.model.EditPostInfoBean
import com.rentetia.m.group.model.GroupInfoBean
import com.rentetia.m.group.model.GroupInfoEvent
import com.rentetia.m.group.model.LabelDetailBean
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.m.group.model.PrintFileMakesBean
import com.google.gson.reflect.TypeToken
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import unnamed.ResultCallback2 as ResultCallback

/**
 * comdp goes straight to BaseRepository2, and every subscribing method below hands its Disposable
 * to addDisposable. A caller that passes its own CompositeDisposable therefore controls the
 * lifetime of all requests started here. The default gives each instance its own.
 */
class CircleRepository(comdp: CompositeDisposable = CompositeDisposable()) : BaseRepository2(comdp) {

    companion object {
        /**
         * Channel lists keyed by locationId. Because the map lives in the companion object, one
         * instance's loadChannelAndSortList fills it for all instances. It is written only when
         * the delivered bean has a non-null list.
         */
        private val channelListCache: HashMap<Int, ArrayList<ChannelBean>> = HashMap()
        /**
         * Sort filter lists keyed by locationId, written by loadChannelAndSortList whenever the
         * delivered bean has a non-null sortMap.
         */
        private val sortMapCache: HashMap<Int, ArrayList<CircleFilterTypeBean>> = HashMap()
        /**
         * Holds the OS language string per locationId. It is stored at the same moment as the
         * channel list for that location.
         */
        private var userIdCache: HashMap<Int, String> = HashMap()

        /**
         * Returns null until a loadChannelAndSortList call for this locationId has delivered a
         * non-null list.
         */
        fun getChannels(locationId: Int): ArrayList<ChannelBean>? {
            return getChannelListMap()[locationId]
        }

        /**
         * Returns the live map itself rather than a copy, so a caller that modifies it changes
         * what getChannels returns everywhere.
         */
        fun getChannelListMap(): HashMap<Int, ArrayList<ChannelBean>> {
            return channelListCache
        }
    }

    /**
     * Loads channels and sort options for one location and combines the network answer with the
     * cached copy. For location 3 it also reorders the channels by a locally saved order. It then
     * fills the companion caches and reports to the callback. Failures from the network are folded
     * into the result, so the callback can still get cached data.
     */
    fun loadChannelAndSortList(callback: ResultCallback<ChannelAndSortListBean>?, locationId: Int) {
        val map = HashMap<String, Any?>()
        // The request always asks for version 1, page 1, with 200 items. The cache key below
        // always contains locationId, even though the request body leaves it out for the ALL
        // location.
        map["version"] = 1
        map["page"] = 1
        map["pageSize"] = 200
        if (locationId != ChannelLocationEum.ALL.location) {
            map["locationId"] = locationId
        }
        // Cache key for this response. It includes the OS language and locationId, so each
        // language and location pair keeps its own saved copy.
        val uri = "api/cxy/category/categoryList/circle/${ExtendedRetrofitClient.getOsLanguage()}/${locationId}"
        // Network failures become an error response so the cached data can still be used
        val networkSource = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.create(GroupApiService::class.java).channelAndSortList(createTokenRequestBody(map))
        ).onErrorResumeNext { throwable: Throwable ->
            val bean = SimpleResponseBean<ChannelAndSortListBean>()
            // Converts the error into a code. RetrofitThrowableCode.UNKNOWN becomes 1, other
            // Retrofit codes keep their own value, and any other exception becomes code 1 with an
            // empty message. Since the combiner tests for code 0, each of these takes its error
            // branch.
            if (throwable is RetrofitThrowable) {
                bean.code = when (throwable.code) {
                    RetrofitThrowableCode.UNKNOWN -> 1
                    else -> throwable.code.v
                }
                bean.msg = throwable.message ?: ""
            } else {
                bean.code = 1
                bean.msg = ""
            }
            // Observable.zip stops on the first error from either source. After this replacement,
            // only a failure of the cache read can end the zip with an error.
            Observable.just(bean)
        }
        // Pairs the network bean with the cached JSON string. The combiner runs once both sources
        // have emitted.
        val zipped = Observable.zip(
            networkSource,
            DiskCache2.readAsync(uri)
        ) { bean: SimpleResponseBean<ChannelAndSortListBean>, json: String ->
            val result = ChannelAndSortListBean(ArrayList(), ArrayList())
            // On success, copies whichever of list and sortMap the server returned. On failure,
            // only errorCode and msg are recorded on the result.
            if (bean.code == 0) {
                if (bean.result != null) {
                    val list = bean.result?.list
                    if (list != null) {
                        bean.result?.list?.let { result.list?.addAll(it) }
                    }
                }
                if (bean.result != null) {
                    val sortList = bean.result?.sortMap
                    if (sortList != null) {
                        bean.result?.sortMap?.let { result.sortMap?.addAll(it) }
                    }
                }
            } else {
                // The error details ride along on the result instead of ending the stream. The
                // subscriber uses them to choose between onSuccess and onError.
                result.apply {
                    errorCode = bean.code
                    msg = bean.msg ?: ""
                }
            }
            // Uses the cache only when a part is missing. In that case, only the empty parts are
            // filled and the cache is not rewritten. Example: the server returns 5 channels and no
            // sort items, so the 5 channels are kept, the sort items come from the cache, and
            // nothing is written.
            if (result.list.isNullOrEmpty() || result.sortMap.isNullOrEmpty()) {
                // Fill the missing parts from the cached copy
                val tempBean = gson.fromJson<ChannelAndSortListBean>(json, object : TypeToken<ChannelAndSortListBean>() {}.type)
                // A cache that does not produce a bean leaves the empty parts empty.
                if (tempBean != null) {
                    if (result.list.isNullOrEmpty() && !tempBean.list.isNullOrEmpty()) {
                        result.list?.addAll(tempBean.list!!)
                    }
                    if (result.sortMap.isNullOrEmpty() && !tempBean.sortMap.isNullOrEmpty()) {
                        result.sortMap?.addAll(tempBean.sortMap!!)
                    }
                }
            } else {
                // Reached only when both parts came back non-empty, so the saved copy always holds
                // both channels and sort items.
                DiskCache2.writeCache(uri, gson.toJson(result))
            }
            result
        }
        // The flatMap works on the merged result. It only reorders the channel list and leaves the
        // sort list untouched.
        val disposable = ExtendedRetrofitClient.applySchedulers(zipped).flatMap { bean ->
            if (locationId == 3) {
                DiskCache2.readAsync("api/cxy/category/categoryList/shortCategory/circle")
                    .map { json -> //本地的顺序
                        val localList: ArrayList<ChannelBean>? = gson.fromJson(json, object : TypeToken<ArrayList<ChannelBean>>() {}.type)
                        val serverList = bean.list
                        val finalList: MutableList<ChannelBean> = ArrayList()
                        //先对齐
                        if (localList != null && !localList.isEmpty()) {
                            // Walks the saved order and moves each matching server item into
                            // finalList. contains and indexOf rely on ChannelBean equality. Server
                            // items the saved order lacks are appended afterwards in server order,
                            // and saved items the server no longer returns are dropped. Example:
                            // saved [B, A] and server [A, B, C] give [B, A, C].
                            for (item in localList) {
                                if (serverList != null) {
                                    if (serverList.contains(item)) {
                                        val index = serverList.indexOf(item)
                                        // Takes the server's instance rather than the saved one,
                                        // so the position comes from the local order but the
                                        // fields come from the fresh data.
                                        finalList.add(serverList[index])
                                        // serverList is the same object as bean.list, so this
                                        // removal shrinks bean.list itself. It also stops a
                                        // duplicated saved entry from taking the same server item
                                        // twice.
                                        serverList.removeAt(index)
                                    }
                                }
                            }
                        }

                        if (serverList != null) {
                            finalList.addAll(serverList)
                        }
                        // Refills bean.list in place rather than replacing the list object, so
                        // anything holding a reference to that list sees the new order.
                        bean.list?.clear()
                        bean.list?.addAll(finalList)
                        bean
                    }
            } else
                Observable.just(bean)//不为短视图则直接返回数据
        }.subscribe({ bean ->
            if (bean != null) {
                // The cache is updated even when errorCode is set, because the list may have been
                // filled from the saved copy. The list object is stored by reference, so later
                // changes to it show through getChannels.
                if (bean.list != null) {
                    channelListCache[locationId] = bean.list!!
                    userIdCache[locationId] = ExtendedRetrofitClient.getOsLanguage().toString()
                }
                if (bean.sortMap != null) {
                    sortMapCache[locationId] = bean.sortMap!!
                }
                // Reports success when any channels are present or the request succeeded. A failed
                // request whose channels came from the cache still reaches onSuccess, with
                // errorCode and msg left on the bean. Example: the network fails with code 1 but
                // the cache holds 8 channels, so onSuccess receives the 8 channels.
                if (!bean.list.isNullOrEmpty() || bean.errorCode == 0) {
                    callback?.onSuccess(bean)
                } else {
                    callback?.onError(bean.errorCode, bean.msg, null)
                }
            } else {
                callback?.onError(0, "", null)
            }
        }, { throwable ->
            if (throwable is RetrofitThrowable) {
                callback?.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback?.onError(0, throwable.message, throwable)
            }
        })

        addDisposable(disposable)
    }

    // 获取广场(动态)推荐列表数据(Post)
    fun loadSquareRecommendations(page: Int, pageSize: Int, callback: ListCallback<CommonListBean<PostDetailInfo>>?) {
        // Cache key for the first page of recommendations, separated per language tag.
        val uri = "/api/cxy/v2/ugc/squareRecommendList/${LanguageManager2.getLanguageTag()}"
        val map = HashMap<String, Any?>()
        map["page"] = page
        map["pageSize"] = pageSize

        val networkSource = ExtendedRetrofitClient.create(GroupApiService::class.java)
            .squareRecommendList(createTokenRequestBody(map)).subscribeOn(Schedulers.io()).map {
                // Only page 1 with code 0 and a non-null list is saved, so the cache always holds
                // a first page.
                if (page == 1) {
                    if (it.code == 0) {
                        if (it.result?.list != null) {
                            DiskCache2.writeCache(uri, gson.toJson(it.result).toString())
                        }
                    }
                }
                // The code is checked only for caching. The result is passed on whatever the code,
                // and a null result throws here. RetrofitThrowable.handle then turns that
                // exception into an error.
                it.result!!
            }

        // The first page shows the cached list before the network result arrives
        val source = if (page == 1) {
            // On page 1 the cached list is parsed and handed to onCacheLoaded on the main thread.
            // Any error from the cache read, the parse or onCacheLoaded is replaced by an empty
            // bean, so the network request still runs. The network request is started from
            // flatMap, so it runs once for each cache emission.
            DiskCache2.readAsync(uri).subscribeOn(Schedulers.io()).map { json ->
                gson.fromJson<CommonListBean<PostDetailInfo>>(json, object : TypeToken<CommonListBean<PostDetailInfo>>() {}.type)
            }.observeOn(AndroidSchedulers.mainThread()).doOnNext {
                callback?.onCacheLoaded(it)
            }.onErrorResumeNext { _: Throwable ->
                Observable.just(CommonListBean<PostDetailInfo>())
            }.flatMap {
                // RetrofitThrowable.handle converts every network failure, so the subscriber's
                // RetrofitThrowable branch receives a usable code.
                networkSource.onErrorResumeNext { e: Throwable -> Observable.error(RetrofitThrowable.handle(e)) }
            }
        } else {
            networkSource.onErrorResumeNext { e: Throwable -> Observable.error(RetrofitThrowable.handle(e)) }
        }
        // The final result, like the cached one, is delivered on the main thread.
        val disposable = source.observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callback?.onSuccess(it)
            }, { throwable ->
                if (throwable is RetrofitThrowable) {
                    callback?.onError(throwable.code.v, throwable.message, throwable)
                } else {
                    callback?.onError(0, "", throwable)
                }
            })
        addDisposable(disposable)
    }

    /**
     * Sends the activity's id and type. Success is reported as true, and the response body is not
     * passed on.
     */
    fun submitActivity(active: ActiveInfoBean, callback: ResultCallback<Boolean>?) {
        val map = HashMap<String, Any?>()
        map["activityId"] = active.activityId
        map["activityType"] = active.activityType
        // The trailing observeOn makes both callbacks run on the main thread, whatever
        // applySchedulers sets.
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.create(GroupApiService::class.java).activityAction(createTokenRequestBody(map))
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ bean ->
            if (bean.code == 0) {
                callback?.onSuccess(true)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }, { throwable ->
            if (throwable is RetrofitThrowable) {
                callback?.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback?.onError(0, "", throwable)
            }
        })
        addDisposable(disposable)
    }

    fun joinGroup(joinId: String, isJoin: Boolean, callback: ResultCallback<Boolean>) {
        val map = HashMap<String, Any?>()
        map["id"] = joinId
        // groupAction uses action 1 to join and 2 to leave. stickGroup uses 3 and 4 on the same
        // endpoint.
        map["action"] = if (isJoin) 1 else 2
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.create(GroupApiService::class.java).groupAction(createTokenRequestBody(map))
        ).subscribe({ bean ->
            if (bean.code == 0) {
                // The callback runs first, and then GroupInfoEvent tells EventBus subscribers
                // about the new membership state. The event is posted only on code 0.
                callback.onSuccess(true)
                EventBus.getDefault().post(GroupInfoEvent(joinId, isJoin))
            } else {
                callback.onError(bean.code, bean.msg, null)
            }
        }, { throwable ->
            if (throwable is RetrofitThrowable) {
                callback.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback.onError(0, "", throwable)
            }
        })
        addDisposable(disposable)
    }

    /**
     * Reads the share text list from disk only, with no network request. refreshShareText is what
     * writes this path. Parse failures are not RetrofitThrowable, so they reach onError with code
     * 0.
     */
    fun loadShareTextCache(cachePath: String, callback: ResultCallback<CommonListBean<ShareTextBean>>?) {
        val disposable = DiskCache2.readAsync(cachePath).subscribeOn(Schedulers.io()).map { json ->
            gson.fromJson<CommonListBean<ShareTextBean>>(json, object : TypeToken<CommonListBean<ShareTextBean>>() {}.type)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({ bean ->
            callback?.onSuccess(bean)
        }, { throwable ->
            if (throwable is RetrofitThrowable) {
                callback?.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback?.onError(0, "", throwable)
            }
        })
        addDisposable(disposable)
    }

    /**
     * The suspend call is wrapped in runCatching, so a failure returns a bean instead of throwing.
     * Its code comes from RetrofitThrowable.handle, or -1 if no code can be derived, and its
     * result is null.
     */
    suspend fun getDeviceTypeList(modelId: String?): SimpleResponseBean<CommonListBean<DeviceTypeInfoBean>>? {
        val map = HashMap<String, Any?>()
        map["modelGroupId"] = modelId
        val response = runCatching {
            ExtendedRetrofitClient.create(GroupApiService::class.java).deviceTypeList(createTokenRequestBody(map))
        }
        return if (response.isSuccess) {
            // On success the server bean is returned as is, whatever its code. The caller must
            // check code itself.
            response.getOrNull()
        } else {
            val throwable = response.exceptionOrNull()?.let { RetrofitThrowable.handle(it) }
            SimpleResponseBean<CommonListBean<DeviceTypeInfoBean>>().apply {
                code = throwable?.code?.v ?: -1
                msg = throwable?.message ?: ""
                result = null
            }
        }
    }

    /**
     * fatherId -1, the default, leaves the key out. Any other value, including null, is put into
     * the map. Example: fatherId 5 sends 5, null adds the key with a null value, and -1 sends
     * nothing.
     */
    fun loadClassInfoList(type: Int, fatherId: Int? = -1, callback: ResultCallback<CommonListBean<ClassInfoBean>>) {
        val map = HashMap<String, Any?>()
        map["type"] = type
        if (fatherId == null || fatherId != -1) {
            map["fatherId"] = fatherId
        }
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.create(GroupApiService::class.java).classInfoList(createTokenRequestBody(map))
        ).subscribe({ bean ->
            if (bean.code == 0) {
                // bean.result is passed even when null. The callback's onSuccess must accept a
                // null list.
                callback.onSuccess(bean.result)
            } else {
                callback.onError(bean.code, bean.msg, null)
            }
        }, { throwable ->
            if (throwable is RetrofitThrowable) {
                callback.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback.onError(0, "", throwable)
            }
        })
        addDisposable(disposable)
    }

    /**
     * The request body carries only what createTokenRequestBody adds to an empty map. Failure
     * handling matches getDeviceTypeList, with -1 as the fallback code.
     */
    suspend fun getMaterialSortList(): SimpleResponseBean<CommonListBean<MaterialSortListBean>>? {
        val map = HashMap<String, Any?>()
        val response = runCatching {
            ExtendedRetrofitClient.create(GroupApiService::class.java).materialSortList(createTokenRequestBody(map))
        }
        return if (response.isSuccess) {
            response.getOrNull()
        } else {
            val throwable = response.exceptionOrNull()?.let { RetrofitThrowable.handle(it) }
            SimpleResponseBean<CommonListBean<MaterialSortListBean>>().apply {
                code = throwable?.code?.v ?: -1
                msg = throwable?.message ?: ""
                result = null
            }
        }
    }

    /**
     * Not a suspend function: call.execute() blocks the calling thread, so it must be called off
     * the main thread. On Android, a network call on the main thread throws, and that exception
     * would come back here as an error bean.
     */
    fun getModelPostList(
        modelId: String,
        gCodeIdList: ArrayList<String>?,
        page: Int,
        pageSize: Int = 10,
        sortType: Int? = null,
        printerId: String? = null,
        materialName: String? = null
    ): SimpleResponseBean<CommonListBean<PostInfoBean>>? {
        val map = HashMap<String, Any?>()
        map["mGroupId"] = modelId
        if (sortType != null) {
            map["sortType"] = sortType
        }
        // Optional filters are added only when present. sortType is added when not null; printerId
        // and materialName only when not null or blank.
        if (!printerId.isNullOrBlank()) {
            map["printerId"] = printerId
        }
        if (!materialName.isNullOrBlank()) {
            map["materialName"] = materialName
        }
        if (gCodeIdList != null && !gCodeIdList.isEmpty()) {
            // The gcode ids go out as a JSON array. A null or empty list leaves the key out.
            map["gcodeIdList"] = gson.toJsonTree(gCodeIdList).asJsonArray
        }
        map["page"] = page
        map["pageSize"] = pageSize
        val call = ExtendedRetrofitClient.create(GroupApiService::class.java).modelPostList(createTokenRequestBody(map))
        val response = runCatching {
            // Retrofit's body() is null for an unsuccessful HTTP status, so that case returns null
            // rather than an error bean.
            call.execute().body()
        }
        return if (response.isSuccess) {
            response.getOrNull()
        } else {
            val throwable = response.exceptionOrNull()?.let { RetrofitThrowable.handle(it) }
            SimpleResponseBean<CommonListBean<PostInfoBean>>().apply {
                // The fallback code here is 0, not the -1 used by the suspend methods.
                code = throwable?.code?.v ?: 0
                msg = throwable?.message ?: ""
                result = null
            }
        }
    }

    /**
     * Custom labels are identified by id and other labels by name. Only one of the two is sent.
     * ope is sent as the boolean oper.
     */
    fun followLabel(isCustom: Boolean, id: String?, name: String?, ope: Boolean, callback: ResultCallback<String>) {
        val map = HashMap<String, Any?>()
        map["isCustom"] = isCustom
        if (isCustom) {
            map["id"] = id
        } else {
            map["name"] = name
        }
        map["oper"] = ope
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.create(GroupApiService::class.java).labelAction(createTokenRequestBody(map))
        ).subscribe({ bean ->
            if (bean.code == 0) {
                // Success carries the fixed string "0" rather than anything from the response.
                callback.onSuccess("0")
            } else {
                callback.onError(bean.code, bean.msg, null)
            }
        }, { throwable ->
            if (throwable is RetrofitThrowable) {
                callback.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback.onError(0, "", throwable)
            }
        })
        addDisposable(disposable)
    }

    /**
     * requestGroupList picks the endpoint from the params. This method adds the shared success and
     * error handling and registers the disposable.
     */
    fun loadGroupList(params: HashMap<String, Any?>, callback: ResultCallback<CommonListBean<GroupInfoBean>>) {
        val source = requestGroupList(params)
        val disposable = source.subscribe({ bean ->
            if (bean.code == 0) {
                callback.onSuccess(bean.result)
            } else {
                callback.onError(bean.code, bean.msg, null)
            }
        }, { throwable ->
            if (throwable is RetrofitThrowable) {
                callback.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback.onError(0, "", throwable)
            }
        })
        addDisposable(disposable)
    }

    /**
     * params may be null and is passed to createTokenRequestBody unchanged. searchPosts builds its
     * map and delegates here.
     */
    fun searchPostList(params: HashMap<String, Any?>?, callback: ResultCallback<CommonListBean<PostDetailInfo>>?) {
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.create(GroupApiService::class.java).searchPostList(createTokenRequestBody(params))
        ).subscribe({ bean ->
            if (bean.code == 0) {
                callback?.onSuccess(bean.result)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }, { throwable ->
            if (throwable is RetrofitThrowable) {
                callback?.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback?.onError(0, "", throwable)
            }
        })
        addDisposable(disposable)
    }

    /**
     * Looks at the server config's square channelId. When it is set (not blank), nothing happens.
     * When it is missing or blank, the square refresh time is reset to 0.
     */
    fun checkSquareChannel() {
        val channelId = ConfigManager.getInstance().getServerConfig()?.settings?.square?.channelId
        if (!channelId.isNullOrBlank()) {
            return
        }
        ConfigManager.getInstance().setSquareRefreshTime(0L)
    }

    fun loadChannelList(page: Int, pageSize: Int = 20, callback: ResultCallback<CommonListBean<ChannelBean>>?) {
        val map = HashMap<String, Any?>()
        map["page"] = page
        map["pageSize"] = pageSize
        // This listing always requests locationId 1, unlike loadChannelAndSortList, which takes
        // the location as a parameter.
        map["locationId"] = 1
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.create(GroupApiService::class.java).channelList(createTokenRequestBody(map))
        ).subscribe({ bean ->
            if (bean.code == 0) {
                callback?.onSuccess(bean.result)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }, { throwable ->
            if (throwable is RetrofitThrowable) {
                callback?.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback?.onError(0, "", throwable)
            }
        })
        addDisposable(disposable)
    }

    /**
     * Refreshes the share text cache in the background, with no callback. Each step is only
     * logged.
     */
    fun refreshShareText(type: Int, cachePath: String, isForce: Boolean) {
        val map = HashMap<String, Any?>()
        map["type"] = type
        val disposable = Observable.just(cachePath).subscribeOn(Schedulers.io())
            .map { DiskCache2.getLastModified(it) }
            // Refresh when forced or when the cache is older than five hours
            .filter { isForce || System.currentTimeMillis() - it > 18000000L }
            .map {
                // execute() blocks, which is why this map runs on the io scheduler. A null body or
                // a nonzero code leaves the cached file unchanged.
                val bean = ExtendedRetrofitClient.create(GroupApiService::class.java)
                    .shareTextList(createTokenRequestBody(map)).execute().body()
                if (bean != null && bean.code == 0) {
                    // An empty or missing list is written as an empty string rather than as JSON.
                    val json = if (bean.result?.list.isNullOrEmpty()) {
                        ""
                    } else {
                        gson.toJson(bean.result).toString()
                    }
                    DiskCache2.writeCache(cachePath, json)
                }
            }.subscribeOn(Schedulers.io())
            .subscribe({
                // Logs success after every refresh attempt that gets past the filter, including
                // when nothing was written.
                LogUtils.d("shareText", "type=$type, success")
            }, { throwable ->
                LogUtils.e("shareText", "type=$type", throwable)
            }, {
                LogUtils.d("shareText", "type=$type, complete")
            })
        addDisposable(disposable)
    }

    /**
     * action is sent to postAction unchanged. toggleBlogFavorite calls this with action 3.
     */
    fun postAction(blogId: String, action: Int, callback: ResultCallback<Boolean>?) {
        val map = HashMap<String, Any?>()
        map["id"] = blogId
        map["action"] = action
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.create(GroupApiService::class.java).postAction(createTokenRequestBody(map))
        ).subscribe({ bean ->
            if (bean.code == 0) {
                callback?.onSuccess(true)
            } else {
                // Code 1057 is reported without a message
                callback?.onError(bean.code, if (bean.code == 1057) "" else bean.msg, null)
            }
        }, { throwable ->
            if (throwable is RetrofitThrowable) {
                callback?.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback?.onError(0, "", throwable)
            }
        })
        addDisposable(disposable)
    }

    /** Hides a blog or circle by id: the operating call with action 3 (hide), as a post is hidden. */
    fun toggleBlogFavorite(blogId: String, callback: ResultCallback<Boolean>?) = postAction(blogId, 3, callback)

    /**
     * Any params containing a keyword key, even one mapped to null, go to the search endpoint; all
     * others go to the plain list. The Observable is returned without subscribing, so the caller
     * owns the subscription, and nothing is added to this repository's disposables.
     */
    fun requestGroupList(params: HashMap<String, Any?>): Observable<SimpleResponseBean<CommonListBean<GroupInfoBean>>> {
        if (params.containsKey("keyword")) {
            return ExtendedRetrofitClient.applySchedulers(
                ExtendedRetrofitClient.create(GroupApiService::class.java).searchGroupList(createTokenRequestBody(params))
            )
        }
        return ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.create(GroupApiService::class.java).groupList(createTokenRequestBody(params))
        )
    }

    /**
     * A non-blank id takes priority. Otherwise name is sent, even when name is also null or blank.
     */
    fun loadLabelDetail(id: String?, name: String?, callback: ResultCallback<LabelDetailBean>) {
        val map = HashMap<String, Any?>()
        if (!id.isNullOrBlank()) {
            map["id"] = id
        } else {
            map["name"] = name
        }
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.create(GroupApiService::class.java).labelDetail(createTokenRequestBody(map))
        ).subscribe({ bean ->
            if (bean.code == 0) {
                callback.onSuccess(bean.result)
            } else {
                callback.onError(bean.code, bean.msg, null)
            }
        }, { throwable ->
            if (throwable is RetrofitThrowable) {
                callback.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback.onError(0, "", throwable)
            }
        })
        addDisposable(disposable)
    }

    /**
     * Copies the circleList response into a CommonListBean so callers get the same type as
     * requestGroupList. The result is never null: a missing server result yields an empty bean
     * with default fields. Like requestGroupList, it does not subscribe or register a disposable.
     */
    fun requestCircleList(params: HashMap<String, Any?>): Observable<SimpleResponseBean<CommonListBean<GroupInfoBean>>> {
        val source = ExtendedRetrofitClient.create(GroupApiService::class.java).circleList(createTokenRequestBody(params))
            .map { response ->
                val bean = SimpleResponseBean<CommonListBean<GroupInfoBean>>()
                bean.code = response.code
                bean.msg = response.msg
                val listBean = CommonListBean<GroupInfoBean>()
                val result = response.result
                if (result != null) {
                    listBean.page = result.page
                    listBean.pageSize = result.pageSize
                    listBean.list = result.list
                    listBean.count = result.count
                }
                bean.result = listBean
                bean
            }
        return ExtendedRetrofitClient.applySchedulers(source)
    }

    /**
     * Searches posts by keyword through the keyword endpoint. searchPosts uses the general search
     * endpoint instead.
     */
    fun searchPostByKeyword(page: Int, pageSize: Int, keyword: String, callback: ResultCallback<CommonListBean<PostDetailInfo>>?) {
        val map = HashMap<String, Any?>()
        map["page"] = page
        map["pageSize"] = pageSize
        map["keyword"] = keyword
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.create(GroupApiService::class.java).keywordPostList(createTokenRequestBody(map))
        ).subscribe({ bean ->
            if (bean.code == 0) {
                callback?.onSuccess(bean.result)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }, { throwable ->
            if (throwable is RetrofitThrowable) {
                callback?.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback?.onError(0, "", throwable)
            }
        })
        addDisposable(disposable)
    }

    fun loadPostDetail(id: String, callback: ResultCallback<PostDetailInfo>) {
        val map = HashMap<String, Any?>()
        map["id"] = id
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.create(GroupApiService::class.java).postDetail(createTokenRequestBody(map))
        ).subscribe({ bean ->
            if (bean.code == 0 && bean.result != null) {
                callback.onSuccess(bean.result)
            } else {
                callback.onError(bean.code, bean.msg, null)
            }
        }, { throwable ->
            if (throwable is RetrofitThrowable) {
                callback.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback.onError(0, "", throwable)
            }
        })
        addDisposable(disposable)
    }

    /**
     * Deletes by id. The success and error handling matches postAction, including the empty
     * message for code 1057.
     */
    fun deletePost(blogId: String, callback: ResultCallback<Boolean>?) {
        val map = HashMap<String, Any?>()
        map["id"] = blogId
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.create(GroupApiService::class.java).deletePost(createTokenRequestBody(map))
        ).subscribe({ bean ->
            if (bean.code == 0) {
                callback?.onSuccess(true)
            } else {
                // Code 1057 is reported without a message
                callback?.onError(bean.code, if (bean.code == 1057) "" else bean.msg, null)
            }
        }, { throwable ->
            if (throwable is RetrofitThrowable) {
                callback?.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback?.onError(0, "", throwable)
            }
        })
        addDisposable(disposable)
    }

    fun loadLabelList(page: Int, pageSize: Int = 20, callback: ResultCallback<CommonListBean<LabelDetailBean>>) {
        val map = HashMap<String, Any?>()
        map["page"] = page
        // The parent category is always sent as the string "38", not as a number.
        map["categoryFatherId"] = "38"
        map["pageSize"] = pageSize
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.create(GroupApiService::class.java).labelList(createTokenRequestBody(map))
        ).subscribe({ bean ->
            if (bean.code == 0) {
                callback.onSuccess(bean.result)
            } else {
                callback.onError(bean.code, bean.msg, null)
            }
        }, { throwable ->
            if (throwable is RetrofitThrowable) {
                callback.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback.onError(0, "", throwable)
            }
        })
        addDisposable(disposable)
    }

    fun loadColumnList(joinId: String, callback: ResultCallback<CommonListBean<CircleColumnInfoBean>>) {
        val map = HashMap<String, Any?>()
        // The group id travels under the key groupId.
        map["groupId"] = joinId
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.create(GroupApiService::class.java).columnList(createTokenRequestBody(map))
        ).subscribe({ bean ->
            if (bean.code == 0) {
                callback.onSuccess(bean.result)
            } else {
                callback.onError(bean.code, bean.msg, null)
            }
        }, { throwable ->
            if (throwable is RetrofitThrowable) {
                callback.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback.onError(0, "", throwable)
            }
        })
        addDisposable(disposable)
    }

    /**
     * Loads posts related to postId, page by page.
     */
    fun loadPostRelatedList(postId: String, page: Int, pageSize: Int, callback: ResultCallback<CommonListBean<PostDetailInfo>>?) {
        val map = HashMap<String, Any?>()
        map["page"] = page
        map["pageSize"] = pageSize
        map["postId"] = postId
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.create(GroupApiService::class.java).postRelatedList(createTokenRequestBody(map))
        ).subscribe({ bean ->
            if (bean.code == 0) {
                callback?.onSuccess(bean.result)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }, { throwable ->
            if (throwable is RetrofitThrowable) {
                callback?.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback?.onError(0, "", throwable)
            }
        })
        addDisposable(disposable)
    }

    fun createCircle(circlePostInfoBean: CirclePostInfoBean, callback: ResultCallback<GroupInfoBean>) {
        val map = HashMap<String, Any?>()
        // The whole CirclePostInfoBean is serialized into a JSON object under item. Success needs
        // a non-null result, which is passed back as a GroupInfoBean.
        map["item"] = gson.toJsonTree(circlePostInfoBean).asJsonObject
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.create(GroupApiService::class.java).createGroup(createTokenRequestBody(map))
        ).subscribe({ bean ->
            if (bean.code == 0 && bean.result != null) {
                callback.onSuccess(bean.result)
            } else {
                callback.onError(bean.code, bean.msg, null)
            }
        }, { throwable ->
            if (throwable is RetrofitThrowable) {
                callback.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback.onError(0, "", throwable)
            }
        })
        addDisposable(disposable)
    }

    fun searchPosts(keyword: String, circleId: String?, page: Int, pageSize: Int, callback: ResultCallback<CommonListBean<PostDetailInfo>>?) {
        val map = HashMap<String, Any?>()
        map["page"] = page
        map["pageSize"] = pageSize
        map["keyword"] = keyword
        // The group filter is added only for a non-empty circleId, so the search covers every
        // group otherwise.
        if (!TextUtils.isEmpty(circleId)) {
            map["groupId"] = circleId
        }
        searchPostList(map, callback)
    }

    fun loadFilteredPostList(params: HashMap<String, Any?>, callback: ResultCallback<CommonListBean<PostDetailInfo>>?) {
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.create(GroupApiService::class.java).filterPostList(createTokenRequestBody(params))
        ).subscribe({ bean ->
            if (bean.code == 0) {
                callback?.onSuccess(bean.result)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }, { throwable ->
            if (throwable is RetrofitThrowable) {
                callback?.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback?.onError(0, "", throwable)
            }
        })
        addDisposable(disposable)
    }

    /**
     * Builds the JSON body for a new or edited post. Unlike most requests here, it is sent with
     * createJsonRequestBody, not as a token map.
     */
    fun publishPost(postInfo: EditPostInfoBean, callback: ResultCallback<PostDetailInfo>) {
        val asJsonObject = gson.toJsonTree(postInfo).asJsonObject
        // userId is stripped from the serialized post, so it is not part of the request body.
        asJsonObject.remove("userId")
        val modelInfo = postInfo.modelInfo
        // The nested modelInfo object is replaced by its id under modelGroupId. Without modelInfo,
        // neither key is sent.
        if (modelInfo != null) {
            asJsonObject.remove("modelInfo")
            asJsonObject.addProperty("modelGroupId", modelInfo.id)
        }
        // New posts are added, existing ones are edited
        val source = if (postInfo.id == null) {
            val api = ExtendedRetrofitClient.create(GroupApiService::class.java)
            ExtendedRetrofitClient.applySchedulers(api.addPost(createJsonRequestBody(asJsonObject)))
        } else if (postInfo.mediaType == 4) {
            val api = ExtendedRetrofitClient.create(GroupApiService::class.java)
            ExtendedRetrofitClient.applySchedulers(api.editMediaPost(createJsonRequestBody(asJsonObject)))
        } else {
            val api = ExtendedRetrofitClient.create(GroupApiService::class.java)
            ExtendedRetrofitClient.applySchedulers(api.editPost(createJsonRequestBody(asJsonObject)))
        }
        val disposable = source.subscribe({ bean ->
            if (bean.code == 0 && bean.result != null) {
                callback.onSuccess(bean.result)
            } else {
                callback.onError(bean.code, bean.msg, null)
            }
        }, { throwable ->
            if (throwable is RetrofitThrowable) {
                callback.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback.onError(0, "", throwable)
            }
        })
        addDisposable(disposable)
    }

    /**
     * Success needs a non-null result. The callback gets the circle, a list of users and one user,
     * in the CircleItemBean's type order.
     */
    fun loadCircleDetail(id: String, callback: ResultCallback<CircleItemBean<GroupInfoBean, List<SimpleUserInfo>, SimpleUserInfo>>) {
        val map = HashMap<String, Any?>()
        map["id"] = id
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.create(GroupApiService::class.java).circleDetail(createTokenRequestBody(map))
        ).subscribe({ bean ->
            if (bean.code == 0 && bean.result != null) {
                callback.onSuccess(bean.result)
            } else {
                callback.onError(bean.code, bean.msg, null)
            }
        }, { throwable ->
            if (throwable is RetrofitThrowable) {
                callback.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback.onError(0, "", throwable)
            }
        })
        addDisposable(disposable)
    }

    fun loadCirclePostList(id: String, page: Int, pageSize: Int = 20, callback: ResultCallback<CommonListBean<PostDetailInfo>>?, columnId: String? = "") {
        val map = HashMap<String, Any?>()
        map["page"] = page
        map["pageSize"] = pageSize
        // columnId is sent only when it is neither null nor empty, so the default "" loads posts
        // from all columns.
        if (!columnId.isNullOrEmpty()) {
            map["columnId"] = columnId
        }
        // relationType 2 ties the post list to relationTypeId. loadCircleVideoList uses the same
        // pair.
        map["relationType"] = 2
        map["relationTypeId"] = id
        loadPostList(map, callback)
    }

    fun collectPost(id: String, action: Boolean, callback: ResultCallback<Int>?) {
        val map = HashMap<String, Any?>()
        map["id"] = id
        map["oper"] = action
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.create(GroupApiService::class.java).collectPost(createTokenRequestBody(map))
        ).subscribe({ bean ->
            if (bean.code == 0) {
                if (callback != null) {
                    // The count is read by way of toString and toFloatOrNull, so a value such as
                    // 12.0 becomes 12. A missing or non-numeric value makes onSuccess receive
                    // null.
                    val count = bean.result?.get("collectionCount").toString().toFloatOrNull()
                    callback.onSuccess(count?.toInt())
                }
                // The event is posted on every successful collect or uncollect, even when no
                // callback was given.
                EventBus.getDefault().post(CollectStateEvent(action))
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }, { throwable ->
            if (throwable is RetrofitThrowable) {
                callback?.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback?.onError(0, "", throwable)
            }
        })
        addDisposable(disposable)
    }

    fun loadTagPostList(tagName: String?, page: Int, pageSize: Int, callback: ResultCallback<CommonListBean<PostDetailInfo>>?) {
        val map = HashMap<String, Any?>()
        map["page"] = page
        map["pageSize"] = pageSize
        // The single tag is wrapped in a one-element list. A null tagName sends a list holding
        // null.
        map["tagNames"] = arrayListOf(tagName)
        loadPostList(map, callback)
    }

    fun loadSquareList(
        tagId: List<String>,
        tagName: List<String>,
        sort: Int?,
        page: Int,
        pageSize: Int,
        video: Boolean,
        callback: ListCallback<CommonListBean<PostDetailInfo>>?
    ) {
        // Plain and video square lists use separate cache keys per language tag, so their first
        // pages are cached apart.
        val uri = if (video) {
            "/api/cxy/v2/ugc/squareList/video/${LanguageManager2.getLanguageTag()}"
        } else {
            "/api/cxy/v2/ugc/squareList/${LanguageManager2.getLanguageTag()}"
        }
        val map = HashMap<String, Any?>()
        map["page"] = page
        if (video) {
            // mediaType 3 limits the list to the video variant. loadCircleVideoList uses the same
            // value.
            map["mediaType"] = 3
        }
        // sort -1 leaves the key out, while null is put into the map as null. Empty tag lists are
        // omitted.
        if (sort == null || sort != -1) {
            map["sort"] = sort
        }
        if (tagId.isNotEmpty()) {
            map["tagIds"] = tagId
        }
        if (tagName.isNotEmpty()) {
            map["tagNames"] = tagName
        }
        map["pageSize"] = pageSize
        val networkSource = ExtendedRetrofitClient.create(GroupApiService::class.java)
            .squareList(createTokenRequestBody(map)).subscribeOn(Schedulers.io()).map {
                // Page 1 with code 0 and a non-null list refreshes the cache. A null result
                // throws, and the throw becomes an error below.
                if (page == 1 && it.code == 0) {
                    if (it.result?.list != null) {
                        DiskCache2.writeCache(uri, gson.toJson(it.result).toString())
                    }
                }
                it.result!!
            }
        // The first page shows the cached list before the network result arrives
        val source = if (page == 1) {
            // As in loadSquareRecommendations, cache errors are replaced by an empty bean, and the
            // network request starts from flatMap after the cache step.
            DiskCache2.readAsync(uri).subscribeOn(Schedulers.io()).map { json ->
                gson.fromJson<CommonListBean<PostDetailInfo>>(json, object : TypeToken<CommonListBean<PostDetailInfo>>() {}.type)
            }.observeOn(AndroidSchedulers.mainThread()).doOnNext {
                callback?.onCacheLoaded(it)
            }.onErrorResumeNext { _: Throwable ->
                Observable.just(CommonListBean<PostDetailInfo>())
            }.flatMap {
                networkSource.onErrorResumeNext { e: Throwable -> Observable.error(RetrofitThrowable.handle(e)) }
            }
        } else {
            networkSource.onErrorResumeNext { e: Throwable -> Observable.error(RetrofitThrowable.handle(e)) }
        }
        // Only the network result arrives here. The cached one was already handed to
        // onCacheLoaded.
        val disposable = source.observeOn(AndroidSchedulers.mainThread()).subscribe({
            callback?.onSuccess(it)
        }, { throwable ->
            if (throwable is RetrofitThrowable) {
                callback?.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback?.onError(0, "", throwable)
            }
        })
        addDisposable(disposable)
    }

    fun stickGroup(groupId: String, isStick: Boolean, callback: ResultCallback<Boolean>) {
        val map = HashMap<String, Any?>()
        map["id"] = groupId
        // Stick uses action 3 and unstick uses 4 on the same groupAction endpoint. Unlike
        // joinGroup, no event is posted.
        map["action"] = if (isStick) 3 else 4
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.create(GroupApiService::class.java).groupAction(createTokenRequestBody(map))
        ).subscribe({ bean ->
            if (bean.code == 0) {
                callback.onSuccess(true)
            } else {
                callback.onError(bean.code, bean.msg, null)
            }
        }, { throwable ->
            if (throwable is RetrofitThrowable) {
                callback.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback.onError(0, "", throwable)
            }
        })
        addDisposable(disposable)
    }

    fun loadUserPostList(id: String, page: Int, pageSize: Int, keyword: String?, callback: ResultCallback<CommonListBean<PostDetailInfo>>?) {
        val map = HashMap<String, Any?>()
        map["page"] = page
        map["pageSize"] = pageSize
        // The user id is sent as a Long. A non-numeric id becomes 0.
        map["userId"] = id.toLongOrNull() ?: 0L
        // A non-null keyword is sent even when empty. Only null leaves the key out.
        if (keyword != null) {
            map["keyword"] = keyword
        }
        loadPostList(map, callback)
    }

    /**
     * Shared post list request used by loadCirclePostList, loadTagPostList, loadUserPostList and
     * loadCircleVideoList. They differ only in the params they build.
     */
    fun loadPostList(params: HashMap<String, Any?>, callback: ResultCallback<CommonListBean<PostDetailInfo>>?) {
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.create(GroupApiService::class.java).postList(createTokenRequestBody(params))
        ).subscribe({ bean ->
            if (bean.code == 0) {
                callback?.onSuccess(bean.result)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }, { throwable ->
            if (throwable is RetrofitThrowable) {
                callback?.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback?.onError(0, "", throwable)
            }
        })
        addDisposable(disposable)
    }

    fun loadCircleList(params: HashMap<String, Any?>, callback: ResultCallback<CommonListBean<GroupInfoBean>>?) {
        // Reuses loadCircleResultList, which registers the disposable. This wrapper only converts
        // the result type.
        loadCircleResultList(params, object : ResultCallback<CircleResultListBean> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                callback?.onError(code, msg, throwable)
            }

            override fun onSuccess(result: CircleResultListBean?) {
                // A null result becomes an empty CommonListBean with default fields, so the
                // callback never receives null from this path.
                val listBean = CommonListBean<GroupInfoBean>()
                if (result != null) {
                    listBean.page = result.page
                    listBean.pageSize = result.pageSize
                    listBean.list = result.list
                    listBean.count = result.count
                }
                callback?.onSuccess(listBean)
            }
        })
    }

    fun loadAnthologyPostList(id: String, page: Int, sort: Int, pageSize: Int, callback: ResultCallback<CommonListBean<PostDetailInfo>>?) {
        val map = HashMap<String, Any?>()
        map["page"] = page
        map["pageSize"] = pageSize
        map["anthologyId"] = id
        // sort is always sent as given, with no value meaning "omit" as in loadSquareList.
        map["sort"] = sort
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.create(GroupApiService::class.java).anthologyPostList(createTokenRequestBody(map))
        ).subscribe({ bean ->
            if (bean.code == 0) {
                callback?.onSuccess(bean.result)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }, { throwable ->
            if (throwable is RetrofitThrowable) {
                callback?.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback?.onError(0, "", throwable)
            }
        })
        addDisposable(disposable)
    }

    /**
     * Returns the raw CircleResultListBean. loadCircleList and requestCircleList both convert the
     * same endpoint's result into CommonListBean.
     */
    fun loadCircleResultList(params: HashMap<String, Any?>, callback: ResultCallback<CircleResultListBean>) {
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.create(GroupApiService::class.java).circleList(createTokenRequestBody(params))
        ).subscribe({ bean ->
            if (bean.code == 0) {
                callback.onSuccess(bean.result)
            } else {
                callback.onError(bean.code, bean.msg, null)
            }
        }, { throwable ->
            if (throwable is RetrofitThrowable) {
                callback.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback.onError(0, "", throwable)
            }
        })
        addDisposable(disposable)
    }

    fun loadCircleVideoList(id: String, page: Int, pageSize: Int, callback: ResultCallback<CommonListBean<PostDetailInfo>>?) {
        val map = HashMap<String, Any?>()
        map["page"] = page
        map["pageSize"] = pageSize
        // Same request as loadCirclePostList without a column filter, plus mediaType 3.
        map["mediaType"] = 3
        map["relationType"] = 2
        map["relationTypeId"] = id
        loadPostList(map, callback)
    }

    suspend fun getPrintFileMakes(
        page: Int,
        pageSize: Int = 20,
        modelId: String?,
        sortType: Int? = null,
        printerId: String? = null,
        materialName: String? = null,
        internalName: String? = null
    ): SimpleResponseBean<CommonListBean<PrintFileMakesBean>>? {
        val map = HashMap<String, Any?>()
        map["page"] = page
        map["pageSize"] = pageSize
        // modelGroupId is always put into the map, even when modelId is null. The other filters
        // are added only when present and not blank.
        map["modelGroupId"] = modelId
        if (sortType != null) {
            map["sortType"] = sortType
        }
        if (!printerId.isNullOrBlank()) {
            map["printerId"] = printerId
        }
        if (!internalName.isNullOrBlank()) {
            map["internalName"] = internalName
        }
        if (!materialName.isNullOrBlank()) {
            map["materialName"] = materialName
        }
        // Failure handling matches the other suspend methods: an error bean with code from
        // RetrofitThrowable.handle, fallback -1, and a null result.
        val response = runCatching {
            ExtendedRetrofitClient.create(GroupApiService::class.java).printFileMakesList(createTokenRequestBody(map))
        }
        return if (response.isSuccess) {
            response.getOrNull()
        } else {
            val throwable = response.exceptionOrNull()?.let { RetrofitThrowable.handle(it) }
            SimpleResponseBean<CommonListBean<PrintFileMakesBean>>().apply {
                code = throwable?.code?.v ?: -1
                msg = throwable?.message ?: ""
                result = null
            }
        }
    }

    fun loadPostsByIds(ids: List<String>, callback: ResultCallback<CommonListBean<PostDetailInfo>>?) {
        val map = HashMap<String, Any?>()
        map["page"] = 1
        // Always asks for page 1 with 20 items, whatever the number of ids.
        map["pageSize"] = 20
        map["ids"] = gson.toJsonTree(ids).asJsonArray
        // The request is sent after a four second delay
        val source = Observable.timer(4L, TimeUnit.SECONDS).map {
            // The request is made with a blocking execute inside map. Errors from it are not
            // passed through RetrofitThrowable.handle.
            val bean = ExtendedRetrofitClient.create(GroupApiService::class.java)
                .postListByIds(createTokenRequestBody(map)).execute().body()
            // A null body, such as from an unsuccessful HTTP status, throws here. The throw
            // reaches onError as a non-Retrofit error with code 0 and an empty message.
            bean!!
        }
        val disposable = ExtendedRetrofitClient.applySchedulers(source).subscribe({ bean ->
            if (bean.code == 0) {
                callback?.onSuccess(bean.result)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }, { throwable ->
            if (throwable is RetrofitThrowable) {
                callback?.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback?.onError(0, "", throwable)
            }
        })
        addDisposable(disposable)
    }

    fun loadMyCircleList(page: Int, pageSize: Int = 20, callback: ResultCallback<CommonListBean<GroupInfoBean>>, isHome: Boolean = true) {
        val map = HashMap<String, Any?>()
        map["page"] = page
        map["pageSize"] = pageSize
        // Always sends isNotCreated false. isHome defaults to true. The result comes through
        // loadCircleList's conversion.
        map["isNotCreated"] = false
        map["isHome"] = isHome
        loadCircleList(map, callback)
    }

    /**
     * Same handling as loadPostList, but against the queryPostList endpoint.
     */
    fun queryPostList(params: HashMap<String, Any?>, callback: ResultCallback<CommonListBean<PostDetailInfo>>?) {
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.create(GroupApiService::class.java).queryPostList(createTokenRequestBody(params))
        ).subscribe({ bean ->
            if (bean.code == 0) {
                callback?.onSuccess(bean.result)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }, { throwable ->
            if (throwable is RetrofitThrowable) {
                callback?.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback?.onError(0, "", throwable)
            }
        })
        addDisposable(disposable)
    }

    fun loadGroupHomeList(page: Int, pageSize: Int, callback: ListCallback<CommonListBean<PostDetailInfo>>?) {
        val map = HashMap<String, Any?>()
        map["page"] = page
        map["pageSize"] = pageSize
        // This cache key uses the language code, whereas the square lists use the language tag.
        val uri = "/api/cxy/group/homeList/${LanguageManager2.getLanguageCode()}"
        val networkSource = ExtendedRetrofitClient.create(GroupApiService::class.java)
            .groupHomeList(createTokenRequestBody(map)).subscribeOn(Schedulers.io()).map {
                // Only a successful page 1 with a non-null list is cached. A null result throws
                // and becomes an error.
                if (page == 1 && it.code == 0) {
                    if (it.result?.list != null) {
                        DiskCache2.writeCache(uri, gson.toJson(it.result).toString())
                    }
                }
                it.result!!
            }
        // The first page shows the cached list before the network result arrives
        val source = if (page == 1) {
            // On page 1 the cached list goes to onCacheLoaded first. Cache failures are replaced
            // by an empty bean, so the network request from flatMap still runs.
            DiskCache2.readAsync(uri).subscribeOn(Schedulers.io()).map { json ->
                gson.fromJson<CommonListBean<PostDetailInfo>>(json, object : TypeToken<CommonListBean<PostDetailInfo>>() {}.type)
            }.observeOn(AndroidSchedulers.mainThread()).doOnNext {
                callback?.onCacheLoaded(it)
            }.onErrorResumeNext { _: Throwable ->
                Observable.just(CommonListBean<PostDetailInfo>())
            }.flatMap {
                networkSource.onErrorResumeNext { e: Throwable -> Observable.error(RetrofitThrowable.handle(e)) }
            }
        } else {
            networkSource.onErrorResumeNext { e: Throwable -> Observable.error(RetrofitThrowable.handle(e)) }
        }
        // Only the network result reaches onSuccess, on the main thread. Errors carry the
        // RetrofitThrowable code set by handle above.
        val disposable = source.observeOn(AndroidSchedulers.mainThread()).subscribe({
            callback?.onSuccess(it)
        }, { throwable ->
            if (throwable is RetrofitThrowable) {
                callback?.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback?.onError(0, "", throwable)
            }
        })
        addDisposable(disposable)
    }
}
