package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.ExtendedRetrofitClient.Companion.applySchedulers
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.events.DeviceDataChangeEvent
import com.rentetia.moduledevices.model.bean.DeviceBoxExtraBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceSelectGcodeBean
import com.rentetia.moduledevices.model.bean.PrintRecordBean
import com.rentetia.moduledevices.model.bean.RaspPieCredentialBean
import com.rentetia.moduledevices.module.group.window.DeviceSortBy
import com.google.gson.JsonObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import org.greenrobot.eventbus.EventBus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DeviceBoxRepository : ApiRequestBuilder() {
    private val repository by lazy { createDatabase() }

    companion object

    fun updateDeviceBox(box: DeviceBoxInfoBean, callBack: ResultCallback2<Boolean>) {
        Observable.just(box)
            .map {
                repository.updateSingle(box)
                Unit
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callBack.onResult(true)
            }, {
                // Failure is reported through onResult(null), not onError.
                callBack.onResult(null)
            })
            .apply(::addDisposable)
    }

    fun queryDeviceBox(
        iotDevicesRepository: IotDevicesRepository2,
        deviceBoxInfoBean: DeviceBoxInfoBean,
        withOffline: Boolean
    ): Observable<DeviceBoxInfoBean> {
        // Writes the extra into the caller's bean and emits that same instance, not a copy.
        return iotDevicesRepository.getDeviceExtra(deviceBoxInfoBean, withOffline).map {
            deviceBoxInfoBean.deviceExtra = it
            deviceBoxInfoBean
        }
    }

    fun getDeviceList(
        deviceType: IntArray?,
        page: Int,
        pageSize: Int,
        keyword: String?,
        deviceState: String?,
        sortBy: DeviceSortBy,
        reDupList: ArrayList<String>,
        callback: ResultCallback2<CommonListBean<DeviceBoxInfoBean>>
    ) {
        val params = HashMap<String, Any>()

        params["page"] = page
        params["pageSize"] = pageSize

        deviceType?.let {
            params["type"] = gson.toJsonTree(it).asJsonArray
        }

        // Blank keywords are left out, so an all-space search behaves like no search.
        keyword?.takeIf { it.isNotBlank() }?.let {
            params["keyword"] = it
        }
        // STATUS sends no sort key. Every other choice sends one entry, e.g. [{"sortKey":
        // sortBy.v, "sortDirection": 0}]. The direction is always 0.
        if (sortBy != DeviceSortBy.STATUS) {
            params["sort"] = gson.toJsonTree(
                arrayOf(
                    JsonObject().apply {
                        addProperty("sortKey", sortBy.v)
                        addProperty("sortDirection", 0)
                    }
                )
            ).asJsonArray
        }
        requestDeviceList(params, reDupList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A code of 0 with a null result is still reported as an error, with the server
                // message.
                if (it.code == 0 && it.result != null) {
                    callback.onResult(it.result)
                } else {
                    callback.onError(Error(it.msg))
                }
            }, {
                callback.onError(Error(it))
            }).apply(::addDisposable)
    }

    fun observeDeviceExtra(
        iotDevicesRepository: IotDevicesRepository2,
        deviceBoxInfoBean: DeviceBoxInfoBean,
        withOffline: Boolean
    ): Observable<DeviceBoxExtraBean> {
        return iotDevicesRepository.getDeviceExtra(deviceBoxInfoBean, withOffline)
    }

    fun renameDevice(dn: String, name: String): String {
        val params = HashMap<String, Any>()
        params["deviceName"] = dn
        params["nickName"] = name
        params["iotType"] = 2
        // Any failure (exception, missing body, non-zero code or null result) yields an empty
        // string, so callers cannot tell the causes apart.
        return try {
            // execute() is a synchronous call, so this method blocks the calling thread until the
            // response arrives.
            ExtendedRetrofitClient.createService(DeviceApi::class.java)
                .renameDevice(createTokenRequestBody(params)).execute().a()?.let {
                    if (it.code == 0 && it.result != null) {
                        // The change event is built only after a successful rename and carries the
                        // returned device.
                        EventBus.getDefault()
                            .post(DeviceDataChangeEvent(it.result!!, false))
                        it.result!!.id
                    } else {
                        ""
                    }
                } ?: ""
        } catch (e: Exception) {
            return ""
        }
    }

    fun fetchDeviceBoxExtra(
        iotDevicesRepository: IotDevicesRepository2,
        deviceBoxInfoBean: DeviceBoxInfoBean,
        withOffline: Boolean,
        callback: ResultCallback2<DeviceBoxExtraBean>
    ) {
        observeDeviceExtra(iotDevicesRepository, deviceBoxInfoBean, withOffline)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callback.onResult(it)
            }, {
                callback.onError(Error(it))
            }).apply(::addDisposable)
    }

    fun selectGcodeForPrint(
        taskId: String, gcodeId: String, printCount: Int, deviceName: String,
        callback: ResultCallback2<Boolean>?
    ) {
        val params = HashMap<String, Any>()
        params["id"] = taskId
        // Always one gcode entry, bound to the single given device name.
        params["selectedGcode"] = arrayListOf(
            DeviceSelectGcodeBean(
                gcodeId,
                printCount,
                0,
                arrayListOf(deviceName)
            )
        )
        ExtendedRetrofitClient.createService(DeviceApi::class.java)
            .selectGcode(createTokenRequestBody(params))
            .applySchedulers()
            .subscribe({
                if (it.code == 0) {
                    callback?.onResult(true)
                } else {
                    callback?.onError(Error(it.msg))
                }
            }, {
                // Network errors reach the callback as onError(null), while server errors carry
                // the message.
                callback?.onError(null)
            }).apply(::addDisposable)
    }

    fun getRaspPieCredential(id: String, callback: ResultCallback2<RaspPieCredentialBean>) {
        val params = HashMap<String, Any>()
        // A blank id sends an empty parameter map.
        if (id.isNotBlank())
            params["id"] = id
        ExtendedRetrofitClient.createService(DeviceApi::class.java)
            .queryRaspPieCredential(createTokenRequestBody(params)).applySchedulers()
            .subscribe({
                if (it.code == 0 && it.result != null) {
                    callback.onResult(it.result)
                } else {
                    callback.onError(Error(it.msg))
                }
            }, {
                callback.onError(null)
            })
            .apply(::addDisposable)

    }

    fun requestDeviceList(
        params: HashMap<String, Any>,
        reDupList: ArrayList<String>
    ): Observable<SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>>> {
        return ExtendedRetrofitClient.createService(DeviceApi::class.java).queryDeviceList(
            createTokenRequestBody(params)
        )
            .subscribeOn(Schedulers.io()).map {
                it
            }
            .subscribeOn(Schedulers.io())
    }

    fun queryDeviceByMachineCode(
        machineCode: String,
        callback: ResultCallback2<DeviceBoxInfoBean>
    ) {
        val params = HashMap<String, Any>()
        params["machineCode"] = machineCode
        ExtendedRetrofitClient.createService(DeviceApi::class.java)
            .queryDeviceByMachineCode(createTokenRequestBody(params))
            .applySchedulers()
            .subscribe({
                if (it.code == 0 && it.result != null) {
                    callback.onResult(it.result)
                } else {
                    callback.onError(Error(it.msg))
                }
            }, {
                callback.onError(null)
            }).apply(::addDisposable)
    }

    fun createPrintRecord(
        gcodeId: String,
        notCheck: Boolean?,
        gcodeName: String,
        taskName: String?,
        plateIndex: Int?,
        deviceName: String,
        printTimes: Int,
        taskReferencedBlogId: String?,
        printParams: HashMap<String, Any>?,
        callback: ResultCallback2<PrintRecordBean>
    ) {
        val params = HashMap<String, Any?>()
        params["deviceName"] = deviceName
        params["gcodeId"] = gcodeId
        params["taskName"] = gcodeName
        params["printCount"] = printTimes
        params["referBlogId"] = taskReferencedBlogId
        // A null notCheck leaves the key out, while a null referBlogId is still put into the map.
        if (notCheck != null) {
            params["notCheck"] = notCheck
        }
        // plateGcodeName is sent only together with a plate index.
        if (plateIndex != null) {
            params["plateIndex"] = plateIndex
            params["plateGcodeName"] = gcodeName
        }
        // Applied last, so printParams entries replace any same-named keys set above.
        printParams?.let { pr -> params.putAll(pr) }
        ExtendedRetrofitClient.createService(DeviceApi::class.java)
            .savePrintRecord(createTokenRequestBody(params))
            .applySchedulers().subscribe({
                if (it.code == 0) {
                    // Success depends only on code 0, so the result handed on may be null.
                    callback.onResult(it.result)
                } else {
                    callback.onError(Error(it.msg))
                }
            }, {
                callback.onError(null)
            }).apply(::addDisposable)
    }

    fun getGroupDeviceList(
        deviceType: IntArray?,
        page: Int,
        pageSize: Int,
        groupId: String?,
        keyword: String?,
        deviceStateFlag: Int?,
        sortBy: DeviceSortBy,
        reDupList: ArrayList<String>,
        callback: ResultCallback2<CommonListBean<DeviceBoxInfoBean>>
    ) {
        val params = HashMap<String, Any>()

        params["page"] = page
        params["pageSize"] = pageSize

        deviceType?.let {
            params["type"] = gson.toJsonTree(it).asJsonArray
        }

        // A blank group id is dropped just like a null one.
        groupId?.takeIf { it.isNotBlank() }?.let {
            params["groupId"] = it
        }

        keyword?.takeIf { it.isNotBlank() }?.let {
            params["keyword"] = it
        }

        // Only null is left out; a flag of 0 is still sent.
        deviceStateFlag?.let {
            params["deviceStateFlag"] = it
        }
        if (sortBy != DeviceSortBy.STATUS) {
            params["sort"] = gson.toJsonTree(
                arrayOf(
                    JsonObject().apply {
                        addProperty("sortKey", sortBy.v)
                        addProperty("sortDirection", 0)
                    }
                )
            ).asJsonArray
        }

        ExtendedRetrofitClient.createService(DeviceApi::class.java)
            .queryGroupDeviceList(createTokenRequestBody(params))
            .subscribeOn(Schedulers.io())
            .map {
                it
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.code == 0 && it.result != null) {
                    callback.onResult(it.result)
                } else {
                    callback.onError(Error(it.msg))
                }
            }, {
                callback.onError(Error(it))
            }).apply(::addDisposable)
    }

    /**
     *
     *  查询设备详情
     *
     */
    suspend fun fillDeviceDetails(
        list: List<DeviceBoxInfoBean>
    ): List<DeviceBoxInfoBean>? {
        val deviceNames = HashMap<String, Any>()
        val deviceNameList = list.map { it.deviceName }
        deviceNames["dnList"] = gson.toJsonTree(deviceNameList).asJsonArray
        val simpleResponse = runCatching {
            ExtendedRetrofitClient.createService(DeviceApi::class.java)
                .queryDeviceDetails(createTokenRequestBody(deviceNames))
        }.getOrNull()
        // Null covers three cases alike: a thrown request, a non-zero code, and a null or empty
        // result list.
        return if (simpleResponse?.code == 0 && !simpleResponse.result.isNullOrEmpty()) {
            val resultList = simpleResponse.result
            // The output keeps the input's order and size: every input device yields one entry,
            // even without a matching detail.
            list.map {
                // Matches by deviceName and takes the first hit; with no match, null is passed to
                // the parser for that device.
                val jsonObject = resultList?.find { json ->
                    json.isJsonObject &&
                        json.asJsonObject.get("deviceName").asString == it.deviceName
                }
                DeviceBoxInfoParser.parseBoxInfo(gson, it, jsonObject)
            }
        } else null
    }

    /**
     * 通过 ping 判断该 ip 是否可达
     */
    fun isHostReachable(ip: String): Boolean {
        // Returns false on an exception and when a line reports "100% packet loss"; any other
        // output, including none at all, counts as reachable.
        val cp = Runtime.getRuntime()
        var ping: Process? = null
        // Each argument is passed separately so the ip cannot add further ping options
        val command = arrayOf("ping", "-c", "1", "-W", "5", ip)
        try {
            // The ping options ask for one packet and a five-second wait, so this call blocks the
            // caller for up to about five seconds.
            ping = cp.exec(command)
            val reader = BufferedReader(InputStreamReader(ping!!.inputStream))
            LogUtils.e("----- pingIp")
            while (true) {
                val line = reader.readLine() ?: break
                LogUtils.e("--$line--")
                // Only standard output is scanned, line by line; the first loss line ends the
                // check early.
                if (line.indexOf("100% packet loss") != -1) {
                    return false
                }
            }
            return true
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Runs on every return path, including the early false inside the loop, so the ping
            // process is always released.
            ping?.destroy()
            cp.gc()
        }
        return false
    }
}
