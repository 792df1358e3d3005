package unnamed

import android.annotation.SuppressLint
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.PrintParamBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.model.bean.BoxScanResultBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DevicePrintProgressBean
import com.rentetia.moduledevices.model.bean.PrintRecordBean
import java.util.concurrent.atomic.AtomicInteger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable

// Requests for device boxes: state polling, printing, renaming, type updates,
// paged device lists and QR-code scanning, each wired to Rx chains and result callbacks.
@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "CheckResult")
class DeviceBoxRepository(compositeDisposable: CompositeDisposable = CompositeDisposable()) : ApiRequestBuilder(compositeDisposable) {

    /**
     * The database is created on first access, not when the repository is constructed.
     */
    private val repository by lazy {
        createDatabase()
    }
    companion object

    fun getScope(): LaserDeviceRepository {
        return repository
    }

    @SuppressLint("CheckResult")
    fun recycleDeviceState(
        iotDevicesRepository: IotDevicesRepository2,
        deviceBoxInfoBean: DeviceBoxInfoBean,
        time: Long,
        ip: String,
        timeOut: Long,
        newName: String,
        callback: ResultCallback<String>,
    ): io.reactivex.disposables.Disposable {

        LogUtils.d("recycleGetDeviceState ")
        // The poll step and the retry step share this one counter, so together they draw on a
        // single budget of 15 rather than 15 each.
        val count = AtomicInteger(15)
        // Captured once, before the chain is built, so every timeout check measures from this call
        // and not from a later pass.
        val pollBeginTime = System.currentTimeMillis()
        return Observable.just(1)
            .subscribeOn(Schedulers.io())
            .filter {
                // This check is given the start time and timeOut, so when the chain runs again the
                // elapsed time is compared against the same start.
                needRecycleGetDeviceState(pollBeginTime, timeOut, it)
            }
            .map {
                toTrueBoolean(it)
            }
            .flatMap {
                getDeviceScopedState(deviceBoxInfoBean, iotDevicesRepository, it)
            }
            .observeOn(Schedulers.io())
            .flatMap {
                pollDeviceState2(count, this, deviceBoxInfoBean, newName, it)
            }
            .retryWhen {
                retryWithDelay(count, it)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callback.onSuccess(it)
            }, {
                callback.onError(RuntimeException(), it)
            }, {
                callback.onComplete()
            }).apply {
                // The subscription is registered with addDisposable so the compositeDisposable
                // passed to the constructor owns it; the other requests below do the same.
                addDisposable(this)
            }
    }

    @SuppressLint("CheckResult")
    fun getPrintProgress(dn: String, callback: ResultCallback<DevicePrintProgressBean>?) {
        val map = HashMap<String, Any>()
        map["dn"] = dn

        with(ExtendedRetrofitClient) {
            createService(DeviceApi::class.java)
                .getPrintProgress(map.createMapRequestBody())
                .applySchedulers()
                .subscribe({
                    dispatchBeanResult(callback, it)
                }, {
                    // The callback is optional here, so both success and error delivery must
                    // tolerate null.
                    callback?.onError(RuntimeException(), it)
                })
                .apply {
                    addDisposable(this)
                }
        }
    }

    @SuppressLint("CheckResult")
    fun startPrint(deviceName: String, filePath: String, fileName: String, printCount: Int?, printParams: HashMap<String, Any>?, callback: ResultCallback<PrintRecordBean>) {
        val map = HashMap<String, Any>()
        map["deviceName"] = deviceName
        map["gcodeFilePath"] = filePath
        map["modelName"] = fileName
        // printCount is left out of the body when null rather than sent as a value.
        printCount?.let {
            map["printCount"] = it
        }
        printParams?.let {
            // Added after the fixed keys, so any entry in printParams with the same key replaces
            // deviceName, gcodeFilePath, modelName or printCount.
            map.putAll(it)
        }
        with(ExtendedRetrofitClient) {
            createService(DeviceApi::class.java)
                .print(map.createMapRequestBody())
                .applySchedulers()
                .subscribe({
                    dispatchBean(callback, it)
                }, {
                    callback.onError(RuntimeException(), it)
                })
                .apply {
                    addDisposable(this)
                }
        }
    }

    @SuppressLint("CheckResult")
    fun stopPrintTask(boxInfo: DeviceBoxInfoBean, callback: ResultCallback<Boolean>?) {
        val map = HashMap<String, Any>()
        map.put("dn", boxInfo.deviceName)
        map.put("taskId", boxInfo.taskId)
        with(ExtendedRetrofitClient) {
            createService(DeviceApi::class.java)
                .stopPrint(map.createMapRequestBody())
                .applySchedulers()
                .subscribe({
                    deliverMapId(callback, it)
                }, {
                    callback?.onError(RuntimeException(), it)
                })
                .apply {
                    addDisposable(this)
                }
        }
    }

    @SuppressLint("CheckResult")
    fun getPrintParams(id: String): Observable<CommonListBean<PrintParamBean>> {
        val prmMap = HashMap<String, Any>()
        val array = arrayOf(id)
        // The body carries the id as a one-element "ids" array, while the path embeds the same id.
        prmMap["ids"] = array
        val path = "/api/cxy/v2/device/printParams/$id"
        // The same path string drives both the primary step and the fallback that maps it with
        // toPrintParams.
        return Observable.just(path)
            .subscribeOn(Schedulers.io())
            .flatMap {
                loadCachedOrFetch(this, prmMap, path, it)
            }
            .P(
                Observable.just(path)
                    .map {
                        toPrintParams(this, it)
                    }
            )
            .observeOn(AndroidSchedulers.mainThread())
    }

    @SuppressLint("CheckResult")
    suspend
    fun loadDevicePage(iotRepository: IotDevicesRepository2, printerDeviceInternalNames: List<String>?, page: Int, pageSize: Int): SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>>? {
        val mapOf = HashMap<String, Any>()
        mapOf.put("page", page)
        mapOf.put("pageSize", pageSize)
        mapOf.put("includeMatched", true)
        // A null or empty list sends no name filter at all.
        if (printerDeviceInternalNames?.isNotEmpty() == true) {
            mapOf.put("printerDeviceInternalNames", printerDeviceInternalNames)
        }
        val call = ExtendedRetrofitClient.createService(DeviceApi::class.java)
            .getPrinters(mapOf.createMapRequestBody())
        // Any exception from the call is caught here and turned into a response object, so callers
        // get a bean instead of a thrown error.
        val response = runCatching {
            call.execute().body()
        }
        if (response.isFailure) {
            val throwable = response.exceptionOrNull()?.let { RetrofitThrowable.fromThrowable(it) }
            return SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>>().apply {
                // A failure without a code reports 0, the same value the success check below
                // accepts, so callers must also look at the null result.
                code = throwable?.code?.v ?: 0
                msg = throwable?.message ?: ""
                result = null
            }
        }
        val result = response.getOrNull()
        // A null body or a non-zero code is handed back untouched, with no enrichment or sorting.
        if (result == null || result.code != 0) {
            return result
        }
        val list = result.result?.list ?: return result
        list.forEach {
            // Each device is enriched one at a time and this waits for each before the next, so
            // the list is complete before sorting.
            fetchDeviceBoxInfo(iotRepository, it, true).b()
        }
        val arrayList = ArrayList<DeviceBoxInfoBean>()
        arrayList.addAll(list)
        // Lists of zero or one element are already in order, so the comparator is skipped.
        if (arrayList.size > 1) {
            arrayList.sortWith(DeviceSortComparator())
        }
        // The page's list is replaced by the sorted copy; the original list object is not
        // reordered.
        result.result?.list = arrayList
        return result
    }

    @SuppressLint("CheckResult")
    fun updateDeviceType(boxBean: DeviceBoxInfoBean, callback: ResultCallback<Boolean>, typeInfoBean: DeviceTypeInfoBean?) {
        val map = HashMap<String, Any>()
        map["deviceName"] = boxBean.deviceName
        map["aliasName"] = boxBean.name // 此处的name和bean的name对应的字段，在给后端传参时要相互转换
        // With no type info, only the device name and alias are sent.
        typeInfoBean?.let {
            // Custom types are flagged with 1 and send their id; built-in types are flagged with 0
            // and send dbId instead.
            map["givenModelType"] = (if (it.custom) 1 else 0)
            map["givenTypeId"] = if (it.custom) it.id else it.dbId
        }
        with(ExtendedRetrofitClient) {
            createService(DeviceApi::class.java)
                .updateDeviceType(map.createMapRequestBody())
                .applySchedulers()
                .subscribe({
                    dispatchBoxType(typeInfoBean, boxBean, callback, it)
                }, {
                    callback.onError(RuntimeException(), it)
                })
                .apply {
                    addDisposable(this)
                }
        }
    }

    @SuppressLint("CheckResult")
    fun renameDevice(boxBean: DeviceBoxInfoBean, callback: ResultCallback<DeviceBoxInfoBean>) {
        val map = HashMap<String, Any>()
        map["deviceName"] = boxBean.deviceName
        map["nickName"] = boxBean.name // 此处的name和bean的name对应的字段，在给后端传参时要相互转换
        map["iotType"] = 2

        with(ExtendedRetrofitClient) {
            createService(DeviceApi::class.java)
                .rename(map.createMapRequestBody())
                .applySchedulers()
                .subscribe({
                    dispatchBoxChange(boxBean, callback, it)
                }, {
                    callback.onError(RuntimeException(), it)
                })
                .apply {
                    addDisposable(this)
                }
        }
    }

    @SuppressLint("CheckResult")
    fun fetchDeviceBoxes(
        deviceName: String?,
        tbId: String?,
        page: Int,
        pageSize: Int,
        apiService: DeviceApi?,
        iotRepository: IotDevicesRepository2?
    ): Observable<ArrayList<DeviceBoxInfoBean>> {
        // A passed-in service is used as is; only a null one falls back to a newly created
        // DeviceApi service.
        val deviceApi = apiService ?: ExtendedRetrofitClient.createService(DeviceApi::class.java)
        return deviceApi
            .getDeviceBoxes(deviceName, page, pageSize)
            .subscribeOn(Schedulers.io())
            .map {
                parseDeviceList(this, it)
            }
            .flatMap {
                fetchSonicStates(iotRepository, tbId, deviceName, it)
            }
    }

    @SuppressLint("CheckResult")
    fun deletePrintRecord(printId: String, callback: ResultCallback<Boolean>) {
        val map = HashMap<String, Any>()
        map["printId"] = printId

        with(ExtendedRetrofitClient) {
            createService(DeviceApi::class.java)
                .deletePrint(map.createMapRequestBody())
                .applySchedulers()
                .subscribe({
                    deliverSuccessFlag(callback, it)
                }, {
                    callback.onError(RuntimeException(), it)
                })
                .apply {
                    addDisposable(this)
                }
        }
    }

    @SuppressLint("CheckResult")
    fun getPrintRecord(
        printId: String,
        callback: ResultCallback<PrintRecordBean>
    ) {
        requestPrintRecord(printId)
            .subscribe({
                deliverBean(callback, it)
            }, {
                callback.onError(RuntimeException(), it)
            })
            .apply {
                addDisposable(this)
            }
    }

    @SuppressLint("CheckResult")
    fun scanBoxQrCode(qrCode:String, callback: ResultCallback<BoxScanResultBean>?) {
        val map = HashMap<String, Any>()
        map["shareCode"] = qrCode

        with(ExtendedRetrofitClient) {
            createService(DeviceApi::class.java)
                .scanQrCode(map.createMapRequestBody())
                .applySchedulers()
                .subscribe({
                    replySimpleResult(callback, it)
                }, {
                    callback?.onError(RuntimeException(), it)
                })
                .apply {
                    addDisposable(this)
                }
        }
    }

    @SuppressLint("CheckResult")
    fun confirmPrint(printId: String, callback: ResultCallback<Boolean>) {
        val map = HashMap<String, Any>()
        map["id"] = printId
        // prompt is always sent as true for this confirmation.
        map["prompt"] = true

        with(ExtendedRetrofitClient) {
            createService(DeviceApi::class.java)
                .confirmPrint(map.createMapRequestBody())
                .applySchedulers()
                .D(2L)
                .subscribe({
                    replyBooleanResult(callback, it)
                }, {
                    callback.onError(RuntimeException(), it)
                })
                .apply {
                    addDisposable(this)
                }
        }
    }

}
