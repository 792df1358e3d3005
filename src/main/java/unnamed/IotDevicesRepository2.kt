/*
 * Sends commands and queries to one printer box over RPC and turns the replies into typed beans,
 * returned from suspend calls, as Observables, or through ResultCallback2 callbacks. Most requests
 * follow one path: a params map goes under "params" next to a "method" string ("get", "set" or a
 * "lapse/..." path) and is posted to a two-way or one-way RPC URL built from the box's tbId. The
 * reply is then written back to JSON and parsed into a SimpleResponseBean of the wanted type. Many
 * methods first ask mIotDevicesRepository.checkOnlineStatus and go on only for an ONLINE device.
 * Callback-style methods register their subscriptions with addDisposable, and the three
 * lastCustomClick timestamps keep state between sendReq calls to space out repeated sync requests.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.cloudslice.model.bean.CFSIotResultBean
import com.rentetia.cloudslice.model.bean.GCodeFilamentsResultBean
import com.rentetia.device.model.CFSType
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.R
import com.rentetia.libnet.RetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import com.rentetia.moduledevices.model.bean.AIDetectionItemBean
import com.rentetia.moduledevices.model.bean.AiTest
import com.rentetia.moduledevices.model.bean.AliDeviceProMessageBean
import com.rentetia.moduledevices.model.bean.AliIotDeviceState
import com.rentetia.moduledevices.model.bean.DeviceBoxExtraBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.DeviceBoxType
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import com.rentetia.moduledevices.model.bean.FileBean
import com.rentetia.moduledevices.model.bean.HighSpaceInfo
import com.rentetia.moduledevices.model.bean.IotCommonPropertyInfo
import com.rentetia.moduledevices.model.bean.IotErrorCode
import com.rentetia.moduledevices.model.bean.LcdIotInfoBean
import com.rentetia.moduledevices.model.bean.SmartLocalBean
import com.rentetia.moduledevices.model.bean.SonicStateBean
import com.rentetia.moduledevices.model.bean.TBIotPropertyAITestType
import com.rentetia.moduledevices.model.bean.TBIotPropertyBean
import com.rentetia.moduledevices.model.bean.TBIotPropertyKey
import com.rentetia.moduledevices.model.bean.TBIotPropertyKeyType
import com.rentetia.moduledevices.module.local.DeviceLocalStorageActivity
import com.rentetia.moduledevices.module.print.videodelay.CFSCIdBean
import com.rentetia.moduledevices.module.print.videodelay.CFSSettingBean
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.BoxLocalPlayBackBean
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.BoxLocalVideoBean
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.LcdVideoInfoBean
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.LcdVideoUploadBean
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.VideoDelayInfoBean
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Every method reads tbId and deviceName from the DeviceBoxInfoBean it is given, and a null tbId
 * becomes an empty string before the URL is built. The CompositeDisposable given to the
 * constructor is passed to BaseRepository2. Each callback-style method hands its subscription to
 * addDisposable, so a caller that supplies its own container can dispose those requests through
 * it.
 */
class IotDevicesRepository2 constructor(compositeDisposable: CompositeDisposable = CompositeDisposable()) :
    BaseRepository2(compositeDisposable) {

    /**
     * Time in milliseconds of the last ReqPrinterPara round in sendReq. Starting at 0 lets the
     * first call through, because the current time is far beyond 8000 ms.
     */
    var lastCustomClickClean = 0L

    /**
     * Time of the last axis-zero request in sendReq, which waits for a gap of more than 60000 ms.
     */
    var lastCustomClickRealtimeInfo = 0L

    /**
     * Time of the last usbKeepAlive request for Sonic boxes in sendReq, also spaced by more than
     * 60000 ms.
     */
    var lastCustomClickAutoRefresh = 0L

    var mIotClient: IotClient = IotClient()

    /**
     * Lower-level repository that supplies the online check, the RPC client with its Gson instance
     * and body builder, the property reads and the raw sendRpc used by this class.
     */
    val mIotDevicesRepository: IotDevicesRepository = IotDevicesRepository()

    /**
     * 获取延时摄影视频列表（每页20条）
     */
    suspend fun getLcdVideoFileList(page: Int, boxInfoBean: DeviceBoxInfoBean): CommonListBean<LcdVideoInfoBean>? {
        // A fixed page size of 20 goes with the caller's page number under method
        // lapse/getFileList on the two-way URL. Only the inner result of the reply is returned, so
        // a reply with a non-zero code and no result also gives null.
        val params = HashMap<String, Any?>()
        params["page"] = page
        params["pageSize"] = 20
        val tbId = boxInfoBean.tbId ?: ""
        val deviceName = boxInfoBean.deviceName
        val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
        LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$params")
        val rpcClient = mIotDevicesRepository.getRpcClient()
        val body = HashMap<String, Any?>()
        body["method"] = "lapse/getFileList"
        // toJsonTree(...).asJsonObject turns the map into a JsonObject so the body nests params as
        // a JSON object; a map serializes to a JSON object, which asJsonObject requires.
        body["params"] = rpcClient.gson.toJsonTree(params).asJsonObject
        val response = RetrofitClient.createService(PropertyService::class.java)
            .postRpc(url, deviceName, rpcClient.createMapBody(body))
            .map {
                // The same round trip appears in every request below. The untyped reply from
                // postRpc is serialized and parsed again with a TypeToken, because the generic
                // SimpleResponseBean type is erased at runtime and the TypeToken carries it to
                // Gson.
                rpcClient.gson.fromJson<SimpleResponseBean<CommonListBean<LcdVideoInfoBean>>>(
                    rpcClient.gson.toJson(it),
                    object : TypeToken<SimpleResponseBean<CommonListBean<LcdVideoInfoBean>>>() {}.type
                )
            }
        // If awaitOrNull yields null the method returns null before touching result.
        val bean = RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io()).awaitOrNull() ?: return null
        return bean.result
    }

    /**
     * 获取本地文件列表
     * @param key 文件列表的类型
     * @param boxInfoBean 设备箱子
     * @param pageNum 页码
     */
    fun getLocalFileList(
        key: String,
        boxInfoBean: DeviceBoxInfoBean,
        pageNum: Int,
        callback: ResultCallback2<ArrayList<FileBean>>?
    ) {
        // The online check comes first. A reply whose code isn't 0 or whose state isn't ONLINE
        // calls onError with OFFLINE inside filter and stops the chain. That happens before any
        // observeOn, so this error reaches the callback on the thread the status arrives on.
        val pg = mIotDevicesRepository.checkOnlineStatus(boxInfoBean.tbId ?: "", boxInfoBean.deviceName)
            .filter {
                if (it.code == 0 && it.result == AliIotDeviceState.ONLINE) {
                    true
                } else {
                    callback?.onError(IotErrorCode.OFFLINE.v, null, null)
                    false
                }
            }
            .observeOn(Schedulers.io())
            .flatMap {
                val tbId = boxInfoBean.tbId ?: ""
                val deviceName = boxInfoBean.deviceName
                // DevicesUpdateBean carries the key and page as keyName and keyValue together with
                // the RPC method. The params map is built from those two fields rather than from
                // key and pageNum directly.
                val updateBean = DevicesUpdateBean(key, pageNum, method = "get")
                val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
                val params = HashMap<String?, Any?>()
                params[updateBean.keyName] = updateBean.keyValue
                LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$params")
                val rpcClient = mIotDevicesRepository.getRpcClient()
                val body = HashMap<String, Any?>()
                body["method"] = updateBean.method
                body["params"] = rpcClient.gson.toJsonTree(params).asJsonObject
                val response = RetrofitClient.createService(PropertyService::class.java)
                    .postRpc(url, deviceName, rpcClient.createMapBody(body))
                    .map { res ->
                        rpcClient.gson.fromJson<SimpleResponseBean<JsonObject>>(
                            rpcClient.gson.toJson(res),
                            object : TypeToken<SimpleResponseBean<JsonObject>>() {}.type
                        )
                    }
                RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res ->
                // 非字符串节点按 JSON 文本读取
                val gson = GsonBuilder().registerTypeAdapter(String::class.java, object : JsonDeserializer<String> {
                    // A String field that receives an object or array keeps its JSON text instead
                    // of failing to parse. For example a field holding {"n":1} reads as the string
                    // {"n":1}, and a primitive such as 5 reads as "5".
                    override fun deserialize(
                        json: JsonElement,
                        typeOfT: Type,
                        context: JsonDeserializationContext
                    ): String = if (json.isJsonPrimitive) json.asString else json.toString()
                }).create()

                // Parsing runs inside runCatching, so a reply that doesn't fit SmartLocalBean is
                // logged and becomes null, which then takes the error branch with a null msg.
                val func1Result: SimpleResponseBean<SmartLocalBean>? =
                    runCatching {
                        gson.fromJson<SimpleResponseBean<SmartLocalBean>>(
                            gson.toJson(res),
                            object : TypeToken<SimpleResponseBean<SmartLocalBean>>() {}.type
                        )
                    }.onFailure {
                        LogUtils.e("IotDevicesRepository  getLocalFileList error:" + it.message)
                    }.getOrNull()
                if (func1Result != null && func1Result.code == 0) {
                    // The LOCAL tab's tag selects pFileList; any other key, including an unknown
                    // one, selects uFileList. A null result passes null to onSuccess.
                    val l = if (key == DeviceLocalStorageActivity.TAB.LOCAL.tag) {
                        func1Result.result?.pFileList
                    } else {
                        func1Result.result?.uFileList
                    }
                    callback?.onSuccess(l)
                } else {
                    callback?.onError(IotErrorCode.ERROR.v, func1Result?.msg, null)
                }
            }, {
                // Network or mapping failures anywhere in the chain land here with the throwable
                // and no message.
                callback?.onError(IotErrorCode.ERROR.v, null, it)
            })
        addDisposable(pg)
    }

    suspend fun setDeviceProperty(
        boxInfoBean: DeviceBoxInfoBean, key: String, value: Any
    ): SimpleResponseBean<SimpleResponseBean<JsonObject>>? {
        // Sends exactly one key/value pair with method set on the two-way URL, whatever the box's
        // communication mode. The reply is parsed as a SimpleResponseBean whose result is itself a
        // SimpleResponseBean<JsonObject>.
        val params = LinkedHashMap<String, Any?>()
        params[key] = value
        val tbId = boxInfoBean.tbId ?: ""
        val deviceName = boxInfoBean.deviceName
        val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
        LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$params")
        val rpcClient = mIotDevicesRepository.getRpcClient()
        val body = HashMap<String, Any?>()
        body["method"] = "set"
        body["params"] = rpcClient.gson.toJsonTree(params).asJsonObject
        val response = RetrofitClient.createService(PropertyService::class.java)
            .postRpc(url, deviceName, rpcClient.createMapBody(body))
            .map {
                rpcClient.gson.fromJson<SimpleResponseBean<SimpleResponseBean<JsonObject>>>(
                    rpcClient.gson.toJson(it),
                    object : TypeToken<SimpleResponseBean<SimpleResponseBean<JsonObject>>>() {}.type
                )
            }
        return RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io()).awaitOrNull()
    }

    suspend fun setCfsAutoFeed(boxInfoBean: DeviceBoxInfoBean, cAutoFeed: Int): SimpleResponseBean<JsonObject>? {
        val params = HashMap<String, Any?>()
        params["cAutoFeed"] = cAutoFeed
        // Goes through sendDeviceRpc, so the box's isTwoWay flag decides between the two-way and
        // one-way URL.
        return sendDeviceRpc(boxInfoBean, params, "set").awaitOrNull()
    }

    suspend fun setAutoRefill(boxInfoBean: DeviceBoxInfoBean, autoRefill: Int): SimpleResponseBean<JsonObject>? {
        val params = HashMap<String, Any?>()
        params["autoRefill"] = autoRefill
        // Same route as setCfsAutoFeed: sendDeviceRpc with method set and a single key.
        return sendDeviceRpc(boxInfoBean, params, "set").awaitOrNull()
    }

    suspend fun cleanSpace(boxInfoBean: DeviceBoxInfoBean, type: Int): SimpleResponseBean<JsonObject>? {
        val params = HashMap<String, Any?>()
        // Unlike setCfsAutoFeed this always posts to the two-way URL without looking at isTwoWay;
        // type is sent as given under cleanSpace.
        params["cleanSpace"] = type
        val tbId = boxInfoBean.tbId ?: ""
        val deviceName = boxInfoBean.deviceName
        val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
        LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$params")
        val rpcClient = mIotDevicesRepository.getRpcClient()
        val body = HashMap<String, Any?>()
        body["method"] = "set"
        body["params"] = rpcClient.gson.toJsonTree(params).asJsonObject
        val response = RetrofitClient.createService(PropertyService::class.java)
            .postRpc(url, deviceName, rpcClient.createMapBody(body))
            .map {
                rpcClient.gson.fromJson<SimpleResponseBean<JsonObject>>(
                    rpcClient.gson.toJson(it), object : TypeToken<SimpleResponseBean<JsonObject>>() {}.type
                )
            }
        return RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io()).awaitOrNull()
    }

    suspend fun setDeviceParams(
        boxInfoBean: DeviceBoxInfoBean, hashMap: HashMap<String, Any?>
    ): SimpleResponseBean<JsonObject>? {
        // Sends the caller's whole map in one set call; an empty map still sends an empty params
        // object.
        return sendDeviceRpc(boxInfoBean, hashMap, "set").awaitOrNull()
    }

    /**
     * 获取设备常用属性，设备在线时才返回属性
     * @param boxInfoBean 设备箱子
     * @param callback  回调
     */
    fun getRealTimeInfo(
        boxInfoBean: DeviceBoxInfoBean,
        callback: ResultCallback2<SimpleResponseBean<IotCommonPropertyInfo>>
    ) {
        // Properties are read before the online state. With code 0 and a result, the state is
        // fetched and decides what is delivered: ONLINE passes the properties and any other state
        // passes a null result. The bean's code is then the state reply's code, not the property
        // reply's.
        val pg = getDeviceIotCommonPropertiesNow2(boxInfoBean)
            .flatMap { info ->
                if (info.code == 0 && info.result != null) {
                    getAliDeviceState(boxInfoBean).map { state ->
                        val bean = SimpleResponseBean<IotCommonPropertyInfo>()
                        bean.code = state.code
                        bean.result = if (state.result == AliIotDeviceState.ONLINE) info.result else null
                        bean
                    }
                } else {
                    // A failed or empty property read skips the state check and forwards only its
                    // code.
                    val bean = SimpleResponseBean<IotCommonPropertyInfo>()
                    bean.code = info.code
                    Observable.just(bean)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callback.onSuccess(it)
            }, {
                // Errors reach onError with code 0 and the throwable's message, without the
                // throwable itself.
                callback.onError(0, it.message, null)
            })
        addDisposable(pg)
    }

    suspend fun setIgnoreColorToRefill(
        boxInfoBean: DeviceBoxInfoBean, ignoreColorToRefill: Int
    ): SimpleResponseBean<JsonObject>? {
        val params = HashMap<String, Any?>()
        params["ignoreColorToRefill"] = ignoreColorToRefill
        return sendDeviceRpc(boxInfoBean, params, "set").awaitOrNull()
    }

    suspend fun sendJwtToken(boxInfoBean: DeviceBoxInfoBean): SimpleResponseBean<JsonObject>? {
        val params = HashMap<String, Any?>()
        // keyFileToken goes under jwtToken. sendDeviceRpc writes *** in place of that value in its
        // log line, while the request body carries the real value.
        params["jwtToken"] = boxInfoBean.keyFileToken
        return sendDeviceRpc(boxInfoBean, params, "set").awaitOrNull()
    }

    /**
     * 设备云控制接口
     * @param isSet 设置则是set else get
     * @param boxInfoBean 设备箱子
     * @param params 数据
     * @param callback  回调
     */
    fun getDeviceControl(
        isSet: Boolean,
        boxInfoBean: DeviceBoxInfoBean,
        params: HashMap<String, Any?>,
        callback: ResultCallback2<Boolean>?
    ) {
        // isSet false sends get and true sends set; the same params map serves both.
        val method = if (isSet) "set" else "get"
        // Two-way boxes post to the two-way URL and one-way boxes to the one-way URL. Both
        // branches build the same body and parse the reply the same way, and both log params as
        // given. No online check comes before the request.
        val request = if (boxInfoBean.isTwoWay()) {
            val tbId = boxInfoBean.tbId ?: ""
            val deviceName = boxInfoBean.deviceName
            val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
            LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$params")
            val rpcClient = mIotDevicesRepository.getRpcClient()
            val body = HashMap<String, Any?>()
            body["method"] = method
            body["params"] = rpcClient.gson.toJsonTree(params).asJsonObject
            val response = RetrofitClient.createService(PropertyService::class.java)
                .postRpc(url, deviceName, rpcClient.createMapBody(body))
                .map {
                    rpcClient.gson.fromJson<SimpleResponseBean<JsonObject>>(
                        rpcClient.gson.toJson(it), object : TypeToken<SimpleResponseBean<JsonObject>>() {}.type
                    )
                }
            RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io())
        } else {
            val tbId = boxInfoBean.tbId ?: ""
            val deviceName = boxInfoBean.deviceName
            val url = IotRouterUrls.buildOnewayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
            LogUtils.d("IotDevicesRepository onyWayByMap 发送 单向RPC 指令 params:$params")
            val rpcClient = mIotDevicesRepository.getRpcClient()
            val body = HashMap<String, Any?>()
            body["method"] = method
            body["params"] = rpcClient.gson.toJsonTree(params).asJsonObject
            val response = RetrofitClient.createService(PropertyService::class.java)
                .postRpc(url, deviceName, rpcClient.createMapBody(body))
                .map {
                    rpcClient.gson.fromJson<SimpleResponseBean<JsonObject>>(
                        rpcClient.gson.toJson(it), object : TypeToken<SimpleResponseBean<JsonObject>>() {}.type
                    )
                }
            RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io())
        }
        // Any reply code other than 0 goes to onError together with the not-connected string. A
        // transport failure is first turned by RetrofitThrowable.transferThrowable into a code and
        // handed over with the same string and the converted throwable.
        val pg = request.observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.code == 0) {
                    callback?.onSuccess(true)
                } else {
                    callback?.onError(it.code, Utils.getString(null, R.string.error_text_not_connect), null)
                }
            }, {
                val throwable = RetrofitThrowable.transferThrowable(it)
                callback?.onError(throwable.code.v, Utils.getString(null, R.string.error_text_not_connect), throwable)
            })
        addDisposable(pg)
    }

    /** The device list's name for [getDeviceControl]. */
    fun sendRpc(isSet: Boolean, boxInfoBean: DeviceBoxInfoBean, params: HashMap<String, Any>, callback: ResultCallback2<Boolean>?) =
        getDeviceControl(isSet, boxInfoBean, HashMap<String, Any?>(params), callback)

    /** The device list's name for [getAliLogToken]: asks the device to export its log with [token]. */
    fun exportLog(boxInfoBean: DeviceBoxInfoBean, token: String, callback: ResultCallback2<Boolean>?) =
        getAliLogToken(boxInfoBean, token, callback)

    suspend fun getHighSpaceInfo(boxInfoBean: DeviceBoxInfoBean): SimpleResponseBean<HighSpaceInfo>? {
        val params = HashMap<String, Any?>()
        // A get with spaceInfo set to 1 on the two-way URL; the reply parses into HighSpaceInfo.
        params["spaceInfo"] = 1
        val tbId = boxInfoBean.tbId ?: ""
        val deviceName = boxInfoBean.deviceName
        val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
        LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$params")
        val rpcClient = mIotDevicesRepository.getRpcClient()
        val body = HashMap<String, Any?>()
        body["method"] = "get"
        body["params"] = rpcClient.gson.toJsonTree(params).asJsonObject
        val response = RetrofitClient.createService(PropertyService::class.java)
            .postRpc(url, deviceName, rpcClient.createMapBody(body))
            .map {
                rpcClient.gson.fromJson<SimpleResponseBean<HighSpaceInfo>>(
                    rpcClient.gson.toJson(it), object : TypeToken<SimpleResponseBean<HighSpaceInfo>>() {}.type
                )
            }
        return RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io()).awaitOrNull()
    }

    /**
     * 按设备的通信方式发送双向或单向RPC指令
     */
    fun sendDeviceRpc(
        boxInfoBean: DeviceBoxInfoBean, params: HashMap<String, Any?>, method: String
    ): Observable<SimpleResponseBean<JsonObject>> {
        // mapValues builds a separate map for the log with jwtToken's value replaced by ***, while
        // params itself is serialized unchanged into the body.
        val loggedParams = params.mapValues { if (it.key == "jwtToken") "***" else it.value }
        // isTwoWay picks the URL. The two-way branch returns early, and everything below serves
        // one-way boxes with the one-way URL; the body and reply parsing are the same in both.
        if (boxInfoBean.isTwoWay()) {
            val tbId = boxInfoBean.tbId ?: ""
            val deviceName = boxInfoBean.deviceName
            val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
            LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$loggedParams")
            val rpcClient = mIotDevicesRepository.getRpcClient()
            val body = HashMap<String, Any?>()
            body["method"] = method
            body["params"] = rpcClient.gson.toJsonTree(params).asJsonObject
            val response = RetrofitClient.createService(PropertyService::class.java)
                .postRpc(url, deviceName, rpcClient.createMapBody(body))
                .map {
                    rpcClient.gson.fromJson<SimpleResponseBean<JsonObject>>(
                        rpcClient.gson.toJson(it), object : TypeToken<SimpleResponseBean<JsonObject>>() {}.type
                    )
                }
            return RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io())
        }
        val tbId = boxInfoBean.tbId ?: ""
        val deviceName = boxInfoBean.deviceName
        val url = IotRouterUrls.buildOnewayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
        LogUtils.d("IotDevicesRepository onyWayByMap 发送 单向RPC 指令 params:$loggedParams")
        val rpcClient = mIotDevicesRepository.getRpcClient()
        val body = HashMap<String, Any?>()
        body["method"] = method
        body["params"] = rpcClient.gson.toJsonTree(params).asJsonObject
        val response = RetrofitClient.createService(PropertyService::class.java)
            .postRpc(url, deviceName, rpcClient.createMapBody(body))
            .map {
                rpcClient.gson.fromJson<SimpleResponseBean<JsonObject>>(
                    rpcClient.gson.toJson(it), object : TypeToken<SimpleResponseBean<JsonObject>>() {}.type
                )
            }
        return RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io())
    }

    /**
     * 获取固件升级的版本说明列表
     */
    fun getMeaningfulLog(boxInfoBean: DeviceBoxInfoBean, callback: ResultCallback2<ArrayList<String>>?) {
        val params = HashMap<String, Any?>()
        params["upgradeFirmware"] = 1
        // upgradeFirmware 1 goes with a lang flag that is 1 for a Chinese UI and 0 otherwise.
        params["lang"] = if (LanguageHelper.isChineseLanguage()) 1 else 0
        val pg = mIotDevicesRepository.checkOnlineStatus(boxInfoBean.tbId ?: "", boxInfoBean.deviceName)
            .filter {
                // When the device isn't ONLINE, filter drops the status and the chain completes
                // without a value or an error, so neither callback method is called. The status
                // code isn't checked here, only the state.
                it.result == AliIotDeviceState.ONLINE
            }
            .flatMap {
                val tbId = boxInfoBean.tbId ?: ""
                val deviceName = boxInfoBean.deviceName
                val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
                LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$params")
                val rpcClient = mIotDevicesRepository.getRpcClient()
                val body = HashMap<String, Any?>()
                body["method"] = "get"
                body["params"] = rpcClient.gson.toJsonTree(params).asJsonObject
                val response = RetrofitClient.createService(PropertyService::class.java)
                    .postRpc(url, deviceName, rpcClient.createMapBody(body))
                    .map { res ->
                        rpcClient.gson.fromJson<SimpleResponseBean<JsonObject>>(
                            rpcClient.gson.toJson(res),
                            object : TypeToken<SimpleResponseBean<JsonObject>>() {}.type
                        )
                    }
                RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io())
                    .map { res ->
                        val bean = SimpleResponseBean<ArrayList<String>>()
                        // code starts at -1, so a reply that fails to parse inside runCatching
                        // ends on the error branch. A failure after code has been read keeps the
                        // code already set.
                        bean.code = -1
                        runCatching {
                            // The reply is re-read with org.json to pull result.versionDesc, and
                            // missing keys fall back to defaults. Example:
                            // {"code":0,"msg":"","result":{"versionDesc":["a","b"]}} gives the
                            // list a, b, while code 5 leaves result null and passes 5 with msg to
                            // onError.
                            val json = JSONObject(rpcClient.gson.toJson(res))
                            bean.code = if (json.has("code")) json.getInt("code") else -1
                            bean.msg = if (json.has("msg")) json.getString("msg") else ""
                            if (bean.code == 0) {
                                val result = if (json.has("result")) json.getJSONObject("result") else JSONObject()
                                val versionDesc =
                                    if (result.has("versionDesc")) result.getJSONArray("versionDesc") else JSONArray()
                                val list = ArrayList<String>()
                                for (i in 0 until versionDesc.length()) {
                                    list.add(versionDesc.getString(i))
                                }
                                bean.result = list
                            }
                        }
                        bean
                    }
            }
            .subscribe({
                // There is no observeOn before subscribe, so the callback runs on whatever thread
                // the reply arrives on.
                if (it != null && it.code == 0) {
                    callback?.onSuccess(it.result)
                } else {
                    callback?.onError(it?.code ?: IotErrorCode.ERROR.v, it?.msg, null)
                }
            }, {
                callback?.onError(IotErrorCode.ERROR.v, null, it)
            })
        addDisposable(pg)
    }

    suspend fun setCfsSelfTest(boxInfoBean: DeviceBoxInfoBean, cSelfTest: Int): SimpleResponseBean<JsonObject>? {
        val params = HashMap<String, Any?>()
        params["cSelfTest"] = cSelfTest
        return sendDeviceRpc(boxInfoBean, params, "set").awaitOrNull()
    }

    suspend fun setVideoPlayBack(boxInfoBean: DeviceBoxInfoBean, videoPlayBack: Int): SimpleResponseBean<JsonObject>? {
        val params = HashMap<String, Any?>()
        params["videoPlayBack"] = videoPlayBack
        // Only an ONLINE status lets the set go out, and only on the two-way URL. For any other
        // state the chain finishes with no value, and the return is whatever awaitOrNull gives for
        // that.
        return mIotDevicesRepository.checkOnlineStatus(boxInfoBean.tbId ?: "", boxInfoBean.deviceName)
            .filter {
                it.result == AliIotDeviceState.ONLINE
            }
            .flatMap {
                val tbId = boxInfoBean.tbId ?: ""
                val deviceName = boxInfoBean.deviceName
                val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
                LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$params")
                val rpcClient = mIotDevicesRepository.getRpcClient()
                val body = HashMap<String, Any?>()
                body["method"] = "set"
                body["params"] = rpcClient.gson.toJsonTree(params).asJsonObject
                val response = RetrofitClient.createService(PropertyService::class.java)
                    .postRpc(url, deviceName, rpcClient.createMapBody(body))
                    .map { res ->
                        rpcClient.gson.fromJson<SimpleResponseBean<JsonObject>>(
                            rpcClient.gson.toJson(res),
                            object : TypeToken<SimpleResponseBean<JsonObject>>() {}.type
                        )
                    }
                RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io())
            }
            .awaitOrNull()
    }

    /**
     * 删除延时摄影视频
     * @param boxInfoBean 设备箱子
     * @param info 云视频信息
     * @param removeGroup 是否删除整组，否则只删除对应文件
     */
    suspend fun getElapseRemote(
        boxInfoBean: DeviceBoxInfoBean?,
        info: VideoDelayInfoBean,
        removeGroup: Boolean
    ): SimpleResponseBean<JsonObject>? {
        // Params nest as ctrlVideoFiles holding cmd remove, printId and an optional file. With
        // removeGroup true the file entry is left out and only printId goes with the command.
        // Otherwise the path goes too, and a null path is sent as an empty string.
        val paramsHashMap = HashMap<String, Any?>()

        val ctrlVideoFileHashMap = HashMap<String, Any?>()

        ctrlVideoFileHashMap["cmd"] = "remove"

        ctrlVideoFileHashMap["printId"] = info.printId

        if (!removeGroup) {
            ctrlVideoFileHashMap["file"] = info.path ?: ""
        }
        paramsHashMap["ctrlVideoFiles"] = ctrlVideoFileHashMap

        // boxInfoBean may be null here; then tbId and deviceName both fall back to empty strings
        // and the request is still sent.
        val tbId = boxInfoBean?.tbId ?: ""
        val deviceName = boxInfoBean?.deviceName ?: ""
        val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
        LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$paramsHashMap")
        val rpcClient = mIotDevicesRepository.getRpcClient()
        val body = HashMap<String, Any?>()
        body["method"] = "set"
        body["params"] = rpcClient.gson.toJsonTree(paramsHashMap).asJsonObject
        val response = RetrofitClient.createService(PropertyService::class.java)
            .postRpc(url, deviceName, rpcClient.createMapBody(body))
            .map {
                rpcClient.gson.fromJson<SimpleResponseBean<JsonObject>>(
                    rpcClient.gson.toJson(it), object : TypeToken<SimpleResponseBean<JsonObject>>() {}.type
                )
            }
        return RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io()).awaitOrNull()
    }

    /**
     * 删除本地文件
     * @param boxInfoBean 设备箱子
     * @param list 文件的信息
     * @param callback  回调
     */
    fun deleteLocalFiles(
        boxInfoBean: DeviceBoxInfoBean,
        list: ArrayList<FileBean>,
        callback: ResultCallback2<Boolean>
    ) {
        // The param key and shape depend on box type. A Sonic box gets deleteLocalFile with the
        // first file's path only, while High Speed and Nebula boxes get deleteLocalFiles with
        // every path in list order. For any other type, or an empty list, the map stays empty and
        // an empty set is still sent once the device is online.
        val func2Param = HashMap<String, Any?>()

        when (boxInfoBean.type) {
            DeviceBoxType.SONIC.v -> {
                if (list.isNotEmpty()) {
                    func2Param["deleteLocalFile"] = list[0].path
                }
            }
            DeviceBoxType.HIGH_SPEED.v, DeviceBoxType.NEBULA.v -> {
                val paths = ArrayList<String?>()
                list.forEach {
                    paths.add(it.path)
                }
                if (paths.isNotEmpty()) {
                    func2Param["deleteLocalFiles"] = paths
                }
            }
        }

        // A non-zero status code or a non-ONLINE state calls onError with OFFLINE from inside
        // filter and ends the chain.
        val pg = mIotDevicesRepository.checkOnlineStatus(boxInfoBean.tbId ?: "", boxInfoBean.deviceName)
            .filter {
                if (it.code == 0 && it.result == AliIotDeviceState.ONLINE) {
                    true
                } else {
                    callback.onError(IotErrorCode.OFFLINE.v, null, null)
                    false
                }
            }
            .flatMap {
                val tbId = boxInfoBean.tbId ?: ""
                val deviceName = boxInfoBean.deviceName
                val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
                LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$func2Param")
                val rpcClient = mIotDevicesRepository.getRpcClient()
                val body = HashMap<String, Any?>()
                body["method"] = "set"
                body["params"] = rpcClient.gson.toJsonTree(func2Param).asJsonObject
                val response = RetrofitClient.createService(PropertyService::class.java)
                    .postRpc(url, deviceName, rpcClient.createMapBody(body))
                    .map { res ->
                        rpcClient.gson.fromJson<SimpleResponseBean<JsonObject>>(
                            rpcClient.gson.toJson(res),
                            object : TypeToken<SimpleResponseBean<JsonObject>>() {}.type
                        )
                    }
                RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io())
            }
            .subscribe({
                // With no observeOn the callback runs on the thread the reply arrives on. A null
                // reply or non-zero code becomes ERROR with the device's msg.
                if (it != null && it.code == 0) {
                    callback.onSuccess(true)
                } else {
                    callback.onError(IotErrorCode.ERROR.v, it?.msg, null)
                }
            }, {
                LogUtils.e("IotDevicesRepository  deleteLocalFiles() error:${it.message}")
                callback.onError(IotErrorCode.ERROR.v, null, it)
            })
        addDisposable(pg)
    }

    suspend fun setAutoFeed(
        boxInfoBean: DeviceBoxInfoBean?, give: Boolean, hot: Boolean
    ): SimpleResponseBean<JsonObject>? {
        // give and hot become 1 or 0 under autoFeed and feedHeat, and both keys go in one set. A
        // null box sends to an empty tbId and device name.
        val params = HashMap<String, Any?>()
        params["autoFeed"] = if (give) 1 else 0
        params["feedHeat"] = if (hot) 1 else 0
        val tbId = boxInfoBean?.tbId ?: ""
        val deviceName = boxInfoBean?.deviceName ?: ""
        val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
        LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$params")
        val rpcClient = mIotDevicesRepository.getRpcClient()
        val body = HashMap<String, Any?>()
        body["method"] = "set"
        body["params"] = rpcClient.gson.toJsonTree(params).asJsonObject
        val response = RetrofitClient.createService(PropertyService::class.java)
            .postRpc(url, deviceName, rpcClient.createMapBody(body))
            .map {
                rpcClient.gson.fromJson<SimpleResponseBean<JsonObject>>(
                    rpcClient.gson.toJson(it), object : TypeToken<SimpleResponseBean<JsonObject>>() {}.type
                )
            }
        return RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io()).awaitOrNull()
    }

    /**
     * 设置设备的主机名
     */
    suspend fun getHostName(
        boxInfoBean: DeviceBoxInfoBean
    ): SimpleResponseBean<JsonObject>? {
        val func1Param = HashMap<String, Any?>()
        // The box's name is sent as hostname with method set through sendDeviceRpc, so the box's
        // mode picks the URL.
        func1Param["hostname"] = boxInfoBean.name

        return sendDeviceRpc(boxInfoBean, func1Param, "set").awaitOrNull()
    }

    /**
     * 定时同步打印机参数，各类请求有各自的最小间隔
     */
    fun sendReq(boxInfoBean: DeviceBoxInfoBean, synSpeed: Boolean, synAxis: Boolean, synAxisZero: Boolean) {
        // Each of the three throttles compares this one timestamp against its own mark. Example:
        // with lastCustomClickClean at 10000, a call at 15000 is 5000 ms later, not over 8000, so
        // no ReqPrinterPara goes out. A call at 18001 passes and moves the mark to 18001.
        val currentTimeMillis = System.currentTimeMillis()
        // The ReqPrinterPara and axis-zero requests are made only for boxes that are neither High
        // Speed nor Nebula.
        if (!boxInfoBean.isHighSpeed() && !boxInfoBean.isNebula()) {
            // The mark moves whenever the gap has passed, even if synSpeed and synAxis are both
            // false, and that still holds off the next round for another 8000 ms.
            if (currentTimeMillis - lastCustomClickClean > 8000L) {
                //防止过多调用
                lastCustomClickClean = currentTimeMillis
                // synSpeed sends ReqPrinterPara with value 0 and synAxis sends it with value 1.
                // Each goes through updateDeviceProperties with no callback, so its result and
                // errors are not reported.
                if (synSpeed) {
                    updateDeviceProperties(
                        boxInfoBean, null,
                        DevicesUpdateBean("ReqPrinterPara", 0, "", currentTimeMillis, "get")
                    )
                }
                if (synAxis) {
                    updateDeviceProperties(
                        boxInfoBean, null,
                        DevicesUpdateBean("ReqPrinterPara", 1, "", currentTimeMillis, "get")
                    )
                }
            }
            // synAxisZero is checked first, so the 60000 ms mark only moves when it is true. The
            // profile resolved for the box may return null, and then nothing is sent.
            if (synAxisZero && currentTimeMillis - lastCustomClickRealtimeInfo > 60000L) {
                lastCustomClickRealtimeInfo = currentTimeMillis
                val bean = DeviceProfileResolver.resolveProfile(boxInfoBean).getAxisZeroUpdate(boxInfoBean)
                if (bean != null) {
                    updateDeviceProperties(boxInfoBean, null, bean)
                }
            }
        }
        // Sonic boxes get a usbKeepAlive carrying getSonicUsbId once the 60000 ms gap has passed.
        // A null id sends nothing, but by then the mark has already moved.
        if (boxInfoBean.isSonic() && currentTimeMillis - lastCustomClickAutoRefresh > 60000L) {
            lastCustomClickAutoRefresh = currentTimeMillis
            boxInfoBean.getSonicUsbId()?.also {
                updateDeviceProperties(
                    boxInfoBean, null,
                    DevicesUpdateBean("usbKeepAlive", it, "", currentTimeMillis)
                )
            }
        }
    }

    /**
     * 设备在线时发送 set 指令
     */
    suspend fun getDeviceSetRouter(
        boxInfoBean: DeviceBoxInfoBean,
        params: HashMap<String, Any?>,
        filterOnline: Boolean = true
    ): SimpleResponseBean<JsonObject>? {
        // filterOnline is handed to checkOnlineStatus as is. The filter here still requires code 0
        // and ONLINE before the set goes to the two-way URL.
        return mIotDevicesRepository.checkOnlineStatus(
            boxInfoBean.tbId ?: "", boxInfoBean.deviceName, filterOnline
        )
            .filter { it.code == 0 && it.result == AliIotDeviceState.ONLINE }
            .flatMap {
                val tbId = boxInfoBean.tbId ?: ""
                val deviceName = boxInfoBean.deviceName
                val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
                LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$params")
                val rpcClient = mIotDevicesRepository.getRpcClient()
                val body = HashMap<String, Any?>()
                body["method"] = "set"
                body["params"] = rpcClient.gson.toJsonTree(params).asJsonObject
                val response = RetrofitClient.createService(PropertyService::class.java)
                    .postRpc(url, deviceName, rpcClient.createMapBody(body))
                    .map { res ->
                        rpcClient.gson.fromJson<SimpleResponseBean<JsonObject>>(
                            rpcClient.gson.toJson(res),
                            object : TypeToken<SimpleResponseBean<JsonObject>>() {}.type
                        )
                    }
                RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io())
            }
            .awaitOrNull()
    }

    /**
     * 发送双向RPC指令
     */
    fun sendTwoWayRpc(
        boxInfoBean: DeviceBoxInfoBean, params: HashMap<String, Any?>, method: String
    ): Observable<SimpleResponseBean<JsonObject>> {
        // Always uses the two-way URL, whatever isTwoWay says, with the method the caller gives;
        // params are logged unchanged.
        val tbId = boxInfoBean.tbId ?: ""
        val deviceName = boxInfoBean.deviceName
        val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
        LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$params")
        val rpcClient = mIotDevicesRepository.getRpcClient()
        val body = HashMap<String, Any?>()
        body["method"] = method
        body["params"] = rpcClient.gson.toJsonTree(params).asJsonObject
        val response = RetrofitClient.createService(PropertyService::class.java)
            .postRpc(url, deviceName, rpcClient.createMapBody(body))
            .map {
                rpcClient.gson.fromJson<SimpleResponseBean<JsonObject>>(
                    rpcClient.gson.toJson(it), object : TypeToken<SimpleResponseBean<JsonObject>>() {}.type
                )
            }
        return RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io())
    }

    suspend fun replaceCutter(boxInfoBean: DeviceBoxInfoBean): SimpleResponseBean<JsonObject>? {
        val func11Param = HashMap<String, Any?>()
        func11Param["cToRepCutter"] = 1

        // Sets cToRepCutter to 1 through sendTwoWayRpc, without an online check.
        return sendTwoWayRpc(boxInfoBean, func11Param, "set").awaitOrNull()
    }

    suspend fun getLcdVideoUploadState(
        info: LcdVideoInfoBean, boxInfoBean: DeviceBoxInfoBean
    ): LcdVideoInfoBean? {
        // Sends the device name under dn and the video's md5 with method lapse/getUploadState. The
        // returned LcdVideoInfoBean is the reply's result, null when the reply or its result is
        // missing.
        val params = HashMap<String, Any?>()
        params["dn"] = boxInfoBean.deviceName
        params["md5"] = info.md5
        val tbId = boxInfoBean.tbId ?: ""
        val deviceName = boxInfoBean.deviceName
        val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
        LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$params")
        val rpcClient = mIotDevicesRepository.getRpcClient()
        val body = HashMap<String, Any?>()
        body["method"] = "lapse/getUploadState"
        body["params"] = rpcClient.gson.toJsonTree(params).asJsonObject
        val response = RetrofitClient.createService(PropertyService::class.java)
            .postRpc(url, deviceName, rpcClient.createMapBody(body))
            .map {
                rpcClient.gson.fromJson<SimpleResponseBean<LcdVideoInfoBean>>(
                    rpcClient.gson.toJson(it), object : TypeToken<SimpleResponseBean<LcdVideoInfoBean>>() {}.type
                )
            }
        val bean = RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io()).awaitOrNull() ?: return null
        return bean.result
    }

    suspend fun formatTfCard(boxInfoBean: DeviceBoxInfoBean): SimpleResponseBean<JsonObject>? {
        val params = HashMap<String, Any?>()
        // formatTf 1 with method set on the two-way URL; no online check is made first.
        params["formatTf"] = 1
        val tbId = boxInfoBean.tbId ?: ""
        val deviceName = boxInfoBean.deviceName
        val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
        LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$params")
        val rpcClient = mIotDevicesRepository.getRpcClient()
        val body = HashMap<String, Any?>()
        body["method"] = "set"
        body["params"] = rpcClient.gson.toJsonTree(params).asJsonObject
        val response = RetrofitClient.createService(PropertyService::class.java)
            .postRpc(url, deviceName, rpcClient.createMapBody(body))
            .map {
                rpcClient.gson.fromJson<SimpleResponseBean<JsonObject>>(
                    rpcClient.gson.toJson(it), object : TypeToken<SimpleResponseBean<JsonObject>>() {}.type
                )
            }
        return RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io()).awaitOrNull()
    }

    suspend fun getAiSettingList(
        boxInfoBean: DeviceBoxInfoBean
    ): SimpleResponseBean<SimpleResponseBean<ArrayList<AIDetectionItemBean>>>? {
        val params = HashMap<String, Any?>()
        // lang comes from LanguageHelper.getLanguageCode() here, unlike the 1/0 flag in
        // getMeaningfulLog. The reply nests a SimpleResponseBean holding the item list inside the
        // outer one.
        params["AISettingList"] = 1
        params["lang"] = LanguageHelper.getLanguageCode()
        val tbId = boxInfoBean.tbId ?: ""
        val deviceName = boxInfoBean.deviceName
        val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
        LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$params")
        val rpcClient = mIotDevicesRepository.getRpcClient()
        val body = HashMap<String, Any?>()
        body["method"] = "get"
        body["params"] = rpcClient.gson.toJsonTree(params).asJsonObject
        val response = RetrofitClient.createService(PropertyService::class.java)
            .postRpc(url, deviceName, rpcClient.createMapBody(body))
            .map {
                rpcClient.gson.fromJson<SimpleResponseBean<SimpleResponseBean<ArrayList<AIDetectionItemBean>>>>(
                    rpcClient.gson.toJson(it),
                    object : TypeToken<SimpleResponseBean<SimpleResponseBean<ArrayList<AIDetectionItemBean>>>>() {}.type
                )
            }
        return RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io()).awaitOrNull()
    }

    /**
     * AI 检测相关的属性
     */
    suspend fun getAiTestProperties(boxInfoBean: DeviceBoxInfoBean): ArrayList<TBIotPropertyBean>? {
        // Reads the four AI properties by key in one fetch, all with type NORMAL.
        val type = TBIotPropertyKeyType.NORMAL
        val bean = mIotDevicesRepository.fetchPropertiesByKeys(
            boxInfoBean.tbId ?: "", boxInfoBean.deviceName,
            arrayListOf(
                TBIotPropertyKey(TBIotPropertyAITestType.AI_TEST.index, type),
                TBIotPropertyKey(TBIotPropertyAITestType.AI_FAULT_STOP.index, type),
                TBIotPropertyKey(TBIotPropertyAITestType.AI_FIRST_FAULT.index, type),
                TBIotPropertyKey(TBIotPropertyAITestType.AI_SELF_TEST.index, type)
            )
        ).awaitOrNull() ?: return null

        var result: ArrayList<TBIotPropertyBean>? = null
        // A non-zero code or an empty list gives null, the same as a missing reply, so the return
        // value alone doesn't tell these cases apart.
        if (bean.code == 0 && !bean.result.isNullOrEmpty()) {
            result = bean.result
        }
        return result
    }

    suspend fun queryParseGCode(
        boxInfoBean: DeviceBoxInfoBean?, gCodeInfo: BaseSimpleGCodeBean
    ): SimpleResponseBean<GCodeFilamentsResultBean>? {
        val params = HashMap<String, Any?>()
        // The download link goes under queryParseGCode. A null link sends an empty string, and a
        // null box sends to empty ids.
        params["queryParseGCode"] = gCodeInfo.downloadLink ?: ""
        val tbId = boxInfoBean?.tbId ?: ""
        val deviceName = boxInfoBean?.deviceName ?: ""
        val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
        LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$params")
        val rpcClient = mIotDevicesRepository.getRpcClient()
        val body = HashMap<String, Any?>()
        body["method"] = "get"
        body["params"] = rpcClient.gson.toJsonTree(params).asJsonObject
        val response = RetrofitClient.createService(PropertyService::class.java)
            .postRpc(url, deviceName, rpcClient.createMapBody(body))
            .map {
                rpcClient.gson.fromJson<SimpleResponseBean<GCodeFilamentsResultBean>>(
                    rpcClient.gson.toJson(it),
                    object : TypeToken<SimpleResponseBean<GCodeFilamentsResultBean>>() {}.type
                )
            }
        return RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io()).awaitOrNull()
    }

    suspend fun getAllPrintTime(boxInfoBean: DeviceBoxInfoBean): SimpleResponseBean<JsonObject>? {
        val params = HashMap<String, Any?>()
        // allPrintTime 1 with get; the result stays an untyped JsonObject for the caller to read.
        params["allPrintTime"] = 1
        val tbId = boxInfoBean.tbId ?: ""
        val deviceName = boxInfoBean.deviceName
        val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
        LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$params")
        val rpcClient = mIotDevicesRepository.getRpcClient()
        val body = HashMap<String, Any?>()
        body["method"] = "get"
        body["params"] = rpcClient.gson.toJsonTree(params).asJsonObject
        val response = RetrofitClient.createService(PropertyService::class.java)
            .postRpc(url, deviceName, rpcClient.createMapBody(body))
            .map {
                rpcClient.gson.fromJson<SimpleResponseBean<JsonObject>>(
                    rpcClient.gson.toJson(it), object : TypeToken<SimpleResponseBean<JsonObject>>() {}.type
                )
            }
        return RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io()).awaitOrNull()
    }

    /**
     * 刷新打印机的状态
     */
    fun getSingleTemperature(
        tbId: String, deviceName: String
    ): Observable<SimpleResponseBean<SonicStateBean>> {
        // Takes tbId and deviceName directly rather than a box, so no null fallback is applied.
        // refreshPrintersStatus 1 goes with get, and the reply parses into SonicStateBean.
        val func10Param = HashMap<String, Any?>()
        func10Param["refreshPrintersStatus"] = 1
        val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
        LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$func10Param")
        val rpcClient = mIotDevicesRepository.getRpcClient()
        val body = HashMap<String, Any?>()
        body["method"] = "get"
        body["params"] = rpcClient.gson.toJsonTree(func10Param).asJsonObject
        val response = RetrofitClient.createService(PropertyService::class.java)
            .postRpc(url, deviceName, rpcClient.createMapBody(body))
            .map {
                rpcClient.gson.fromJson<SimpleResponseBean<SonicStateBean>>(
                    rpcClient.gson.toJson(it), object : TypeToken<SimpleResponseBean<SonicStateBean>>() {}.type
                )
            }
        // observeOn(Schedulers.io()) delivers results on an IO thread, so a subscriber that
        // touches views has to switch threads itself.
        return RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
    }

    /**
     * 设备在线时发送 set 或 get 指令
     * @param isSet 设置 get
     * @param boxInfoBean 设备箱子信息
     * @param params 数据
     */
    suspend fun getDeviceSelForceReport(
        isSet: Boolean,
        boxInfoBean: DeviceBoxInfoBean,
        params: HashMap<String, Any?>,
        filterOnline: Boolean = true,
    ): SimpleResponseBean<JsonObject>? {
        // Same online gate as getDeviceSetRouter, with isSet choosing set or get for the two-way
        // request.
        return mIotDevicesRepository.checkOnlineStatus(
            boxInfoBean.tbId ?: "",
            boxInfoBean.deviceName,
            filterOnline
        )
            .filter { it.code == 0 && it.result == AliIotDeviceState.ONLINE }
            .flatMap {
                val tbId = boxInfoBean.tbId ?: ""
                val deviceName = boxInfoBean.deviceName
                val method = if (isSet) "set" else "get"
                val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
                LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$params")
                val rpcClient = mIotDevicesRepository.getRpcClient()
                val body = HashMap<String, Any?>()
                body["method"] = method
                body["params"] = rpcClient.gson.toJsonTree(params).asJsonObject
                val response = RetrofitClient.createService(PropertyService::class.java)
                    .postRpc(url, deviceName, rpcClient.createMapBody(body))
                    .map { res ->
                        rpcClient.gson.fromJson<SimpleResponseBean<JsonObject>>(
                            rpcClient.gson.toJson(res),
                            object : TypeToken<SimpleResponseBean<JsonObject>>() {}.type
                        )
                    }
                RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io())
            }
            .awaitOrNull()
    }

    suspend fun getLocalVideoRecords(
        boxInfoBean: DeviceBoxInfoBean, page: Int
    ): SimpleResponseBean<BoxLocalVideoBean>? {
        val params = HashMap<String, Any?>()
        // getRecOutline 1 with pageNo asks for one page of the record outline; the page number is
        // passed as given.
        params["getRecOutline"] = 1
        params["pageNo"] = page
        val tbId = boxInfoBean.tbId ?: ""
        val deviceName = boxInfoBean.deviceName
        val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
        LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$params")
        val rpcClient = mIotDevicesRepository.getRpcClient()
        val body = HashMap<String, Any?>()
        body["method"] = "get"
        body["params"] = rpcClient.gson.toJsonTree(params).asJsonObject
        val response = RetrofitClient.createService(PropertyService::class.java)
            .postRpc(url, deviceName, rpcClient.createMapBody(body))
            .map {
                rpcClient.gson.fromJson<SimpleResponseBean<BoxLocalVideoBean>>(
                    rpcClient.gson.toJson(it), object : TypeToken<SimpleResponseBean<BoxLocalVideoBean>>() {}.type
                )
            }
        return RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io()).awaitOrNull()
    }

    suspend fun refreshCfsRfid(boxInfoBean: DeviceBoxInfoBean?, cId: String): SimpleResponseBean<JsonObject>? {
        val params = HashMap<String, Any?>()
        // cId names the unit, and cRFIDRefresh 1 sits beside it in the same params object.
        params["cId"] = cId
        params["cRFIDRefresh"] = 1
        val tbId = boxInfoBean?.tbId ?: ""
        val deviceName = boxInfoBean?.deviceName ?: ""
        val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
        LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$params")
        val rpcClient = mIotDevicesRepository.getRpcClient()
        val body = HashMap<String, Any?>()
        body["method"] = "set"
        body["params"] = rpcClient.gson.toJsonTree(params).asJsonObject
        val response = RetrofitClient.createService(PropertyService::class.java)
            .postRpc(url, deviceName, rpcClient.createMapBody(body))
            .map {
                rpcClient.gson.fromJson<SimpleResponseBean<JsonObject>>(
                    rpcClient.gson.toJson(it), object : TypeToken<SimpleResponseBean<JsonObject>>() {}.type
                )
            }
        return RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io()).awaitOrNull()
    }

    /**
     * 请求设备上传延时摄影视频
     */
    suspend fun requestLcdVideoUpload(
        info: LcdVideoInfoBean, boxInfoBean: DeviceBoxInfoBean
    ): LcdVideoUploadBean? {
        val paramsHashMap = HashMap<String, Any?>()
        paramsHashMap["md5"] = info.md5
        // keyFileToken travels as token together with the md5 and file name. The log copy built
        // below shows *** for token.
        paramsHashMap["token"] = boxInfoBean.keyFileToken
        paramsHashMap["name"] = info.fname
        val tbId = boxInfoBean.tbId ?: ""
        val deviceName = boxInfoBean.deviceName
        val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
        val loggedParams = paramsHashMap.mapValues { if (it.key == "token") "***" else it.value }
        LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$loggedParams")
        val rpcClient = mIotDevicesRepository.getRpcClient()
        val body = HashMap<String, Any?>()
        body["method"] = "lapse/uploadFile"
        body["params"] = rpcClient.gson.toJsonTree(paramsHashMap).asJsonObject
        val response = RetrofitClient.createService(PropertyService::class.java)
            .postRpc(url, deviceName, rpcClient.createMapBody(body))
            .map {
                rpcClient.gson.fromJson<SimpleResponseBean<LcdVideoUploadBean>>(
                    rpcClient.gson.toJson(it),
                    object : TypeToken<SimpleResponseBean<LcdVideoUploadBean>>() {}.type
                )
            }
        val cbResult = RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io()).awaitOrNull() ?: return null
        return cbResult.result
    }

    suspend fun getLocalPlayBackDetail(
        boxInfoBean: DeviceBoxInfoBean, printId: String, page: Int
    ): SimpleResponseBean<BoxLocalPlayBackBean>? {
        val paramsHashMap = HashMap<String, Any?>()

        // getRecDetail 1, printId and pageNo together select one page of a print's playback
        // detail.
        paramsHashMap["getRecDetail"] = 1
        paramsHashMap["printId"] = printId
        paramsHashMap["pageNo"] = page
        val tbId = boxInfoBean.tbId ?: ""
        val deviceName = boxInfoBean.deviceName
        val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
        LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$paramsHashMap")
        val rpcClient = mIotDevicesRepository.getRpcClient()
        val body = HashMap<String, Any?>()
        body["method"] = "get"
        body["params"] = rpcClient.gson.toJsonTree(paramsHashMap).asJsonObject
        val response = RetrofitClient.createService(PropertyService::class.java)
            .postRpc(url, deviceName, rpcClient.createMapBody(body))
            .map {
                rpcClient.gson.fromJson<SimpleResponseBean<BoxLocalPlayBackBean>>(
                    rpcClient.gson.toJson(it),
                    object : TypeToken<SimpleResponseBean<BoxLocalPlayBackBean>>() {}.type
                )
            }
        return RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io()).awaitOrNull()
    }

    /**
     * 重命名延时摄影视频
     * @param boxInfoBean 设备箱子
     * @param info 云视频信息
     * @param callback  回调
     */
    fun getElapseRenameRemote(
        boxInfoBean: DeviceBoxInfoBean?, info: VideoDelayInfoBean, callback: ResultCallback2<Boolean>?
    ) {
        val paramsHashMap = HashMap<String, Any?>()

        val ctrlVideoFileHashMap = HashMap<String, Any?>()

        // cmd rename with printId, the current path as file and info.name as targetname, all
        // nested under ctrlVideoFiles. Unlike getElapseRemote, the file entry is always sent.
        ctrlVideoFileHashMap["cmd"] = "rename"

        ctrlVideoFileHashMap["printId"] = info.printId

        ctrlVideoFileHashMap["file"] = info.path ?: ""

        ctrlVideoFileHashMap["targetname"] = info.name

        paramsHashMap["ctrlVideoFiles"] = ctrlVideoFileHashMap

        val tbId = boxInfoBean?.tbId ?: ""
        val deviceName = boxInfoBean?.deviceName ?: ""
        val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
        LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$paramsHashMap")
        val rpcClient = mIotDevicesRepository.getRpcClient()
        val body = HashMap<String, Any?>()
        body["method"] = "set"
        body["params"] = rpcClient.gson.toJsonTree(paramsHashMap).asJsonObject
        val response = RetrofitClient.createService(PropertyService::class.java)
            .postRpc(url, deviceName, rpcClient.createMapBody(body))
            .map {
                rpcClient.gson.fromJson<SimpleResponseBean<JsonObject>>(
                    rpcClient.gson.toJson(it), object : TypeToken<SimpleResponseBean<JsonObject>>() {}.type
                )
            }
        // The callback gets true on code 0. Otherwise it gets the reply's code, or ERROR when the
        // reply is null, and its msg, delivered on the main thread.
        val pg = RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it != null && it.code == 0) {
                    callback?.onSuccess(true)
                } else {
                    callback?.onError(it?.code ?: IotErrorCode.ERROR.v, it?.msg, null)
                }
            }, {
                callback?.onError(IotErrorCode.ERROR.v, null, it)
            })

        addDisposable(pg)
    }

    suspend fun getElapseInfo(
        boxInfoBean: DeviceBoxInfoBean, page: Int
    ): SimpleResponseBean<BoxLocalVideoBean>? {
        // A LinkedHashMap keeps getElapseInfor before pageNo in the log line, and Gson's tree
        // follows the same insertion order.
        val paramsHashMap = LinkedHashMap<String, Any?>()

        paramsHashMap["getElapseInfor"] = 1
        paramsHashMap["pageNo"] = page
        val tbId = boxInfoBean.tbId ?: ""
        val deviceName = boxInfoBean.deviceName
        val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
        LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$paramsHashMap")
        val rpcClient = mIotDevicesRepository.getRpcClient()
        val body = HashMap<String, Any?>()
        body["method"] = "get"
        body["params"] = rpcClient.gson.toJsonTree(paramsHashMap).asJsonObject
        val response = RetrofitClient.createService(PropertyService::class.java)
            .postRpc(url, deviceName, rpcClient.createMapBody(body))
            .map {
                rpcClient.gson.fromJson<SimpleResponseBean<BoxLocalVideoBean>>(
                    rpcClient.gson.toJson(it), object : TypeToken<SimpleResponseBean<BoxLocalVideoBean>>() {}.type
                )
            }
        return RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io()).awaitOrNull()
    }

    /**
     * 设置 AI 检测开关，为 null 的项不发送
     */
    suspend fun setAiTest(
        boxInfoBean: DeviceBoxInfoBean, enableAITest: Int? = null, enableFaultStop: Int? = null,
        firstFaultReminder: Int? = null, enableSelfTest: Int? = null
    ): SimpleResponseBean<AiTest>? {
        // Only the switches passed as non-null are sent, so one call can change a single switch
        // without touching the rest. With all four null an empty params object is still sent.
        val paramsHashMap = HashMap<String, Any?>()
        if (enableAITest != null) {
            paramsHashMap["enableAITest"] = enableAITest
        }
        if (enableFaultStop != null) {
            paramsHashMap["enableFaultStop"] = enableFaultStop
        }
        if (firstFaultReminder != null) {
            paramsHashMap["firstFaultReminder"] = firstFaultReminder
        }
        if (enableSelfTest != null) {
            paramsHashMap["enableSelfTest"] = enableSelfTest
        }
        val tbId = boxInfoBean.tbId ?: ""
        val deviceName = boxInfoBean.deviceName
        val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
        LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$paramsHashMap")
        val rpcClient = mIotDevicesRepository.getRpcClient()
        val body = HashMap<String, Any?>()
        body["method"] = "set"
        body["params"] = rpcClient.gson.toJsonTree(paramsHashMap).asJsonObject
        val response = RetrofitClient.createService(PropertyService::class.java)
            .postRpc(url, deviceName, rpcClient.createMapBody(body))
            .map {
                rpcClient.gson.fromJson<SimpleResponseBean<AiTest>>(
                    rpcClient.gson.toJson(it), object : TypeToken<SimpleResponseBean<AiTest>>() {}.type
                )
            }
        return RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io()).awaitOrNull()
    }

    suspend fun getRecordList(boxInfoBean: DeviceBoxInfoBean): SimpleResponseBean<JsonObject>? {
        val paramsHashMap = HashMap<String, Any?>()
        // getRecordList 1 with get; the result stays a JsonObject.
        paramsHashMap["getRecordList"] = 1
        val tbId = boxInfoBean.tbId ?: ""
        val deviceName = boxInfoBean.deviceName
        val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
        LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$paramsHashMap")
        val rpcClient = mIotDevicesRepository.getRpcClient()
        val body = HashMap<String, Any?>()
        body["method"] = "get"
        body["params"] = rpcClient.gson.toJsonTree(paramsHashMap).asJsonObject
        val response = RetrofitClient.createService(PropertyService::class.java)
            .postRpc(url, deviceName, rpcClient.createMapBody(body))
            .map {
                rpcClient.gson.fromJson<SimpleResponseBean<JsonObject>>(
                    rpcClient.gson.toJson(it), object : TypeToken<SimpleResponseBean<JsonObject>>() {}.type
                )
            }
        return RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io()).awaitOrNull()
    }

    suspend fun getCfsSetting(boxInfoBean: DeviceBoxInfoBean): SimpleResponseBean<CFSSettingBean>? {
        val params = HashMap<String, Any?>()
        // cfsInfo 1 with get, parsed into CFSSettingBean.
        params["cfsInfo"] = 1
        val tbId = boxInfoBean.tbId ?: ""
        val deviceName = boxInfoBean.deviceName
        val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
        LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$params")
        val rpcClient = mIotDevicesRepository.getRpcClient()
        val body = HashMap<String, Any?>()
        body["method"] = "get"
        body["params"] = rpcClient.gson.toJsonTree(params).asJsonObject
        val response = RetrofitClient.createService(PropertyService::class.java)
            .postRpc(url, deviceName, rpcClient.createMapBody(body))
            .map {
                rpcClient.gson.fromJson<SimpleResponseBean<CFSSettingBean>>(
                    rpcClient.gson.toJson(it), object : TypeToken<SimpleResponseBean<CFSSettingBean>>() {}.type
                )
            }
        return RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io()).awaitOrNull()
    }

    /**
     * 取消 gcode 文件解析
     */
    fun cancelParseGCode(
        boxInfoBean: DeviceBoxInfoBean?, gCodeInfo: BaseSimpleGCodeBean?, callback: ResultCallback2<Boolean>?
    ) {
        // A null G-code fails at once through onError with ERROR and an empty message, and no
        // request is made.
        if (gCodeInfo == null) {
            callback?.onError(IotErrorCode.ERROR.v, "", null)
            return
        }
        val params = HashMap<String, Any?>()
        // The download link tells which parse to cancel; null becomes an empty string.
        params["cancelParseGCode"] = gCodeInfo.downloadLink ?: ""
        val tbId = boxInfoBean?.tbId ?: ""
        val deviceName = boxInfoBean?.deviceName ?: ""
        val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
        LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$params")
        val rpcClient = mIotDevicesRepository.getRpcClient()
        val body = HashMap<String, Any?>()
        body["method"] = "set"
        body["params"] = rpcClient.gson.toJsonTree(params).asJsonObject
        val response = RetrofitClient.createService(PropertyService::class.java)
            .postRpc(url, deviceName, rpcClient.createMapBody(body))
            .map {
                rpcClient.gson.fromJson<SimpleResponseBean<JsonObject>>(
                    rpcClient.gson.toJson(it), object : TypeToken<SimpleResponseBean<JsonObject>>() {}.type
                )
            }
        val pg = RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it != null && it.code == 0) {
                    callback?.onSuccess(true)
                } else {
                    callback?.onError(it?.code ?: IotErrorCode.ERROR.v, it?.msg, null)
                }
            }, {
                callback?.onError(IotErrorCode.ERROR.v, null, it)
            })
        addDisposable(pg)
    }

    /**
     * 获取 CFS 列表，并设置序号和料槽名称
     */
    fun getCfsList(boxInfoBean: DeviceBoxInfoBean?, callback: ResultCallback2<CFSIotResultBean>?) {
        // cfsList 1 with get on the two-way URL. The reply is post-processed on the main thread
        // before the callback sees it.
        val params = HashMap<String, Any?>()
        params["cfsList"] = 1
        val tbId = boxInfoBean?.tbId ?: ""
        val deviceName = boxInfoBean?.deviceName ?: ""
        val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
        LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$params")
        val rpcClient = mIotDevicesRepository.getRpcClient()
        val body = HashMap<String, Any?>()
        body["method"] = "get"
        body["params"] = rpcClient.gson.toJsonTree(params).asJsonObject
        val response = RetrofitClient.createService(PropertyService::class.java)
            .postRpc(url, deviceName, rpcClient.createMapBody(body))
            .map {
                rpcClient.gson.fromJson<SimpleResponseBean<CFSIotResultBean>>(
                    rpcClient.gson.toJson(it), object : TypeToken<SimpleResponseBean<CFSIotResultBean>>() {}.type
                )
            }
        val pg = RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bean ->
                if (bean != null && bean.code == 0) {
                    // The box's cfsName picks the CFSType, and with no name the box counts as CFS.
                    // isCfs is true for CFS and CFS_C, and every port is named with that flag.
                    val cfsName = boxInfoBean?.extra?.getNormalIotInfo()?.cfsName
                    val type = if (cfsName != null) CFSType.fromInnerName(cfsName) else CFSType.CFS
                    val isCfs = type == CFSType.CFS || type == CFSType.CFS_C
                    // Each unit gets its position in the list, starting at 0, as its index, so the
                    // order of the reply decides the numbering.
                    bean.result?.cfsList?.forEachIndexed { index, cfs ->
                        cfs.setCFSIndex(index)
                        for (port in cfs.portList) {
                            port.setPortName(isCfs)
                        }
                    }
                    callback?.onSuccess(bean.result)
                } else {
                    // A null or non-zero reply gives its code, or ERROR when null, with its msg.
                    callback?.onError(bean?.code ?: IotErrorCode.ERROR.v, bean?.msg, null)
                }
            }, {
                callback?.onError(IotErrorCode.ERROR.v, null, it)
            })
        addDisposable(pg)
    }

    /**
     * 设备在线且属性与目标不一致时才发送属性操作
     * @param boxInfoBean 箱子信息
     * @param callback  回调
     * @param updateBeans 更新属性
     */
    fun updateDeviceProperties(
        boxInfoBean: DeviceBoxInfoBean,
        callback: ResultCallback2<IotCommonPropertyInfo>?,
        vararg updateBeans: DevicesUpdateBean
    ) {
        // Steps run in this order: online check, fresh property read, comparison with the wanted
        // values, then the send. The filter reports OFFLINE for a reachable but non-ONLINE device,
        // TIME_OUT when the status code is -1, and any other non-zero code as itself with its msg.
        val pg = getAliDeviceState(boxInfoBean)
            .filter {
                if (it.code == 0) {
                    if (it.result == AliIotDeviceState.ONLINE) {
                        true
                    } else {
                        callback?.onError(IotErrorCode.OFFLINE.v, null, null)
                        false
                    }
                } else {
                    callback?.onError(if (it.code == -1) IotErrorCode.TIME_OUT.v else it.code, it.msg, null)
                    false
                }
            }
            .flatMap { getDeviceIotCommonPropertiesNow2(boxInfoBean) }
            .map { it.result ?: IotCommonPropertyInfo() }
            .filter { info ->
                var needUpdate = false
                var isPrint = false
                // The loop stops at the first bean that PrintPropertyMatcher finds different from
                // the current info, and isPrint is only set for beans looked at before that stop.
                // Example: beans [print, speed] with print differing give isPrint true, while
                // [speed, print] with speed differing give false.
                for (bean in updateBeans) {
                    if (bean.keyName == "print" || bean.keyName == "localprint") {
                        isPrint = true
                    }
                    if (!PrintPropertyMatcher.matches(bean.keyName, bean.keyValue, bean.printId, info)) {
                        needUpdate = true
                        break
                    }
                }
                // When every bean already matches, onSuccess gets the current info and nothing is
                // sent.
                if (!needUpdate) {
                    callback?.onSuccess(info)
                    false
                } else if (isPrint && (info.isCloudPrint() || info is LcdIotInfoBean && !info.isIdle())) {
                    // 正在打印时不重复下发打印指令
                    callback?.onError(-2, "", null)
                    // That case reports code -2 with an empty message and sends nothing.
                    false
                } else {
                    true
                }
            }
            .observeOn(Schedulers.io())
            .flatMap { sendDeviceProperties(boxInfoBean, *updateBeans) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // After a send, success carries null rather than the info; a non-zero reply code
                // goes to onError with its msg.
                if (it.code == 0) {
                    callback?.onSuccess(null)
                } else {
                    callback?.onError(it.code, it.msg, null)
                }
            }, {
                callback?.onError(IotErrorCode.ERROR.v, null, it)
            })
        addDisposable(pg)
    }

    /**
     * 重命名本地文件
     * @param type 文件类型
     * @param bean 文件的信息
     * @param name 新的名称
     * @param callback  回调
     */
    fun renameLocalFile(
        boxInfoBean: DeviceBoxInfoBean,
        type: Int,
        bean: FileBean,
        name: String,
        callback: ResultCallback2<Boolean>
    ) {
        // Params nest as reNameGcode holding filePath, type and reName; type is passed through as
        // the caller gives it.
        val func4Param = HashMap<String, Any?>()
        val reNameGcode = HashMap<String, Any?>()
        reNameGcode["filePath"] = bean.path
        reNameGcode["type"] = type
        reNameGcode["reName"] = name
        func4Param["reNameGcode"] = reNameGcode
        // Same online gate as deleteLocalFiles: failures report OFFLINE from inside filter, and
        // later callbacks arrive without a switch to the main thread.
        val pg = mIotDevicesRepository.checkOnlineStatus(boxInfoBean.tbId ?: "", boxInfoBean.deviceName)
            .filter {
                if (it.code == 0 && it.result == AliIotDeviceState.ONLINE) {
                    true
                } else {
                    callback.onError(IotErrorCode.OFFLINE.v, null, null)
                    false
                }
            }
            .flatMap {
                val tbId = boxInfoBean.tbId ?: ""
                val deviceName = boxInfoBean.deviceName
                val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
                LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$func4Param")
                val rpcClient = mIotDevicesRepository.getRpcClient()
                val body = HashMap<String, Any?>()
                body["method"] = "set"
                body["params"] = rpcClient.gson.toJsonTree(func4Param).asJsonObject
                val response = RetrofitClient.createService(PropertyService::class.java)
                    .postRpc(url, deviceName, rpcClient.createMapBody(body))
                    .map { res ->
                        rpcClient.gson.fromJson<SimpleResponseBean<JsonObject>>(
                            rpcClient.gson.toJson(res),
                            object : TypeToken<SimpleResponseBean<JsonObject>>() {}.type
                        )
                    }
                RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io())
            }
            .subscribe({
                if (it != null && it.code == 0) {
                    callback.onSuccess(true)
                } else {
                    callback.onError(IotErrorCode.ERROR.v, it?.msg, null)
                }
            }, {
                LogUtils.e("IotDevicesRepository  renameLocalFile() error:${it.message}")
                callback.onError(IotErrorCode.ERROR.v, null, it)
            })
        addDisposable(pg)
    }

    fun getDeviceBoxState(deviceBoxInfoBean: DeviceBoxInfoBean): Observable<DeviceBoxState> {
        // Only ONLINE maps to ONLINE; UNACTIVE, DISABLE and a null result all count as OFFLINE.
        return getAliDeviceState(deviceBoxInfoBean).map {
            when (it.result) {
                AliIotDeviceState.OFFLINE -> DeviceBoxState.OFFLINE
                AliIotDeviceState.ONLINE -> DeviceBoxState.ONLINE
                AliIotDeviceState.UNACTIVE -> DeviceBoxState.OFFLINE
                AliIotDeviceState.DISABLE -> DeviceBoxState.OFFLINE
                null -> DeviceBoxState.OFFLINE
            }
        }
    }

    suspend fun getCfsInfoById(boxInfoBean: DeviceBoxInfoBean, cId: String): SimpleResponseBean<CFSCIdBean>? {
        val params = HashMap<String, Any?>()
        // Only cId goes with get, and the reply parses into CFSCIdBean.
        params["cId"] = cId
        val tbId = boxInfoBean.tbId ?: ""
        val deviceName = boxInfoBean.deviceName
        val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
        LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$params")
        val rpcClient = mIotDevicesRepository.getRpcClient()
        val body = HashMap<String, Any?>()
        body["method"] = "get"
        body["params"] = rpcClient.gson.toJsonTree(params).asJsonObject
        val response = RetrofitClient.createService(PropertyService::class.java)
            .postRpc(url, deviceName, rpcClient.createMapBody(body))
            .map {
                rpcClient.gson.fromJson<SimpleResponseBean<CFSCIdBean>>(
                    rpcClient.gson.toJson(it), object : TypeToken<SimpleResponseBean<CFSCIdBean>>() {}.type
                )
            }
        return RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io()).awaitOrNull()
    }

    fun getRealTimeCommonInfo(
        deviceBoxInfoBean: DeviceBoxInfoBean
    ): Observable<IotCommonPropertyInfo> {
        // The code is dropped here: a failed or empty read emits an empty IotCommonPropertyInfo
        // instead of an error.
        return getDeviceIotCommonPropertiesNow2(deviceBoxInfoBean).map {
            it.result ?: IotCommonPropertyInfo()
        }
    }

    /**
     * Reads the device's current properties once and hands the response to the callback on the
     * main thread; a failed read reaches onError.
     */
    fun fetchPropertyInfo(
        deviceBoxInfoBean: DeviceBoxInfoBean,
        callback: ResultCallback2<SimpleResponseBean<IotCommonPropertyInfo>>
    ) {
        val pg = getDeviceIotCommonPropertiesNow2(deviceBoxInfoBean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback.onSuccess(it) }, { callback.onError(IotErrorCode.ERROR.v, null, it) })
        addDisposable(pg)
    }

    /**
     * 设备常用属性
     * @param deviceBoxInfoBean 箱子信息
     * @param withOffline 是否包含离线
     */
    fun getDeviceCommonPropertiesNow(
        deviceBoxInfoBean: DeviceBoxInfoBean, withOffline: Boolean
    ): Observable<DeviceBoxExtraBean?> {
        // With no fresh result, for example offline without withOffline or a failed read, the
        // box's stored extra is emitted instead, and that may itself be null.
        return getDeviceCommonPropertiesNow2(deviceBoxInfoBean, withOffline)
            .map { it.result ?: deviceBoxInfoBean.extra }
    }

    /**
     * 设备常用属性
     * @param deviceBoxInfoBean 箱子信息
     * @param withOffline 是否包含离线
     * @param callback 回调
     */
    fun getDeviceCommonPropertiesNow(
        deviceBoxInfoBean: DeviceBoxInfoBean,
        withOffline: Boolean,
        callback: ResultCallback2<DeviceBoxInfoBean>
    ) {
        val pg = getDeviceCommonPropertiesNow2(deviceBoxInfoBean, withOffline)
            .map {
                // The box's extra is replaced only on code 0 with a result. The same box object is
                // emitted either way, so onSuccess also follows a failed read, with the old extra
                // still in place.
                if (it.code == 0) {
                    it.result?.let { extra ->
                        deviceBoxInfoBean.extra = extra
                    }
                }
                deviceBoxInfoBean
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callback.onSuccess(it)
            }, {
                // Errors reach onError with code 0 and an empty message.
                callback.onError(0, "", it)
            })
        addDisposable(pg)
    }

    fun getDeviceIotCommonPropertiesNow2(
        deviceBoxInfoBean: DeviceBoxInfoBean,
    ): Observable<SimpleResponseBean<IotCommonPropertyInfo>> {
        // Properties are fetched merged for the box type and then converted by IotInfoConverter
        // for that type. An empty or null list gives a null result with the fetch's code kept, so
        // code 0 with a null result can occur.
        return mIotDevicesRepository.fetchMergedPropertiesByType(
            deviceBoxInfoBean.tbId ?: "",
            deviceBoxInfoBean.deviceName,
            deviceBoxInfoBean.type
        ).map {
            val bean = SimpleResponseBean<IotCommonPropertyInfo>()
            bean.code = it.code
            val list = it.result
            bean.result = if (list != null && list.isNotEmpty()) {
                IotInfoConverter.toIotInfo(list, deviceBoxInfoBean.type)
            } else {
                null
            }
            bean
        }
    }

    /**
     * A G-code without a download link gets it from its cloud detail; null when the detail gives
     * none.
     */
    suspend fun loadGCodeInfo(gCodeInfo: BaseSimpleGCodeBean): BaseSimpleGCodeBean? {
        // The detail is looked up by gCodeInfo.id through a new CloudSliceRepository. The passed
        // bean gets the link assigned and is returned itself.
        val link = CloudSliceRepository().fetchGcodeInfo(gCodeInfo.id).result?.downloadLink
        if (link.isNullOrBlank()) return null
        gCodeInfo.downloadLink = link
        return gCodeInfo
    }

    /**
     * gcode文件解析
     */
    suspend fun parseGCode(
        boxInfoBean: DeviceBoxInfoBean?, gCodeInfo: BaseSimpleGCodeBean
    ): SimpleResponseBean<JsonObject>? {
        val paramsHashMap = HashMap<String, Any?>()

        // A cloud file, neither on TF nor a Klipper local print, is sent under parseGCode, plus
        // gcodeName when id3mf is non-empty. A TF or local file is sent under parseLocalGCodeFile.
        // Either way the value is the download link, empty when null.
        if (!gCodeInfo.isTF && !gCodeInfo.klipperLocalPrint) {
            paramsHashMap["parseGCode"] = gCodeInfo.downloadLink ?: ""

            if (!gCodeInfo.id3mf.isNullOrEmpty()) {
                paramsHashMap["gcodeName"] = gCodeInfo.name ?: ""
            }
        } else {
            paramsHashMap["parseLocalGCodeFile"] = gCodeInfo.downloadLink ?: ""
        }

        val tbId = boxInfoBean?.tbId ?: ""
        val deviceName = boxInfoBean?.deviceName ?: ""
        val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
        LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$paramsHashMap")
        val rpcClient = mIotDevicesRepository.getRpcClient()
        val body = HashMap<String, Any?>()
        body["method"] = "set"
        body["params"] = rpcClient.gson.toJsonTree(paramsHashMap).asJsonObject
        val response = RetrofitClient.createService(PropertyService::class.java)
            .postRpc(url, deviceName, rpcClient.createMapBody(body))
            .map {
                rpcClient.gson.fromJson<SimpleResponseBean<JsonObject>>(
                    rpcClient.gson.toJson(it), object : TypeToken<SimpleResponseBean<JsonObject>>() {}.type
                )
            }
        return RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io()).awaitOrNull()
    }

    /**
     * 设备在线时请求导出日志
     * @param boxInfoBean 箱子信息
     * @param callback  回调
     */
    fun getAliLogToken(boxInfoBean: DeviceBoxInfoBean, token: String, callback: ResultCallback2<Boolean>?) {
        val func8Param = HashMap<String, Any?>()
        func8Param["exportLog"] = 1
        // exportLog 1 goes with the caller's token, and the log copy below replaces token with
        // ***.
        func8Param["token"] = token

        val pg = mIotDevicesRepository.checkOnlineStatus(
            boxInfoBean.tbId ?: "", boxInfoBean.deviceName
        ).filter {
            // The online result is logged at error level for every status reply. A device that
            // isn't ONLINE stops the chain with neither callback method called.
            LogUtils.e(
                "IotDevicesRepository  sendUpdateLog DN:${boxInfoBean.deviceName} 是否设备在线:${it.result == AliIotDeviceState.ONLINE}"
            )
            it.result == AliIotDeviceState.ONLINE
        }.flatMap {
            val tbId = boxInfoBean.tbId ?: ""
            val deviceName = boxInfoBean.deviceName
            val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, tbId)
            val loggedParams = func8Param.mapValues { if (it.key == "token") "***" else it.value }
            LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$loggedParams")
            val rpcClient = mIotDevicesRepository.getRpcClient()
            val body = HashMap<String, Any?>()
            body["method"] = "set"
            body["params"] = rpcClient.gson.toJsonTree(func8Param).asJsonObject
            val response = RetrofitClient.createService(PropertyService::class.java)
                .postRpc(url, deviceName, rpcClient.createMapBody(body))
                .map { res ->
                    rpcClient.gson.fromJson<SimpleResponseBean<JsonObject>>(
                        rpcClient.gson.toJson(res),
                        object : TypeToken<SimpleResponseBean<JsonObject>>() {}.type
                    )
                }
            RetrofitClient.applySchedulers(response).subscribeOn(Schedulers.io())
        }.subscribe({
            // There is no observeOn before subscribe, so the callback runs on the reply's thread.
            if (it != null && it.code == 0) {
                callback?.onSuccess(true)
            } else {
                callback?.onError(it?.code ?: IotErrorCode.ERROR.v, it?.msg, null)
            }
        }, {
            callback?.onError(IotErrorCode.ERROR.v, null, it)
        })
        addDisposable(pg)
    }

    fun getDeviceIotCommonPropertiesNow(
        deviceBoxInfoBean: DeviceBoxInfoBean
    ): Observable<SimpleResponseBean<DeviceBoxExtraBean>> {
        return getDeviceIotCommonPropertiesNow2(deviceBoxInfoBean)
            .map {
                val info = it.result
                // Only a code-0 read with info yields an extra, and its state comes from the info
                // itself.
                if (it.code == 0 && info != null) {
                    // 升级失败时带上错误码
                    val extra = DeviceBoxExtraBean(
                        info.getDeviceOnlineState(),
                        if (info.upgradeStatus == 3) info.error else -1,
                        info
                    )
                    // An ONLINE state is lowered to UNCONNECT when isUnConnectOrTfCard holds for
                    // this box type.
                    if (extra.state == DeviceBoxState.ONLINE && extra.isUnConnectOrTfCard(deviceBoxInfoBean.type)) {
                        extra.state = DeviceBoxState.UNCONNECT
                    }
                    val bean = SimpleResponseBean<DeviceBoxExtraBean>()
                    bean.code = 0
                    bean.result = extra
                    bean
                } else {
                    val bean = SimpleResponseBean<DeviceBoxExtraBean>()
                    // A non-zero code is kept and code 0 without info becomes -1, so this method
                    // never emits code 0 with a null extra.
                    bean.code = if (it.code != 0) it.code else -1
                    bean
                }
            }
    }

    fun getDeviceState(
        deviceBoxInfoBean: DeviceBoxInfoBean,
    ): Observable<AliIotDeviceState> {
        // A null state result is reported as OFFLINE.
        return getAliDeviceState(deviceBoxInfoBean).map { it.result ?: AliIotDeviceState.OFFLINE }
    }

    /**
     * The device's reply code and msg are copied into a new
     * SimpleResponseBean<AliDeviceProMessageBean>.
     */
    fun sendDeviceProperties(
        boxInfoBean: DeviceBoxInfoBean, vararg updateBeans: DevicesUpdateBean
    ): Observable<SimpleResponseBean<AliDeviceProMessageBean>> {
        // isTwoWay is passed on so the lower sendRpc gets the route; the reply's result isn't
        // carried into the new bean.
        return mIotDevicesRepository.sendRpc(
            boxInfoBean.tbId ?: "",
            boxInfoBean.deviceName,
            boxInfoBean.isTwoWay(),
            *updateBeans
        ).map {
            val bean = SimpleResponseBean<AliDeviceProMessageBean>()
            bean.code = it.code
            bean.msg = it.msg
            bean
        }
    }

    /**
     * 设备常用属性
     * @param deviceBoxInfoBean 箱子信息
     * @param withOffline 是否包含离线
     */
    fun getDeviceCommonPropertiesNow2(
        deviceBoxInfoBean: DeviceBoxInfoBean, withOffline: Boolean
    ): Observable<SimpleResponseBean<DeviceBoxExtraBean>> {
        // && binds tighter than ||, so properties are read when the device is ONLINE, or OFFLINE
        // with withOffline true. UNACTIVE, DISABLE or a null state return the status code and msg
        // with a null result and no property read.
        return getAliDeviceState(deviceBoxInfoBean)
            //设备可以访问--》则获取设备信息
            .flatMap { aliState ->
                if (aliState.result == AliIotDeviceState.OFFLINE && withOffline ||
                    aliState.result == AliIotDeviceState.ONLINE
                ) {
                    getDeviceIotCommonPropertiesNow(deviceBoxInfoBean)
                        .map { bean ->
                            //升级中的处理
                            if (bean.result?.state == DeviceBoxState.UPGRADE) {
                                // During an upgrade the state stays UPGRADE and upgradeOnline
                                // records whether the device is reachable. An offline device that
                                // isn't upgrading is forced to OFFLINE, whatever the properties
                                // say.
                                bean.result?.upgradeOnline =
                                    aliState.result == AliIotDeviceState.ONLINE
                            } else if (aliState.result == AliIotDeviceState.OFFLINE) {
                                //离线的处理
                                bean.result?.state = DeviceBoxState.OFFLINE
                            }
                            bean
                        }
                } else {
                    val bean = SimpleResponseBean<DeviceBoxExtraBean>()
                    bean.code = aliState.code
                    bean.msg = aliState.msg
                    bean.result = null
                    Observable.just(bean)
                }
            }
    }

    /**
     * Passes the box's ids to checkOnlineStatus; getDeviceBoxState, getDeviceState,
     * updateDeviceProperties, getRealTimeInfo and droneUpdate all build on this state.
     */
    fun getAliDeviceState(deviceBoxInfoBean: DeviceBoxInfoBean): Observable<SimpleResponseBean<AliIotDeviceState>> {
        return mIotDevicesRepository.checkOnlineStatus(
            deviceBoxInfoBean.tbId ?: "", deviceBoxInfoBean.deviceName
        )
    }

    /**
     * 直接更新
     * @param deviceBoxInfoBean 箱子信息
     * @param newVersion 新的版本信息
     * @param url 更新包的url
     * @param callback  回调
     */
    fun droneUpdate(
        deviceBoxInfoBean: DeviceBoxInfoBean,
        newVersion: String,
        url: String,
        callback: ResultCallback2<DeviceBoxExtraBean>
    ) {
        // The upgrade bean carries the package url. The flow runs as a status check, a property
        // read, a readiness check, the send, a 5 s wait, then polling.
        val updateBean = DevicesUpdateBean("upgrade", url)

        val type = deviceBoxInfoBean.type

        val pg = getAliDeviceState(deviceBoxInfoBean)
            .filter {
                // Only ONLINE and OFFLINE pass; UNACTIVE, DISABLE or no state fail with OFFLINE.
                if (it.result != AliIotDeviceState.ONLINE && it.result != AliIotDeviceState.OFFLINE) {
                    callback.onError(IotErrorCode.OFFLINE.v, null, null)
                    false
                } else {
                    true
                }
            }
            .flatMap { aliState ->
                getDeviceIotCommonPropertiesNow(deviceBoxInfoBean)
                    .map { bean ->
                        if (bean.result?.state == DeviceBoxState.UPGRADE) {
                            bean.result?.upgradeOnline =
                                aliState.result == AliIotDeviceState.ONLINE
                        } else if (aliState.result == AliIotDeviceState.OFFLINE) {
                            bean.result?.state = DeviceBoxState.OFFLINE
                        }
                        bean
                    }
            }
            .filter {
                // Ready means ONLINE, or UNCONNECT with a TF card, and an LCD box must also be
                // idle. A box that isn't ready ends the flow by handing its current extra to
                // onSuccess, or with no callback at all when the extra is null.
                val extra = it.result
                val state = extra?.state
                if (state != DeviceBoxState.ONLINE &&
                    (state != DeviceBoxState.UNCONNECT || extra?.hasTFCard(type) != true)
                ) {
                    extra?.let { e -> callback.onSuccess(e) }
                    false
                } else if (type == DeviceBoxType.LCD_BOX.v) {
                    if (extra?.getLcdIotInfo()?.isIdle() == true) {
                        true
                    } else {
                        extra?.let { e -> callback.onSuccess(e) }
                        false
                    }
                } else {
                    true
                }
            }
            .observeOn(Schedulers.io())
            .flatMap { response ->
                //请求升级
                sendDeviceProperties(deviceBoxInfoBean, updateBean).map {
                    // The send's code and msg overwrite those of the property reply, whose result
                    // is kept for the polling fallback.
                    response.code = it.code
                    response.msg = it.msg
                    response
                }
            }
            .delay(5L, TimeUnit.SECONDS)
            .flatMap { response ->
                //升级后循环获取设备的状态
                if (response.code == 0) {
                    // Each read that isn't UPGRADE decrements retryCount and, while it stays above
                    // 0, errors so that retryWhen waits 3 s and reads again. Counting 4, 3, 2, 1
                    // gives four retries; the fifth read drops it to 0 and is emitted whatever its
                    // state. So at most five reads follow the 5 s delay, and an UPGRADE read is
                    // emitted at once.
                    val extra = response.result ?: DeviceBoxExtraBean()
                    // retryCount is created outside the retried chain, so its count carries across
                    // resubscriptions.
                    val retryCount = AtomicInteger(5)
                    getDeviceIotCommonPropertiesNow(deviceBoxInfoBean)
                        .onErrorResumeNext { _: Throwable ->
                            val bean = SimpleResponseBean<DeviceBoxExtraBean>()
                            bean.code = 0
                            bean.result = extra
                            Observable.just(bean)
                        }
                        .map { it.result ?: extra }
                        .flatMap { bean ->
                            bean.upgradeOnline = true
                            if (bean.state != DeviceBoxState.UPGRADE && retryCount.decrementAndGet() > 0) {
                                Observable.error<DeviceBoxExtraBean>(RetrofitThrowable())
                            } else {
                                Observable.just(bean)
                            }
                        }
                        .retryWhen { errors ->
                            errors.flatMap { Observable.timer(3L, TimeUnit.SECONDS) }
                        }
                } else {
                    // A non-zero send code ends the flow, and onError gets ERROR with the
                    // throwable.
                    Observable.error<DeviceBoxExtraBean>(RetrofitThrowable())
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callback.onSuccess(it)
            }, {
                callback.onError(IotErrorCode.ERROR.v, null, it)
            })
        addDisposable(pg)
    }
}
