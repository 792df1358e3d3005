/*
 * Wraps the cloud slicing and printer-configuration HTTP endpoints in three calling styles. RxJava
 * calls report through a ResultCallback2 (or a ListCallback) and register their Disposable with
 * addDisposable; blocking calls use Retrofit execute() and return the response body; suspend calls
 * return a response bean or null. Each call builds its own request map, which
 * createTokenRequestBody, createJsonRequestBody or toJsonBody turns into a body before it goes to
 * a service from ExtendedRetrofitClient.createService. Device, printer-type and material lists
 * pair a network response with JSON read from DiskCache2, use the cache when the server rejects
 * the call, and write fresh data back. The load and preload methods zip several of those lists
 * into DeviceTypeManager, replacing its shared state, and delete calls that return storage figures
 * forward them to LoginConstant.
 */
package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.cloudslice.model.bean.CPDataBean
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.DeviceTypeResult
import com.rentetia.cloudslice.model.bean.MaterialBean
import com.rentetia.cloudslice.model.bean.ModelMatrixInfoBean
import com.rentetia.cloudslice.model.bean.MyDeviceBeanResult
import com.rentetia.cloudslice.model.bean.ParamsRangeBean
import com.rentetia.cloudslice.model.bean.PrinterListBean
import com.rentetia.cloudslice.model.bean.SimpleDeviceTypeEntity
import com.rentetia.cloudslice.model.bean.SliceParamGroupBean
import com.rentetia.cloudslice.model.bean.SliceResultInfoBean
import com.rentetia.cloudslice.model.bean.ThreeMfBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.iofile.model.bean.UpLoadBean
import com.rentetia.iofile.model.bean.UpLoadListBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libnet.toJsonBody
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulecloudslice.model.bean.BoxAiCheckDetailBean
import com.rentetia.modulecloudslice.model.bean.GCodeSelectFirstBean
import com.rentetia.modulecloudslice.model.bean.GcodeInfoBean
import com.rentetia.modulecloudslice.model.bean.GcodeRecordInfoBean
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean
import com.rentetia.modulecloudslice.model.bean.SliceProfileBean
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.math.BigInteger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.rx2.awaitFirst

/**
 * A new CompositeDisposable is handed to BaseRepository2 for each repository instance. Every
 * subscribe-based method below passes its Disposable to addDisposable, so those subscriptions are
 * collected in that one container.
 */
class CloudSliceRepository : BaseRepository2(CompositeDisposable()) {

    /**
     * 3mf 转换，返回gcodeId
     */
    suspend fun convert3mf(id3mf: String?, printerInternalName: String?): SimpleResponseBean<String?> {
        // Both keys are put even when the arguments are null. The map is then wrapped by
        // createTokenRequestBody.
        val params = HashMap<String, Any?>()
        params["id3mf"] = id3mf
        params["printerInternalName"] = printerInternalName
        // Declared outside the try so the success path after the catch can read it. The catch
        // block always returns, so this line is reached only with an assigned value.
        val result: SimpleResponseBean<MutableMap<String, Any?>?>?
        try {
            // Any Throwable from the suspend call, network or parsing alike, is turned by
            // RetrofitThrowable.transferThrowable into a bean carrying its code (0 when it has
            // none) and message. Callers therefore get a response object instead of an exception.
            result = ExtendedRetrofitClient.createService(CloudSliceApi::class.java).check3mfOperation(createTokenRequestBody(params))
        } catch (e: Throwable) {
            val throwable = RetrofitThrowable.transferThrowable(e)
            return SimpleResponseBean<String?>().apply {
                code = throwable.code?.v ?: 0
                msg = throwable.message ?: ""
                this.result = null
            }
        }
        return SimpleResponseBean<String?>().apply {
            // Server code and message are copied as they are, so a non-zero code reaches the
            // caller with a null result and is not thrown.
            code = result?.code ?: 0
            msg = result?.msg ?: ""
            // A successful result map carries gcodeId. When the key is absent the result is null,
            // and the server code and message are still returned.
            this.result = result?.result?.get("gcodeId")?.toString()
        }
    }

    /**
     * 获取热门机型列表
     */
    fun fetchHotPrinters(): Observable<ArrayList<DeviceTypeInfoBean>> {
        // Zips the network call with the cached JSON, so nothing is emitted until both have
        // produced a value. On code 0 the server list is used and written back to the cache; on
        // any other code the cache is parsed instead. Example: code 0 with 3 printers gives 3 and
        // rewrites the cache, while a non-zero code returns whatever list was cached last. If
        // either source errors, onErrorReturn emits an empty list and the cache is not consulted.
        return Observable.zip(
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java).listHotPrinters(createTokenRequestBody()),
            DiskCache2.readAsync("/api/cxy/v2/device/printerHotList"),
            { result, cacheJson ->
                val data = ArrayList<DeviceTypeInfoBean>()
                if (result.code == 0) {
                    result.result?.list?.let {
                        if (it.isNotEmpty()) data.addAll(it)
                    }
                    // The cache is written even when the list is empty, so a successful empty
                    // response replaces any earlier cached printers with an empty array.
                    DiskCache2.writeCache("/api/cxy/v2/device/printerHotList", gson.toJson(data).toString())
                } else {
                    if (data.isEmpty()) {
                        // Gson returns null for empty or missing cache text, which is why the
                        // parsed list is null-checked before use.
                        val list = gson.fromJson<ArrayList<DeviceTypeInfoBean>>(
                            cacheJson,
                            object : TypeToken<ArrayList<DeviceTypeInfoBean>>() {}.type
                        )
                        list?.let {
                            if (it.isNotEmpty()) {
                                data.addAll(it)
                            }
                        }
                    }
                }
                data
            }
        ).onErrorReturn { arrayListOf() }
    }

    /**
     * 载入所有我的设备信息，包含热门机型等
     */
    fun loadAllDevices(callback: ResultCallback2<Boolean>?) {
        // The three sources are built first and then zipped. fetchHotPrinters and fetchMyPrinters
        // swallow their errors into empty lists, so an error reaching onError here comes from
        // fetchPrinterTypeList or from the zip function.
        val hotPrinters = fetchHotPrinters()
        val myPrinters = fetchPrinterTypeList()
        val printerList = fetchMyPrinters()
        // The zip function writes to DeviceTypeManager only after all three sources have emitted.
        // The callback then receives true only after the hot list, the type result and my devices
        // have all been stored.
        val zip = Observable.zip(hotPrinters, myPrinters, printerList) { hot, typeList, printer ->
            DeviceTypeManager.setDeviceTypeList(hot)
            DeviceTypeManager.setDeviceTypeResult(typeList)
            // Clearing before addAll makes myDeviceList hold exactly the latest fetched devices,
            // with no duplicates carried over from an earlier load.
            DeviceTypeManager.myDeviceList.clear()
            DeviceTypeManager.myDeviceList.addAll(printer)
            true
        }
        val disposable = ExtendedRetrofitClient.applySchedulers(zip).subscribe({
            callback?.onSuccess(it)
        }, {
            // Unlike most methods here, this does not unpack a RetrofitThrowable; every failure is
            // reported with code 0 and an empty message, and the cause is passed as the throwable.
            callback?.onError(0, "", it)
        })
        addDisposable(disposable)
    }

    /**
     * 修改成品信息
     * @param params 要修改的参数
     * @param callback 修改结果回掉
     */
    fun saveGcodeInfo(params: HashMap<String, Any?>, callback: ResultCallback2<GcodeInfoBean?>?): io.reactivex.disposables.Disposable {
        // This is the callback pattern most methods below follow. Code 0 calls onSuccess with the
        // result, which may be null. Any other server code calls onError with the server code and
        // message and a null throwable. A stream error calls onError with the RetrofitThrowable
        // code and message, or with 0 and an empty message for other errors. The Disposable is
        // tracked by addDisposable and also returned so the caller can cancel this request alone.
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .editGcode(createTokenRequestBody(params))
        ).subscribe({
            if (it.code == 0) {
                callback?.onSuccess(it.result)
            } else {
                callback?.onError(it.code, it.msg, null)
            }
        }, {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        })
        addDisposable(disposable)
        return disposable
    }

    /**
     * 删除单个成品
     * @param gCodeId 待删除的成品id
     * @param callback 删除成功或失败的回调
     */
    fun deleteSingleGcode(gCodeId: String, callback: ResultCallback2<Boolean>?) {
        val map = HashMap<String, Any?>()
        // The single id goes in as a one-element JSON array under ids, which lets it share
        // postWithParams with batch deletion, including the storage-space update done there.
        map["ids"] = gson.toJsonTree(arrayListOf(gCodeId)).asJsonArray
        postWithParams(map, callback)
    }

    /**
     * 删除指定切片任务
     */
    fun deleteRecord(id: String, callback: ResultCallback2<Boolean>?): io.reactivex.disposables.Disposable {
        // The id is sent as a plain string under id. Success is reported as true and the response
        // result is not read.
        val map = HashMap<String, Any?>()
        map["id"] = id
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .retrySlice(createTokenRequestBody(map))
        ).subscribe({
            if (it.code == 0) {
                callback?.onSuccess(true)
            } else {
                callback?.onError(it.code, it.msg, null)
            }
        }, {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        })
        addDisposable(disposable)
        return disposable
    }

    /**
     * 提交打印结果
     * @param printId 打印id
     * @param res 结果
     */
    fun reportPrintResult(printId: String, res: Int): SimpleResponseBean<Map<String, Any?>>? {
        val params = HashMap<String, Any?>()
        params["printId"] = printId
        params["res"] = res
        // execute() is synchronous Retrofit, so the calling thread blocks until the response
        // arrives. body() is null for an unsuccessful HTTP status, so callers must handle a null
        // return as well as a non-zero code.
        val call = ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
            .confirmDamage(createTokenRequestBody(params))
        return try {
            call.execute().body()
        } catch (th: Throwable) {
            val throwable = RetrofitThrowable.transferThrowable(th)
            // Exceptions become a bean with the converted code (0 when absent), the message (empty
            // when absent) and a null result. The HTTP layer and the server can therefore be
            // handled through one shape.
            SimpleResponseBean<Map<String, Any?>>().apply {
                code = throwable.code?.v ?: 0
                msg = throwable.message ?: ""
                result = null
            }
        }
    }

    /**
     * 获取打印的AI检测详情
     */
    fun fetchAiCheckDetail(printId: String): SimpleResponseBean<BoxAiCheckDetailBean>? {
        val params = HashMap<String, Any?>()
        params["printId"] = printId
        // Blocking request with the same handling as reportPrintResult: the body is returned as
        // is, it may be null for a failed HTTP status, and exceptions become an error bean with a
        // null result.
        val call = ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
            .checkDamageDetail(createTokenRequestBody(params))
        return try {
            call.execute().body()
        } catch (th: Throwable) {
            val throwable = RetrofitThrowable.transferThrowable(th)
            SimpleResponseBean<BoxAiCheckDetailBean>().apply {
                code = throwable.code?.v ?: 0
                msg = throwable.message ?: ""
                result = null
            }
        }
    }

    /**
     * 切片参数上传
     */
    fun uploadSliceProfile(printerIntName: String, engineVersion: String, nozzleDiameter: List<String>, matrixList: List<ModelMatrixInfoBean>, parameterUrl: String, slicePrinterName: String?, callback: ResultCallback2<CommonListBean<SliceResultInfoBean>?>?): io.reactivex.disposables.Disposable {
        // Lists are turned into JSON arrays with gson.toJsonTree before being put in the map, so
        // they are sent as arrays and not as strings. The callback follows the saveGcodeInfo
        // pattern.
        val map = HashMap<String, Any?>()
        map["nozzleDiameter"] = gson.toJsonTree(nozzleDiameter).asJsonArray
        map["parameterUrl"] = parameterUrl
        map["printerIntName"] = printerIntName
        map["engineVersion"] = engineVersion
        // slicePrinterName is left out of the body entirely when it is null, not sent with a null
        // value.
        slicePrinterName?.let {
            map["slicePrinterName"] = it
        }
        map["modelFileMatrixs"] = gson.toJsonTree(matrixList).asJsonArray
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .sliceOrca(createTokenRequestBody(map))
        ).subscribe({
            if (it.code == 0) {
                callback?.onSuccess(it.result)
            } else {
                callback?.onError(it.code, it.msg, null)
            }
        }, {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        })
        addDisposable(disposable)
        return disposable
    }

    /**
     * 开始切片
     */
    fun submitSliceTask(modelId: String, isFormOrder:Boolean =true,thumbnail: String? = null, parameter: SliceParamGroupBean, matrixList: List<ModelMatrixInfoBean>, callback: ResultCallback2<CommonListBean<SliceResultInfoBean>?>?): io.reactivex.disposables.Disposable {
        // thumbnail falls back to an empty string, so the key is always present. The whole
        // SliceParamGroupBean is serialized as one nested JSON object under parameter.
        val map = HashMap<String, Any?>()
        map["modelId"] = modelId
        map["thumbnail"] = thumbnail ?: ""
        map["parameter"] = gson.toJsonTree(parameter).asJsonObject
        map["modelFileMatrixs"] = gson.toJsonTree(matrixList).asJsonArray
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .sliceEx(createTokenRequestBody(map))
        ).subscribe({
            if (it.code == 0) {
                callback?.onSuccess(it.result)
            } else {
                callback?.onError(it.code, it.msg, null)
            }
        }, {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        })
        addDisposable(disposable)
        return disposable
    }

    /**
     * 删除成品
     */
    fun deleteGcode(id: String, callback: ResultCallback2<Boolean>?): io.reactivex.disposables.Disposable {
        // Sends a single id under id, not the ids array used by deleteSingleGcode. This path
        // reports true on code 0 and does not touch the user's storage figures.
        val map = HashMap<String, Any?>()
        map["id"] = id
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .cancelSlice(createTokenRequestBody(map))
        ).subscribe({
            if (it.code == 0) {
                callback?.onSuccess(true)
            } else {
                callback?.onError(it.code, it.msg, null)
            }
        }, {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        })
        addDisposable(disposable)
        return disposable
    }

    /**
     * 查询gcode
     */
    fun queryGcodeList(
        deviceIds: List<String>,
        modelId: String,
        groupId: String,
        page: Int,
        pageSize: Int = 20,
        isUpload: Boolean,
        type: Int? = null,
        ckeyword: String = "",
        startTime: Long = -1,  // 开始时间
        endTime: Long = -1,  // 结束时间
        printerInterName: String? = null, // 打印机名称
        states: ArrayList<Int>? = null, // 打印状态
        callback: ResultCallback2<CommonListBean<GcodeSimpleBean>?>?, netType: Int = 1
    ): io.reactivex.disposables.Disposable {
        // Filters are added only when they narrow the query. Empty deviceIds, a modelId or groupId
        // that is empty or "0", a blank printer name or keyword, a null or zero type, a null
        // states list and -1 times are all left out of the body. page, pageSize and isUpload are
        // always sent.
        val map = HashMap<String, Any?>()
        if (deviceIds.isNotEmpty()) {
            map["deviceIds"] = gson.toJsonTree(deviceIds).asJsonArray
        }
        // "0" is treated the same as empty here, so a caller may pass "0" to mean no model filter.
        if (modelId.isNotEmpty() && modelId != "0") map["modelId"] = modelId
        if (groupId.isNotEmpty() && groupId != "0") {
            map["mGroupId"] = groupId
        }
        if (!printerInterName.isNullOrBlank()) {
            map["printerInterName"] = printerInterName
        }
        if (type != null && type != 0) {
            map["type"] = type
        }
        map["page"] = page
        map["pageSize"] = pageSize
        map["isUpload"] = isUpload
        states?.apply {
            map["states"] = gson.toJsonTree(this).asJsonArray
        }
        if (ckeyword.isNotBlank()) map["name"] = ckeyword
        // Milliseconds are converted to whole seconds by integer division, for example 1,500,999
        // ms becomes begin 1500. The -1 sentinel means no lower bound.
        if (startTime != -1L) map["begin"] = startTime / 1000
        // 如果开始结束时间相同，则自动扩展一天
        if (endTime != -1L) map["end"] = if (startTime == endTime) (endTime / 1000 + 86400 - 1) else (endTime / 1000)
        // netType 2 chooses listDlpOfficialGcodes; every other value, including the default 1,
        // chooses listOwnGcodes. Both receive the same filter map.
        val method = if (netType != 2) ExtendedRetrofitClient.createService(CloudSliceApi::class.java).listOwnGcodes(
            createTokenRequestBody(map)
        )else {
            // For netType 2, isUpload is overwritten with null after being set above; the key
            // stays in the map with a null value.
            map["isUpload"] = null
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java).listDlpOfficialGcodes(
            createTokenRequestBody(map))
        }
        // Both branches produce the same response type, so one subscription with the saveGcodeInfo
        // callback pattern handles either endpoint.
        val disposable = ExtendedRetrofitClient.applySchedulers(method)
            .subscribe({
                if (it.code == 0) {
                    callback?.onSuccess(it.result)
                } else {
                    callback?.onError(it.code, it.msg, null)
                }
            }, {
                if (it is RetrofitThrowable) {
                    callback?.onError(it.code.v, it.message, it)
                } else {
                    callback?.onError(0, "", it)
                }
            })
        addDisposable(disposable)
        return disposable
    }

    /**
     * 查询gcode
     */
    fun queryGcodeByDevice(keyword: String, startTime: Long, endTime: Long, page: Int, pageSize: Int, deviceId: String): SimpleResponseBean<CommonListBean<GcodeSimpleBean>>? {
        // Blocking variant aimed at one device. deviceId is sent only when it is not blank,
        // keyword is sent as name, and there is no model, group or type filter. The time bounds
        // follow the queryGcodeList rules.
        val map = HashMap<String, Any?>()
        map["pageSize"] = pageSize
        if(deviceId.isNotBlank()) map["deviceId"] = deviceId
        map["page"] = page
        if (startTime != -1L) map["begin"] = startTime / 1000
        if (keyword.isNotBlank()) {
            map["name"] = keyword
        }
        // Same one-day widening as queryGcodeList: equal start and end of 5,000,000 ms give end
        // 5000 + 86399 = 91399. With both at -1 neither bound is sent.
        if (endTime != -1L) map["end"] = if (startTime == endTime) (endTime / 1000 + 86400 - 1) else (endTime / 1000)
        val call = ExtendedRetrofitClient.createService(CloudSliceApi::class.java).listDlpOfficialGcodesObservable(createTokenRequestBody(map))
        return try {
            // The body is returned as received and may be null for an unsuccessful HTTP status.
            // Exceptions are turned into an error bean below.
            call.execute().body()
        } catch (th: Throwable) {
            val throwable = RetrofitThrowable.transferThrowable(th)
            SimpleResponseBean<CommonListBean<GcodeSimpleBean>>().apply {
                code = throwable.code?.v ?: 0
                msg = throwable.message ?: ""
                result = null
            }
        }
    }

    /**
     * 按单个状态查询gcode
     */
    fun queryGcodeListWithState(
        deviceIds: List<String>,
        modelId: String,
        groupId: String,
        page: Int,
        pageSize: Int = 20,
        isUpload: Boolean,
        type: Int? = null,
        state: Int? = null,
        ckeyword: String = "",
        startTime: Long = -1, // 开始时间
        endTime: Long = -1, // 结束时间
        printerInterName: String? = null, // 打印机名称
        callback: ResultCallback2<CommonListBean<GcodeSimpleBean>?>?, netType: Int = 1
    ) {
        // A single state becomes a one-element states list and a null state becomes no states
        // filter. Everything else is forwarded unchanged. The Disposable that queryGcodeList
        // returns is discarded here, but queryGcodeList has already registered it with
        // addDisposable.
        queryGcodeList(
            deviceIds,
            modelId,
            groupId,
            page,
            pageSize,
            isUpload,
            type,
            ckeyword,
            startTime,
            endTime,
            printerInterName,
            if (state != null) arrayListOf(state) else null,
            callback,
            netType
        )
    }

    /**
     * 取到我的有效的设备列表。
     */
    fun fetchMyPrinters(): Observable<ArrayList<MyDeviceBeanResult>> {
        // Same cache pairing as fetchHotPrinters, but it uses the getPrinter endpoint of
        // PrinterConfigApi. On code 0 the server list is cached; on any other code the cached list
        // is used; on any stream error an empty list is emitted.
        return Observable.zip(
            ExtendedRetrofitClient.createService(PrinterConfigApi::class.java).getPrinter(createTokenRequestBody()),
            DiskCache2.readAsync("/api/cxy/v2/gcode/myconfig/getPrinter"),
            { response, cacheJson ->
                val data = ArrayList<MyDeviceBeanResult>()
                if (response.code == 0) {
                    // A null or empty result leaves data empty, and that empty list is still
                    // written to the cache on the next line.
                    if (!response.result.isNullOrEmpty()) {
                        response.result?.let {
                            data.addAll(it)
                        }
                    }
                    DiskCache2.writeCache("/api/cxy/v2/gcode/myconfig/getPrinter", gson.toJson(data).toString())
                } else {
                    if (data.isEmpty()) {
                        val list = gson.fromJson<ArrayList<MyDeviceBeanResult>>(
                            cacheJson,
                            object : TypeToken<ArrayList<MyDeviceBeanResult>?>() {}.type
                        )
                        list?.let {
                            if (it.isNotEmpty()) {
                                data.addAll(it)
                            }
                        }
                    }
                }
                data
            }
        ).onErrorReturn { arrayListOf() }
    }

    /**
     * 获取所有打印机型
     */
    fun fetchPrinterTypeList(): Observable<DeviceTypeResult> {
        // ignoreEngine is always true for this request.
        val map = HashMap<String, Any?>()
        map["ignoreEngine"] = true
        val source = ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
            .listPrinterTypes(createTokenRequestBody(map))
        // The cache key includes the current language, so lists cached under one language are not
        // read back under another.
        val path = "api/cxy/v2/device/printerTypeListNew/${LanguageHelper.currentLanguage()}"
        // Unlike the hot-printer and my-device sources, this has no onErrorReturn. A network or
        // cache-read error reaches every subscriber, including the zipped load and preload
        // methods.
        return Observable.zip(
            source,
            DiskCache2.readAsync(path),
            { t1, t2 ->
                val deviceType = if (t1.code == 0) t1.result else null
                // 网络结果为空时使用缓存，否则写入缓存
                val result = if (deviceType == null) {
                    // Reached when the server code is non-zero or when code 0 carries a null
                    // result. Missing or empty cache text parses to null, which the fallback below
                    // absorbs.
                    gson.fromJson<DeviceTypeResult>(
                        t2,
                        object : TypeToken<DeviceTypeResult>() {}.type
                    )
                } else {
                    DiskCache2.writeCache(path, gson.toJson(deviceType).toString())
                    deviceType
                }
                // Gives an empty result with two empty lists in place of null, so subscribers
                // always receive an object.
                result ?: DeviceTypeResult(arrayListOf(), arrayListOf())
            }
        )
    }

    /**
     * 获取所有打印机型并更新机型数据
     */
    fun loadPrinterTypes(callback: ResultCallback2<DeviceTypeResult?>?) {
        // The result is stored in DeviceTypeManager before the callback runs, so code inside
        // onSuccess already sees the updated type data. Failures follow the saveGcodeInfo error
        // mapping.
        val disposable = ExtendedRetrofitClient.applySchedulers(fetchPrinterTypeList())
            .subscribe({
                it?.apply {
                    DeviceTypeManager.setDeviceTypeResult(this)
                }
                callback?.onSuccess(it)
            }, {
                if (it is RetrofitThrowable) {
                    callback?.onError(it.code.v, it.message, it)
                } else {
                    callback?.onError(0, "", it)
                }
            })
        addDisposable(disposable)
    }

    /**
     * 获取所有支持的耗材类型
     */
    fun loadMaterials(callback: ResultCallback2<ArrayList<MaterialBean>?>?): io.reactivex.disposables.Disposable {
        val disposable = ExtendedRetrofitClient.applySchedulers(fetchMaterialList())
            .subscribe({
                it?.apply {
                    // Clearing before addAll makes the shared material list match this fetch
                    // exactly, with no duplicates from an earlier load.
                    DeviceTypeManager.materialList.clear()
                    DeviceTypeManager.materialList.addAll(this)
                }
                callback?.onSuccess(it)
            }, {
                // Same mapping as the other callbacks: a RetrofitThrowable supplies its code and
                // message, and any other error is reported as 0 with an empty message.
                callback?.onError(
                    if (it is RetrofitThrowable) it.code.v else 0,
                    if (it is RetrofitThrowable) it.message else "",
                    it
                )
            })
        addDisposable(disposable)
        return disposable
    }

    /**
     * 获取耗材列表
     */
    fun fetchMaterialList(): Observable<ArrayList<MaterialBean>> {
        // Unlike fetchHotPrinters, the cache is used whenever the network list ends up empty,
        // whether from a non-zero code or from a successful empty response. The cache is written
        // only when the server list is non-empty, so an empty reply never erases cached materials.
        // Errors are not caught here.
        return Observable.zip(
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java).listMaterials(createTokenRequestBody()),
            DiskCache2.readAsync("/api/cxy/v2/material/list"),
            { result, cacheJson ->
                val data = ArrayList<MaterialBean>()
                if (result.code == 0) {
                    result.result?.list?.let {
                        data.addAll(it)
                    }
                }
                // Example: code 0 with an empty list falls through to the cache, and code 0 with 4
                // materials skips the cache read and rewrites the cache with those 4.
                if (data.isEmpty()) {
                    val list = gson.fromJson<ArrayList<MaterialBean>>(
                        cacheJson,
                        object : TypeToken<ArrayList<MaterialBean>>() {}.type
                    )
                    list?.let {
                        if (it.isNotEmpty()) {
                            data.addAll(it)
                        }
                    }
                } else {
                    DiskCache2.writeCache("/api/cxy/v2/material/list", gson.toJson(data).toString())
                }
                data
            }
        )
    }

    /**
     * 载入所有切片配方
     */
    fun loadAllMaterials(callback: ResultCallback2<Boolean>?) {
        // Zips materials, printer types and my devices, then replaces all three in
        // DeviceTypeManager in one step. fetchMaterialList and fetchPrinterTypeList can error, and
        // any error goes to onError with code 0.
        val fetchMaterialList = fetchMaterialList()
        val fetchPrinterTypeList = fetchPrinterTypeList()
        val fetchMyPrinters = fetchMyPrinters()
        val zip = Observable.zip(
            fetchMaterialList,
            fetchPrinterTypeList,
            fetchMyPrinters
        ) { materialList, typeList, printer ->
            DeviceTypeManager.materialList.clear()
            DeviceTypeManager.materialList.addAll(materialList)
            // setDeviceTypeResult receives the fallback empty result when both network and cache
            // were empty, which replaces any earlier type data.
            DeviceTypeManager.setDeviceTypeResult(typeList)
            DeviceTypeManager.myDeviceList.clear()
            DeviceTypeManager.myDeviceList.addAll(printer)
            true
        }
        val disposable = ExtendedRetrofitClient.applySchedulers(zip)
            .subscribe({
                callback?.onSuccess(it)
            }, {
                callback?.onError(0, "", it)
            })
        addDisposable(disposable)
    }

    /**
     * 载入热门机型和所有机型
     */
    suspend fun preloadDeviceTypes(): Boolean {
        // The suspend counterpart of a load: awaitFirst suspends until the zip emits once and
        // rethrows any error as an exception. A failure in fetchPrinterTypeList therefore surfaces
        // to the coroutine caller, while fetchHotPrinters errors are already turned into an empty
        // list.
        val hotPrinters = fetchHotPrinters()
        val typeList = fetchPrinterTypeList()
        val zip = Observable.zip(hotPrinters, typeList, { hot, types ->
            DeviceTypeManager.setDeviceTypeList(hot)
            DeviceTypeManager.setDeviceTypeResult(types)
            true
        })
        // No schedulers are applied here, unlike the callback-based loads that go through
        // applySchedulers.
        return zip.awaitFirst()
    }

    /**
     * 载入热门机型、所有机型和我的设备
     */
    suspend fun preloadAllDevices(): Boolean {
        // Same as preloadDeviceTypes, but it also replaces myDeviceList. Only fetchPrinterTypeList
        // can make awaitFirst throw, because the other two sources emit empty lists on error.
        val hotPrinters = fetchHotPrinters()
        val typeList = fetchPrinterTypeList()
        val printerList = fetchMyPrinters()
        val zip = Observable.zip(hotPrinters, typeList, printerList) { hot, types, printer ->
            DeviceTypeManager.setDeviceTypeList(hot)
            DeviceTypeManager.setDeviceTypeResult(types)
            DeviceTypeManager.myDeviceList.clear()
            DeviceTypeManager.myDeviceList.addAll(printer)
            true
        }
        return zip.awaitFirst()
    }

    /**
     * 保存耗材配方
     */
    fun saveMaterialProfile(
        custom: MaterialBean,
        callback: ResultCallback2<MaterialBean?>
    ) {
        val params = HashMap<String, Any?>()
        // The whole MaterialBean is serialized as the JSON body through createJsonRequestBody,
        // without the token map used by most calls. Here the callback is non-null and is always
        // invoked.
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .editMaterial(createJsonRequestBody(gson.toJsonTree(custom).asJsonObject))
        ).subscribe({
            if (it.code == 0) {
                callback.onSuccess(it.result)
            } else {
                callback.onError(it.code, it.msg, null)
            }
        }, { error ->
            if (error is RetrofitThrowable) {
                callback.onError(error.code.v, error.message, error)
            } else {
                callback.onError(0, "", error)
            }
        })
        addDisposable(disposable)
    }

    /**
     * 删除自定义设备
     */
    fun deleteCustomDevice(
        custom: DeviceTypeInfoBean,
        callback: ResultCallback2<Boolean>?
    ) {
        val params = HashMap<String, Any?>()
        // Only the device id is sent, under customDeviceId, and success is reported as true.
        params["customDeviceId"] = custom.id
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .deletePrinter(createTokenRequestBody(params))
        ).subscribe({
            if (it.code == 0) {
                callback?.onSuccess(true)
            } else {
                callback?.onError(it.code, it.msg, null)
            }
        }, {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        })
        addDisposable(disposable)
    }

    /**
     * 保存自定义设备
     */
    fun saveCustomDevice(
        custom: DeviceTypeInfoBean,
        callback: ResultCallback2<DeviceTypeInfoBean?>?
    ) {
        // The whole DeviceTypeInfoBean is sent as the JSON body. On code 0 the callback receives
        // the device object returned by the server, which may be null.
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .putPrinter(createJsonRequestBody(gson.toJsonTree(custom).asJsonObject))
        ).subscribe({
            if (it.code == 0) {
                callback?.onSuccess(it.result)
            } else {
                callback?.onError(it.code, it.msg, null)
            }
        }, {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        })
        addDisposable(disposable)
    }

    /**
     * 保存耗材配方
     */
    fun saveCustomMaterial(custom: MaterialBean, callback: ResultCallback2<Boolean>) {
        val params = HashMap<String, Any?>()
        // Only the material id is sent, under customMaterialId; success is reported as true and
        // the response result is ignored.
        params["customMaterialId"] = custom.id
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .deleteMaterial(createTokenRequestBody(params))
        ).subscribe({
            if (it.code == 0) {
                callback.onSuccess(true)
            } else {
                callback.onError(it.code, it.msg, null)
            }
        }, {
            if (it is RetrofitThrowable) {
                callback.onError(it.code.v, it.message, it)
            } else {
                callback.onError(0, "", it)
            }
        })
        addDisposable(disposable)
    }

    /**
     * 按筛选类型获取机型列表
     */
    fun fetchDeviceTypesByFilter(
        filterType: String,
        callback: ResultCallback2<ArrayList<SimpleDeviceTypeEntity>?>?
    ) {
        val params = HashMap<String, Any?>()
        // The filter string is sent unchanged. On code 0 the callback receives the inner list,
        // which is null when the result or its list is missing.
        params["filterType"] = filterType
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .listPersonalPrinters(createTokenRequestBody(params))
        ).subscribe({
            if (it.code == 0) {
                callback?.onSuccess(it.result?.list)
            } else {
                callback?.onError(it.code, it.msg, null)
            }
        }, {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        })
        addDisposable(disposable)
    }

    /**
     * 获取机型模型图片等信息
     */
    fun fetchPrinterListByModel(
        modelId: String?,
        callback: ResultCallback2<ArrayList<DeviceTypeInfoBean>?>?
    ) {
        val params = HashMap<String, Any?>()
        // modelId is sent only when it is neither empty nor "0", so both mean no model filter.
        if (!modelId.isNullOrEmpty() && modelId != "0") params["modelId"] = modelId
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .listCommonPrinters(createTokenRequestBody(params))
        ).subscribe({
            if (it.code == 0) {
                // Each item is unwrapped to its Printer field, and items whose Printer is null are
                // dropped. For example, 3 items with one null Printer yield 2 devices. On code 0
                // the callback always gets a list, possibly empty.
                val array = arrayListOf<DeviceTypeInfoBean>()
                it.result?.list?.forEach { d ->
                    d.Printer?.apply {
                        array.add(this)
                    }
                }
                callback?.onSuccess(array)
            } else {
                callback?.onError(it.code, it.msg, null)
            }
        }, {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        })
        addDisposable(disposable)
    }

    /**
     * 获取机型列表
     */
    suspend fun fetchPrinterList(): SimpleResponseBean<PrinterListBean>? {
        // Sends an empty map through toJsonBody, not createTokenRequestBody.
        val params = HashMap<String, Any?>()
        return try {
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .listOfficialPrinters(params.toJsonBody())
                .apply {
                    if (code != 0) {
                        // This return inside the inline apply leaves fetchPrinterList itself, so a
                        // non-zero code yields null instead of the response. A rejection and an
                        // exception both end as null, and only the exception is logged.
                        return null
                    }
                }
        } catch (e: Exception) {
            LogUtils.e(RetrofitThrowable.transferThrowable(e).message)
            null
        }
    }

    fun fetchPrinterParams(
        id: String?,
        path: String
    ): Observable<HashMap<String, ParamsRangeBean>> {
        val params = HashMap<String, Any?>()
        params["printerId"] = id
        // The request is subscribed on the IO scheduler; the returned Observable has no observeOn,
        // so the caller picks the thread for results.
        return ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
            .getPrinterParamRanges(createTokenRequestBody(params))
            .subscribeOn(Schedulers.io())
            .map {
                // The cache is written only when the server code is 0 and the result is non-null.
                // Other responses leave the previous cached ranges in place.
                if (it.code == 0 && it.result != null) {
                    DiskCache2.writeCache(path, gson.toJson(it.result).toString())
                }
                // A null result throws here, and that exception, like network errors, goes through
                // onErrorResumeNext below, which re-emits it after
                // RetrofitThrowable.transferThrowable.
                it.result!!
            }
            .onErrorResumeNext { it: Throwable ->
                Observable.error(RetrofitThrowable.transferThrowable(it))
            }
    }

    fun loadPrinterParams(
        id: String,
        callback: ListCallback<HashMap<String, ParamsRangeBean>?>?
    ) {
        // The cache key includes both the current language and the printer id, so ranges are
        // cached per printer and per language.
        val path = "api/cxy/v2/slice-profile/printer/${LanguageHelper.currentLanguage()}/$id"
        // The cached map is parsed on its own and passed to onCache. This is separate from the
        // final value, which goes to onSuccess below.
        val lastResult = DiskCache2.readAsync(path)
            .subscribeOn(Schedulers.io())
            .map {
                // Missing cache text parses to null, and a null from map ends this stream with an
                // error. The onErrorResumeNext below turns that into an empty map. Because
                // doOnNext sits above that recovery, onCache receives only maps that were parsed
                // successfully, and it is called on the main thread.
                gson.fromJson<HashMap<String, ParamsRangeBean>>(
                    it,
                    object : TypeToken<HashMap<String, ParamsRangeBean>?>() {}.type
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                callback?.onCache(it)
            }
            .onErrorResumeNext { _: Throwable ->
                Observable.just(hashMapOf())
            }
        // 缓存超过10分钟视为过期
        val isTimeout = Observable.just(path)
            .subscribeOn(Schedulers.io())
            .map {
                // Cached ranges count as stale when they were last modified more than 1000 * 60 *
                // 10 = 600,000 ms ago. For example, a file written 11 minutes earlier gives
                // 660,000 > 600,000, which is true.
                System.currentTimeMillis() - DiskCache2.getLastModified(it) > 1000 * 60 * 10L
            }
        // Order of steps: compute staleness, then read the cache (which also fires onCache), then
        // pair the two. The network request is decided only after the cached value has been
        // delivered.
        val disposable = isTimeout
            .flatMap { time ->
                lastResult.map {
                    Pair(time, it)
                }
            }
            .flatMap {
                // The network is used when the cache is stale or empty; otherwise the cached map
                // is reused. Example: a cache 3 minutes old holding 5 entries skips the request,
                // and onSuccess receives the same map already given to onCache.
                if (it.first || it.second.isEmpty()) {
                    fetchPrinterParams(id, path)
                } else {
                    Observable.just(it.second)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // An empty final map, from an empty cache that was reused or from the recovery
                // path, is reported through onError with code 0, an empty message and no
                // throwable.
                if (it.isNotEmpty()) {
                    callback?.onSuccess(it)
                } else {
                    callback?.onError(0, "", null)
                }
            }, {
                if (it is RetrofitThrowable) {
                    callback?.onError(it.code.v, it.message, it)
                } else {
                    callback?.onError(0, "", it)
                }
            })
        addDisposable(disposable)
    }

    /**
     * 根据id获取上传信息
     */
    suspend fun fetchUploadById(id: String?): SimpleResponseBean<UpLoadBean>? {
        // Suspend call with the same null-on-failure rule as fetchPrinterList: a non-zero code
        // returns null from the function, and exceptions are logged and give null.
        val params = HashMap<String, Any?>()
        params["id"] = id
        return try {
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .editSliceProfile(params.toJsonBody())
                .apply {
                    if (code != 0) {
                        return null
                    }
                }
        } catch (e: Exception) {
            LogUtils.e(RetrofitThrowable.transferThrowable(e).message)
            null
        }
    }

    /**
     * 获取3mf详情
     */
    fun fetchThreeMf(
        id: String,
        callback: ResultCallback2<ThreeMfBean<SimpleUserInfo>?>?
    ): io.reactivex.disposables.Disposable {
        // Standard callback pattern. The returned Disposable lets the caller cancel this detail
        // request on its own.
        val params = HashMap<String, Any?>()
        params["id"] = id
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .get3mfDetail(createTokenRequestBody(params))
        ).subscribe({
            if (it.code == 0) {
                callback?.onSuccess(it.result)
            } else {
                callback?.onError(it.code, it.msg, null)
            }
        }, { error ->
            if (error is RetrofitThrowable) {
                callback?.onError(error.code.v, error.message, error)
            } else {
                callback?.onError(0, "", error)
            }
        })
        addDisposable(disposable)
        return disposable
    }

    /**
     * 根据id集合获取模型组信息
     */
    fun fetchGroupModels(
        ids: List<String>,
        callback: ResultCallback2<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>?>?
    ) {
        // ids is put as a plain list, not converted to a JSON array as in most other methods, and
        // incAll is always true.
        val params = HashMap<String, Any?>()
        params["ids"] = ids
        params["incAll"] = true
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .listModelsByIds(createTokenRequestBody(params))
        ).subscribe({
            if (it.code == 0) {
                callback?.onSuccess(it.result)
            } else {
                callback?.onError(it.code, it.msg, null)
            }
        }, {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        })
        addDisposable(disposable)
    }

    /**
     * 获取切片参数资料列表
     */
    fun fetchSliceProfiles(
        page: Int,
        pageSize: Int,
        deviceIds: ArrayList<String>?, // 查询多个机型参数
        materialIds: ArrayList<String>? // 查询多个耗材参数
    ): SimpleResponseBean<CommonListBean<SliceProfileBean>>? {
        // Blocking paged query. deviceIds and materialIds are sent as JSON arrays only when they
        // are non-null and non-empty. The body is returned as received, and exceptions become an
        // error bean.
        val params = HashMap<String, Any?>()
        params["page"] = page
        params["pageSize"] = pageSize
        if (!deviceIds.isNullOrEmpty()) {
            params["deviceIds"] = gson.toJsonTree(deviceIds).asJsonArray
        }
        if (!materialIds.isNullOrEmpty()) {
            params["materialIds"] = gson.toJsonTree(materialIds).asJsonArray
        }
        val call = ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
            .listSliceProfiles(createTokenRequestBody(params))
        return try {
            call.execute().body()
        } catch (th: Throwable) {
            val throwable = RetrofitThrowable.transferThrowable(th)
            SimpleResponseBean<CommonListBean<SliceProfileBean>>().apply {
                code = throwable.code?.v ?: 0
                msg = throwable.message ?: ""
                result = null
            }
        }
    }

    /**
     * 保存切片参数
     */
    fun saveSliceProfile(
        currentLevel: Int,
        profileBean: SliceProfileBean,
        name: String? = null,
        callback: ResultCallback2<SliceProfileBean?>?
    ) {
        val params = HashMap<String, Any?>()
        // A null or blank name argument falls back to the name stored in profileBean.
        params["name"] = if (name.isNullOrBlank()) profileBean.name else name
        // The parameter group is sent as a nested JSON object under parameterV2. Together with id
        // and currentLevel, this identifies which stored profile the server should update.
        params["parameterV2"] = gson.toJsonTree(profileBean.parameter).asJsonObject
        params["currentLevel"] = currentLevel
        params["id"] = profileBean.id
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .updateSliceProfile(createTokenRequestBody(params))
        ).subscribe({
            if (it.code == 0) {
                callback?.onSuccess(it.result)
            } else {
                callback?.onError(it.code, it.msg, null)
            }
        }, { error ->
            if (error is RetrofitThrowable) {
                callback?.onError(error.code.v, error.message, error)
            } else {
                callback?.onError(0, "", error)
            }
        })
        addDisposable(disposable)
    }

    /**
     * 修改切片参数
     */
    fun updateSliceProfileLevel(
        currentLevel: Int,
        profileBean: SliceProfileBean,
        callback: ResultCallback2<SliceProfileBean?>?
    ) {
        // Unlike saveSliceProfile, no id is sent and the name always comes from profileBean.
        // parameterV2 is added only when the bean has parameters.
        val params = HashMap<String, Any?>()
        params["name"] = profileBean.name
        profileBean.parameter?.apply {
            params["parameterV2"] = gson.toJsonTree(this).asJsonObject
        }
        params["currentLevel"] = currentLevel
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .saveSliceProfileAs(createTokenRequestBody(params))
        ).subscribe({
            if (it.code == 0) {
                callback?.onSuccess(it.result)
            } else {
                callback?.onError(it.code, it.msg, null)
            }
        }, { error ->
            if (error is RetrofitThrowable) {
                callback?.onError(error.code.v, error.message, error)
            } else {
                callback?.onError(0, "", error)
            }
        })
        addDisposable(disposable)
    }

    /**
     * 删除切片参数
     */
    fun deleteGcodeList(
        list: List<String>,
        callback: ResultCallback2<Boolean>?
    ) {
        val params = HashMap<String, Any?>()
        // The id list is serialized as a JSON array under ids, and success is reported as true.
        params["ids"] = gson.toJsonTree(list).asJsonArray
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .deleteSliceProfile(createTokenRequestBody(params))
        ).subscribe({
            if (it.code == 0) {
                callback?.onSuccess(true)
            } else {
                callback?.onError(it.code, it.msg, null)
            }
        }, { error ->
            if (error is RetrofitThrowable) {
                callback?.onError(error.code.v, error.message, error)
            } else {
                callback?.onError(0, "", error)
            }
        })
        addDisposable(disposable)
    }

    /**
     * 删除资料
     */
    suspend fun fetchDetailById(id: String?): SimpleResponseBean<Any>? {
        // Suspend call with the same rules as fetchPrinterList: a non-zero code returns null, and
        // exceptions are logged and return null.
        val params = HashMap<String, Any?>()
        params["id"] = id
        return try {
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .deleteProfileSuspend(params.toJsonBody())
                .apply {
                    if (code != 0) return null
                }
        } catch (e: Exception) {
            LogUtils.e(RetrofitThrowable.transferThrowable(e).message)
            null
        }
    }

    /**
     * 获取机型参数
     */
    fun fetchSliceProfile(id: String): SliceProfileBean? {
        val params = HashMap<String, Any?>()
        params["id"] = id
        val call = ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
            .getSliceProfileDetailObservable(createTokenRequestBody(params))
        // Every failure collapses to null: an exception, a null body from an unsuccessful HTTP
        // status, or a body without a result. The server code is not checked, so a non-zero code
        // with a non-null result still returns that result.
        return try {
            call.execute().body()
        } catch (th: Throwable) {
            null
        }?.result
    }

    /**
     * 根据md5查询上传信息
     */
    suspend fun fetchUploadInfo(md5: String?, type: String?): SimpleResponseBean<UpLoadBean>? {
        // Both keys are always put, even when null. The result is null on a non-zero code or an
        // exception.
        val params = HashMap<String, Any?>()
        params["md5"] = md5
        params["type"] = type
        return try {
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .preUploadProfile(params.toJsonBody())
                .apply {
                    if (code != 0) return null
                }
        } catch (e: Exception) {
            LogUtils.e(RetrofitThrowable.transferThrowable(e).message)
            null
        }
    }

    /**
     * 批量上传参数
     */
    suspend fun uploadBatch(batch: ArrayList<HashMap<String, String?>>?): SimpleResponseBean<UpLoadListBean>? {
        val params = HashMap<String, Any?>()
        // The batch list is put as is under batch, and toJsonBody does the serialization. A
        // non-zero code or an exception yields null.
        params["batch"] = batch
        return try {
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .preUploadProfileBatch(params.toJsonBody())
                .apply {
                    if (code != 0) return null
                }
        } catch (e: Exception) {
            LogUtils.e(RetrofitThrowable.transferThrowable(e).message)
            null
        }
    }

    /**
     * 根据gcode id集合，取到对应的gcode信息列表
     * @param ids gcode id集合
     * @param callback 查询结果回调
     */
    fun fetchGcodeByIds(
        ids: List<String>,
        callback: ResultCallback2<CommonListBean<GcodeSimpleBean>?>?
    ): io.reactivex.disposables.Disposable {
        // Callback version of the id lookup. The id list is put directly under ids, and on code 0
        // the callback gets the paged result, which may be null.
        val params = HashMap<String, Any?>()
        params["ids"] = ids
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .listGcodesById(createTokenRequestBody(params))
        ).subscribe({
            if (it.code == 0) {
                callback?.onSuccess(it.result)
            } else {
                callback?.onError(it.code, it.msg, null)
            }
        }, {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        })
        addDisposable(disposable)
        return disposable
    }

    /**
     * 根据gcode id集合，取到对应的gcode信息列表
     * @param ids gcode id集合
     */
    fun fetchGcodeByIdList(ids: List<String>):List<GcodeSimpleBean> {
        // Blocking version: the list is returned only when the HTTP status is exactly 200, the
        // server code is 0 and the list is non-empty. Every other outcome, exceptions included,
        // ends with a new empty list.
        val params = HashMap<String, Any?>()
        params["ids"] = ids
        try {
            val response = ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .listGcodesByIdObservable(createTokenRequestBody(params))
                .execute()
            if (response.code() == 200) {
                response.body()?.takeIf { it.code == 0 }?.apply {
                    result?.list?.apply {
                        if (isNotEmpty()) {
                            // This return inside the nested apply blocks leaves the function
                            // directly with the server's list.
                            return this
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.e(e)
        }
        return arrayListOf()
    }

    /**
     * 取到官方推荐参数
     */
    fun fetchRecommendProfiles(
        printer: DeviceTypeInfoBean?,
        material: MaterialBean?,
        nameList: Array<String>
    ): List<SliceProfileBean> {
        // Printer and material ids are each sent only when their bean is given, so either filter
        // can be omitted.
        val params = HashMap<String, Any?>()
        printer?.apply {
            params["printerId"] = id
        }
        material?.apply {
            params["materialId"] = id
        }
        val call = ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
            .listRecommendedParams(createTokenRequestBody(params))
        val result = ArrayList<SliceProfileBean>()
        // Any exception is swallowed into a null body, which makes the method return an empty list
        // and not throw.
        val body = try {
            call.execute().body()
        } catch (th: Throwable) {
            null
        }
        // Orders profiles with quality 2 first and the rest by ascending quality. Example:
        // qualities 3, 1, 2 come out as 2, 1, 3.
        body?.result?.list?.sortedWith(java.util.Comparator { o1, o2 ->
            when {
                o1.quality == 2 -> -1
                o2.quality == 2 -> 1
                o1.quality < o2.quality -> -1
                else -> 1
            }
        })?.forEach {
            // Each server entry is rebuilt with the caller's printer and material beans, not
            // values from the server, and is marked isRecommend. The name is nameList[quality - 1]
            // when that index exists, otherwise nameList[0]. With 3 names, quality 2 gives
            // nameList[1] and quality 5 gives nameList[0], so nameList must not be empty.
            result.add(SliceProfileBean(it.id, parameter = SliceParamGroupBean(
                device = printer,
                material = material,
                kvParams = it.kvParams
            ), name = (if (it.quality - 1 in nameList.indices) nameList[it.quality - 1] else nameList[0])).apply {
                isRecommend = true
            })
        }
        return result
    }

    /**
     * 获取上次使用的切片参数，没有时使用推荐参数
     */
    fun fetchLastUsageProfile(
        printer: DeviceTypeInfoBean?,
        material: MaterialBean?,
        nameList: Array<String>,
        callback: ResultCallback2<SliceProfileBean?>
    ) {
        // Printer and material are each sent as a nested object holding only id and custom, and a
        // bean that is not given is left out.
        val params = HashMap<String, Any?>()
        printer?.apply {
            val obj = JsonObject()
            obj.addProperty("id", id)
            obj.addProperty("custom", custom)
            params["printer"] = obj
        }
        material?.apply {
            val obj = JsonObject()
            obj.addProperty("id", id)
            obj.addProperty("custom", custom)
            params["material"] = obj
        }
        // The response is reshaped in map before subscribe, so the callback sees one
        // SimpleResponseBean whatever branch was taken.
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .getDefaultSliceParams(createTokenRequestBody(params))
        ).map { response ->
            if (response.code == 0) {
                val usage = response.result
                val defaultParams = usage?.default
                // The default profile is used only when there is no last usage and a default
                // exists. If both are missing, the result is null with code 0, so onSuccess
                // receives null.
                if (usage?.lastUsage == null && defaultParams != null) {
                    val parameter = SliceParamGroupBean(
                        device = defaultParams.device,
                        material = defaultParams.material,
                        kvParams = defaultParams.kvParams
                    )
                    // The same name rule as fetchRecommendProfiles: quality 1 with any non-empty
                    // nameList gives nameList[0], and a quality outside the list also falls back
                    // to nameList[0].
                    val name = if (defaultParams.quality - 1 in nameList.indices) nameList[defaultParams.quality - 1] else nameList[0]
                    SimpleResponseBean<SliceProfileBean?>().apply {
                        code = response.code
                        msg = response.msg
                        result = SliceProfileBean(defaultParams.id, parameter = parameter, name = name).apply {
                            isRecommend = true
                        }
                    }
                } else {
                    SimpleResponseBean<SliceProfileBean?>().apply {
                        code = response.code
                        msg = response.msg
                        // Otherwise the last-used profile is passed through unchanged and is not
                        // marked as a recommendation.
                        result = usage?.lastUsage
                    }
                }
            } else {
                SimpleResponseBean<SliceProfileBean?>().apply {
                    code = response.code
                    msg = response.msg
                    result = null
                }
            }
        }.subscribe({
            if (it.code == 0) {
                callback.onSuccess(it.result)
            } else {
                callback.onError(it.code, it.msg, null)
            }
        }, {
            if (it is RetrofitThrowable) {
                callback.onError(it.code.v, it.message, it)
            } else {
                callback.onError(0, "", it)
            }
        })
        addDisposable(disposable)
    }

    /**
     * 获取用户上传的切片参数列表
     */
    suspend fun fetchCpData(
        nozzleDiameter: ArrayList<String>? = null,
        printerIntName: String? = null,
        type: String? = null
    ): SimpleResponseBean<CommonListBean<CPDataBean>>? {
        // Each filter is sent only when it is non-null, and nozzle diameters go as a JSON array. A
        // non-zero code or an exception returns null.
        val params = HashMap<String, Any?>()
        nozzleDiameter?.let {
            params["nozzleDiameter"] = gson.toJsonTree(it).asJsonArray
        }
        printerIntName?.let {
            params["printerIntName"] = it
        }
        type?.let {
            params["type"] = it
        }
        return try {
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .listUserProfiles(createTokenRequestBody(params))
                .apply {
                    if (code != 0) return null
                }
        } catch (e: Exception) {
            LogUtils.e(RetrofitThrowable.transferThrowable(e).message)
            null
        }
    }

    /**
     * 获取切片参数默认设置
     */
    fun fetchDefaultProfile(callback: ResultCallback2<SliceProfileBean?>) {
        // Sends an empty map through createTokenRequestBody. Here the callback is non-null and is
        // always invoked.
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .getLastUsageParams(createTokenRequestBody(HashMap<String, Any?>()))
        ).subscribe({
            if (it.code == 0) {
                callback.onSuccess(it.result)
            } else {
                callback.onError(it.code, it.msg, null)
            }
        }, {
            if (it is RetrofitThrowable) {
                callback.onError(it.code.v, it.message, it)
            } else {
                callback.onError(0, "", it)
            }
        })
        addDisposable(disposable)
    }

    /**
     * 选择成品进行打印请求
     */
    suspend fun selectGcode(
        gCodeId: String?,
        dn: String?
    ): SimpleResponseBean<JsonElement?> {
        // Both ids are put even when null. A non-zero server code is returned unchanged, and only
        // exceptions are converted into an error bean.
        val params = HashMap<String, Any?>()
        params["selectedGcodeId"] = gCodeId
        params["dn"] = dn
        return try {
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .checkGcodePrintDevice(createTokenRequestBody(params))
        } catch (th: Throwable) {
            val throwable = RetrofitThrowable.transferThrowable(th)
            SimpleResponseBean<JsonElement?>().apply {
                code = throwable.code?.v ?: 0
                msg = throwable.message ?: ""
                result = null
            }
        }
    }

    /**
     * 查询可选择打印的成品
     */
    fun fetchFirstGcodeSelect(
        deviceType: Int,
        printerInterName: String,
        isUpload: Boolean,
        startTime: Long, // 开始时间
        endTime: Long, // 结束时间
        pageSize: Int
    ): SimpleResponseBean<GCodeSelectFirstBean>? {
        // state is always 1 and printerInterName is always sent. The time bounds follow the
        // queryGcodeList rules, including the one-day widening when start and end are equal.
        val params = HashMap<String, Any?>()
        params["pageSize"] = pageSize
        params["printerInterName"] = printerInterName
        params["deviceType"] = deviceType
        if (startTime != -1L) params["begin"] = startTime / 1000
        params["isUpload"] = isUpload
        params["state"] = 1
        if (endTime != -1L) params["end"] = if (startTime == endTime) (endTime / 1000 + 86400 - 1) else (endTime / 1000)
        val call = ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
            .selectGcodeForPrinter(createTokenRequestBody(params))
        return try {
            call.execute().body()
        } catch (th: Throwable) {
            val throwable = RetrofitThrowable.transferThrowable(th)
            SimpleResponseBean<GCodeSelectFirstBean>().apply {
                code = throwable.code?.v ?: 0
                msg = throwable.message ?: ""
                result = null
            }
        }
    }

    /**
     * 查询gcode列表
     */
    fun queryGcodeSimple(
        deviceIds: List<String>?,
        modelId: String,
        state: Int? = null,
        page: Int,
        isUpload: Boolean,
        pageSize: Int = 20,
        type: Int?,
        callback: ResultCallback2<CommonListBean<GcodeSimpleBean>?>?
    ): io.reactivex.disposables.Disposable {
        // Unlike queryGcodeList, this sends a single state value, not a states array. A null or
        // empty deviceIds list, a modelId of "0" and a zero type are left out.
        val map = HashMap<String, Any?>()
        map["page"] = page
        map["pageSize"] = pageSize
        if (!deviceIds.isNullOrEmpty()) {
            map["deviceIds"] = gson.toJsonTree(deviceIds).asJsonArray
        }
        if (modelId.isNotEmpty() && modelId != "0") {
            map["modelId"] = modelId
        }
        if (type != null && type != 0) map["type"] = type
        state?.apply {
            map["state"] = this
        }
        map["isUpload"] = isUpload
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .listGcodes(createTokenRequestBody(map))
        ).subscribe({
            if (it.code == 0) {
                callback?.onSuccess(it.result)
            } else {
                callback?.onError(it.code, it.msg, null)
            }
        }, {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        })
        addDisposable(disposable)
        return disposable
    }

    // 查询模型的成品记录
    fun queryGcodeByModel(
        modelId: String,
        deviceIds: ArrayList<String>,
        type: Int? = null,
        startTime: Long = -1, // 开始时间
        endTime: Long = -1, // 结束时间
        keyword: String = "",
        exPrinterId: String = "",
        isUpload: Boolean = false,
        state: Int? = null,
        page: Int,
        pageSize: Int = 20
    ): SimpleResponseBean<CommonListBean<GcodeSimpleBean>>? {
        // modelId is sent under mGroupId on every call, with no empty or "0" check. Device ids,
        // bounds, type, keyword and exPrinterId are optional, as in queryGcodeList.
        val params = HashMap<String, Any?>()
        params["mGroupId"] = modelId
        params["page"] = page
        params["pageSize"] = pageSize
        if (deviceIds.isNotEmpty()) {
            params["deviceIds"] = gson.toJsonTree(deviceIds).asJsonArray
        }
        if (startTime != -1L) params["begin"] = startTime / 1000
        // Example: equal bounds of 172,800,000 ms give end 172800 + 86399 = 259199.
        if (endTime != -1L) params["end"] = if (startTime == endTime) endTime / 1000 + 86400 - 1 else endTime / 1000
        if (type != null && type != 0) params["type"] = type
        if (keyword.isNotBlank()) params["name"] = keyword
        if (exPrinterId.isNotBlank()) params["exPrinterId"] = exPrinterId
        params["isUpload"] = isUpload
        state?.apply {
            params["state"] = state
        }
        val call = ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
            .listOwnGcodesCall(createTokenRequestBody(params))
        return try {
            call.execute().body()
        } catch (th: Throwable) {
            val throwable = RetrofitThrowable.transferThrowable(th)
            SimpleResponseBean<CommonListBean<GcodeSimpleBean>>().apply {
                code = throwable.code?.v ?: 0
                msg = throwable.message ?: ""
                result = null
            }
        }
    }


    // 查询切片记录
    fun queryGcodeRecords(
        deviceType: Int,
        deviceId: String,
        type: Int? = null,
        startTime: Long = -1, // 开始时间
        endTime: Long = -1, // 结束时间
        keyword: String = "",
        exPrinterId: String = "",
        isUpload: Boolean = false,
        state: Int? = null,
        page: Int,
        pageSize: Int = 20
    ): SimpleResponseBean<CommonListBean<GcodeSimpleBean>>? {
        // deviceType is always sent and deviceId only when it is non-empty. The filter rules and
        // the endpoint are the same as in queryGcodeByModel.
        val params = HashMap<String, Any?>()
        if (deviceId.isNotEmpty()) {
            params["deviceId"] = deviceId
        }
        params["deviceType"] = deviceType
        params["page"] = page
        params["pageSize"] = pageSize
        if (startTime != -1L) params["begin"] = startTime / 1000
        if (endTime != -1L) params["end"] = if (startTime == endTime) endTime / 1000 + 86400 - 1 else endTime / 1000
        if (type != null && type != 0) params["type"] = type
        if (keyword.isNotBlank()) params["name"] = keyword
        if (exPrinterId.isNotBlank()) params["exPrinterId"] = exPrinterId
        params["isUpload"] = isUpload
        state?.apply {
            params["state"] = state
        }
        val call = ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
            .listOwnGcodesCall(createTokenRequestBody(params))
        return try {
            call.execute().body()
        } catch (th: Throwable) {
            val throwable = RetrofitThrowable.transferThrowable(th)
            SimpleResponseBean<CommonListBean<GcodeSimpleBean>>().apply {
                code = throwable.code?.v ?: 0
                msg = throwable.message ?: ""
                result = null
            }
        }
    }

    /**
     * On code 0 it reads an optional storageSpace entry from the result map before reporting
     * success. A missing entry simply skips the storage update.
     */
    fun postWithParams(params: HashMap<String, Any?>, callback: ResultCallback2<Boolean>?) {
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .deleteGcodes(createTokenRequestBody(params))
        ).subscribe({
            if (it.code == 0) {
                it.result?.get("storageSpace")?.apply {
                    try {
                        // The entry's toString text is parsed as a JSON object. If either
                        // maxStorageSpace or usedStorageSpace is absent, the update is skipped.
                        val obj = JSONObject(toString())
                        // return@apply leaves only the apply block, so onSuccess(true) below still
                        // runs when the storage figures are missing or cannot be parsed.
                        if (!obj.has("maxStorageSpace") || !obj.has("usedStorageSpace")) return@apply
                        // Both long values are wrapped in BigInteger before being passed to
                        // LoginConstant.
                        LoginConstant.updateUserModelStorageValue(
                            BigInteger.valueOf(obj.getLong("maxStorageSpace")),
                            BigInteger.valueOf(obj.getLong("usedStorageSpace"))
                        )
                    } catch (th: Throwable) {
                        LogUtils.e("CloudSliceRepository 批量删除 解析剩余空间失败 error: $th")
                    }
                }
                callback?.onSuccess(true)
            } else {
                callback?.onError(it.code, it.msg, null)
            }
        }, {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        })
        addDisposable(disposable)
    }

    fun removeGcode(
        gCodeId: String,
        callback: ResultCallback2<Boolean>?
    ) {
        val map = HashMap<String, Any?>()
        map["id"] = gCodeId
        val subscribe = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .deleteGcodeFile(createTokenRequestBody(map))
        ).subscribe({
            if (it.code == 0) {
                // Here storageSpace is a typed field, so its two values are passed straight to
                // LoginConstant. Success is reported as true even when the response has no storage
                // information.
                it.result?.apply {
                    storageSpace?.apply {
                        LoginConstant.updateUserModelStorageValue(this.maxStorageSpace, this.usedStorageSpace)
                    }
                }
                callback?.onSuccess(true)
            } else {
                callback?.onError(it.code, it.msg, null)
            }
        }, {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        })
        addDisposable(subscribe)
    }

    /**
     * 获取模型成品列表 - 分页
     */
    suspend fun fetchGcodeRecordPage(
        modelId: String?,
        isUpload: Boolean?,
        page: Int,
        pageSize: Int
    ): SimpleResponseBean<CommonListBean<GcodeRecordInfoBean>> {
        // mGroupId is put even when modelId is null. isUpload is sent only when it is non-null, so
        // null means no upload filter.
        val map = HashMap<String, Any?>()
        map["mGroupId"] = modelId
        map["page"] = page
        map["pageSize"] = pageSize
        if(isUpload !=null){
            map["isUpload"] = isUpload
        }
        return try {
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .listGcodeRecords(createTokenRequestBody(map))
        } catch (th: Throwable) {
            val throwable = RetrofitThrowable.transferThrowable(th)
            SimpleResponseBean<CommonListBean<GcodeRecordInfoBean>>().apply {
                code = throwable.code?.v ?: 0
                msg = throwable.message ?: ""
                result = null
            }
        }
    }

    /**
     * Suspend detail fetch: the server response is returned unchanged, and only exceptions become
     * an error bean with a null result.
     */
    suspend fun fetchGcodeInfo(gCodeId: String?): SimpleResponseBean<GcodeInfoBean> {
        val map = HashMap<String, Any?>()
        map["id"] = gCodeId
        return try {
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .getGcodeDetailSuspend(createTokenRequestBody(map))
        } catch (th: Throwable) {
            val throwable = RetrofitThrowable.transferThrowable(th)
            SimpleResponseBean<GcodeInfoBean>().apply {
                code = throwable.code?.v ?: 0
                msg = throwable.message ?: ""
                result = null
            }
        }
    }

    /**
     * 获取gcode详情
     */
    fun fetchGcodeDetail(gCodeId: String, callback: ResultCallback2<GcodeInfoBean?>?) {
        // Callback version of fetchGcodeInfo, following the saveGcodeInfo pattern.
        val map = HashMap<String, Any?>()
        map["id"] = gCodeId
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .getGcodeDetail(createTokenRequestBody(map))
        ).subscribe({
            if (it.code == 0) {
                callback?.onSuccess(it.result)
            } else {
                callback?.onError(it.code, it.msg, null)
            }
        }, {
            if (it is RetrofitThrowable) {
                callback?.onError(it.code.v, it.message, it)
            } else {
                callback?.onError(0, "", it)
            }
        })
        addDisposable(disposable)
    }

    /**
     * 批量删除gcode，并更新剩余空间
     */
    suspend fun fetchStorageUsage(ids: ArrayList<String>?): SimpleResponseBean<Map<String, Any?>?> {
        val params = HashMap<String, Any?>()
        return try {
            // The conversion runs inside the try. A null ids list becomes JsonNull, whose
            // asJsonArray throws, and the catch below turns that into an error response.
            params["ids"] = gson.toJsonTree(ids).asJsonArray
            ExtendedRetrofitClient.createService(CloudSliceApi::class.java)
                .deleteGcodesSuspend(createTokenRequestBody(params)).apply {
                    // Storage figures are updated only on code 0, and the response is returned
                    // unchanged whatever the update does. A parse failure is logged and does not
                    // change the result.
                    if (code == 0) {
                        result?.get("storageSpace")?.apply {
                            try {
                                val obj = JSONObject(toString())
                                if (!obj.has("maxStorageSpace") || !obj.has("usedStorageSpace")) return@apply
                                LoginConstant.updateUserModelStorageValue(
                                    BigInteger.valueOf(obj.getLong("maxStorageSpace")),
                                    BigInteger.valueOf(obj.getLong("usedStorageSpace"))
                                )
                            } catch (th: Throwable) {
                                LogUtils.e("VideoDelayRepository delUploadPlayBackGroup 22 批量删除 解析剩余空间失败 error: $th")
                            }
                        }
                    }
                }
        } catch (th: Throwable) {
            val throwable = RetrofitThrowable.transferThrowable(th)
            SimpleResponseBean<Map<String, Any?>?>().apply {
                // Only code and message are set here, so result keeps whatever default
                // SimpleResponseBean gives it.
                code = throwable.code.v
                msg = throwable.message ?: ""
            }
        }
    }
}
