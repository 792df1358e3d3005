package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.moduledevices.model.bean.BoxAiInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.LimitDeviceListBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DeviceBoxRepository : BaseRepository2() {

    companion object

    private val repository by lazy { createDatabase() }

    /**
     * 绑定状态查询
     *
     * @return Pair<Boolean, String> 绑定状态和绑定的 id
     */
    suspend fun queryBindStatus(dn: String?): SimpleResponseBean<Pair<Boolean, String?>> {
        val map = HashMap<String, Any?>()
        map["dn"] = dn
        val responseBeanResult = runCatching {
            val service = ExtendedRetrofitClient.createService(
                DeviceApi::class.java
            )
            service.checkBoxBind(createTokenRequestBody(map))
        }
        if (responseBeanResult.isSuccess) {
            val m = responseBeanResult.getOrNull()
            if (m?.code == 0) {
                var isBind = false
                var boxID: String? = null
                // The box counts as bound when the result is a non-empty JSON array, and only the
                // first element's "id" is read.
                if (m.result != null && (m.result as JsonElement?)?.isJsonArray == true) {
                    // Parse errors are swallowed and the defaults are kept, so a bound box can
                    // still come back with a null id.
                    try {
                        val array: JsonArray = (m.result as JsonElement?)!!.asJsonArray
                        if (array.size() > 0) {
                            isBind = true
                            val element: JsonElement = array[0]
                            if (element.isJsonObject && element.asJsonObject.has("id")) {
                                boxID = element.asJsonObject["id"].asString
                            }
                        }
                    } catch (e: Throwable) {

                    }
                }
                return SimpleResponseBean<Pair<Boolean, String?>>().apply {
                    this.code = 0
                    this.result = Pair(isBind, boxID)
                }
            } else {
                return SimpleResponseBean<Pair<Boolean, String?>>().apply {
                    this.code = 0
                    this.result = null
                }
            }
        } else {
            val throwable =
                responseBeanResult.exceptionOrNull()?.let { RetrofitThrowable.create(it) }
            return SimpleResponseBean<Pair<Boolean, String?>>().apply {
                // When no code can be taken from the throwable, the failure still reports code 0.
                this.code = throwable?.code?.v ?: 0
                this.msg = throwable?.message ?: ""
                this.result = null
            }
        }
    }

    fun fetchBoxInfo(
        deviceName: String,
        callback: ResultCallback2<SimpleResponseBean<DeviceBoxInfoBean>>
    ) {
        val map = HashMap<String, Any>()
        map["dn"] = deviceName
        val pg = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(DeviceApi::class.java)
                .getBoxInfo(createTokenRequestBody(map))
        )
            .w {
                // The raw result is replaced by the parsed bean, and anything that is not a
                // JsonElement becomes null.
                val body = it as SimpleResponseBean<Any?>
                var boxInfoBean: DeviceBoxInfoBean? = null
                if (body.code == 0) {
                    if (body.result is JsonElement) {
                        boxInfoBean =
                            DeviceBoxInfoParser.parse(gson(), body.result as JsonElement)
                    }
                }
                body.result = boxInfoBean
                body as SimpleResponseBean<DeviceBoxInfoBean>
            }.O(Schedulers.io())
            .x(AndroidSchedulers.mainThread())
            .K({
                callback.onResponse(it)
            }, {
                callback.onError(RetrofitThrowable.create(it))
            })
        // The subscription is registered so that it is disposed together with this repository.
        addDisposable(pg)
    }

    suspend fun getMatchDeviceList(
        iotRepository: IotDevicesRepository2?,
        selectedGCodeId: String?,
        designatedDeviceId: ArrayList<String>?,
        gCodeMatch: Boolean,
        page: Int,
        pageSize: Int
    ): SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>>? {
        val map = HashMap<String, Any?>()
        map["page"] = page
        map["pageSize"] = pageSize
        map["gcodeMatch"] = gCodeMatch
        // A non-empty designated id list takes precedence, and then selectedGcodeId is not sent at
        // all.
        if (!designatedDeviceId.isNullOrEmpty()) {
            map["printerDeviceIds"] = designatedDeviceId
        } else {
            map["selectedGcodeId"] = selectedGCodeId
        }
        val call = ExtendedRetrofitClient.createService(DeviceApi::class.java)
            .getBoxDevices(createTokenRequestBody(map))
        val responseBeanResult = runCatching {
            // This runs the request synchronously on the calling thread.
            call.execute().a()
        }
        if (!responseBeanResult.isSuccess) {
            val throwable =
                responseBeanResult.exceptionOrNull()?.let { RetrofitThrowable.create(it) }
            return SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>>().apply {
                this.code = throwable?.code?.v ?: 0
                this.msg = throwable?.message ?: ""
                this.result = null
            }
        }
        val bean = responseBeanResult.getOrNull()
        // A non-zero server code is passed through unchanged, and so is a missing list.
        if (bean == null || bean.code != 0) {
            return bean
        }
        val list = bean.result?.list ?: return bean
        // 逐个刷新设备状态后再排序
        for (item in list) {
            // Devices are refreshed one at a time and each call blocks until done, so the later
            // sort sees refreshed entries.
            fetchDeviceBoxInfo(iotRepository, item, true).b()
        }
        // The sort is done on a copy, which then replaces the original list.
        val sortedList = ArrayList<DeviceBoxInfoBean>()
        sortedList.addAll(list)
        sortedList.sortBy { it.deviceName }
        bean.result?.list = sortedList
        return bean
    }

    fun setAiControl(
        repository: IotDevicesRepository2,
        aiInfo: BoxAiInfoBean?,
        boxInfo: DeviceBoxInfoBean?,
        open: Boolean,
        controlType: Int,
        callback: ResultCallback2<BoxAiInfoBean>?
    ) {
        // boxInfo must be non-null, because this throws before the chain is built.
        val pg = repository.getDeviceState(boxInfo!!)
            .l { checkOnlineState(callback, it) }
            .x(Schedulers.io())
            .m { createPrintObservable(repository, boxInfo, it) }
            .l { checkResponseHasResult(callback, it) }
            .w { extractPrintId(it) }
            .m { postDeviceAiSetting(aiInfo, boxInfo, open, controlType, this, it) }
            .O(Schedulers.io())
            .x(AndroidSchedulers.mainThread())
            .K({
                applyAiInfoResponse(aiInfo, open, controlType, callback, it)
            }, {
                notifyErrorIfRetrofit(callback, it)
            })
        addDisposable(pg)
    }

    suspend fun cancelDeviceTask(deviceName: String?, taskId: String?): SimpleResponseBean<Boolean> {
        val map = HashMap<String, Any?>()
        map["deviceName"] = deviceName
        map["taskId"] = taskId
        val responseBeanResult = runCatching {
            val service = ExtendedRetrofitClient.createService(DeviceApi::class.java)
            service.cancelTask(createTokenRequestBody(map))
        }
        if (responseBeanResult.isSuccess) {
            val response = responseBeanResult.getOrNull()
            return SimpleResponseBean<Boolean>().apply {
                this.code = response?.code ?: -1
                this.msg = response?.msg ?: ""
                // The result is true only when a response arrived with code 0.
                this.result = response != null && response.code == 0
            }
        } else {
            val throwable =
                responseBeanResult.exceptionOrNull()?.let { RetrofitThrowable.create(it) }
            return SimpleResponseBean<Boolean>().apply {
                // Unlike the other methods, a failure without a code reports -1, and result is
                // left unset.
                this.code = throwable?.code?.v ?: -1
                this.msg = throwable?.message ?: ""
            }
        }
    }

    suspend fun getLimitDeviceList(): SimpleResponseBean<LimitDeviceListBean>? {
        val responseBeanResult = runCatching {
            val service = ExtendedRetrofitClient.createService(DeviceApi::class.java)
            val response = service.getLimitDevices(createRequestBody())
            // Parsing happens inside runCatching, so a parse exception is returned as a failure
            // response.
            SimpleResponseBean<LimitDeviceListBean>().apply {
                this.code = response.code
                this.msg = response.msg
                this.result = if (response.code == 0) {
                    val list = ArrayList<DeviceBoxInfoBean>()
                    response.result?.limitList?.forEach { element ->
                        val item = DeviceBoxInfoParser.parse(gson(), element)
                        // Entries that fail to parse are dropped, so the list can be shorter than
                        // limitList.
                        if (item != null) {
                            list.add(item)
                        }
                    }
                    // A missing count defaults to 0 and does not depend on the size of the parsed
                    // list.
                    LimitDeviceListBean(response.result?.deviceCount ?: 0, list)
                } else {
                    null
                }
            }
        }
        if (responseBeanResult.isSuccess) {
            return responseBeanResult.getOrNull()
        } else {
            val throwable =
                responseBeanResult.exceptionOrNull()?.let { RetrofitThrowable.create(it) }
            return SimpleResponseBean<LimitDeviceListBean>().apply {
                this.code = throwable?.code?.v ?: 0
                this.msg = throwable?.message ?: ""
                this.result = null
            }
        }
    }
}
