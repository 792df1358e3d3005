/*
 * Wraps the VideoDelayApi endpoints for delayed (time-lapse) videos, device box info and share
 * texts in two styles: callback methods that subscribe to an RxJava request, and suspend methods
 * that return a SimpleResponseBean. Callback methods build a parameter map, turn it into a body
 * with createMapRequestBody and subscribe through ExtendedRetrofitClient.applySchedulers. They
 * report a zero response code to onSuccess and any other code or throwable to onError, then hand
 * the subscription to addDisposable. Suspend methods catch every throwable and turn it into a
 * response bean, so callers check code instead of catching. After a successful delete, the delete
 * methods parse the returned storageSpace object and push the new limits into LoginConstant;
 * refreshShareTextCache fills a disk cache that loadCachedShareTexts reads back.
 */
package unnamed

import com.rentetia.account.model.AdminLoginInfoBeanNew
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libthirty.bean.ShareTextBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.VideoDelayInfoBean
import com.google.gson.JsonElement
import java.math.BigInteger
import org.json.JSONObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import unnamed.ResultCallback2 as ResultCallback

/**
 * 延时视频仓库
 */
class VideoDelayRepository : BaseRepository2 {

    /**
     * Each repository gets its own new CompositeDisposable, passed to the base class, which holds
     * the subscriptions from addDisposable.
     */
    constructor() : super(CompositeDisposable())

    /**
     * @param cursor 用于标记分页的起点
     * @param pageCount 分页的页大小
     */
    fun listVideoDelaysByCursor(
        cursor: String,
        pageCount: Int,
        callback: ResultCallback<CommonListBean<VideoDelayInfoBean>?>?
    ) {
        // Cursor paging: the page size goes to the server under the key "limit", not "pageSize" as
        // in the page-number methods below.
        val param: HashMap<String, Any> = hashMapOf()
        param["cursor"] = cursor
        param["limit"] = pageCount
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(
                VideoDelayApi::class.java
            ).getUploadVideos(
                createMapRequestBody(
                    param
                )
            )
        ).subscribe(
            { simpleResponseBean: SimpleResponseBean<CommonListBean<VideoDelayInfoBean>> ->
                if (simpleResponseBean.code == 0) {
                    // Code 0 means success; result is handed on even when the server left it null,
                    // so callbacks must accept a null list.
                    callback?.onSuccess(simpleResponseBean.result)
                } else {
                    // A non-zero server code is reported with the server's own code and message
                    // and no throwable, so a null throwable tells callers the failure came from
                    // the server's reply.
                    callback?.onError(
                        simpleResponseBean.code,
                        simpleResponseBean.msg,
                        null
                    )
                }
            },
            { throwable: Throwable ->
                if (throwable is RetrofitThrowable) {
                    // RetrofitThrowable carries a typed code whose v value is passed on as the
                    // numeric error code, together with its message and the throwable itself.
                    callback?.onError(
                        throwable.code.v,
                        throwable.message,
                        throwable
                    )
                } else {
                    // Any other failure is reported with code 0 and an empty message; only the
                    // throwable tells the cases apart.
                    callback?.onError(
                        0,
                        "",
                        throwable
                    )
                }
            })
        // Without this step the subscription would not be registered with the base class.
        addDisposable(disposable)
    }

    /**
     * Asks for the member rights using only createTokenRequestBody, with no parameter map. The
     * call never throws: a failure comes back as a bean with no result and an error code.
     */
    suspend fun fetchMemberUserInfo(): SimpleResponseBean<AdminLoginInfoBeanNew.BeanMemberUserInfo> {
        val response: SimpleResponseBean<AdminLoginInfoBeanNew.BeanMemberUserInfo> =
            try {
                ExtendedRetrofitClient.createService(VideoDelayApi::class.java)
                    .getMemberRights(createTokenRequestBody())
            } catch (throwable: Throwable) {
                // transferThrowable turns any throwable into a RetrofitThrowable, so network, HTTP
                // and parsing failures all end up with a code.
                val exception = RetrofitThrowable.transferThrowable(throwable)
                SimpleResponseBean<AdminLoginInfoBeanNew.BeanMemberUserInfo>().apply {
                    code = exception.code.v
                    // A null exception message becomes an empty string, so msg is never null in
                    // the fallback bean.
                    msg = exception.message?.let {
                        it
                    } ?: ""
                }
            }
        return response
    }

    /**
     * @param page 分页的页码
     * @param pageCount 分页的页大小
     */
    fun listVideoDelaysByPage(
        page: Int,
        pageCount: Int,
        callback: ResultCallback<CommonListBean<VideoDelayInfoBean>?>?
    ) {
        // Page-number paging: page index and page size are sent under "page" and "pageSize".
        val param: HashMap<String, Any> = hashMapOf()
        param["page"] = page
        param["pageSize"] = pageCount
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(
                VideoDelayApi::class.java
            ).getTimelapseHistory(createMapRequestBody(param))
        ).subscribe({ sr: SimpleResponseBean<CommonListBean<VideoDelayInfoBean>?> ->
            if (sr.code == 0) {
                callback?.onSuccess(sr.result)
            } else {
                callback?.onError(sr.code, sr.msg, null)
            }
        }, { throwable: Throwable ->
            if (throwable is RetrofitThrowable) {
                callback?.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback?.onError(0, "", throwable)
            }
        })
        addDisposable(disposable)
    }

    /**
     * Same parameters and result handling as listVideoDelaysByPage, but it asks
     * getLocalRecordSets, so the returned list comes from that endpoint.
     */
    fun listVideoDelaysByPageSize(page: Int, pageSize: Int, callback: ResultCallback<CommonListBean<VideoDelayInfoBean>?>?){
        val param: HashMap<String, Any> = hashMapOf()
        param["page"] = page
        param["pageSize"] = pageSize
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(
                VideoDelayApi::class.java
            ).getLocalRecordSets(createMapRequestBody(param))
        ).subscribe({ sr: SimpleResponseBean<CommonListBean<VideoDelayInfoBean>?> ->
            if (sr.code == 0) {
                callback?.onSuccess(sr.result)
            } else {
                callback?.onError(sr.code, sr.msg, null)
            }
        }, { throwable: Throwable ->
            if (throwable is RetrofitThrowable) {
                callback?.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback?.onError(0, "", throwable)
            }
        })
        addDisposable(disposable)
    }


    /**
     * Lists the videos of one print through getLocalRecordVideos. pageSize defaults to 20, and
     * because it comes before callback, a caller who relies on that default must pass callback by
     * name.
     */
    fun listVideoDelaysByPrintId(page: Int, printId: String,pageSize: Int = 20, callback: ResultCallback<CommonListBean<VideoDelayInfoBean>?>?){
        // The printId goes into the request body next to the paging keys.
        val param: HashMap<String, Any> = hashMapOf()
        param["page"] = page
        param["pageSize"] = pageSize
        param["printId"] = printId
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(
                VideoDelayApi::class.java
            ).getLocalRecordVideos(createMapRequestBody(param))
        ).subscribe({ sr: SimpleResponseBean<CommonListBean<VideoDelayInfoBean>?> ->
            if (sr.code == 0) {
                callback?.onSuccess(sr.result)
            } else {
                callback?.onError(sr.code, sr.msg, null)
            }
        }, { throwable: Throwable ->
            if (throwable is RetrofitThrowable) {
                callback?.onError(throwable.code.v, throwable.message, throwable)
            } else {
                callback?.onError(0, "", throwable)
            }
        })
        addDisposable(disposable)
    }

    /**
     * 获取设备盒子信息
     */
    fun getDeviceBoxInfo(
        id: String,
        callback: ResultCallback<DeviceBoxInfoBean?>?
    ) {
        val params: HashMap<String, Any> = hashMapOf()
        params["id"] = id ?: ""
        // Fetches the box info from getDeviceToken, sending the id under the key "id".
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(
                VideoDelayApi::class.java
            ).getDeviceToken(createMapRequestBody(params))
        ).subscribe(
            { simpleResponseBean: SimpleResponseBean<DeviceBoxInfoBean> ->
                if (simpleResponseBean.code == 0) {
                    callback?.onSuccess(simpleResponseBean.result)
                } else {
                    callback?.onError(
                        simpleResponseBean.code,
                        simpleResponseBean.msg,
                        null
                    )
                }
            },
            { throwable: Throwable ->
                if (throwable is RetrofitThrowable) {
                    callback?.onError(
                        throwable.code.v,
                        throwable.message,
                        throwable
                    )
                } else {
                    callback?.onError(
                        0,
                        "",
                        throwable
                    )
                }
            })
        addDisposable(disposable)
    }

    /**
     * 获取某一个上传视频信息
     */
    fun getVideoDelayInfo(
        id: String,
        callback: ResultCallback<VideoDelayInfoBean?>?
    ) {
        val params: HashMap<String, Any> = hashMapOf()
        params["id"] = id ?: ""
        // Fetches one uploaded video's details by id through getUploadVideo; the result may be
        // null even when the code is 0.
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(
                VideoDelayApi::class.java
            ).getUploadVideo(createMapRequestBody(params))
        ).subscribe(
            { simpleResponseBean: SimpleResponseBean<VideoDelayInfoBean> ->
                if (simpleResponseBean.code == 0) {
                    callback?.onSuccess(simpleResponseBean.result)
                } else {
                    callback?.onError(
                        simpleResponseBean.code,
                        simpleResponseBean.msg,
                        null
                    )
                }
            },
            { throwable: Throwable ->
                if (throwable is RetrofitThrowable) {
                    callback?.onError(
                        throwable.code.v,
                        throwable.message,
                        throwable
                    )
                } else {
                    callback?.onError(
                        0,
                        "",
                        throwable
                    )
                }
            }
        )
        addDisposable(disposable)
    }

    /**
     * 获取分享缓存
     */
    fun loadCachedShareTexts(
        cachePath: String,
        callback: ResultCallback<CommonListBean<ShareTextBean>?>?
    ) {
        // Reads the cached share texts from cachePath on the io scheduler and delivers them on the
        // Android main thread.
        val disposable =
            DiskCache2.readAsync(cachePath).subscribeOn(Schedulers.io())
                .map { cache: String ->
                    listOf<CommonListBean<ShareTextBean>?>(
                        gson.fromJson<CommonListBean<ShareTextBean>>(
                            cache,
                            ShareTextListType().type
                        )
                    )
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { sr: List<CommonListBean<ShareTextBean>?> ->
                        callback?.onSuccess(sr.firstOrNull())
                    },
                    { throwable: Throwable ->
                        if (throwable is RetrofitThrowable) {
                            // Failures here are usually disk or JSON errors, not network ones, so
                            // they mostly take the code 0 branch below.
                            callback?.onError(
                                throwable.code.v,
                                throwable.message,
                                throwable
                            )
                        } else {
                            callback?.onError(
                                0,
                                "",
                                throwable
                            )
                        }
                    })
        addDisposable(disposable)
    }

    /**
     * 修改文件名称
     */
    suspend fun updateVideoDelayName(printId: String, name: String): SimpleResponseBean<JsonElement> {
        // The value of printId is sent under the key "id" to editUploadVideoCoroutine, as
        // updateVideoDelayInfo does, and not under "printId".
        val params: HashMap<String, Any> = hashMapOf()
        params["id"] = printId ?: ""
        params["name"] = name ?: ""
        // The response is returned as it came, code and all; only a thrown exception is turned
        // into a fallback bean.
        return try {
            ExtendedRetrofitClient.createService(VideoDelayApi::class.java)
                .editUploadVideoCoroutine(createMapRequestBody(params))
        } catch (throwable: Throwable) {
            val exception = RetrofitThrowable.transferThrowable(throwable)
            SimpleResponseBean<JsonElement>().apply {
                code = exception.code.v
                msg = exception.message?.let {
                    it
                } ?: ""
            }
        }
    }

    /**
     * Deletes local record videos, sending the ids under the key "printIds", and on success
     * refreshes the stored storage quota from the response.
     */
    suspend fun removeVideoDelaysSuspend(ids: List<String>): SimpleResponseBean<Map<String, Any>>{
        val param: HashMap<String, Any> = hashMapOf()
        param["printIds"] = ids
        return try {
            val response =  ExtendedRetrofitClient.createService(
                VideoDelayApi::class.java
            ).deleteLocalRecordVideos(
                createMapRequestBody(
                    param
                )
            )
            if (response.code == 0) {
                // The result is cast to a map to read storageSpace. If the result is not a map,
                // the cast throws and the outer catch turns that into an error bean.
                val result = response.result as MutableMap<*, *>?
                val spaceObj = result?.get("storageSpace")
                spaceObj?.let {
                    try {
                        // The storageSpace value is parsed again as JSON from its string form. The
                        // update runs only when both maxStorageSpace and usedStorageSpace are
                        // present, so a partial object leaves the stored quota as it was.
                        val jsonObject = JSONObject(it.toString())
                        if (jsonObject.has("maxStorageSpace") && jsonObject.has("usedStorageSpace")){
                            val maxStorageSpace = jsonObject.getLong("maxStorageSpace")
                            val usedStorageSpace = jsonObject.getLong("usedStorageSpace")
                            // Both values are read as longs and wrapped as BigInteger, the type
                            // the stored user quota expects.
                            LoginConstant.updateUserModelStorageValue(
                                BigInteger.valueOf(maxStorageSpace), BigInteger.valueOf(usedStorageSpace)
                            )
                        }
                    } catch (throwable: Throwable){
                        // A failure to parse the quota is only logged. It does not change the
                        // response, so the delete still counts as successful.
                        LogUtils.e("VideoDelayRepository delUploadPlayBackGroup 批量删除 解析剩余空间失败 error: $throwable")
                    }
                }
            }
            // The original response is returned whether or not the quota update happened.
            response
        } catch (throwable: Throwable){
            val exception = RetrofitThrowable.transferThrowable(throwable)
            SimpleResponseBean<Map<String, Any>>().apply {
                code = exception.code.v
                msg = exception.message?.let {
                    it
                }?: ""
            }
        }
    }

    /**
     * Renames a local record video through updateLocalRecordVideo; unlike updateVideoDelayName,
     * the id is sent under "printId".
     */
    suspend fun updatePrintName(printId: String, name: String): SimpleResponseBean<JsonElement>{
        val params: HashMap<String, Any> = hashMapOf()
        params["printId"] = printId ?: ""
        params["name"] = name ?: ""
        return try {
            ExtendedRetrofitClient.createService(
                VideoDelayApi::class.java
            ).updateLocalRecordVideo(
                createMapRequestBody(
                    params
                )
            )
        } catch (throwable: Throwable){
            val exception = RetrofitThrowable.transferThrowable(throwable)
            SimpleResponseBean<JsonElement>().apply {
                code = exception.code.v
                msg = exception.message?.let {
                    it
                }?: ""
            }
        }
    }

    /**
     * 删除视频
     */
    fun removeVideoDelays(
        ids: List<String>,
        callback: ResultCallback<Boolean?>?
    ) {
        // Deletes uploaded videos, sending the ids under the key "ids", the key
        // removeVideoDelayIdsSuspend also uses.
        val params: HashMap<String, Any> = hashMapOf()
        params["ids"] = ids
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(
                VideoDelayApi::class.java
            ).deleteUploadVideo(createMapRequestBody(params))
        ).subscribe(
            { simpleResponseBean: SimpleResponseBean<Map<String, Any>> ->
                if (simpleResponseBean.code == 0) {
                    // On success the quota is refreshed from storageSpace in the same way as
                    // removeVideoDelaysSuspend; a null result simply skips the update.
                    simpleResponseBean.result?.let {
                        val spaceObj = it["storageSpace"]
                        spaceObj?.let {
                            try {
                                val jsonObject = JSONObject(it.toString())
                                if (jsonObject.has("maxStorageSpace") && jsonObject.has("usedStorageSpace")){
                                    val maxStorageSpace = jsonObject.getLong("maxStorageSpace")
                                    val usedStorageSpace = jsonObject.getLong("usedStorageSpace")
                                    LoginConstant.updateUserModelStorageValue(
                                        BigInteger.valueOf(maxStorageSpace), BigInteger.valueOf(usedStorageSpace)
                                    )
                                }
                            } catch (throwable: Throwable){
                                LogUtils.e("VideoDelayRepository delUploadPlayBackGroup 批量删除 解析剩余空间失败 error: $throwable")
                            }
                        }
                    }
                    // onSuccess(true) is sent after the quota step whether or not that step
                    // worked, so callers learn only that the delete succeeded.
                    callback?.onSuccess(true)
                } else {
                    callback?.onError(
                        simpleResponseBean.code,
                        simpleResponseBean.msg,
                        null
                    )
                }
            },
            { throwable: Throwable ->
                if (throwable is RetrofitThrowable) {
                    callback?.onError(
                        throwable.code.v,
                        throwable.message,
                        throwable
                    )
                } else {
                    callback?.onError(
                        0,
                        "",
                        throwable
                    )
                }
            })
        addDisposable(disposable)
    }

    /**
     * 修改某一个上传
     */
    fun updateVideoDelayInfo(
        infoBean: VideoDelayInfoBean,
        callback: ResultCallback<Boolean?>?
    ) {
        // A null id or name on the bean is sent as an empty string, so the request map never holds
        // null values.
        val params: HashMap<String, Any> = hashMapOf()
        params["id"] = infoBean.id ?: ""
        params["name"] = infoBean.name ?: ""
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(
                VideoDelayApi::class.java
            ).editUploadVideo(createMapRequestBody(params))
        ).subscribe({ simpleResponseBean: SimpleResponseBean<JsonElement> ->
            if (simpleResponseBean.code == 0) {
                // The JsonElement result is ignored; success is reported only as true.
                callback?.onSuccess(true)
            } else {
                callback?.onError(
                    simpleResponseBean.code,
                    simpleResponseBean.msg,
                    null
                )
            }
        },
            { throwable: Throwable ->
                if (throwable is RetrofitThrowable) {
                    callback?.onError(
                        throwable.code.v,
                        throwable.message,
                        throwable
                    )
                } else {
                    callback?.onError(
                        0,
                        "",
                        throwable
                    )
                }
            })
        addDisposable(disposable)
    }

    /**
     * 接口获取分享文案
     */
    fun refreshShareTextCache(
        type: Int,
        cachePath: String,
        isForce: Boolean
    ) {
        // Fire-and-forget refresh of the share-text cache for one type: there is no callback, and
        // the outcome only appears in the log under the tag "shareText".
        val param: HashMap<String, Any> = hashMapOf()
        param["type"] = type
        // Works on the io scheduler: read the cache file's last-modified time, decide whether it
        // is stale, then run a blocking request.
        Observable.just(cachePath)
            .subscribeOn(Schedulers.io())
            .map { path: String ->
                DiskCache2.getLastModified(
                    path
                )
            }
            .filter { time: Long ->
                isForce || System.currentTimeMillis() - time > 18000000L
            } //超过5小时从接口获取数据
            .map { integer: Long ->
                val response =
                    ExtendedRetrofitClient.createService(VideoDelayApi::class.java)
                        .getShareList(createMapRequestBody(param)).execute()
                val simpleResponseBean =
                    response.body()
                // A missing body or a non-zero code leaves the existing cache file as it is, so
                // the reader keeps seeing the older texts.
                if (simpleResponseBean != null && simpleResponseBean.code == 0) {
                    // An empty or null list is written as an empty string, which
                    // loadCachedShareTexts then delivers as a null result instead of an empty
                    // list.
                    val cache = if (simpleResponseBean.result?.list.isNullOrEmpty()) {
                        ""
                    } else {
                        gson.toJson(simpleResponseBean.result).toString()
                    }
                    DiskCache2.writeCache(cachePath, cache)
                }
            }
            .subscribeOn(Schedulers.io())
            .subscribe(
                { LogUtils.d("shareText", "type=$type, success") },
                { throwable: Throwable? ->
                    LogUtils.e(
                        "shareText",
                        "type=$type",
                        throwable
                    )
                },
                { LogUtils.d("shareText", "type=$type, complete") }
            ).also { addDisposable(it) }
    }

    /**
     * Suspend form of removeVideoDelays: it sends the ids under "ids" to
     * deleteUploadVideoCoroutine, updates the stored quota from storageSpace on success, and
     * returns the bean instead of calling back. The list type allows null ids, which are sent as
     * they are.
     */
    suspend fun removeVideoDelayIdsSuspend(ids: List<String?>): SimpleResponseBean<Map<String, Any>> {
        val params: HashMap<String, Any> = hashMapOf()
        params["ids"] = ids

        return try {
            val simpleResponseBean =  ExtendedRetrofitClient.createService(
                VideoDelayApi::class.java
            ).deleteUploadVideoCoroutine(createMapRequestBody(params))

            // Only a zero code triggers the quota update; other codes pass through unchanged in
            // the returned bean.
            if (simpleResponseBean.code == 0) {
                simpleResponseBean.result?.let {
                    val spaceObj = it["storageSpace"]
                    spaceObj?.let {
                        try {
                            val jsonObject = JSONObject(it.toString())
                            if (jsonObject.has("maxStorageSpace") && jsonObject.has("usedStorageSpace")){
                                val maxStorageSpace = jsonObject.getLong("maxStorageSpace")
                                val usedStorageSpace = jsonObject.getLong("usedStorageSpace")
                                LoginConstant.updateUserModelStorageValue(
                                    BigInteger.valueOf(maxStorageSpace), BigInteger.valueOf(usedStorageSpace)
                                )
                            }
                        } catch (throwable: Throwable){
                            // The log text names delUploadPlayBackGroup, the same text the other
                            // delete methods use, so searching the log by this method's name will
                            // not find it.
                            LogUtils.e("VideoDelayRepository delUploadPlayBackGroup 批量删除 解析剩余空间失败 error: $throwable")
                        }
                    }
                }
            }
            simpleResponseBean
        } catch (throwable: Throwable){
            // As in the other suspend methods, any failure, including one thrown inside the
            // success branch, becomes a bean with a converted code and a non-null message.
            val exception = RetrofitThrowable.transferThrowable(throwable)
            SimpleResponseBean<Map<String, Any>>().apply {
                code = exception.code.v
                msg = exception.message?.let {
                    it
                }?: ""
            }
        }
    }
}
