/*
 * Reads device properties and sends RPC commands through a single shared GsonHolder over Rx
 * Observables. Property reads run an attribute request and a timeseries request side by side, zip
 * them, and merge their lists into one response. Either the full lists are fetched, or only the
 * keys named in the request. Writes split the beans into "get" and "set" groups and send each
 * group as one RPC whose body is {"method", "params"}; the reply's inner code and msg are then
 * lifted onto the outer response. Every public chain turns a thrown error into a response with
 * code -1 instead of an onError signal.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.RetrofitClient
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.model.bean.AliIotDeviceState
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import com.rentetia.moduledevices.model.bean.TBIotPropertyBean
import com.rentetia.moduledevices.model.bean.TBIotPropertyKey
import com.rentetia.moduledevices.model.bean.TBIotPropertyKeyType
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * IOT设备仓库
 */
class IotDevicesRepository {
    /**
     * Shared by the property reads and by RPC body building and response parsing; getRpcClient
     * hands out this same instance.
     */
    private val rpcClient = GsonHolder(CompositeDisposable())

    /**
     * 批量获取属性
     */
    fun fetchMergedPropertiesByType(
        tbId: String,
        dn: String,
        type: Int
    ): Observable<SimpleResponseBean<ArrayList<TBIotPropertyBean>>> {
        // type is never read, so this returns exactly what fetchMergedProperties returns, with
        // tbId used as the entity id.
        return fetchMergedProperties(tbId, dn)
    }

    /**
     * 批量获取属性（合并 Attributes + Telemetry）
     */
    fun fetchMergedProperties(
        entityId: String,
        dn: String
    ): Observable<SimpleResponseBean<ArrayList<TBIotPropertyBean>>> {
        // zip waits for one emission from each request before merging, so a failure in either one
        // fails the pair.
        return Observable.zip(
            fetchAttributes(entityId, dn),
            fetchTelemetry(entityId, dn),
            { attributesResponse, telemetryResponse ->
                // 合并两个响应，但移除led_state字段
                mergePropertiesExcludingLed(attributesResponse, telemetryResponse)
            })
            .onErrorResumeNext { throwable: Throwable ->
                throwable.printStackTrace()
                // A network or parse error ends up here, so callers get a code -1 bean rather than
                // an error signal and must check code.
                Observable.just(SimpleResponseBean<ArrayList<TBIotPropertyBean>>().apply {
                    code = -1
                })
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * 批量获取属性（按keys参数合并 Attributes + Telemetry）
     */
    fun fetchPropertiesByKeys(
        entityId: String,
        dn: String,
        keys: ArrayList<TBIotPropertyKey>
    ): Observable<SimpleResponseBean<ArrayList<TBIotPropertyBean>>> {
        // 按类型分组键值对
        val normalKeys = ArrayList<TBIotPropertyKey>()
        val testKeys = ArrayList<TBIotPropertyKey>()
        val controlKeys = ArrayList<TBIotPropertyKey>()

        // toList only emits after every key has passed through map, so the three lists are fully
        // filled before flatMap builds the URLs from them.
        return Observable.fromIterable(keys)
            .map { key ->
                when (key.type) {
                    // The map step exists only for this side effect; NORMAL keys go to attributes,
                    // TEST keys go to timeseries, and CONTROL keys are sorted into controlKeys.
                    TBIotPropertyKeyType.NORMAL -> normalKeys.add(key)
                    TBIotPropertyKeyType.TEST -> testKeys.add(key)
                    TBIotPropertyKeyType.CONTROL -> controlKeys.add(key)
                }
            }
            .toList()
            .toObservable()
            .flatMap { keyList ->
                Observable.zip(
                    // 获取Attributes（NORMAL类型的键）
                    fetchAttributesByKeys(entityId, dn, normalKeys),
                    // 获取Telemetry（TEST类型的键）
                    fetchTelemetryByKeys(entityId, dn, testKeys),
                    { attributesResponse, telemetryResponse ->
                        // 合并两个响应
                        mergeResponses(attributesResponse, telemetryResponse)
                    }
                )
                    .onErrorResumeNext { throwable: Throwable ->
                        throwable.printStackTrace()
                        Observable.just(SimpleResponseBean<ArrayList<TBIotPropertyBean>>().apply {
                            code = -1
                        })
                    }
                    .subscribeOn(Schedulers.io())
            }
    }

    /**
     * 获取Attributes属性
     */
    private fun fetchAttributes(
        entityId: String,
        dn: String
    ): Observable<SimpleResponseBean<ArrayList<TBIotPropertyBean>>> {
        val url = IotRouterUrls.buildAttributesUrl(
            ApiUrlConfig.appBaseUrl, entityId
        )
        // Fetches the full attribute list, since no keys query is added to the URL.
        return rpcClient.fetchAttributeList(url, dn).subscribeOn(Schedulers.io())
    }

    /**
     * 获取Attributes属性（带keys参数）
     */
    private fun fetchAttributesByKeys(
        entityId: String,
        dn: String,
        keys: ArrayList<TBIotPropertyKey>
    ): Observable<SimpleResponseBean<ArrayList<TBIotPropertyBean>>> {
        // With no keys, no request is made and a freshly built bean is emitted in place of the
        // response.
        return if (keys.isNotEmpty()) {
            // For example, keys "a" and "b" yield an attributes URL ending in "?keys=a,b".
            val url = IotRouterUrls.buildAttributesUrl(
                ApiUrlConfig.appBaseUrl, entityId
            ) + "?keys=${joinKeys(keys)}"
            rpcClient.fetchAttributeList(url, dn).subscribeOn(Schedulers.io())
        } else {
            Observable.just(SimpleResponseBean())
        }
    }

    /**
     * 获取Telemetry属性
     */
    private fun fetchTelemetry(
        entityId: String,
        dn: String
    ): Observable<SimpleResponseBean<ArrayList<TBIotPropertyBean>>> {
        val url = IotRouterUrls.buildTimeseriesUrl(
            ApiUrlConfig.appBaseUrl, entityId
        )
        return rpcClient.fetchTimeseriesList(url, dn).subscribeOn(Schedulers.io())
    }

    /**
     * 获取Telemetry属性（带keys参数）
     */
    private fun fetchTelemetryByKeys(
        entityId: String,
        dn: String,
        keys: ArrayList<TBIotPropertyKey>
    ): Observable<SimpleResponseBean<ArrayList<TBIotPropertyBean>>> {
        // As with attributes, an empty key list skips the request; otherwise the keys are joined
        // into the query.
        return if (keys.isNotEmpty()) {
            val url = IotRouterUrls.buildTimeseriesUrl(
                ApiUrlConfig.appBaseUrl, entityId
            ) + "?keys=${joinKeys(keys)}"
            rpcClient.fetchTimeseriesList(url, dn).subscribeOn(Schedulers.io())
        } else {
            Observable.just(SimpleResponseBean())
        }
    }

    /**
     * 单向RPC方法
     */
    private fun sendOneWayRpc(
        entityId: String,
        method: String,
        dn: String,
        updateBeans: ArrayList<DevicesUpdateBean>
    ): Observable<SimpleResponseBean<JsonObject>> {
        // No request is sent for an empty group; sendRpc relies on this so that its zip still gets
        // an emission.
        if (updateBeans.isEmpty()) {
            return Observable.just(SimpleResponseBean())
        }

        // A later bean with the same keyName overwrites an earlier one. For example,
        // (power,true,printId "p1") and (speed,3,"") give {power=true, printId=p1, speed=3}.
        val updateMap = HashMap<String, Any?>()
        updateBeans.forEach { updateBean ->
            updateMap[updateBean.keyName] = updateBean.keyValue
            // Only the first bean with a non-blank printId sets printId; beans after it cannot
            // replace it.
            if (updateBean.printId.isNotBlank() && !updateMap.containsKey("printId")) {
                updateMap["printId"] = updateBean.printId
            }
        }

        LogUtils.d("IotDevicesRepository ThingsBoard 发送IOT指令 params:$updateMap")

        // 构建URL
        val url = IotRouterUrls.buildOnewayRpcUrl(ApiUrlConfig.appBaseUrl, entityId)

        // 打印RPC指令信息
        LogUtils.d("IotDevicesRepository onyWayByMap 发送 单向RPC 指令 params:$updateMap")

        // 获取GsonHolder并创建请求体
        val gsonHolder = getRpcClient()
        // The params map goes through gson toJsonTree so that it nests as a JSON object:
        // {"method":method,"params":{...}}.
        val requestBody = gsonHolder.createMapBody(hashMapOf(
            "method" to method,
            "params" to gsonHolder.gson.toJsonTree(updateMap).asJsonObject))

        // 构建请求和处理链
        return RetrofitClient.applySchedulers(
            RetrofitClient.createService(PropertyService::class.java)
                .postRpc(url, dn, requestBody)
                .map(OneWayResponseMapper(gsonHolder))
        )
            .subscribeOn(Schedulers.io())
    }

    /**
     * 双向RPC方法
     */
    private fun sendTwoWayRpc(
        entityId: String,
        method: String,
        dn: String,
        updateBeans: ArrayList<DevicesUpdateBean>
    ): Observable<SimpleResponseBean<JsonObject>> {
        // Matches sendOneWayRpc step for step, except that it uses the two-way URL and
        // TwoWayResponseMapper.
        if (updateBeans.isEmpty()) {
            return Observable.just(SimpleResponseBean())
        }

        val updateMap = HashMap<String, Any?>()
        updateBeans.forEach { updateBean ->
            updateMap[updateBean.keyName] = updateBean.keyValue
            if (updateBean.printId.isNotBlank() && !updateMap.containsKey("printId")) {
                updateMap["printId"] = updateBean.printId
            }
        }

        LogUtils.d("IotDevicesRepository ThingsBoard 发送IOT指令 params:$updateMap")

        // 构建URL
        val url = IotRouterUrls.buildTwowayRpcUrl(ApiUrlConfig.appBaseUrl, entityId)

        // 打印RPC指令信息
        LogUtils.d("IotDevicesRepository ThingsBoard 发送 双向RPC 指令 params:$updateMap")

        // 获取GsonHolder并创建请求体
        val gsonHolder = getRpcClient()
        val requestBody = gsonHolder.createMapBody(hashMapOf(
            "method" to method,
            "params" to gsonHolder.gson.toJsonTree(updateMap).asJsonObject))

        // 构建请求和处理链
        return RetrofitClient.applySchedulers(
            RetrofitClient.createService(PropertyService::class.java)
                .postRpc(url, dn, requestBody)
                .map(TwoWayResponseMapper(gsonHolder))
        )
            .subscribeOn(Schedulers.io())
    }

    /**
     * 设置属性值（单向或双向RPC）
     */
    fun sendRpc(
        entityId: String,
        dn: String,
        isTwoWay: Boolean,
        vararg updateBeans: DevicesUpdateBean
    ): Observable<SimpleResponseBean<JsonObject>> {
        // Only the exact method "get" goes to the get group; any other value, including blank, is
        // sent as "set".
        val updateQueryBeans = arrayListOf<DevicesUpdateBean>()
        val updateGetBeans = arrayListOf<DevicesUpdateBean>()
        updateBeans.forEach { bean ->
            if (bean.method == "get") {
                updateGetBeans.add(bean)
            } else {
                updateQueryBeans.add(bean)
            }
        }
        // Both calls always take part in the zip; an empty group emits a blank bean without a
        // request, so the zip still completes.
        return Observable.zip(if (isTwoWay) sendTwoWayRpc(entityId, "set", dn, updateQueryBeans)
        else sendOneWayRpc(entityId, "set", dn, updateQueryBeans), if (isTwoWay) sendTwoWayRpc(
            entityId,
            "get",
            dn,
            updateGetBeans
        )
        else sendOneWayRpc(entityId, "get", dn, updateGetBeans),
            { queryResponse, getResponse ->
                if (updateGetBeans.isNotEmpty()) {
                    // When get beans exist, the set reply is dropped even if it failed; otherwise
                    // the set reply is returned.
                    getResponse
                } else queryResponse
            }).onErrorResumeNext { throwable: Throwable ->
            throwable.printStackTrace()
            // Unlike the property reads, this keeps the throwable's message in msg, using an empty
            // string if it has none.
            Observable.just(SimpleResponseBean<JsonObject>().apply {
                code = -1
                msg = throwable.message ?: ""
            })
        }.subscribeOn(Schedulers.io())
    }

    /**
     * 检查设备在线状态
     */
    fun checkOnlineStatus(
        entityId: String,
        dn: String,
        filterOnline: Boolean = true
    ): Observable<SimpleResponseBean<AliIotDeviceState>> {
        // With filtering off, no request is made: a blank id counts as UNACTIVE and any other id
        // as ONLINE.
        if (!filterOnline) {
            return Observable.just(SimpleResponseBean<AliIotDeviceState>().apply {
                code = 0 // 成功
                result = if (entityId.isBlank()) {
                    AliIotDeviceState.UNACTIVE // 未激活
                } else {
                    AliIotDeviceState.ONLINE // 在线
                }
            })
        }
        return Observable.just(entityId)
            .flatMap { deviceTbId ->
                // 查询设备激活属性
                if (entityId.isNotBlank()) {
                    // Only the active key is requested, so the first entry of a successful result
                    // holds its value.
                    fetchPropertiesByKeys(
                        deviceTbId, dn, arrayListOf(IotInfoConverter.getActiveKey())
                    )
                } else {
                    // A blank id takes this path and then falls into the else branch below, which
                    // turns it into UNACTIVE with code 0.
                    Observable.just(SimpleResponseBean<ArrayList<TBIotPropertyBean>>().apply {
                        code = -1
                    })
                }
            }
            .map { response ->
                when {
                    response.code == 0 && !response.result.isNullOrEmpty() -> {
                        val activeValue = response.result!![0].value
                        // Only a real Boolean true counts as online; false, null, a string "true"
                        // or a number all give OFFLINE.
                        val state = if (activeValue is Boolean && activeValue) {
                            AliIotDeviceState.ONLINE // 在线
                        } else {
                            AliIotDeviceState.OFFLINE // 离线
                        }
                        SimpleResponseBean<AliIotDeviceState>().apply {
                            code = 0 // 成功
                            result = state
                        }
                    }
                    else -> {
                        if (entityId.isBlank()) {
                            SimpleResponseBean<AliIotDeviceState>().apply {
                                code = 0 // 成功
                                result = AliIotDeviceState.UNACTIVE // 未激活
                            }
                        } else {
                            // 查询失败，返回错误码
                            SimpleResponseBean<AliIotDeviceState>().apply {
                                // A code 0 reply with an empty result is still a failure, so it is
                                // changed to -1; any other code passes through as is.
                                code = if (response.code == 0) -1 else response.code
                            }
                        }
                    }
                }
            }
    }

    /**
     * OneWay 方式 RPC 响应映射器
     */
    private class OneWayResponseMapper(private val gsonHolder: GsonHolder) :
        (JsonObject) -> SimpleResponseBean<JsonObject> {
        /**
         * Round-trips the raw JsonObject through gson so that it is parsed as
         * SimpleResponseBean<JsonObject> by way of the TypeToken.
         */
        override fun invoke(p1: JsonObject): SimpleResponseBean<JsonObject> {
            val apiResponse =
                gsonHolder.gson.fromJson<SimpleResponseBean<JsonObject>>(
                    gsonHolder.gson.toJson(p1),
                    OneWayResponseType().type
                )
            // An outer success carrying an inner "code" is replaced by the inner one. For example,
            // {"code":0,"result":{"code":500,"msg":"busy"}} becomes code 500 with msg "busy".
            if (apiResponse.code == 0 && apiResponse.result is JsonObject) {
                // Both inner values are read before anything is assigned, so a non-numeric code or
                // a non-string msg throws here, is swallowed, and leaves the outer code and msg
                // unchanged.
                runCatching {
                    val result = apiResponse.result as JsonObject
                    if (result.has("code")) {
                        val internalCode = (apiResponse.result as JsonObject).get("code").asInt
                        val internalMsg = if (result.has("msg")) {
                            result.get("msg").asString
                        } else {
                            ""
                        }
                        // 更新code和message
                        apiResponse.code = internalCode
                        apiResponse.msg = internalMsg
                    }
                }
            }
            return apiResponse
        }

        /**
         * Subclassing TypeToken captures the generic type SimpleResponseBean<JsonObject> so that
         * gson can keep it at runtime.
         */
        class OneWayResponseType : TypeToken<SimpleResponseBean<JsonObject>>()
    }

    /**
     * TwoWay 方式 RPC 响应映射器
     */
    private class TwoWayResponseMapper(private val gsonHolder: GsonHolder) :
        (JsonObject) -> SimpleResponseBean<JsonObject> {
        /**
         * Its logic is identical to OneWayResponseMapper.invoke, including the swallowed errors
         * and the rule that the inner code replaces the outer.
         */
        override fun invoke(p1: JsonObject): SimpleResponseBean<JsonObject> {
            val apiResponse =
                gsonHolder.gson.fromJson<SimpleResponseBean<JsonObject>>(
                    gsonHolder.gson.toJson(p1),
                    TwoWayResponseType().type
                )
            if (apiResponse.code == 0 && apiResponse.result is JsonObject) {
                runCatching {
                    val result = apiResponse.result as JsonObject
                    if (result.has("code")) {
                        val internalCode = (apiResponse.result as JsonObject).get("code").asInt
                        val internalMsg = if (result.has("msg")) {
                            result.get("msg").asString
                        } else {
                            ""
                        }
                        // 更新code和message
                        apiResponse.code = internalCode
                        apiResponse.msg = internalMsg
                    }
                }
            }
            return apiResponse
        }

        class TwoWayResponseType : TypeToken<SimpleResponseBean<JsonObject>>()
    }

    /**
     * 获取GsonHolder（用于RPC请求）
     */
    fun getRpcClient(): GsonHolder {
        // Returns the shared instance, not a new one, so callers share its gson and disposable
        // state.
        return rpcClient
    }

    /**
     * 合并两个属性响应
     */
    private fun mergeResponses(
        attributesResponse: SimpleResponseBean<ArrayList<TBIotPropertyBean>>,
        telemetryResponse: SimpleResponseBean<ArrayList<TBIotPropertyBean>>
    ): SimpleResponseBean<ArrayList<TBIotPropertyBean>> {
        val mergedResponse = SimpleResponseBean<ArrayList<TBIotPropertyBean>>()
        // Success needs both codes to be 0; the result lists attributes first and then telemetry,
        // and a null list is skipped.
        if (attributesResponse.code == 0 && telemetryResponse.code == 0) {
            val allAttributes = ArrayList<TBIotPropertyBean>().apply {
                attributesResponse.result?.let { addAll(it) }
                telemetryResponse.result?.let { addAll(it) }
            }
            mergedResponse.code = 0
            mergedResponse.result = allAttributes
        } else {
            // 如果有一个失败，返回失败响应
            mergedResponse.code =
                if (attributesResponse.code != 0) attributesResponse.code else telemetryResponse.code
            // The attributes failure wins: attr 0 with telemetry 401 gives 401, while attr 500
            // with telemetry 401 gives 500 and the attributes msg.
            mergedResponse.msg =
                if (attributesResponse.code != 0) attributesResponse.msg else telemetryResponse.msg
        }
        return mergedResponse
    }

    /**
     * 合并两个属性响应（排除led_state字段）
     */
    private fun mergePropertiesExcludingLed(
        attributesResponse: SimpleResponseBean<ArrayList<TBIotPropertyBean>>,
        telemetryResponse: SimpleResponseBean<ArrayList<TBIotPropertyBean>>
    ): SimpleResponseBean<ArrayList<TBIotPropertyBean>> {
        val mergedResponse = SimpleResponseBean<ArrayList<TBIotPropertyBean>>()
        if (attributesResponse.code == 0 && telemetryResponse.code == 0) {
            // Only telemetry entries keyed "led_state" are dropped; an attributes entry with that
            // key is kept.
            val allAttributes = ArrayList<TBIotPropertyBean>()
            // 添加Attributes
            attributesResponse.result?.let { allAttributes.addAll(it) }
            // 添加Telemetry，但排除led_state字段
            telemetryResponse.result?.let { telemetryList ->
                telemetryList.forEach { property ->
                    if ("led_state" != property.key) {
                        allAttributes.add(property)
                    }
                }
            }
            mergedResponse.code = 0
            mergedResponse.result = allAttributes
        } else {
            // 如果有一个失败，返回失败响应
            mergedResponse.code =
                if (attributesResponse.code != 0) attributesResponse.code else telemetryResponse.code
            mergedResponse.msg =
                if (attributesResponse.code != 0) attributesResponse.msg else telemetryResponse.msg
        }
        return mergedResponse
    }

    /**
     * 连接键值对
     */
    private fun joinKeys(keys: ArrayList<TBIotPropertyKey>): String {
        // Joins keys with commas and no trailing comma, so "a","b","c" becomes "a,b,c" and an
        // empty list gives "". The keys are added as they are, without URL encoding.
        val stringBuilder = StringBuilder()
        keys.forEachIndexed { index, key ->
            stringBuilder.append(key.key)
            if (index != keys.size - 1) {
                stringBuilder.append(",")
            }
        }
        return stringBuilder.toString()
    }
}
