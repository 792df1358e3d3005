package unnamed

import android.annotation.SuppressLint
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.ExtendedRetrofitClient.Companion.applySchedulers
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.events.DeviceDataChangeEvent
import com.rentetia.moduledevices.model.bean.BoxAiInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.MeterialBean
import com.rentetia.moduledevices.model.bean.PrintRecordBean
import com.rentetia.moduledevices.model.bean.SonicStateBean
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.greenrobot.eventbus.EventBus

/**
 * Wraps device box requests to DeviceApi and the local database, and each subscription is added
 * with addDisposable. Errors follow one pattern: a RetrofitThrowable passes its code and message,
 * and anything else passes code 0 and an empty message.
 */
class DeviceBoxRepository : ApiRequestBuilder() {

    // 获取本地数据
    private val repository = lazy {
        // Built on first access to repository.value, so methods that only use the network never
        // open the database.
        LaserDeviceRepository.getInstance(
            DeviceDatabase.createDatabase()
        )
    }

    /**
     * CheckResult is suppressed because the Disposable is kept through addDisposable in apply
     * below.
     */
    @SuppressLint("CheckResult")
    fun updateDeviceType(boxBean: DeviceBoxInfoBean, callback: ResultCallback2<Boolean>, typeInfoBean: DeviceTypeInfoBean? = null) {
        val map = hashMapOf<String, Any>()
        // A null deviceId is sent as 0.
        map["deviceId"] = boxBean?.deviceId?.toInt() ?: 0
        ExtendedRetrofitClient.createService(DeviceApi::class.java)
            .updateDeviceType(createTokenRequestBody(map)).applySchedulers()
            .subscribe({
                // deviceType changes only after the server accepts the update. The event is posted
                // before onSuccess, so listeners already see the new type.
                if (it.code == 0) {
                    if (typeInfoBean != null) {
                        boxBean.deviceType = typeInfoBean
                    }
                    EventBus.getDefault().post(DeviceDataChangeEvent(boxBean, false))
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
            .apply { addDisposable(this) }
    }

    @SuppressLint("CheckResult")
    fun deleteGcodeFolder(gcodeId: String, callback: ResultCallback2<String>) {
        val map = hashMapOf<String, Any>()
        // toInt throws NumberFormatException for a gcodeId that is not an integer, before any
        // request is made.
        map["autoId"] = gcodeId.toInt()
        ExtendedRetrofitClient.createService(DeviceApi::class.java).deleteGcodeFolder(createTokenRequestBody(map))
            .applySchedulers().subscribe({
                if (it.code == 0) {
                    callback.onSuccess(gcodeId)
                } else {
                    callback.onError(it.code, it.msg, null)
                }
            }, {
                if (it is RetrofitThrowable) {
                    callback.onError(it.code.v, it.message, it)
                } else {
                    callback.onError(0, "", it)
                }
            }).apply { addDisposable(this) }
    }

    @SuppressLint("CheckResult")
    fun shareBox(boxId: String, mobileNum: String, callback: ResultCallback2<Boolean>?) {
        val map = hashMapOf<String, Any>()
        map["deviceId"] = boxId
        map["shareUserPhone"] = mobileNum
        map["shareName"] = "laserBox"
        ExtendedRetrofitClient.createService(DeviceApi::class.java).shareBox(createTokenRequestBody(map))
            .applySchedulers().subscribe({
                if (it.code == 0) {
                    // A code of 0 is not enough. onSuccess gets true only when result is a map
                    // whose "id" is a String, and false otherwise, so callers must check the flag.
                    val json = it.result as? Map<String, Any?>
                    if(json != null && json["id"] != null && json["id"] is String) {
                        callback?.onSuccess(true)
                    } else  {
                        callback?.onSuccess(false)
                    }
                } else {
                    callback?.onError(it.code, it.msg, null)
                }
            }, {
                if (it is RetrofitThrowable) {
                    callback?.onError(it.code.v, it.message, it)
                } else {
                    callback?.onError(0, "", it)
                }
            }).apply { addDisposable(this) }
    }

    @SuppressLint("CheckResult")
    fun removeShareUser(boxId: String, shareUserId : String, callback: ResultCallback2<Boolean>) {
        val map = hashMapOf<String, Any>()
        map["deviceId"] = boxId
        map["shareUserId"] = shareUserId
        map["isRemove"] = true
        ExtendedRetrofitClient.createService(DeviceApi::class.java).removeShareUser(createTokenRequestBody(map))
            .applySchedulers().subscribe({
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
            }).apply { addDisposable(this) }
    }

    @SuppressLint("CheckResult")
    fun getPrintRecord(printId: String?):
            Observable<SimpleResponseBean<PrintRecordBean>> {
        val map = hashMapOf<String, Any?>()
        map["id"] = printId
        return ExtendedRetrofitClient.createService(DeviceApi::class.java)
            .getPrintRecord(createTokenRequestBody(map)).applySchedulers().map {
                val data = PrintRecordBean()
                // A result that is not a map, or has no "content", yields a record whose print is
                // null, since Gson turns null into "null" and back into null.
                val content = (it.result as? Map<String, Any?>)?.get("content")
                val contentJson = getGson().toJson(content)
                data.print = getGson().fromJson(contentJson, PrintRecordBean.PrintBean::class.java)
                // The raw map result is replaced by the parsed PrintRecordBean before it reaches
                // subscribers.
                it.result = data
                it
            }
    }

    @SuppressLint("CheckResult")
    fun getBoxAiInfo(dn: String, callback: ResultCallback2<BoxAiInfoBean>) {
        val map = hashMapOf<String, Any>()
        map["deviceId"] = dn
        ExtendedRetrofitClient.createService(DeviceApi::class.java)
            .getBoxAiInfo(createTokenRequestBody(map)).applySchedulers().subscribe({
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
            }).apply { addDisposable(this) }
    }

    @SuppressLint("CheckResult")
    fun getMaterialInfo(meterialId: String, callback: ResultCallback2<MeterialBean>) {
        val map = hashMapOf<String, Any>()
        map["meterialId"] = meterialId
        ExtendedRetrofitClient.createService(DeviceApi::class.java)
            .getMaterialInfo(createTokenRequestBody(map)).applySchedulers().subscribe({
                if (it.code == 0) {
                    callback.onSuccess(it.result)
                } else {
                    callback.onError(it.code, it.msg, null)
                }
            },{
                if (it is RetrofitThrowable) {
                    callback.onError(it.code.v, it.message, it)
                } else {
                    callback.onError(0, "", it)
                }
            }).apply { addDisposable(this) }
    }

    fun loadLocalBox(callback: ResultCallback2<List<DeviceBoxInfoBean>>) {
        // Delivered on the main thread. Any error is reported with code 0.
        repository.value.getAllLocalDeviceBox()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callback.onSuccess(it)
            }, {
                callback.onError(0, "", it)
            })
            .apply {
                addDisposable(this)
            }
    }

    fun updatePrinterStoreState(iotDevicesRepository2: IotDevicesRepository2, boxInfoBean: DeviceBoxInfoBean) {
        // With no network, the box is reported OFFLINE without asking the device. There is no
        // observeOn, so the event below is posted from an io thread.
        ContextHelper.getService<UserController>().ping2(if (BuildConfig.develop) "dev.service.example" else "service.example")
            .flatMap {
                LogUtils.e("recycleGetDeviceState ping=" + it.toString())
                if (it) {
                    LogUtils.d("recycleGetDeviceState 配网 网络处于有网状态 去获取盒子信息 deviceBoxInfoBean:${boxInfoBean}")
                    iotDevicesRepository2.getDeviceState(boxInfoBean)
                } else {
                    Observable.just(DeviceBoxState.OFFLINE)
                }
            }.subscribeOn(Schedulers.io())
            .subscribe({
                // Errors thrown while posting the event are logged here and never reach the
                // onError handler.
                try {
                    LogUtils.e("[DeviceNetInfo] updatePrinterStoreState收到盒子最新信息:${it.onlineStatus}")
                    EventBus.getDefault().post(DeviceDataChangeEvent(it))
                } catch (e: Exception) {
                    LogUtils.e("consumeState error:${e.toString()}")
                    e.printStackTrace()
                }
            }, {
                LogUtils.e("consumeState error:${it.toString()}")
            }).apply { addDisposable(this) }
    }

    fun renameDeviceState(iots: IotDevicesRepository2, boxInfoBean: DeviceBoxInfoBean, oldName: String, callback: ResultCallback2<String>) {
        callback.onStart()
        // Shared across resubscriptions and never reset, so there are four attempts in all: the
        // first plus three retries. Each retry reruns the whole chain, 2 second timer included, so
        // it starts about 7 seconds after the previous failure.
        val count = AtomicInteger(4)
        Observable.timer(2000,TimeUnit.MILLISECONDS)
            .flatMap {
                ContextHelper.getService<UserController>().ping2(if (BuildConfig.develop) "dev.service.example" else "service.example")
            }.flatMap {
                LogUtils.e("recycleGetDeviceState ping=" + it.toString())
                if (it) {
                    LogUtils.d("recycleGetDeviceState 配网 网络处于有网状态 去获取盒子信息 deviceBoxInfoBean:${boxInfoBean}")
                    iots.getDeviceState(boxInfoBean)
                } else {
                    Observable.just(DeviceBoxState.OFFLINE)
                }
            }.flatMap {
                LogUtils.d("polling flatMap count=${count.get()}, $it")
                // An offline box is turned into an error so that it goes through retryWhen rather
                // than reaching onSuccess.
                if (it == DeviceBoxState.OFFLINE) {
                    Observable.error<String>(RetrofitThrowable())
                } else {
                    // An empty name from generateCurrentBoxName counts as a failed attempt and is
                    // retried the same way.
                    generateCurrentBoxName(boxInfoBean.deviceName, oldName).run {
                        if (isNotEmpty()) {
                            Observable.just(this)
                        } else {
                            Observable.error<String>(RetrofitThrowable())
                        }
                    }
                }
            }.retryWhen {
                // 每次失败后等待 5 秒重试，次数用完后报错
                it.flatMap {
                    // Starting from 4, failures leave 3, 2, 1 and then 0. The fourth failure ends
                    // the stream with a RetrofitThrowable instead of waiting again.
                    val left = count.decrementAndGet()
                    LogUtils.d("recycleGetDeviceState count=$left, $it")
                    if (left == 0) {
                        return@flatMap Observable.error<Long>(RetrofitThrowable())
                    }
                    return@flatMap Observable.timer(5, TimeUnit.SECONDS)
                }
            }.take(1).subscribe({
                LogUtils.d("recycleGetDeviceState onNext $it")
                callback.onSuccess(it)
            }, {
                if (it is RetrofitThrowable) {
                    callback.onError(it.code.v, it.message, it)
                } else {
                    // Unlike the other methods, a non-Retrofit error here passes a null message,
                    // not an empty string.
                    callback.onError(0, null, it)
                }
            }).apply { addDisposable(this) }
    }

    /**
     * Updates the boxes in results in place and returns the same list. A failure of getSonicState
     * is replaced by an empty response, whose null result leaves every box untouched.
     */
    fun getBigDataReplyForSonic(iots: IotDevicesRepository2, boxId: String, boxName: String, results: ArrayList<DeviceBoxInfoBean>) : Observable<ArrayList<DeviceBoxInfoBean>> {
        return iots.getSonicState(boxId, boxName).onErrorResumeNext(
            Observable.just(SimpleResponseBean<SonicStateBean>())
        ).map{ sonicStateResult ->
            sonicStateResult.result?.let { sonicState ->
                results.forEach { boxInfoBean ->
                    boxInfoBean.sonicUsbId?.let {
                        // sonicUsbId 1 to 4 picks USB1 to USB4, and any other number is ignored. A
                        // value that is not a decimal integer makes toInt throw, which fails the
                        // returned Observable.
                        when (it.toInt()) {
                            1 ->
                                sonicState.USB1?.let{
                                    boxInfoBean.setSonicUsbState(it)
                                }
                            2 ->
                                sonicState.USB2?.let{
                                    boxInfoBean.setSonicUsbState(it)
                                }
                            3 ->
                                sonicState.USB3?.let{
                                    boxInfoBean.setSonicUsbState(it)
                                }
                            4 ->
                                sonicState.USB4?.let{
                                    boxInfoBean.setSonicUsbState(it)
                                }
                        }
                    }
                }
            }
            results
        }
    }

    @SuppressLint("CheckResult")
    fun bindDevice(dn: String, email: String?, callback: ResultCallback2<Pair<String?, CloudSliceDevice?>>) {
        callback.onStart()
        val param = hashMapOf<String, Any?>()
        param["DeviceName"] = dn
        param["DeviceNameAlias"] = dn
        param["Email"] = email
        param["MobileitePrinters"] = listOf(MobiltePrinter().apply {
            SerialNumberName = dn
        })

        val ids = arrayListOf<String>()
        iot2Controller.userRegisterPrinter(param)
            .flatMap {
                LogUtils.d("userRegisterPrinter step1: ${it.toString()}")
                // Only the first printer's LicenseNo is queried, or "" when it is absent. ids must
                // be filled here, before queryPrinters runs in the next step.
                ids.add(it.ResultObj?.MobiltePrinters?.get(0)?.LicenseNo ?: "")
                // The answer of getLocalBoxId is only logged. It is a step that must succeed
                // before the query runs.
                getLocalBoxId(dn, email)
            }.flatMap {
                LogUtils.d("userRegisterPrinter step2: ${it.toString()}")
                iot2Controller.queryPrinters(ids)
            }.flatMap {
                LogUtils.d("userRegisterPrinter step3: ${it.toString()}")
                // A null source list fails the chain. An empty one makes list[0] throw, which also
                // ends in onError.
                it.ResultObj?.source?.let {list ->
                    Observable.just(list[0])
                } ?: kotlin.run {
                    Observable.error<CloudSliceDevice>(RetrofitThrowable("queryPrinters error"))
                }
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                LogUtils.d("userRegisterPrinter step4: ${it.toString()}")
                callback.onSuccess(Pair(dn, it))
            }, {
                LogUtils.e(it.toString())
                // Code and message come from RetrofitThrowable's helpers for any kind of
                // throwable.
                callback.onError(RetrofitThrowable.code(it).v, RetrofitThrowable.msg(it), it)
            }).apply { addDisposable(this) }
    }

    fun getLocalBoxId(boxId: String, phone: String?) : Observable<ListBeanSimpleResp<String>> {
        val companion = ExtendedRetrofitClient.Companion
        val field = hashMapOf<String, Any>()
        val ids = arrayListOf<String>()
        ids.add(boxId)
        phone?.let {
            field["customPhone"] = it
        }
        field["printerNosList"] = ids
        return companion.createService(DeviceApi::class.java).getLocalBoxId(createTokenRequestBody(field)).applySchedulers()
    }

    fun getLocalTagList(callback: ResultCallback2<ArrayList<TagLabelItem>>) {
        val field = hashMapOf<String, Any>()
        field["defineType"] = 1

        val companion = ExtendedRetrofitClient.Companion
        companion.createService(DeviceApi::class.java).getTagList(field)
            .applySchedulers()
            .subscribe({
                if (it.code == 0) {
                    callback.onSuccess(it.result)
                } else {
                    callback.onError(it.code, it.msg, null)
                }
            },{
                if (it is RetrofitThrowable) {
                    callback.onError(it.code.v, it.message, it)
                } else {
                    callback.onError(0, "", it)
                }
            })
            .apply { addDisposable(this) }
    }

    fun saveReplaceNameRecord(replacedName: String?, replaceName: String?,  oldName: String, newName: String,
                              boxId: String, callback: ResultCallback2<Boolean>) {
        val map = hashMapOf<String, Any>()
        // defineId receives the replacedName argument, or "" when it is null.
        map["defineId"] = replacedName ?: ""
        map["replacedName"] = replacedName ?: ""
        map["replaceName"] = replaceName ?: ""
        map["boxId"] = boxId
        map["type"] = 0  // 1: 标签， 0， 名称
        // This replaces the value set above, so the request sends oldName as replacedName.
        map["replacedName"] = oldName
        map["tagList"] = newName

        val companion = ExtendedRetrofitClient.Companion
        companion.createService(DeviceApi::class.java).saveReplaceNameRecord(createTokenRequestBody(map))
            .applySchedulers()
            .subscribe({
                if (it.code == 0) {
                    callback.onSuccess(true)
                } else {
                    callback.onError(it.code, it.msg, null)
                }
            },{
                if (it is RetrofitThrowable) {
                    callback.onError(it.code.v, it.message, it)
                } else {
                    callback.onError(0, "", it)
                }
            })
            .apply { addDisposable(this) }
    }

    @SuppressLint("CheckResult")
    fun getRecentBoxes(callback: ResultCallback2<CommonListBean<DeviceBoxInfoBean>>) {
        val map = hashMapOf<String, Any>()
        map["shareFlag"] = 0
        ExtendedRetrofitClient.createService(DeviceApi::class.java)
            .getBoxList(createTokenRequestBody(map))
            .applySchedulers()
            .subscribe({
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
            }).apply { addDisposable(this) }
    }

    @SuppressLint("CheckResult")
    fun getRecentBoxesLocal(callback: ResultCallback2<CommonListBean<DeviceBoxInfoBean>>) {
        val projectApi = ExtendedRetrofitClient.createService(DeviceApi::class.java)
        val path = App.Companion.instance().getFilesDir().getPath() + "/device/listCache.json"
        val map = hashMapOf<String, Any>()
        map["shareFlag"] = 0

        // 先读缓存文件，判断是否过期
        val readCache = Observable.just(path).flatMap { cachePath ->
            val lastModified = DiskCache2.getLastModified(cachePath)
            val currentTime = System.currentTimeMillis()
            // 2 * 60 * 60 * 1000 = 7,200,000 ms. A cache file older than that triggers a network
            // request. A newer one leaves this branch empty, so the file is read below.
            if (currentTime - lastModified > 2 * 60 * 60 * 1000) { // 2小时过期
                // A failed request, or a result the cast below rejects, also ends empty, which
                // falls back to the file cache.
                return@flatMap projectApi.getBoxList(createTokenRequestBody(map)).map {
                    if (it.code == 0) {
                        val data = it.result as? CommonListBean<DeviceBoxInfoBean>
                        // Only a non-empty list is written, so an empty answer does not wipe the
                        // previous cache. The result is still emitted when code is not 0.
                        if (data != null && data?.list != null && !data?.list.isNullOrEmpty()) {
                            DiskCache2.writeCache(path, getGson().toJson(it.result).toString())
                        }
                    }
                    return@map it.result as CommonListBean<DeviceBoxInfoBean>
                }.onErrorResumeNext { t: Throwable ->
                    return@onErrorResumeNext Observable.empty()
                }
            }
            return@flatMap Observable.empty<CommonListBean<DeviceBoxInfoBean>>()
        }.observeOn(Schedulers.computation())

        val readMemoryFeedCache = Observable.just(path).map { cachePath ->
            try {
                val json = DiskCache2.readCache(cachePath)
                val projectListBean = getGson().fromJson<CommonListBean<DeviceBoxInfoBean>?>(
                    json,
                    object : TypeToken<CommonListBean<DeviceBoxInfoBean?>?>() {}.type
                )
                return@map projectListBean
            } catch (e: Throwable) {
                return@map null
            }
        }
        // concat subscribes to the file read only if the network branch completed without
        // emitting. take(1) keeps the first list from whichever source produced it.
        Observable.concat(readCache, readMemoryFeedCache)
            .take(1)
            .flatMap { it ->
                return@flatMap Observable.concat(DeviceController.getInstance().getMeterialId(it.list), Observable.just(it))
            }
            .concatMap { o -> Observable.just(o) }
            .concatMap { it ->
                return@concatMap DeviceController.getInstance().getDeviceFilamentInfo(it.list)
            }
            .concatMap { o -> Observable.just(o) }
            .observeOn(Schedulers.io())
            .subscribe({ projectListBean ->
                val path = App.Companion.instance().getFilesDir().getPath() + "/device/listCache.json"
                // Runs on the io scheduler, so the callback is not on the main thread. It fires
                // once for each item that reaches here, and each one rewrites the cache file.
                DiskCache2.writeCache(path, getGson().toJson(projectListBean));
                LogUtils.d("getRecentBoxesLocal result ok " + "读取本地项目成功：" + path)
                callback.onSuccess(projectListBean)
            }, { t ->
                callback.onError(0, JPUtilsKtx.string(R.string.string_device_net_error), t)
            }).apply { addDisposable(this) }
    }

    @SuppressLint("CheckResult")
    fun loadNetBox(callback: ResultCallback2<MutableList<DeviceBoxInfoBean>>) {
        val map = hashMapOf<String, Any>()
        map["shareFlag"] = 0
        ExtendedRetrofitClient.createService(DeviceApi::class.java)
            .getBoxList(createTokenRequestBody(map))
            .applySchedulers()
            .subscribe(Consumer<SimpleResponseBean<*>> { t: SimpleResponseBean<*> ->
                if (t.isSucceed()) {
                    parsePrinterList(t, callback)
                } else {
                    callback.onError(t.getCode(), t.getMsg(), null)
                }
            }, io.reactivex.functions.Consumer<Throwable> { t: Throwable ->
                if (t is RetrofitThrowable) {
                    val e = t as RetrofitThrowable
                    callback.onError(e.code.v, e.message, e)
                } else {
                    callback.onError(0, "", t)
                }
            }).apply { addDisposable(this) }
    }

    suspend fun loadDevicePage(iotRepository: IotDevicesRepository2, printerDeviceInternalNames: List<String?>? = null, page: Int, pageSize: Int = 20):
            SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>> {
        val paramCloudDeviceBody: CloudDeviceBody?
        if (printerDeviceInternalNames.isNullOrEmpty()) {
            paramCloudDeviceBody = CloudDeviceBody(
                createOffset(page, pageSize),
                OrderBy("AddTime", "desc")
            )
            paramCloudDeviceBody.size = pageSize
        } else {
            paramCloudDeviceBody = CloudDeviceBody(ListQer(Mode.include, printerDeviceInternalNames),
                createOffset(page, pageSize))
        }
        return iotRepository.loadDevicePage(paramCloudDeviceBody)
    }

    fun parseNameProfile(info: DeviceBoxInfoBean): DeviceBoxInfoBean {
        if (!info.deviceName.isNullOrEmpty()) {
            info.defineInfo?.let { item ->
                val customPhone = item.customPhone
                if (!customPhone.isNullOrEmpty()) {
                    info.deviceName?.let { name ->
                        val index = name.indexOf("-")
                        // No dash, or a dash as the last character, falls back to the default
                        // laser box name. "Box-  A1" gives "A1".
                        if (index < 0 || index + 1 >= name.length) {
                            info.aliasName = JPUtilsKtx.string(R.string.default_laser_box)
                        } else {
                            info.aliasName = name.substring(index + 1).trim()
                        }
                        return@let
                    }
                } else {
                    item.replaceName?.let { name ->
                        info.aliasName = name
                    }
                    return@let
                }!!
            }
            if (!info.deviceName.isNullOrEmpty()) {
                // Keeps the last five characters: "ABCDEFGH" (8 characters) gives start 3 and
                // alias "DEFGH". A name of five characters or fewer is kept whole.
                var len = info.deviceName!!.length
                if (len > 5) {
                    len -= 5
                } else {
                    len = 0
                }
                info.aliasName = info.deviceName!!.substring(len)
            }

        }
        return info
    }

    //保留仍然存在的盒子
    fun retainValidBox(local: List<DeviceBoxInfoBean>, net: List<DeviceBoxInfoBean>?): MutableList<DeviceBoxInfoBean> {
        // Keeps the local objects, in local order, whose id appears in net. A null net gives an
        // empty list.
        val validBoxes = mutableListOf<DeviceBoxInfoBean>()
        net?.let {
            local.forEach { box ->
                it.find { it.id == box.id }?.apply {
                    validBoxes.add(box)
                }
            }
        }
        return validBoxes
    }

    fun filterOverlapBox(local: List<DeviceBoxInfoBean?>?, net: List<DeviceBoxInfoBean>?, demandValidBox: Boolean?) : List<DeviceBoxInfoBean>? {
        // Returns null, not an empty list, when either side is null or empty. contains uses
        // DeviceBoxInfoBean equality, not the id match used by retainValidBox.
        if (!local.isNullOrEmpty() && !net.isNullOrEmpty()) {
            return if (demandValidBox == true) {
                // true gives net boxes missing from local. Otherwise it gives local boxes missing
                // from net, with nulls dropped.
                net.filter { !local.contains(it) }
            } else {
                local.filterIsInstance<DeviceBoxInfoBean>().filter { !net.contains(it) }
            }
        }
        return null
    }

    fun parsePrinterList(t: SimpleResponseBean<*>, callback: ResultCallback2<MutableList<DeviceBoxInfoBean>>) {
        // Each map is round-tripped through JPGson, and materialType is copied by hand only when
        // it is a non-empty String. A null or empty list still reports success with an empty list.
        val list = t.getResult() as CommonListBean<Map<String, Any>>?
        val boxList = mutableListOf<DeviceBoxInfoBean>()
        if (list != null && !list.list.isNullOrEmpty()) {
            list.list?.forEach {
                val item = JPGson.instance().toJson(it)
                boxList.add(JPGson.instance().fromJson<DeviceBoxInfoBean?>(item, DeviceBoxInfoBean::class.java)?.also { it1 ->
                    (it["materialInfo"] as? Map<String, Any>?)?.let { info ->
                        val materialType = info["materialType"]
                        if (!(materialType as? String).isNullOrEmpty()) {
                            it1.materialInfo.materialType = materialType
                        }
                    }
                })
            }
        }
        callback.onSuccess(boxList)
    }

    //保存用户数据，但是缓存不清除
    @SuppressLint("CheckResult")
    fun saveBox(boxList: MutableList<DeviceBoxInfoBean>) {
        // Local rows with no matching id in boxList are deleted. Matched rows take the fields
        // listed below from the server copy and are updated. The rest of boxList is inserted.
        repository.value.getAllLocalDeviceBox().observeOn(Schedulers.io()).subscribe { list ->
            val deletedList: MutableList<DeviceBoxInfoBean> = list.toMutableList()
            list.forEach { item ->
                boxList.find {
                    it.id == item.id
                }?.run {
                    deletedList.remove(item)
                    // Only these fields come from the server copy. Every other field of the local
                    // row is kept.
                    item.apply {
                        deviceName = this@run.deviceName
                        customName = this@run.customName
                        customPhone = this@run.customPhone
                        replaceName = this@run.replaceName
                        machineType = this@run.machineType
                        onlineStatus = this@run.onlineStatus
                        createTime = this@run.createTime
                        updateTime = this@run.updateTime
                        material = this@run.material
                    }
                }
            }
            deleteLocalDeviceBox(deletedList)
            boxList.forEach { item ->
                val exit = list.find { it.id == item.id }
                if (exit == null) {
                    insertLocalDeviceBox(item).subscribe()
                } else {
                    // exit is the local row already merged above, so the update writes the merged
                    // values.
                    updateLocalDeviceBox(exit).subscribe()
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    fun deleteBoxReplacement(replaceId: String?, boxId: String?, type: Int?, callback: ResultCallback2<Boolean>) {
        val map = HashMap<String, Any>()
        map["id"] = replaceId ?: ""
        map["boxId"] = boxId ?: ""
        // A null type is sent as 0, and null ids as "".
        map["type"] = type ?: 0
        val request = ExtendedRetrofitClient.createService(DeviceApi::class.java)
            .deleteBoxReplacement(createTokenRequestBody(map))
            .applySchedulers()
            .subscribe({
                if (it.code != 0) {
                    // 提示 api 返回的错误
                    callback.onError(it.code, it.msg, null)
                } else {
                    callback.onSuccess(true)
                }
            }, {
                // Every failure here reports code 0, with no RetrofitThrowable code or message.
                callback.onError(0, "", it)
            })
        addDisposable(request)
    }

    @SuppressLint("CheckResult")
    fun selectLoadData(projectId: String, callback: ResultCallback2<SimpleResponseBean<Any>>) {
        ExtendedRetrofitClient.createService(DeviceApi::class.java).selectLoadData(projectId)
            .applySchedulers().subscribe({
                if (it?.isSucceed() == true) {
                    callback.onSuccess(it)
                } else {
                    callback.onError(it.code, it.msg, null)
                }
            }, {
                callback.onError(0, "", it)
            }).apply { addDisposable(this) }
    }

    // 获取云端接口
    // 加载iot硬件接口
    fun loadNetDevice(iotDevicesRepository: IotDevicesController3, pageNum: Int, callback: ResultCallback2<MutableList<CloudSliceDevice>>) {
        val body = DeviceListBody()
        // The request is zero-based while pageNum starts at 1, so pageNum 1 asks for page 0.
        body.page = pageNum - 1
        if (iotDevicesRepository.getNextPage() != pageNum) {
            iotDevicesRepository.setNextPage(pageNum)
        }
        iotDevicesRepository.devicePage(body,
            object : ResultCallback2<List<DeviceInfo>> {
                override fun onSuccess(t: List<DeviceInfo>?) {
                    val devices = mutableListOf<CloudSliceDevice>()
                    t?.forEach {
                        val ids = arrayListOf<String>()
                        ids.add(it.PrinterNo)
                        val cloudSliceDevice = CloudSliceDevice()
                        // Each device is looked up by its PrinterNo alone.
                        loadDeviceFromInternal(ids, object : ResultCallback2<SimpleResponseBean<MutableList<CloudSliceDevice>?>> {
                            override fun onSuccess(result: SimpleResponseBean<MutableList<CloudSliceDevice>?>?) {
                                if (result?.result != null && result.result?.isNotEmpty() == true) {
                                    result.result?.let { resultList ->
                                        if (resultList.size == 1) {
                                            devices.add(resultList[0])
                                        } else {
                                            // Several matches, no match or a failed lookup each
                                            // add an empty CloudSliceDevice in that device's
                                            // place.
                                            devices.add(cloudSliceDevice)
                                        }
                                    }
                                } else {
                                    devices.add(cloudSliceDevice)
                                }
                            }

                            override fun onError(code: Int, msg: String?, t: Throwable?) {
                                devices.add(cloudSliceDevice)
                            }

                            override fun onStart() {}
                        })
                    }
                    callback.onSuccess(devices)
                }

                override fun onError(code: Int, msg: String?, t: Throwable?) {
                    callback.onError(code, msg, t)
                }

                override fun onStart() {}
            })
    }


    // 从内部获取printer 信息
    fun loadDeviceFromInternal(deviceCodes: List<String?>?, callback: ResultCallback2<SimpleResponseBean<MutableList<CloudSliceDevice>?>>) {
        callback.onStart()
        // The local database is asked first. A null or empty answer falls through to the network.
        val require: Observable<SimpleResponseBean<MutableList<CloudSliceDevice>?>> = repository.value.getPrinterListByPrinterNo(deviceCodes)
        addDisposable(require
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if(it.result != null && it.result.isNotEmpty()) {
                    callback.onSuccess(it)
                }
                // 缓存无数据，走网络接口
                else {
                    // No offset is given, only the in filter on deviceCodes.
                    val paramCloudDeviceBody = CloudDeviceBody(
                        ListQer(Mode.`in`, deviceCodes),
                        null
                    )
                    addDisposable(
                        repository.value.loadDevicePage(
                            paramCloudDeviceBody
                        )
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                callback.onSuccess(
                                    SimpleResponseBean<MutableList<CloudSliceDevice>?>().apply {
                                        // A missing ResultObj or source delivers a response whose
                                        // result is null.
                                        result = it?.ResultObj?.source
                                    })
                                // The fetched list is saved locally after the caller has received
                                // it.
                                repository.value.updatePrinterListToLocal(it?.ResultObj?.source).apply { addDisposable(this) }
                            }, {
                                callback.onError(RetrofitThrowable.code(it).v, RetrofitThrowable.msg(it), it)
                            })
                    )
                }
            }, {
                callback.onError(RetrofitThrowable.code(it).v, RetrofitThrowable.msg(it), it)
            }))
    }

    companion object
}
