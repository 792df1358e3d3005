/*
 * Turns device box operations into requests through DeviceApi, DevicesApiService and
 * PrintApiService, and into reads and writes on a local box store reached through the lazily built
 * repository. Most callback methods build a parameter map, send it as a request body and route
 * code 0 answers to onSuccess, while other codes and thrown errors go to onError; each
 * subscription goes to addDisposable. The suspend methods run their calls inside runCatching and
 * turn failures into a SimpleResponseBean carrying the converted code and message. The polling
 * chains ping a host, ask IotDevicesRepository2 for the box state and then rename the box through
 * the blocking renameDevice, retrying on an AtomicInteger that keeps its value across
 * resubscriptions. The companion object holds the stateless reply, error and parsing helpers those
 * chains call.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.moduledevices.model.DevicesApiService
import com.rentetia.modulecloudslice.model.PrintApiService
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.events.BoxListDeleteEvent
import com.rentetia.moduledevices.model.bean.AliIotDeviceState
import com.rentetia.moduledevices.model.bean.BoxAiInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.IotCommonPropertyInfo
import com.rentetia.moduledevices.model.bean.PrintGcodeContentBean
import com.rentetia.moduledevices.model.bean.PrintInfoBean
import com.rentetia.moduledevices.model.bean.PrintModelBean
import com.rentetia.moduledevices.model.bean.PrintRecordBean
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.EventBus
import io.reactivex.schedulers.Schedulers
import android.app.Application
import com.rentetia.libdb.bean.LaserDeviceEntity
import com.rentetia.libnet.RetrofitThrowableCode
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import com.rentetia.moduledevices.model.bean.DeviceBoxExtraBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import io.reactivex.Observable
import io.reactivex.ObservableSource
import android.annotation.SuppressLint
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.libnet.ExtendedRetrofitClient.Companion.applySchedulers
import com.rentetia.moduledevices.events.DeviceDataChangeEvent
import com.rentetia.moduledevices.model.bean.MeterialBean
import com.rentetia.moduledevices.model.bean.SonicStateBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import com.rentetia.moduledevices.model.bean.BoxShareCodeBean
import com.rentetia.moduledevices.model.bean.LimitDeviceListBean
import com.google.gson.JsonArray
import com.rentetia.cloudslice.model.bean.PrintFileTaskBean
import com.rentetia.libnet.RequestBodies
import com.rentetia.moduledevices.model.bean.BoxOwnerAllInfoBean
import com.rentetia.moduledevices.model.bean.DeviceGroupBean
import com.rentetia.moduledevices.model.bean.FirmwareInfoBean
import com.rentetia.moduledevices.model.bean.FirmwareTypeBean
import com.rentetia.moduledevices.module.group.window.DeviceStatus
import com.rentetia.moduledevices.model.bean.DeviceSelectGcodeBean
import com.rentetia.moduledevices.model.bean.RaspPieCredentialBean
import com.rentetia.moduledevices.module.group.window.DeviceSortBy
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import com.rentetia.cloudslice.model.bean.PrintParamBean
import com.rentetia.moduledevices.model.bean.BoxScanResultBean
import com.rentetia.moduledevices.model.bean.DevicePrintProgressBean
import io.reactivex.disposables.CompositeDisposable
import unnamed.IotDevicesController3.DeviceInfo

/**
 * Wraps device box requests to DeviceApi and the local database, and each subscription is added
 * with addDisposable. Errors follow one pattern: a RetrofitThrowable passes its code and message,
 * and anything else passes code 0 and an empty message.
 */
// Requests for device boxes: state polling, printing, renaming, type updates,
// paged device lists and QR-code scanning, each wired to Rx chains and result callbacks.
@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "CheckResult")
class DeviceBoxRepository(compositeDisposable: CompositeDisposable = CompositeDisposable()) : ApiRequestBuilder(compositeDisposable) {

    /**
     * Created on first use by createLaserDeviceRepository from the application's database
     * provider, then shared by every local read and write here: loadLocalBox, saveBox,
     * loadDeviceFromInternal, updateDeviceBox and getScope. Kotlin's default lazy is synchronized,
     * so the repository is built once even when two threads touch it first at the same moment, and
     * it is built on whichever thread that is.
     */
    private val repository: LaserDeviceRepository by lazy { createLaserDeviceRepository() }

    /**
     * Deletes a gcode folder by its numeric id. On code 0 the callback receives the same gcodeId
     * it was given, not anything from the server's answer, which lets a caller match it against
     * its own list; any other code goes to onError with the server's message and no throwable.
     */
    @SuppressLint("CheckResult")
    fun deleteGcodeFolder(gcodeId: String, callback: ResultCallback2<String>) {
        val map = hashMapOf<String, Any>()
        // toInt runs before any request is made and throws NumberFormatException straight to the
        // caller for a non-numeric id such as "abc"; no callback method runs in that case.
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

    /**
     * Shares the box with a phone number under the fixed share name "laserBox". A code 0 answer
     * counts as a real share only when its result is a map holding a String "id": that gives
     * onSuccess(true), while code 0 without such an id gives onSuccess(false) rather than an
     * error. The callback may be null, in which case the request still runs and its outcome is
     * dropped.
     */
    @SuppressLint("CheckResult")
    fun shareBox(boxId: String, mobileNum: String, callback: ResultCallback2<Boolean>?) {
        val map = hashMapOf<String, Any>()
        map["deviceId"] = boxId
        map["shareUserPhone"] = mobileNum
        map["shareName"] = "laserBox"
        ExtendedRetrofitClient.createService(DeviceApi::class.java).shareBox(createTokenRequestBody(map))
            .applySchedulers().subscribe({
                if (it.code == 0) {
                    // The safe cast yields null for any result that is not a map, for example a
                    // bare string, and that case lands in the false branch below.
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

    /** Removes the box from the user's devices. */
    @SuppressLint("CheckResult")
    fun deleteBox(box: DeviceBoxInfoBean, callback: ResultCallback2<Boolean>) {
        // The request goes through DevicesApiService; handleBooleanResponse maps code 0 to true,
        // and deliverRequestFailure passes a null message, not an empty one, for failures that are
        // not RetrofitThrowable.
        val map = hashMapOf<String, Any>()
        map["deviceId"] = box.id
        ExtendedRetrofitClient.createService(DevicesApiService::class.java).delDeviceBox(createTokenRequestBody(map))
            .applySchedulers().subscribe({ handleBooleanResponse(callback, it) }, { deliverRequestFailure(callback, it) })
            .apply { addDisposable(this) }
    }

    /**
     * Removes a shared user from the box. It uses the same updateDeviceShare request as
     * updateShareUser; the isRemove flag set here, and the absence of an auths list, is what
     * separates the two request bodies.
     */
    @SuppressLint("CheckResult")
    fun removeShareUser(boxId: String, shareUserId : String, callback: ResultCallback2<Boolean>) {
        val map = hashMapOf<String, Any>()
        map["deviceId"] = boxId
        map["shareUserId"] = shareUserId
        map["isRemove"] = true
        ExtendedRetrofitClient.createService(DevicesApiService::class.java).updateDeviceShare(createTokenRequestBody(map))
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

    /** Sets the permissions (auths) a shared user has on the box. */
    @SuppressLint("CheckResult")
    fun updateShareUser(boxId: String, shareUserId: String, auths: List<Int>, callback: ResultCallback2<Boolean>) {
        val map = hashMapOf<String, Any>()
        map["deviceId"] = boxId
        map["shareUserId"] = shareUserId
        map["auths"] = auths
        // Failures go through deliverConvertedError, which converts every throwable with
        // RetrofitThrowable.transferThrowable, so unlike removeShareUser a plain network exception
        // still reaches onError with a converted code and message.
        ExtendedRetrofitClient.createService(DevicesApiService::class.java).updateDeviceShare(createTokenRequestBody(map))
            .applySchedulers().subscribe({
                if (it.code == 0) callback.onSuccess(true) else callback.onError(it.code, it.msg, null)
            }, { deliverConvertedError(callback, it) }).apply { addDisposable(this) }
    }

    /**
     * Fetches the AI information of the box named dn, which is sent under the key deviceId. A code
     * 0 answer passes its result through unchanged, so onSuccess can receive null when the answer
     * carries no data.
     */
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

    /**
     * Looks up one material by id. Success forwards the result as it is, possibly null, and errors
     * follow the class-wide code and message pattern.
     */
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

    /**
     * Reads every box stored locally and hands the list to the callback on the main thread. Any
     * failure of the read goes to onError with code 0 and an empty message; no subscribeOn is
     * applied here, so the query runs on whatever scheduler getAllLocalDeviceBox itself uses.
     */
    fun loadLocalBox(callback: ResultCallback2<List<DeviceBoxInfoBean>>) {
        repository.getAllLocalDeviceBox()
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

    /**
     * Refreshes one box's online state and broadcasts it. The ping runs on an io thread; a
     * reachable host leads to a state request through iotDevicesRepository2, an unreachable one
     * goes straight to OFFLINE. The state's value is written into the caller's own boxInfoBean,
     * which is then posted as a DeviceDataChangeEvent. There is no callback: failures are only
     * logged, and with no observeOn the event is posted from whichever thread delivers the state.
     */
    fun updatePrinterStoreState(iotDevicesRepository2: IotDevicesRepository2, boxInfoBean: DeviceBoxInfoBean) {
        Observable.fromCallable { isHostReachable(if (AppConfig.isDebug()) "dev.service.example" else "service.example") }
            .flatMap {
                LogUtils.e("recycleGetDeviceState ping=" + it.toString())
                if (it) {
                    LogUtils.d("recycleGetDeviceState 配网 网络处于有网状态 去获取盒子信息 deviceBoxInfoBean:${boxInfoBean}")
                    iotDevicesRepository2.getDeviceBoxState(boxInfoBean)
                } else {
                    // No state request is made when the ping fails; the box is reported OFFLINE
                    // directly, and that still produces an event below.
                    Observable.just(DeviceBoxState.OFFLINE)
                }
            }.map { state -> boxInfoBean.apply { onlineStatus = state.v } }
            .subscribeOn(Schedulers.io())
            .subscribe({
                // The try keeps an exception raised while logging or posting away from the error
                // consumer; it is logged and printed here instead.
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

    /**
     * Waits two seconds, checks reachability, asks for the box state and, if the box is not
     * OFFLINE, renames it through the blocking renameDevice, sending oldName as the nickname. An
     * OFFLINE state or an empty rename answer becomes an error that retryWhen turns into another
     * attempt. onStart fires before anything else; the first name to arrive goes to onSuccess, and
     * when attempts run out onError gets the RetrofitThrowable code and message, or code 0 and a
     * null message for other errors.
     */
    fun renameDeviceState(iots: IotDevicesRepository2, boxInfoBean: DeviceBoxInfoBean, oldName: String, callback: ResultCallback2<String>) {
        callback.onStart()
        // Shared by every attempt, because retryWhen resubscribes the chain but keeps this object.
        // It allows four attempts in all: the first three failures bring it to 3, 2 and 1 and each
        // schedules a retry, and the fourth brings it to 0 and ends the chain with an error.
        val count = AtomicInteger(4)
        // retryWhen resubscribes from this timer, so each retry waits the 5 seconds below and then
        // these 2 seconds again before the next ping, at least 7 seconds between attempts.
        Observable.timer(2000,TimeUnit.MILLISECONDS)
            .flatMap {
                Observable.fromCallable { isHostReachable(if (AppConfig.isDebug()) "dev.service.example" else "service.example") }
            }.flatMap {
                LogUtils.e("recycleGetDeviceState ping=" + it.toString())
                if (it) {
                    LogUtils.d("recycleGetDeviceState 配网 网络处于有网状态 去获取盒子信息 deviceBoxInfoBean:${boxInfoBean}")
                    iots.getDeviceBoxState(boxInfoBean)
                } else {
                    Observable.just(DeviceBoxState.OFFLINE)
                }
            }.flatMap {
                LogUtils.d("polling flatMap count=${count.get()}, $it")
                // OFFLINE is never delivered to the caller; it is turned into an error only to
                // start another attempt.
                if (it == DeviceBoxState.OFFLINE) {
                    Observable.error<String>(RetrofitThrowable())
                } else {
                    // renameDevice answers with the renamed device's id, or an empty string on any
                    // failure, so an empty answer is handled the same way as an OFFLINE box.
                    renameDevice(boxInfoBean.deviceName, oldName).run {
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
                    // Runs once per failed attempt. Starting from 4, the remaining count after
                    // each failure is 3, 2, 1, 0; only the last triggers the error, and the
                    // attempt's own failure is replaced by a new RetrofitThrowable.
                    val left = count.decrementAndGet()
                    LogUtils.d("recycleGetDeviceState count=$left, $it")
                    if (left == 0) {
                        return@flatMap Observable.error<Long>(RetrofitThrowable())
                    }
                    return@flatMap Observable.timer(5, TimeUnit.SECONDS)
                }
            }.take(1).subscribe({
                // The take(1) ahead of this consumer lets only the first successful name through
                // and then disposes the chain, so onSuccess runs at most once.
                LogUtils.d("recycleGetDeviceState onNext $it")
                callback.onSuccess(it)
            }, {
                if (it is RetrofitThrowable) {
                    callback.onError(it.code.v, it.message, it)
                } else {
                    callback.onError(0, null, it)
                }
            }).apply { addDisposable(this) }
    }

    /**
     * Fetches the sonic state for boxId and boxName and copies each USB slot's state into the
     * matching boxes of results, choosing the slot by getSonicUsbId. The list is changed in place
     * and the same list is emitted. A failed fetch is replaced by an empty response whose result
     * is null, so the boxes keep their earlier sonicUsbState and this call never fails the
     * returned observable; a box with no slot id, or whose slot has no state, is also left as it
     * was.
     */
    fun getBigDataReplyForSonic(iots: IotDevicesRepository2, boxId: String, boxName: String, results: ArrayList<DeviceBoxInfoBean>) : Observable<ArrayList<DeviceBoxInfoBean>> {
        return iots.getSingleTemperature(boxId, boxName).onErrorResumeNext(
            Observable.just(SimpleResponseBean<SonicStateBean>())
        ).map{ sonicStateResult ->
            sonicStateResult.result?.let { sonicState ->
                results.forEach { boxInfoBean ->
                    boxInfoBean.getSonicUsbId()?.let {
                        // sonicUsbId 1 to 4 picks USB1 to USB4, and any other number is ignored.
                        when (it) {
                            1 ->
                                sonicState.USB1?.let{
                                    boxInfoBean.sonicUsbState = it
                                }
                            2 ->
                                sonicState.USB2?.let{
                                    boxInfoBean.sonicUsbState = it
                                }
                            3 ->
                                sonicState.USB3?.let{
                                    boxInfoBean.sonicUsbState = it
                                }
                            4 ->
                                sonicState.USB4?.let{
                                    boxInfoBean.sonicUsbState = it
                                }
                        }
                    }
                }
            }
            results
        }
    }

    /**
     * Registers the printer dn for the given email, then requests the box ids for dn, then looks
     * up the registered printer by its licence number and delivers the first match paired with dn.
     * The second step's answer is only logged; it just orders the calls. onStart runs first, and
     * every failure reaches onError after conversion with RetrofitThrowable.transferThrowable.
     */
    @SuppressLint("CheckResult")
    fun bindDevice(dn: String, email: String?, callback: ResultCallback2<Pair<String?, CloudSliceDevice?>>) {
        callback.onStart()
        val param = hashMapOf<String, Any?>()
        param["DeviceName"] = dn
        param["DeviceNameAlias"] = dn
        param["Email"] = email
        // The request carries one printer entry whose serial number name is dn, the same value
        // used for DeviceName and its alias.
        param["MobileitePrinters"] = listOf(MobiltePrinter().apply {
            SerialNumberName = dn
        })

        val ids = arrayListOf<String>()
        iot2Controller.userRegisterPrinter(param)
            .flatMap {
                LogUtils.d("userRegisterPrinter step1: ${it.toString()}")
                // A null result or null printer list yields an empty id, which still goes to
                // queryPrinters; a non-null but empty printer list makes get(0) throw, ending the
                // chain in onError.
                ids.add(it.ResultObj?.MobiltePrinters?.get(0)?.LicenseNo ?: "")
                getLocalBoxId(dn, email)
            }.flatMap {
                LogUtils.d("userRegisterPrinter step2: ${it.toString()}")
                iot2Controller.queryPrinters(ids)
            }.flatMap {
                LogUtils.d("userRegisterPrinter step3: ${it.toString()}")
                // Only the first printer in source is used; a null ResultObj or source turns into
                // a "queryPrinters error", and an empty source makes list[0] throw, which also
                // reaches onError.
                it.ResultObj?.source?.let {list ->
                    Observable.just(list[0])
                } ?: kotlin.run {
                    Observable.error<CloudSliceDevice>(RetrofitThrowable(message = "queryPrinters error"))
                }
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                LogUtils.d("userRegisterPrinter step4: ${it.toString()}")
                callback.onSuccess(Pair(dn, it))
            }, {
                LogUtils.e(it.toString())
                callback.onError(RetrofitThrowable.transferThrowable(it).code.v, RetrofitThrowable.transferThrowable(it).message, it)
            }).apply { addDisposable(this) }
    }

    /**
     * Builds, but does not subscribe to, the request for the box ids of one printer number; the
     * subscriber, such as bindDevice, owns the subscription. A null phone leaves customPhone out
     * of the body, and printerNosList always holds exactly boxId.
     */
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

    /**
     * Loads the tag list whose defineType is 1. This request hands the plain map to getTagList
     * rather than a body built with createTokenRequestBody. Success forwards the result, which may
     * be null.
     */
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

    /**
     * Records a name replacement for a box. The map's replacedName key is written twice and the
     * later value, oldName, is what goes out, so the replacedName argument reaches the request
     * only as defineId; replaceName goes out as given and newName is sent under tagList. Null
     * arguments become empty strings.
     */
    fun saveReplaceNameRecord(replacedName: String?, replaceName: String?,  oldName: String, newName: String,
                              boxId: String, callback: ResultCallback2<Boolean>) {
        val map = hashMapOf<String, Any>()
        map["defineId"] = replacedName ?: ""
        map["replacedName"] = replacedName ?: ""
        map["replaceName"] = replaceName ?: ""
        map["boxId"] = boxId
        map["type"] = 0  // 1: 标签， 0， 名称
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

    /**
     * Fetches the user's box list with shareFlag 0 and hands the whole CommonListBean to the
     * callback, which may be null on code 0.
     */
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

    /**
     * Loads the box list with a two-hour disk cache in the app's files directory. readCache asks
     * the server only when the file is older than two hours and writes non-empty answers back;
     * readMemoryFeedCache parses the file. concat with take(1) uses the fresh answer when there is
     * one and the file otherwise. The list then passes through DeviceController's material and
     * filament lookups, and every item reaching the consumer is written to the cache and delivered
     * on an io thread, so several emitted items mean several onSuccess calls.
     */
    @SuppressLint("CheckResult")
    fun getRecentBoxesLocal(callback: ResultCallback2<CommonListBean<DeviceBoxInfoBean>>) {
        val projectApi = ExtendedRetrofitClient.createService(DeviceApi::class.java)
        val path = Utils.getApp().getFilesDir().getPath() + "/device/listCache.json"
        val map = hashMapOf<String, Any>()
        map["shareFlag"] = 0

        // 先读缓存文件，判断是否过期
        val readCache = Observable.just(path).flatMap { cachePath ->
            val lastModified = DiskCache2.getLastModified(cachePath)
            val currentTime = System.currentTimeMillis()
            // The file's age in milliseconds is compared with 2*60*60*1000 = 7,200,000; a file
            // written three hours earlier is 10,800,000 ms old, so the list is fetched again,
            // while one written an hour earlier yields an empty observable and the file is used.
            if (currentTime - lastModified > 2 * 60 * 60 * 1000) { // 2小时过期
                return@flatMap projectApi.getBoxList(createTokenRequestBody(map)).map {
                    if (it.code == 0) {
                        val data = it.result
                        if (data != null && data?.list != null && !data?.list.isNullOrEmpty()) {
                            DiskCache2.writeCache(path, gson.toJson(it.result).toString())
                        }
                    }
                    // A null result makes this non-null cast throw, which onErrorResumeNext below
                    // turns into an empty observable, as it does network errors, leaving the disk
                    // copy as the fallback; a non-zero code with a non-null result is still passed
                    // on as fresh data.
                    return@map it.result as CommonListBean<DeviceBoxInfoBean>
                }.onErrorResumeNext { t: Throwable ->
                    return@onErrorResumeNext Observable.empty()
                }
            }
            return@flatMap Observable.empty<CommonListBean<DeviceBoxInfoBean>>()
        }.observeOn(Schedulers.computation())

        // Parses the cached JSON; a read or parse failure gives null, and since RxJava 2 rejects
        // null from map, that null becomes an error which ends in onError with the network-error
        // string.
        val readMemoryFeedCache = Observable.just(path).map { cachePath ->
            try {
                val json = DiskCache2.readCache(cachePath)
                val projectListBean = gson.fromJson<CommonListBean<DeviceBoxInfoBean>?>(
                    json,
                    object : TypeToken<CommonListBean<DeviceBoxInfoBean?>?>() {}.type
                )
                return@map projectListBean
            } catch (e: Throwable) {
                return@map null
            }
        }
        // concat subscribes to readCache first and falls through to the file only when readCache
        // completes empty; take(1) then stops after the first list, so the file is not read when
        // fresh data arrived.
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
                val path = Utils.getApp().getFilesDir().getPath() + "/device/listCache.json"
                // Rewrites the cache file with each delivered item, even when that item was itself
                // read from the file.
                DiskCache2.writeCache(path, gson.toJson(projectListBean));
                LogUtils.d("getRecentBoxesLocal result ok " + "读取本地项目成功：" + path)
                callback.onSuccess(projectListBean)
            }, { t ->
                callback.onError(0, Utils.getApp().getString(R.string.string_device_net_error), t)
            }).apply { addDisposable(this) }
    }

    /**
     * Fetches the box list with shareFlag 0 and converts the raw result through parsePrinterList,
     * which always calls onSuccess, so code 0 yields a list that is empty when the server sent
     * none.
     */
    @SuppressLint("CheckResult")
    fun loadNetBox(callback: ResultCallback2<MutableList<DeviceBoxInfoBean>>) {
        val map = hashMapOf<String, Any>()
        map["shareFlag"] = 0
        ExtendedRetrofitClient.createService(DeviceApi::class.java)
            .getBoxList(createTokenRequestBody(map))
            .applySchedulers()
            .subscribe(Consumer<SimpleResponseBean<*>> { t: SimpleResponseBean<*> ->
                if (t.code == 0) {
                    parsePrinterList(t, callback)
                } else {
                    callback.onError(t.code, t.msg, null)
                }
            }, io.reactivex.functions.Consumer<Throwable> { t: Throwable ->
                if (t is RetrofitThrowable) {
                    val e = t
                    callback.onError(e.code.v, e.message, e)
                } else {
                    callback.onError(0, "", t)
                }
            }).apply { addDisposable(this) }
    }

    /**
     * Loads one page of devices, with includeMatched always true and an optional filter by
     * internal printer names. Although it is a suspend function, the request uses the blocking
     * execute(), and each box is then refreshed one after another with blockingSubscribe, so the
     * calling thread is held for the request and every per-box lookup. A box whose IoT lookup
     * fails is marked offline by fetchDeviceBoxInfo instead of failing the page, and the refreshed
     * list is sorted with DeviceSortComparator.
     */
    @SuppressLint("CheckResult")
    suspend fun loadDevicePage(iotRepository: IotDevicesRepository2, printerDeviceInternalNames: List<String?>? = null, page: Int, pageSize: Int = 20): SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>>? {
        val mapOf = HashMap<String, Any>()
        mapOf.put("page", page)
        mapOf.put("pageSize", pageSize)
        mapOf.put("includeMatched", true)
        // A null or empty names list leaves the key out of the body instead of sending an empty
        // list.
        if (printerDeviceInternalNames?.isNotEmpty() == true) {
            mapOf.put("printerDeviceInternalNames", printerDeviceInternalNames)
        }
        val call = ExtendedRetrofitClient.createService(DeviceApi::class.java)
            .getBoxDevices(createMapRequestBody(mapOf))
        val response = runCatching {
            call.execute().body()
        }
        // An exception from execute(), such as a timeout, is folded into a response carrying the
        // converted code and message, so callers see a failure as a response code rather than as a
        // thrown exception.
        if (response.isFailure) {
            val throwable = response.exceptionOrNull()?.let { RetrofitThrowable.transferThrowable(it) }
            return SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>>().apply {
                code = throwable?.code?.v ?: 0
                msg = throwable?.message ?: ""
                result = null
            }
        }
        val result = response.getOrNull()
        // An empty HTTP body gives null, which is returned as it is; a non-zero code is returned
        // untouched without refreshing any box.
        if (result == null || result.code != 0) {
            return result
        }
        val list = result.result?.list ?: return result
        list.forEach {
            // blockingSubscribe waits for each box in turn, so a page of 20 boxes costs 20 lookups
            // one after another; fetchDeviceBoxInfo updates the box objects in place.
            fetchDeviceBoxInfo(iotRepository, it, true).blockingSubscribe()
        }
        val arrayList = ArrayList<DeviceBoxInfoBean>()
        arrayList.addAll(list)
        // Sorting is skipped for zero or one element; the copy into arrayList leaves the server's
        // own list object unsorted until it is replaced below.
        if (arrayList.size > 1) {
            arrayList.sortWith(DeviceSortComparator())
        }
        result.result?.list = arrayList
        return result
    }

    /**
     * Derives aliasName from deviceName and the box's defineInfo. With a null or empty deviceName
     * the bean is returned untouched. Otherwise the defineInfo step may set aliasName from the
     * text after the first dash, from the default box name, or from replaceName, and the last step
     * then overwrites aliasName with the tail of deviceName in every case, so the alias that comes
     * back is that tail.
     */
    fun parseNameProfile(info: DeviceBoxInfoBean): DeviceBoxInfoBean {
        if (!info.deviceName.isNullOrEmpty()) {
            info.defineInfo?.let { item ->
                val customPhone = item.customPhone
                if (!customPhone.isNullOrEmpty()) {
                    info.deviceName?.let { name ->
                        val index = name.indexOf("-")
                        // A name without a dash, or whose only dash is the last character such as
                        // "Box-", has no text after it and falls back to the default name; "Box-
                        // Kitchen " becomes "Kitchen" after trimming.
                        if (index < 0 || index + 1 >= name.length) {
                            info.aliasName = Utils.getApp().getString(R.string.default_laser_box)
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
                // Keeps the last five characters: "ABC1234567" has length 10, so len becomes 5 and
                // substring(5) gives "34567"; a name of five characters or fewer, such as "AB12",
                // is kept whole because len becomes 0.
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

    /**
     * Computes one side of the difference between the local and server lists, comparing boxes by
     * equals through contains. With demandValidBox true it returns server boxes missing locally;
     * with false or null it returns the non-null local boxes missing on the server. When either
     * list is null or empty the answer is null, not an empty list, so callers must handle null.
     */
    fun filterOverlapBox(local: List<DeviceBoxInfoBean?>?, net: List<DeviceBoxInfoBean>?, demandValidBox: Boolean?) : List<DeviceBoxInfoBean>? {
        if (!local.isNullOrEmpty() && !net.isNullOrEmpty()) {
            return if (demandValidBox == true) {
                net.filter { !local.contains(it) }
            } else {
                local.filterIsInstance<DeviceBoxInfoBean>().filter { !net.contains(it) }
            }
        }
        return null
    }

    /**
     * Converts the raw list of maps into DeviceBoxInfoBean objects by serialising each map back to
     * JSON and parsing it with gson. materialType is then copied from the raw map's materialInfo
     * only when it is a non-empty String, keeping the parsed value otherwise. A null result or
     * empty list still calls onSuccess, with an empty list.
     */
    fun parsePrinterList(t: SimpleResponseBean<*>, callback: ResultCallback2<MutableList<DeviceBoxInfoBean>>) {
        val list = t.result as CommonListBean<Map<String, Any>>?
        val boxList = mutableListOf<DeviceBoxInfoBean>()
        if (list != null && !list.list.isNullOrEmpty()) {
            list.list?.forEach {
                val item = gson.toJson(it)
                boxList.add(gson.fromJson<DeviceBoxInfoBean?>(item, DeviceBoxInfoBean::class.java)?.also { it1 ->
                    (it["materialInfo"] as? Map<String, Any>?)?.let { info ->
                        val materialType = info["materialType"]
                        if (!(materialType as? String).isNullOrEmpty()) {
                            it1.materialInfo.materialType = materialType
                        }
                    }
                }!!)
            }
        }
        callback.onSuccess(boxList)
    }

    //保存用户数据，但是缓存不清除
    @SuppressLint("CheckResult")
    fun saveBox(boxList: MutableList<DeviceBoxInfoBean>) {
        repository.getAllLocalDeviceBox().observeOn(Schedulers.io()).subscribe { list ->
            val deletedList: MutableList<DeviceBoxInfoBean> = list.toMutableList()
            list.forEach { item ->
                boxList.find {
                    it.id == item.id
                }?.run {
                    deletedList.remove(item)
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
            // Only boxes with no counterpart in boxList remain in deletedList here, because the
            // loop above removed every matched one.
            repository.deleteLocalDeviceBox(deletedList)
            boxList.forEach { item ->
                val exit = list.find { it.id == item.id }
                if (exit == null) {
                    repository.insertLocalDeviceBox(item).subscribe()
                } else {
                    // exit is the local object already patched in the loop above, so the update
                    // writes the merged record rather than the server's copy.
                    repository.updateLocalDeviceBox(exit).subscribe()
                }
            }
        }
    }

    /**
     * Deletes a box replacement record, sending empty strings and type 0 for null arguments. Every
     * thrown failure, RetrofitThrowable or not, reaches onError as code 0 with an empty message,
     * so no Retrofit code is passed on from this method.
     */
    @SuppressLint("CheckResult")
    fun deleteBoxReplacement(replaceId: String?, boxId: String?, type: Int?, callback: ResultCallback2<Boolean>) {
        val map = HashMap<String, Any>()
        map["id"] = replaceId ?: ""
        map["boxId"] = boxId ?: ""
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
                callback.onError(0, "", it)
            })
        addDisposable(request)
    }

    /**
     * Passes the whole response bean, not just its result, to onSuccess when the code is 0; thrown
     * failures give code 0 and an empty message.
     */
    @SuppressLint("CheckResult")
    fun selectLoadData(projectId: String, callback: ResultCallback2<SimpleResponseBean<Any>>) {
        ExtendedRetrofitClient.createService(DeviceApi::class.java).selectLoadData(projectId)
            .applySchedulers().subscribe({
                if (it?.code == 0) {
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
        body.page = pageNum - 1
        if (iotDevicesRepository.getNextPage() != pageNum) {
            iotDevicesRepository.setNextPage(pageNum)
        }
        iotDevicesRepository.devicePage(body,
            object : ResultCallback2<List<DeviceInfo>> {
                override fun onSuccess(t: List<DeviceInfo>?) {
                    // Each lookup fills its device's place; the list is delivered once all have answered.
                    val devices = MutableList(t?.size ?: 0) { CloudSliceDevice() }
                    var answered = 0
                    // An empty page reports success at once, because with no lookups the
                    // completion check below would never run.
                    if (devices.isEmpty()) callback.onSuccess(devices)
                    t?.forEachIndexed { index, info ->
                        val ids = arrayListOf<String>()
                        ids.add(info.PrinterNo)
                        val cloudSliceDevice = CloudSliceDevice()
                        // loadDeviceFromInternal delivers on the main thread, so answered is only
                        // touched there and the plain counter needs no locking; each lookup fills
                        // its own index, which keeps the server's order.
                        loadDeviceFromInternal(ids, object : ResultCallback2<SimpleResponseBean<MutableList<CloudSliceDevice>?>> {
                            override fun onSuccess(result: SimpleResponseBean<MutableList<CloudSliceDevice>?>?) {
                                if (result?.result != null && result.result?.isNotEmpty() == true) {
                                    result.result?.let { resultList ->
                                        if (resultList.size == 1) {
                                            devices[index] = resultList[0]
                                        } else {
                                            // Several matches, no match or a failed lookup each
                                            // leave an empty CloudSliceDevice in that device's
                                            // place.
                                            devices[index] = cloudSliceDevice
                                        }
                                    }
                                } else {
                                    devices[index] = cloudSliceDevice
                                }
                                if (++answered == devices.size) callback.onSuccess(devices)
                            }

                            override fun onError(code: Int, msg: String?, t: Throwable?) {
                                devices[index] = cloudSliceDevice
                                if (++answered == devices.size) callback.onSuccess(devices)
                            }

                            override fun onStart() {}
                        })
                    }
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
        val require: Observable<SimpleResponseBean<MutableList<CloudSliceDevice>?>> = repository.getPrinterListByPrinterNo(deviceCodes)
        addDisposable(require
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A null or empty local result counts as a miss; only a non-empty list is
                // delivered from the local store.
                if(it.result?.isNotEmpty() == true) {
                    callback.onSuccess(it)
                }
                // 缓存无数据，走网络接口
                else {
                    val paramCloudDeviceBody = CloudDeviceBody(
                        ListQer(Mode.`in`, deviceCodes),
                        null
                    )
                    addDisposable(
                        repository.loadDevicePage(
                            paramCloudDeviceBody
                        )
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                callback.onSuccess(
                                    SimpleResponseBean<MutableList<CloudSliceDevice>?>().apply {
                                        // The server's source list may be null, and onSuccess
                                        // still runs then, with a null result.
                                        result = it?.ResultObj?.source
                                    })
                                repository.updatePrinterListToLocal(it?.ResultObj?.source).apply { addDisposable(this) }
                            }, {
                                callback.onError(RetrofitThrowable.transferThrowable(it).code.v, RetrofitThrowable.transferThrowable(it).message, it)
                            })
                    )
                }
            }, {
                callback.onError(RetrofitThrowable.transferThrowable(it).code.v, RetrofitThrowable.transferThrowable(it).message, it)
            }))
    }

    /**
     * 设备端选择同步
     */
    suspend fun fetchSelectedGCodes(gCodeIds: ArrayList<String>, dn: String): SimpleResponseBean<JsonElement> {
        val map = HashMap<String, Any>()
        map["dn"] = dn
        if (gCodeIds.size == 1) {
            map["selectedGcodeId"] = gCodeIds.first()
        } else {
            map["selectedGcodeIds"] = gCodeIds
        }
        return kotlin.runCatching {
            ExtendedRetrofitClient.createService(DeviceApi::class.java)
                .selectGCodes(createTokenRequestBody(map))
        }.fold(
            onSuccess = { it },
            onFailure = {
                val throwable = RetrofitThrowable.transferThrowable(it)
                SimpleResponseBean<JsonElement>().apply {
                    code = throwable?.code?.v ?: 0
                    msg = throwable?.message ?: ""
                    result = null
                }
            }
        )
    }
    /**
     * 分享box给用户
     * @param shareUserId       分享对象的用户id
     * @param auths             权限列表
     */
    fun shareBoxWithUser(
        boxId: String,
        shareUserId: String,
        auths: List<Int>,
        callback: ResultCallback2<Boolean>
    ) {
        val map = HashMap<String, Any>()
        map["deviceId"] = boxId
        map["shareUserId"] = shareUserId
        map["auths"] = auths
        val disposable =
            ExtendedRetrofitClient.applySchedulers(
                ExtendedRetrofitClient.createService(DeviceApi::class.java).shareBox(
                    createTokenRequestBody(
                        map
                    )
                )
            ).subscribe({ replyBooleanTrueAlt(callback, it) }, { replyThrowableEmptyD(callback, it) })
        addDisposable(disposable)
    }

    /**
     * 更新设备盒子信息
     */
    fun updateDeviceBoxInfo(boxInfo: DeviceBoxInfoBean, callback: ResultCallback2<Boolean>?) {
        val map = HashMap<String, Any?>()
        map["deviceName"] = boxInfo.deviceName
        map["taskId"] = boxInfo.taskId
        val disposable =
            ExtendedRetrofitClient.applySchedulers(
                ExtendedRetrofitClient.createService(DevicesApiService::class.java)
                    .updateDeviceBox(createTokenRequestBody(map))
            )
                .subscribe({ replyBooleanNullable(callback, it) },
                    { replyThrowableNullable(callback, it) })
        addDisposable(disposable)
    }
    /**
     * 查询打印记录
     */
    suspend fun getPrintRecord(printId: String): SimpleResponseBean<PrintRecordBean> {
        val map = HashMap<String, Any>()
        map["id"] = printId
        val responseBean = ExtendedRetrofitClient.createService(DeviceApi::class.java)
            .getPrintInfo(createTokenRequestBody(map))
        val result = responseBean.result as JsonObject?
        return SimpleResponseBean<PrintRecordBean>().apply {
            // Because apply is inline, return this leaves the whole function from inside the
            // block, handing back a bean that carries only the server's code and message.
            if (responseBean.code != 0 || result == null) {
                this.code = responseBean.code
                this.msg = responseBean.msg
                return this
            }
            val printInfoBean = runCatching {
                gson.fromJson(result, PrintInfoBean::class.java)
            }.getOrNull()
            val baseSimpleGCodeBean = runCatching {
                gson.fromJson(
                    result.get("gcodeInfo"),
                    BaseSimpleGCodeBean::class.java
                )
            }.getOrNull()
            val printGcodeContent = runCatching {
                gson.fromJson(
                    result.get("gcodeInfo").asJsonObject.get("content"),
                    PrintGcodeContentBean::class.java
                )
            }.getOrNull()
            // A missing content block gives layerCount 0 instead of keeping the gcode bean's own
            // value.
            baseSimpleGCodeBean?.layerCount = printGcodeContent?.layerCount ?: 0L
            val printModelList = runCatching {
                gson.fromJson<List<PrintModelBean>>(
                    result.get("gcodeInfo").asJsonObject.getAsJsonArray("modelFileList"),
                    ModelFileListType().type
                )
            }.getOrNull()
            // An empty or unparsed model list yields a null model rather than an exception.
            val printModelBean = if (printModelList.isNullOrEmpty().not()) {
                printModelList?.get(0)
            } else null
            this.result = PrintRecordBean(printInfoBean, baseSimpleGCodeBean, printModelBean)
            this.code = 0
            this.msg = ""
        }
    }
    /**
     * 获取box分享码
     */
    fun getBoxShareCode(boxId: String, callback: ResultCallback2<BoxShareCodeBean>) {
        val map = HashMap<String, Any>()
        map["deviceId"] = boxId
        val disposable =
            ExtendedRetrofitClient.applySchedulers(
                ExtendedRetrofitClient.createService(DevicesApiService::class.java).getSharedCode(
                    createTokenRequestBody(map)
                )
            ).subscribe({
                replyResultSimple(callback, it)
            }, {
                replyThrowableEmptyE(callback, it)
            })
        addDisposable(disposable)
    }
    /**
     * 获取打印记录列表
     */
    suspend fun loadPrintRecordList(printerIds: ArrayList<String>): ArrayList<PrintInfoBean> {
        val map = HashMap<String, Any>()
        map["page"] = 1
        map["pageSize"] = printerIds.size
        map["ids"] = gson.toJsonTree(printerIds).asJsonArray
        val responseResult =
            kotlin.runCatching {
                ExtendedRetrofitClient.createService(DeviceApi::class.java)
                    .getPrintRecords(createTokenRequestBody(map)).execute().body()
            }
        val responseBean = responseResult.getOrNull()
        val result = responseBean?.result
        val list = ArrayList<PrintInfoBean>()
        if (responseBean == null || responseBean.code != 0 || result == null) {
            LogUtils.e("DevicesBoxRepository getPrintRecordList code:${responseBean?.code} msg:${responseBean?.msg} error:${responseResult.exceptionOrNull()?.message}")
        } else {
            runCatching {
                list.addAll(
                    (gson.fromJson(result, PrintInfoListType().type) as CommonListBean<PrintInfoBean>).list ?: ArrayList()
                )
            }
        }
        return list
    }
    /**
     * 根据设备名称查询板卡信息
     */
    suspend fun getDeviceBoxInfo(deviceName: String): SimpleResponseBean<DeviceBoxInfoBean> {
        val map = HashMap<String, Any>()
        map["dn"] = deviceName
        val responseBean = kotlin.runCatching {
            ExtendedRetrofitClient.createService(DeviceApi::class.java).getDeviceBox(createTokenRequestBody(map))
        }
        return if (responseBean.isSuccess) {
            val bean = responseBean.getOrNull() ?: return SimpleResponseBean<DeviceBoxInfoBean>().apply {
                code = -1
            }
            SimpleResponseBean<DeviceBoxInfoBean>().apply {
                code = bean.code
                msg = bean.msg
                result = if (code == 0 && bean.result != null) {
                    BoxInfoParser.parseBox(gson, bean.result!!)
                } else {
                    null
                }
            }
        } else {
            val throwable = responseBean.exceptionOrNull()?.let { RetrofitThrowable.transferThrowable(it) }
            SimpleResponseBean<DeviceBoxInfoBean>().apply {
                code = throwable?.code?.v ?: -1
                msg = throwable?.message ?: ""
                result = null
            }
        }
    }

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
                if (m.result != null && m.result?.isJsonArray == true) {
                    try {
                        val array: JsonArray = m.result!!.asJsonArray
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
                    // A null response body reaches this branch through m?.code and is reported as
                    // code -1, while thrown failures below fall back to 0.
                    this.code = m?.code ?: -1
                    this.msg = m?.msg ?: ""
                    this.result = null
                }
            }
        } else {
            val throwable =
                responseBeanResult.exceptionOrNull()?.let { RetrofitThrowable.transferThrowable(it) }
            return SimpleResponseBean<Pair<Boolean, String?>>().apply {
                this.code = throwable?.code?.v ?: 0
                this.msg = throwable?.message ?: ""
                this.result = null
            }
        }
    }

    /**
     * Fetches box info by device name and replaces the response's raw result with the parsed
     * DeviceBoxInfoBean before delivering the whole bean. The result becomes null when the code is
     * non-zero or the result is not a JsonElement, so code 0 can still arrive with a null box.
     * Errors are converted through deliverConvertedError.
     */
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
            .map {
                val body = it as SimpleResponseBean<Any?>
                var boxInfoBean: DeviceBoxInfoBean? = null
                if (body.code == 0) {
                    if (body.result is JsonElement) {
                        boxInfoBean =
                            BoxInfoParser.parseBox(gson, body.result as JsonElement)
                    }
                }
                // The same response object is reused and recast, so its raw JSON result is gone
                // after this line.
                body.result = boxInfoBean
                body as SimpleResponseBean<DeviceBoxInfoBean>
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callback.onSuccess(it)
            }, {
                deliverConvertedError(callback, it)
            })
        addDisposable(pg)
    }

    /**
     * Loads a page of devices matching a gcode or a set of devices, blocking on execute() like
     * loadDevicePage. Designated device ids take precedence: when there are any, selectedGcodeId
     * is not sent at all. With an IoT repository each box is refreshed in turn, and without one
     * the boxes keep their server values. The list is then sorted by deviceName, where Kotlin's
     * sortBy places null names first.
     */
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
        if (!designatedDeviceId.isNullOrEmpty()) {
            map["printerDeviceIds"] = designatedDeviceId
        } else {
            map["selectedGcodeId"] = selectedGCodeId
        }
        val call = ExtendedRetrofitClient.createService(DeviceApi::class.java)
            .getBoxDevices(createTokenRequestBody(map))
        val responseBeanResult = runCatching {
            call.execute().body()
        }
        if (!responseBeanResult.isSuccess) {
            val throwable =
                responseBeanResult.exceptionOrNull()?.let { RetrofitThrowable.transferThrowable(it) }
            return SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>>().apply {
                this.code = throwable?.code?.v ?: 0
                this.msg = throwable?.message ?: ""
                this.result = null
            }
        }
        val bean = responseBeanResult.getOrNull()
        // A null body or a non-zero code is returned unchanged, null included.
        if (bean == null || bean.code != 0) {
            return bean
        }
        val list = bean.result?.list ?: return bean
        // 逐个刷新设备状态后再排序
        for (item in list) {
            iotRepository?.let { fetchDeviceBoxInfo(it, item, true).blockingSubscribe() }
        }
        val sortedList = ArrayList<DeviceBoxInfoBean>()
        sortedList.addAll(list)
        sortedList.sortBy { it.deviceName }
        bean.result?.list = sortedList
        return bean
    }

    /**
     * Switches AI damage detection for a box. The chain gets the box's IoT state, goes on only
     * when it is ONLINE or OFFLINE, reads the common properties, takes the print id when the box
     * is printing and an empty id otherwise, and posts the setting. checkOnlineState and
     * checkResponseHasResult report their own errors from inside the chain, before the switch to
     * the main thread, and then drop the item, so the chain completes with no further callback. A
     * null boxInfo throws at once from the !!.
     */
    fun setAiControl(
        repository: IotDevicesRepository2,
        aiInfo: BoxAiInfoBean?,
        boxInfo: DeviceBoxInfoBean?,
        open: Boolean,
        controlType: Int,
        callback: ResultCallback2<BoxAiInfoBean>?
    ) {
        val pg = repository.getDeviceState(boxInfo!!)
            .filter { checkOnlineState(callback, it) }
            .observeOn(Schedulers.io())
            .flatMap { createPrintObservable(repository, boxInfo, it) }
            .filter { checkResponseHasResult(callback, it) }
            .map { extractPrintId(it) }
            .flatMap { postDeviceAiSetting(aiInfo, boxInfo, open, controlType, this, it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // handleAiInfoResponse writes the server's answer and the requested values into
                // aiInfo itself and delivers that same object.
                handleAiInfoResponse(aiInfo, open, controlType, callback, it)
            }, {
                deliverNullableCallbackError(callback, it)
            })
        addDisposable(pg)
    }

    /**
     * Cancels a task on a device. The result is true only for code 0; a null body gives code -1
     * with result false, and a thrown failure sets no result, with the converted code or -1.
     */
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
                this.result = response != null && response.code == 0
            }
        } else {
            val throwable =
                responseBeanResult.exceptionOrNull()?.let { RetrofitThrowable.transferThrowable(it) }
            return SimpleResponseBean<Boolean>().apply {
                this.code = throwable?.code?.v ?: -1
                this.msg = throwable?.message ?: ""
            }
        }
    }

    /**
     * Loads the limited-device list and its device count. The whole parse runs inside runCatching,
     * so an exception while parsing is reported like a transport failure, with the converted code
     * or 0. Elements for which BoxInfoParser returns null are skipped, a missing count becomes 0,
     * and a non-zero code carries a null result.
     */
    suspend fun getLimitDeviceList(): SimpleResponseBean<LimitDeviceListBean>? {
        val responseBeanResult = runCatching {
            val service = ExtendedRetrofitClient.createService(DeviceApi::class.java)
            val response = service.getLimitDevices(createRequestBody())
            SimpleResponseBean<LimitDeviceListBean>().apply {
                this.code = response.code
                this.msg = response.msg
                this.result = if (response.code == 0) {
                    val list = ArrayList<DeviceBoxInfoBean>()
                    response.result?.limitList?.forEach { element ->
                        val item = BoxInfoParser.parseBox(gson, element)
                        if (item != null) {
                            list.add(item)
                        }
                    }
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
                responseBeanResult.exceptionOrNull()?.let { RetrofitThrowable.transferThrowable(it) }
            return SimpleResponseBean<LimitDeviceListBean>().apply {
                this.code = throwable?.code?.v ?: 0
                this.msg = throwable?.message ?: ""
                this.result = null
            }
        }
    }

    /**
     * 创建打印任务
     * */
    suspend fun createPrintTask(deviceName: String, designatedTask: PrintFileTaskBean): SimpleResponseBean<String> {
        val map = hashMapOf<String, Any?>()
        map["taskName"] = designatedTask.taskName
        map["matchType"] = 0
        map["selectedDeviceNames"] = gson.toJsonTree(arrayListOf(deviceName)).asJsonArray
        val task = JsonArray()
        for ((index, s) in designatedTask.gcodeIds.withIndex()) {
            val item = JsonObject().apply {
                addProperty("gcodeId", s)
                addProperty("printCount", 1)
                addProperty("printSeq", index)
            }
            task.add(item)
        }
        map["selectedGcode"] = task
        if (!designatedTask.blogId.isNullOrEmpty()) {
            map["referBlogId"] = designatedTask.blogId
        }
        val response = runCatching {
            ExtendedRetrofitClient.createService(DeviceApi::class.java).createPrintTask(RequestBodies.toJsonBody(map))
        }.getOrElse {
            val throwable = RetrofitThrowable.transferThrowable(it)
            return SimpleResponseBean<String>().apply {
                code = throwable?.code?.v ?: -1
                msg = throwable?.message ?: ""
                result = null
            }
        }
        return response
    }

    /**
     * 查询所有设备组
     * */
    suspend fun queryDeviceGroups(deviceState: String, type: IntArray?, keyword: String): SimpleResponseBean<CommonListBean<DeviceGroupBean>>{
        val map = hashMapOf<String, Any>()
        if(deviceState.isNotBlank() && deviceState != DeviceStatus.ALL.v.toString()){
            map["deviceState"] = deviceState
        }
        if(type != null){
            map["type"] = gson.toJsonTree(type).asJsonArray
        }
        if(keyword.isNotBlank()){
            map["keyword"] = keyword
        }
        val response = runCatching {
            ExtendedRetrofitClient.createService(DeviceApi::class.java).queryDeviceGroups(RequestBodies.toJsonBody(map))
        }.getOrElse {
            val throwable = RetrofitThrowable.transferThrowable(it)
            return SimpleResponseBean<CommonListBean<DeviceGroupBean>>().apply {
                code = throwable?.code?.v ?: 0
                msg = throwable?.message ?: ""
                result = null
            }
        }
        return response
    }


    /**
     * 按 id 查询设备盒及其 IoT 状态；列表里只有这一台
     */
    fun getBoxInfo(iot: IotDevicesRepository2, boxId: String, withOffline: Boolean, callback: ResultCallback2<List<DeviceBoxInfoBean?>?>) {
        val map = HashMap<String, Any>()
        map["deviceId"] = boxId
        val d = ExtendedRetrofitClient.createService(DevicesApiService::class.java).getDeviceInfo(createTokenRequestBody(map))
            .flatMap { r ->
                val box = r.result
                if (r.code != 0 || box == null) Observable.error<DeviceBoxInfoBean>(RetrofitThrowable.create(r.code, r.msg ?: ""))
                else queryDeviceBox(iot, box, withOffline)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback.onSuccess(listOf(it)) }, { deliverConvertedError(callback, it) })
        addDisposable(d)
    }

    /**
     * 查询盒子所属者
     */
    fun loadBoxOwnerInfo(boxId: String, callback: ResultCallback2<BoxOwnerAllInfoBean>) {
        val param = hashMapOf<String, Any>()
        param["deviceId"] = boxId
        val d = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(DevicesApiService::class.java)
                .getSharedUserList(RequestBodies.toJsonBody(param))
        )
            .subscribe({ replyResultBean(callback, it) }, { replyThrowableDefault(callback, it) })
        addDisposable(d)
    }

    /**
     * 检查设备名是否存在
     */
    fun checkDeviceNameExists(deviceBoxInfoBean: DeviceBoxInfoBean, callback: ResultCallback2<Boolean>) {
        val param = hashMapOf<String, Any>()
        param["deviceName"] = deviceBoxInfoBean.deviceName
        val d = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(DeviceApi::class.java)
                .checkDeviceName(RequestBodies.toJsonBody(param))
                .map { isResponseSuccess(it) }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ postDeleteEventAndReply(deviceBoxInfoBean, callback, it) }, { replyThrowableDefaultC(callback, it) })
        addDisposable(d)
    }

    /**
     * 通过mac地址或设备名查询设备盒信息
     */
    fun queryDeviceBoxInfo(macAddress: String, deviceName: String, callback: ResultCallback2<DeviceBoxInfoBean>) {
        val param = hashMapOf<String, Any>()
        if (macAddress.isNotEmpty()) param["macAddress"] = macAddress
        if (deviceName.isNotEmpty()) param["deviceName"] = deviceName
        val d = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(DeviceApi::class.java)
                .getDeviceBoxInfo(RequestBodies.toJsonBody(param))
        )
            .subscribe({ replyResultObject(callback, it) }, { replyThrowableDefaultB(callback, it) })
        addDisposable(d)
    }

    /**
     * 查询固件信息
     * */
    fun getFirmwareInfo(firmwareType: List<FirmwareTypeBean>, callback: ResultCallback2<CommonListBean<FirmwareInfoBean>>){
        val param = hashMapOf<String, Any?>()
        param["items"] = gson.toJsonTree(firmwareType)
        val d = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(DeviceApi::class.java).getFirmwareInfo(RequestBodies.toJsonBody(param))
        )
            .subscribe({ replyResultPayload(callback, it) }, { replyThrowableDefaultD(callback, it) })
        addDisposable(d)
    }


    /**
     * 加载我的设备盒列表
     */
    fun loadDeviceBoxPage(
            iotDevicesRepository: IotDevicesRepository2,
            oldId: String,
            tbId: String,
            page: Int,
            pageSize: Int,
            callback: ResultCallback2<CommonListBean<DeviceBoxInfoBean>>
    ) {
        val d = fetchDeviceBoxes(oldId, tbId, page, pageSize, null, iotDevicesRepository)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ replyCommonList(callback, it) }, { deliverRequestError(callback, it) })
        addDisposable(d)
    }


    /**
     * 获取设备盒信息
     */
    fun fetchDeviceBoxInfo(iotDevicesRepository: IotDevicesRepository2, deviceBoxInfoBean: DeviceBoxInfoBean, withOffline: Boolean): Observable<DeviceBoxInfoBean> =
            iotDevicesRepository.getDeviceCommonPropertiesNow(deviceBoxInfoBean, withOffline)
                .map { devicesExtra -> attachExtra(deviceBoxInfoBean, devicesExtra!!) }
                .onErrorResumeNext { error: Throwable -> markOffline(deviceBoxInfoBean, error) }

    /**
     * 加载设备盒信息
     */
    fun loadDeviceBoxInfo(
            iotDevicesRepository: IotDevicesRepository2,
            deviceBoxInfoBean: DeviceBoxInfoBean,
            withOffline: Boolean,
            callback: ResultCallback2<DeviceBoxInfoBean>
    ) {
        val d = queryDeviceBox(iotDevicesRepository, deviceBoxInfoBean, withOffline)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ deliverDeviceBoxInfo(callback, it) }, { deliverUnknownError(callback, it) })
        addDisposable(d)
    }

    /**
     * 将选中的设备加入到设备组中
     */
    fun addDevicesToGroup(groupId: String, dnList: ArrayList<String>, callback: ResultCallback2<Boolean>?){
        val param = hashMapOf<String, Any?>()
        param["groupId"] = groupId
        param["dnList"] = dnList
        val d = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(DeviceApi::class.java).addDeviceToGroup(RequestBodies.toJsonBody(param))
        )
            .subscribe({ handleOptionalBooleanResponse(callback, it) }, { deliverOptionalRequestError(callback, it) })
        addDisposable(d)
    }

    /**
     * 在超时时间内轮询设备盒状态，结果通过回调返回
     * */
    fun recycleDeviceState(iotDevicesRepository: IotDevicesRepository2, deviceBoxInfoBean: DeviceBoxInfoBean, ip: String, timeOut: Long, newName: String, callback: ResultCallback2<String>) {
        LogUtils.d("recycleGetDeviceState ")
        // Shared across resubscriptions: 15 allows 14 retries, because retryOrFail ends the chain
        // when its decrement reaches 0 on the 15th failure.
        val punchCard = AtomicInteger(15)
        val startTime = System.currentTimeMillis()
        // retryWhen resubscribes this Observable.just(1), so the time window is checked again on
        // every attempt; with timeOut 60000, an attempt starting 62 seconds in is filtered out and
        // the chain completes.
        val d = Observable.just(1).subscribeOn(Schedulers.io())
            .filter { isWithinWindow(startTime, timeOut, it) }
            .map { checkHostReachable(this, ip, it) }
            .flatMap { requestStateIfReachable(deviceBoxInfoBean, iotDevicesRepository, it) }
            .observeOn(Schedulers.io())
            .flatMap { resolveDeviceName(punchCard, this, deviceBoxInfoBean, newName, it) }
            .retryWhen { retryOnError(punchCard, it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ deliverPolledName(callback, it) }, { deliverPollingError(callback, it) }, { deliverComplete(callback) })
        addDisposable(d)
    }

    /**
     * 通过设备名查询
     * */
    fun queryByDeviceName(deviceName: String, callback: ResultCallback2<String>) {
        val param = hashMapOf<String, Any>()
        param["dn"] = deviceName
        val d = ExtendedRetrofitClient.createService(DeviceApi::class.java)
            .queryDeviceByDn(RequestBodies.toJsonBody(param))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleResultResponse(callback, it) }, { deliverRequestFailure(callback, it) })
        addDisposable(d)
    }

    /**
     * 更新打印状态，失败时重试2次
     * */
    fun updatePrintState(printId: String, printState: Int, callback: ResultCallback2<Boolean>) {
        val param = hashMapOf<String, Any>()
        param["id"] = printId
        param["state"] = printState
        val d = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(DevicesApiService::class.java).updatePrintState(RequestBodies.toJsonBody(param))
        )
            .retry(2L)
            .subscribe({ handleBooleanResponse(callback, it) }, { deliverRequestErrorNoMessage(callback, it) })
        addDisposable(d)
    }

    /** Tells the server that the idle box starts the task it has ready. */
    fun setBoxWorking(boxInfo: DeviceBoxInfoBean, callback: ResultCallback2<Boolean>) {
        // Both values come from the bean and may be null; they are sent as given.
        val map = hashMapOf<String, Any?>("dn" to boxInfo.deviceName, "taskId" to boxInfo.taskId)
        ExtendedRetrofitClient.createService(DeviceApi::class.java)
            .setBoxWorking(createTokenRequestBody(map))
            .applySchedulers()
            .subscribe({ handleBooleanResponse(callback, it) }, { deliverRequestError(callback, it) })
            .apply { addDisposable(this) }
    }

    /** Asks whether the idle box has a gcode ready to print, before the print is confirmed. */
    fun checkPreConfirmIdle(boxInfo: DeviceBoxInfoBean, callback: ResultCallback2<Boolean>) {
        // On code 0 the callback receives the server's result as it is, which may be null.
        val map = hashMapOf<String, Any?>("dn" to boxInfo.deviceName, "taskId" to boxInfo.taskId)
        ExtendedRetrofitClient.createService(DeviceApi::class.java)
            .checkPreConfirmIdle(createTokenRequestBody(map))
            .applySchedulers()
            .subscribe({ handleValueResponse(callback, it) }, { deliverRequestError(callback, it) })
            .apply { addDisposable(this) }
    }

    /**
     * Writes the box to the local store on an io thread. Success gives onSuccess(true) and a
     * failure gives onSuccess(null), never onError, so callers tell the two apart by the null.
     */
    fun updateDeviceBox(box: DeviceBoxInfoBean, callBack: ResultCallback2<Boolean>) {
        Observable.just(box)
            .map {
                repository.updateSingle(box)
                Unit
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callBack.onSuccess(true)
            }, {
                callBack.onSuccess(null)
            })
            .apply(::addDisposable)
    }

    /**
     * Attaches the IoT extra to the bean and emits it, without the offline fallback of
     * fetchDeviceBoxInfo: an IoT error, or a null extra hitting the !!, fails this observable.
     */
    fun queryDeviceBox(
        iotDevicesRepository: IotDevicesRepository2,
        deviceBoxInfoBean: DeviceBoxInfoBean,
        withOffline: Boolean
    ): Observable<DeviceBoxInfoBean> {
        return iotDevicesRepository.getDeviceCommonPropertiesNow(deviceBoxInfoBean, withOffline).map {
            deviceBoxInfoBean.extra = it!!
            deviceBoxInfoBean
        }
    }

    /**
     * Loads a page of the user's devices with optional type, keyword and sort filters. Every sort
     * except STATUS adds one sort entry, sortKey from sortBy.v with sortDirection 0, and STATUS
     * sends no sort key. Success needs code 0 and a result; thrown errors give code 0 with the
     * throwable's own message, unconverted.
     */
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

        keyword?.takeIf { it.isNotBlank() }?.let {
            params["keyword"] = it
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
        requestDeviceList(params, reDupList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.code == 0 && it.result != null) {
                    callback.onSuccess(it.result)
                } else {
                    callback.onError(it.code, it.msg, null)
                }
            }, {
                callback.onError(0, it.message, it)
            }).apply(::addDisposable)
    }

    /**
     * Returns the raw IoT extra stream without writing it into the bean, unlike queryDeviceBox.
     * The cast is unchecked because generics are erased, so a stream of another element type fails
     * only where an item is used.
     */
    fun observeDeviceExtra(
        iotDevicesRepository: IotDevicesRepository2,
        deviceBoxInfoBean: DeviceBoxInfoBean,
        withOffline: Boolean
    ): Observable<DeviceBoxExtraBean> {
        @Suppress("UNCHECKED_CAST")
        return iotDevicesRepository.getDeviceCommonPropertiesNow(deviceBoxInfoBean, withOffline) as Observable<DeviceBoxExtraBean>
    }

    /**
     * Renames device dn to name synchronously: execute() blocks the calling thread until the
     * server answers, and the polling chains call it from inside flatMap. On code 0 with a result
     * it posts a DeviceDataChangeEvent with the server's device and returns that device's id. Any
     * other outcome, including a thrown exception or a null body, returns an empty string, which
     * the polling chains treat as a failed attempt.
     */
    fun renameDevice(dn: String, name: String): String {
        val params = HashMap<String, Any>()
        params["deviceName"] = dn
        params["nickName"] = name
        params["iotType"] = 2
        return try {
            ExtendedRetrofitClient.createService(DeviceApi::class.java)
                .renameDevice(createTokenRequestBody(params)).execute().body()?.let {
                    if (it.code == 0 && it.result != null) {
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

    /**
     * Delivers the raw IoT extra on the main thread; errors carry code 0 and the throwable's
     * message.
     */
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
                callback.onSuccess(it)
            }, {
                callback.onError(0, it.message, it)
            }).apply(::addDisposable)
    }

    /**
     * Selects one gcode on a task for a single device, with the given print count. A thrown
     * failure is reported as onError(0, null, null), so the throwable is not passed on, and a null
     * callback drops the outcome.
     */
    fun selectGcodeForPrint(
        taskId: String, gcodeId: String, printCount: Int, deviceName: String,
        callback: ResultCallback2<Boolean>?
    ) {
        val params = HashMap<String, Any>()
        params["id"] = taskId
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
                    callback?.onSuccess(true)
                } else {
                    callback?.onError(it.code, it.msg, null)
                }
            }, {
                callback?.onError(0, null, null)
            }).apply(::addDisposable)
    }

    /**
     * A blank id leaves the body without an id. Success needs code 0 and a non-null result, and a
     * thrown failure is reported with code 0 and neither message nor throwable.
     */
    fun getRaspPieCredential(id: String, callback: ResultCallback2<RaspPieCredentialBean>) {
        val params = HashMap<String, Any>()
        if (id.isNotBlank())
            params["id"] = id
        ExtendedRetrofitClient.createService(DeviceApi::class.java)
            .queryRaspPieCredential(createTokenRequestBody(params)).applySchedulers()
            .subscribe({
                if (it.code == 0 && it.result != null) {
                    callback.onSuccess(it.result)
                } else {
                    callback.onError(it.code, it.msg, null)
                }
            }, {
                callback.onError(0, null, null)
            })
            .apply(::addDisposable)

    }

    /**
     * Posts the device list query and converts the raw list through mapDeviceListWithCount, which
     * keeps allDevicesCount. The observable is returned unsubscribed, and the caller picks the
     * thread for delivery.
     */
    fun requestDeviceList(
        params: HashMap<String, Any>,
        reDupList: ArrayList<String>
    ): Observable<SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>>> {
        return ExtendedRetrofitClient.createService(DeviceApi::class.java).queryDeviceList(
            createTokenRequestBody(params)
        )
            .subscribeOn(Schedulers.io()).map {
                @Suppress("UNCHECKED_CAST") mapDeviceListWithCount(this, it as SimpleResponseBean<CommonListBean<*>>)
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Looks up a device by machine code; success needs code 0 and a result, and a thrown failure
     * carries no throwable.
     */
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
                    callback.onSuccess(it.result)
                } else {
                    callback.onError(it.code, it.msg, null)
                }
            }, {
                callback.onError(0, null, null)
            }).apply(::addDisposable)
    }

    /**
     * Saves a print record and delivers it. gcodeName is sent as taskName and also, when
     * plateIndex is given, as plateGcodeName; notCheck and plateIndex are only sent when non-null.
     * printParams are merged last, so their keys replace earlier ones: printTimes 1 with
     * printParams {printCount: 3} sends printCount 3.
     */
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
        if (notCheck != null) {
            params["notCheck"] = notCheck
        }
        if (plateIndex != null) {
            params["plateIndex"] = plateIndex
            params["plateGcodeName"] = gcodeName
        }
        printParams?.let { pr -> params.putAll(pr) }
        ExtendedRetrofitClient.createService(DeviceApi::class.java)
            .savePrintRecord(createTokenRequestBody(params))
            .applySchedulers().subscribe({
                if (it.code == 0) {
                    callback.onSuccess(it.result)
                } else {
                    callback.onError(it.code, it.msg, null)
                }
            }, {
                callback.onError(0, null, null)
            }).apply(::addDisposable)
    }

    /**
     * Like getDeviceList, but scoped to a group and an optional state flag. The raw list goes
     * through mapDeviceList, which does not copy allDevicesCount from the server, unlike the path
     * used by getDeviceList.
     */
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

        groupId?.takeIf { it.isNotBlank() }?.let {
            params["groupId"] = it
        }

        keyword?.takeIf { it.isNotBlank() }?.let {
            params["keyword"] = it
        }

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
                mapDeviceList(this, it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.code == 0 && it.result != null) {
                    callback.onSuccess(it.result)
                } else {
                    callback.onError(it.code, it.msg, null)
                }
            }, {
                callback.onError(0, it.message, it)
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
        return if (simpleResponse?.code == 0 && !simpleResponse.result.isNullOrEmpty()) {
            val resultList = simpleResponse.result
            list.map {
                val jsonObject = resultList?.find { json ->
                    json.isJsonObject &&
                        json.asJsonObject.get("deviceName").asString == it.deviceName
                }
                BoxInfoParser.mergeDevice(gson, it, jsonObject)
            }
        } else null
    }

    /**
     * 通过 ping 判断该 ip 是否可达
     */
    fun isHostReachable(ip: String): Boolean {
        val cp = Runtime.getRuntime()
        var ping: Process? = null
        // Each argument is passed separately so the ip cannot add further ping options; the
        // "ping_host" preference, when set, points the check at another machine.
        val host = SharePreferenceUtils(Utils.getApp().applicationContext, "ping_host", "").getValue().ifEmpty { ip }
        val command = arrayOf("ping", "-c", "1", "-W", "5", host)
        try {
            ping = cp.exec(command)
            val reader = BufferedReader(InputStreamReader(ping!!.inputStream))
            LogUtils.e("----- pingIp")
            while (true) {
                val line = reader.readLine() ?: break
                LogUtils.e("--$line--")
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
            ping?.destroy()
            cp.gc()
        }
        return false
    }

    /**
     * Gives companion helpers and callers the lazily created local repository; the first call
     * builds it.
     */
    fun getScope(): LaserDeviceRepository {
        return repository
    }

    /**
     * Same polling as the other recycleDeviceState, but it also returns the disposable, already
     * added through addDisposable, so a caller can stop polling early. Failures keep the
     * RetrofitThrowable code and message through deliverRequestError, and completion, including
     * the one after a successful name, arrives as onError(0, "complete").
     */
    @SuppressLint("CheckResult")
    fun recycleDeviceState(
        iotDevicesRepository: IotDevicesRepository2,
        deviceBoxInfoBean: DeviceBoxInfoBean,
        time: Long,
        ip: String,
        timeOut: Long,
        newName: String,
        callback: ResultCallback2<String>,
    ): io.reactivex.disposables.Disposable {

        LogUtils.d("recycleGetDeviceState ")
        val count = AtomicInteger(15)
        val pollBeginTime = System.currentTimeMillis()
        return Observable.just(1)
            .subscribeOn(Schedulers.io())
            .filter {
                isBeforeDeadline(pollBeginTime, timeOut, it)
            }
            .map {
                checkHostReachable(this, ip, it)
            }
            .flatMap {
                requestStateIfReachable(deviceBoxInfoBean, iotDevicesRepository, it)
            }
            .observeOn(Schedulers.io())
            .flatMap {
                resolveDeviceName(count, this, deviceBoxInfoBean, newName, it)
            }
            .retryWhen {
                retryOnError(count, it)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callback.onSuccess(it)
            }, {
                deliverRequestError(callback, it)
            }, {
                deliverComplete(callback)
            }).apply {
                addDisposable(this)
            }
    }

    /**
     * Fetches the print progress of dn; with a null callback the request still runs and its
     * outcome is dropped.
     */
    @SuppressLint("CheckResult")
    fun getPrintProgress(dn: String, callback: ResultCallback2<DevicePrintProgressBean>?) {
        val map = HashMap<String, Any>()
        map["dn"] = dn

        with(ExtendedRetrofitClient) {
            createService(DeviceApi::class.java)
                .getPrintProgress(createMapRequestBody(map))
                .applySchedulers()
                .subscribe({
                    callback?.let { c -> handleValueResponse(c, it) }
                }, {
                    deliverOptionalRequestError(callback, it)
                })
                .apply {
                    addDisposable(this)
                }
        }
    }

    /**
     * Starts printing a file on a device and delivers the created print record. printCount is sent
     * only when given, and printParams are merged last, so a key they share with the fixed ones,
     * such as modelName, replaces it.
     */
    @SuppressLint("CheckResult")
    fun startPrint(deviceName: String, filePath: String, fileName: String, printCount: Int?, printParams: HashMap<String, Any>?, callback: ResultCallback2<PrintRecordBean>) {
        val map = HashMap<String, Any>()
        map["deviceName"] = deviceName
        map["gcodeFilePath"] = filePath
        map["modelName"] = fileName
        printCount?.let {
            map["printCount"] = it
        }
        printParams?.let {
            map.putAll(it)
        }
        with(ExtendedRetrofitClient) {
            createService(DevicesApiService::class.java)
                .print(createMapRequestBody(map))
                .applySchedulers()
                .subscribe({
                    handleDetailResponse(callback, it)
                }, {
                    deliverRequestError(callback, it)
                })
                .apply {
                    addDisposable(this)
                }
        }
    }

    /**
     * Stops the box's task; both dn and taskId come from the bean and may be null.
     */
    @SuppressLint("CheckResult")
    fun stopPrintTask(boxInfo: DeviceBoxInfoBean, callback: ResultCallback2<Boolean>?) {
        val map = HashMap<String, Any?>()
        map.put("dn", boxInfo.deviceName)
        map.put("taskId", boxInfo.taskId)
        with(ExtendedRetrofitClient) {
            createService(DeviceApi::class.java)
                .stopPrint(createMapRequestBody(map))
                .applySchedulers()
                .subscribe({
                    handleOptionalUpdateResponse(callback, it)
                }, {
                    deliverOptionalRequestError(callback, it)
                })
                .apply {
                    addDisposable(this)
                }
        }
    }

    /**
     * Loads the print params for one id, trying the server first and falling back to the disk
     * cache. The same path string serves as the request url and as the cache key, so a server
     * answer with a result is written under that key and read back whenever a later request fails
     * or returns no result. Items are delivered on the main thread, and with neither server data
     * nor a cached copy the observable fails.
     */
    @SuppressLint("CheckResult")
    fun getPrintParams(id: String): Observable<CommonListBean<PrintParamBean>> {
        val prmMap = HashMap<String, Any>()
        val array = arrayOf(id)
        prmMap["ids"] = array
        val path = "/api/cxy/v2/device/printParams/$id"
        return Observable.just(path)
            .subscribeOn(Schedulers.io())
            .flatMap {
                loadCachedOrFetch(this, prmMap, path, it)
            }
            .onErrorResumeNext(
                Observable.just(path)
                    .map {
                        toPrintParams(this, it)
                    }
            )
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Updates the device type and alias. When typeInfoBean is given, a custom type sends
     * givenModelType 1 with its id and a built-in type sends 0 with its dbId. Only after code 0 is
     * the bean's deviceType replaced and a DeviceDataChangeEvent posted, before onSuccess.
     */
    @SuppressLint("CheckResult")
    fun updateDeviceType(boxBean: DeviceBoxInfoBean, callback: ResultCallback2<Boolean>, typeInfoBean: DeviceTypeInfoBean? = null) {
        val map = HashMap<String, Any>()
        map["deviceName"] = boxBean.deviceName
        map["aliasName"] = boxBean.name // 此处的name和bean的name对应的字段，在给后端传参时要相互转换
        typeInfoBean?.let {
            map["givenModelType"] = (if (it.custom) 1 else 0)
            map["givenTypeId"] = if (it.custom) it.id else it.dbId
        }
        with(ExtendedRetrofitClient) {
            createService(DeviceApi::class.java)
                .updateDeviceType(createMapRequestBody(map))
                .applySchedulers()
                .subscribe({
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
                    deliverRequestError(callback, it)
                })
                .apply {
                    addDisposable(this)
                }
        }
    }

    /**
     * Adds a box found over Bluetooth to the user's devices under its name; the answer is the
     * added box.
     */
    @SuppressLint("CheckResult")
    fun addDevice(boxBean: DeviceBoxInfoBean, callback: ResultCallback2<DeviceBoxInfoBean>) {
        val map = HashMap<String, Any>()
        map["deviceName"] = boxBean.deviceName
        // The bean's name is sent as nickName; on code 0 the callback gets the server's box, which
        // may be null.
        map["nickName"] = boxBean.name
        with(ExtendedRetrofitClient) {
            createService(DevicesApiService::class.java)
                .addBlueDeviceBox(createMapRequestBody(map))
                .applySchedulers()
                .subscribe({
                    if (it.code == 0) callback.onSuccess(it.result) else callback.onError(it.code, it.msg, null)
                }, {
                    deliverRequestError(callback, it)
                })
                .apply {
                    addDisposable(this)
                }
        }
    }

    /**
     * Renames a box to its bean's name. On code 0 it posts a DeviceDataChangeEvent and returns the
     * same bean unchanged, whereas the blocking renameDevice hands on the server's device.
     */
    @SuppressLint("CheckResult")
    fun renameDevice(boxBean: DeviceBoxInfoBean, callback: ResultCallback2<DeviceBoxInfoBean>) {
        val map = HashMap<String, Any>()
        map["deviceName"] = boxBean.deviceName
        map["nickName"] = boxBean.name // 此处的name和bean的name对应的字段，在给后端传参时要相互转换
        map["iotType"] = 2

        with(ExtendedRetrofitClient) {
            createService(DeviceApi::class.java)
                .rename(createMapRequestBody(map))
                .applySchedulers()
                .subscribe({
                    if (it.code == 0) {
                        EventBus.getDefault().post(DeviceDataChangeEvent(boxBean, false))
                        callback.onSuccess(boxBean)
                    } else {
                        callback.onError(it.code, it.msg, null)
                    }
                }, {
                    deliverRequestError(callback, it)
                })
                .apply {
                    addDisposable(this)
                }
        }
    }

    /**
     * Fetches one page of boxes, through the given DeviceApi or a new one, and adds sonic USB
     * states. A missing list becomes an empty one. The IoT repository must be non-null, since a
     * null one throws inside flatMap and fails the stream; tbId and deviceName become the sonic
     * lookup's box id and box name, with empty strings for null.
     */
    @SuppressLint("CheckResult")
    fun fetchDeviceBoxes(
        deviceName: String?,
        tbId: String?,
        page: Int,
        pageSize: Int,
        apiService: DeviceApi?,
        iotRepository: IotDevicesRepository2?
    ): Observable<ArrayList<DeviceBoxInfoBean>> {
        val deviceApi = apiService ?: ExtendedRetrofitClient.createService(DeviceApi::class.java)
        return deviceApi
            .getDeviceBoxes(deviceName, page, pageSize)
            .subscribeOn(Schedulers.io())
            .map {
                ArrayList(it.result?.list ?: emptyList())
            }
            .flatMap {
                getBigDataReplyForSonic(iotRepository!!, tbId ?: "", deviceName ?: "", it)
            }
    }

    /**
     * Deletes a print record through PrintApiService; code 0 becomes true.
     */
    @SuppressLint("CheckResult")
    fun deletePrintRecord(printId: String, callback: ResultCallback2<Boolean>) {
        val map = HashMap<String, Any>()
        map["printId"] = printId

        with(ExtendedRetrofitClient) {
            createService(PrintApiService::class.java)
                .delPrintInfo(createMapRequestBody(map))
                .applySchedulers()
                .subscribe({
                    handleBooleanResponse(callback, it)
                }, {
                    deliverRequestError(callback, it)
                })
                .apply {
                    addDisposable(this)
                }
        }
    }

    /**
     * Runs the suspend getPrintRecord on the IO dispatcher as a one-item observable delivered on
     * the main thread; exceptions it throws, such as network errors, become onError, and a null id
     * is sent as an empty one.
     */
    @SuppressLint("CheckResult")
    private fun requestPrintRecord(printId: String?): Observable<SimpleResponseBean<PrintRecordBean>> {
        // printDetail answers the record flat; getPrintRecord(printId) reads it into its parts
        return kotlinx.coroutines.rx2.rxObservable<SimpleResponseBean<PrintRecordBean>>(kotlinx.coroutines.Dispatchers.IO) { send(getPrintRecord(printId ?: "")) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Delivers the parsed print record; a non-zero code goes to onError with the server's message,
     * and thrown failures keep their RetrofitThrowable code.
     */
    @SuppressLint("CheckResult")
    fun getPrintRecord(
        printId: String,
        callback: ResultCallback2<PrintRecordBean>
    ) {
        requestPrintRecord(printId)
            .subscribe({
                handleResultResponse(callback, it)
            }, {
                deliverRequestError(callback, it)
            })
            .apply {
                addDisposable(this)
            }
    }

    /**
     * Joins a share by its QR code. replySimpleResult decides by the result, not the code: any
     * non-null result is a success, and a null result goes to onError with whatever code and
     * message came back.
     */
    @SuppressLint("CheckResult")
    fun scanBoxQrCode(qrCode:String, callback: ResultCallback2<BoxScanResultBean>?) {
        val map = HashMap<String, Any>()
        map["shareCode"] = qrCode

        with(ExtendedRetrofitClient) {
            createService(DevicesApiService::class.java)
                .toJoinShare(createMapRequestBody(map))
                .applySchedulers()
                .subscribe({
                    replySimpleResult(callback, it)
                }, {
                    deliverOptionalRequestError(callback, it)
                })
                .apply {
                    addDisposable(this)
                }
        }
    }

    /**
     * Marks the print's prompt as confirmed, retrying up to twice on thrown failures; non-zero
     * codes are not retried.
     */
    @SuppressLint("CheckResult")
    fun confirmPrint(printId: String, callback: ResultCallback2<Boolean>) {
        val map = HashMap<String, Any>()
        map["id"] = printId
        map["prompt"] = true

        with(ExtendedRetrofitClient) {
            createService(DevicesApiService::class.java)
                .updatePrintPrompt(createMapRequestBody(map))
                .applySchedulers()
                .retry(2L)
                .subscribe({
                    replyBooleanResult(callback, it)
                }, {
                    deliverRequestError(callback, it)
                })
                .apply {
                    addDisposable(this)
                }
        }
    }

    /**
     * Stateless helpers for the repository's chains. Most forward either a response or a throwable
     * to a callback; others build request bodies or parse answers, taking the repository as owner
     * or repo where gson or a request body is needed.
     */
    companion object {
        /** Delivers a result to a callback whose result type the caller has already matched. */
        @Suppress("UNCHECKED_CAST")
        private fun ResultCallback2<*>.succeed(result: Any?) = (this as ResultCallback2<Any?>).onSuccess(result)

        /**
         * Hands the whole response bean, code and message included, to onSuccess without checking
         * the code.
         */
        private fun replyWholeBean(callback: ResultCallback2<*>, bean: SimpleResponseBean<*>) {
            callback.succeed(bean)
        }

        /**
         * This helper and replyResultData, replyListResult, replyResultBean, replyResultPayload
         * and replyResultSimple behave alike: code 0 forwards the result, which may be null, and
         * any other code goes to onError with the server's code and message and no throwable.
         */
        private fun replyResultObject(callback: ResultCallback2<*>, bean: SimpleResponseBean<*>) {
            if (bean.code == 0) {
                callback.succeed(bean.result)
            } else {
                callback.onError(bean.code, bean.msg, null)
            }
        }

        private fun replyResultData(callback: ResultCallback2<*>, bean: SimpleResponseBean<*>) {
            if (bean.code == 0) {
                callback.succeed(bean.result)
            } else {
                callback.onError(bean.code, bean.msg, null)
            }
        }

        private fun replyListResult(callback: ResultCallback2<*>, bean: SimpleResponseBean<*>) {
            if (bean.code == 0) {
                callback.succeed(bean.result)
            } else {
                callback.onError(bean.code, bean.msg, null)
            }
        }

        private fun replyResultBean(callback: ResultCallback2<*>, bean: SimpleResponseBean<*>) {
            if (bean.code == 0) {
                callback.succeed(bean.result)
            } else {
                callback.onError(bean.code, bean.msg, null)
            }
        }

        private fun replyResultPayload(callback: ResultCallback2<*>, bean: SimpleResponseBean<*>) {
            if (bean.code == 0) {
                callback.succeed(bean.result)
            } else {
                callback.onError(bean.code, bean.msg, null)
            }
        }

        private fun replyResultSimple(callback: ResultCallback2<*>, bean: SimpleResponseBean<*>) {
            if (bean.code == 0) {
                callback.succeed(bean.result)
            } else {
                callback.onError(bean.code, bean.msg, null)
            }
        }

        /**
         * Code 0 becomes true whatever the result holds; replyBooleanTrue and replyBooleanResult
         * do the same.
         */
        private fun replyBooleanTrueAlt(callback: ResultCallback2<*>, bean: SimpleResponseBean<*>) {
            if (bean.code == 0) {
                callback.succeed(true)
            } else {
                callback.onError(bean.code, bean.msg, null)
            }
        }

        private fun replyBooleanTrue(callback: ResultCallback2<*>, bean: SimpleResponseBean<*>) {
            if (bean.code == 0) {
                callback.succeed(true)
            } else {
                callback.onError(bean.code, bean.msg, null)
            }
        }

        private fun replyBooleanResult(callback: ResultCallback2<*>, bean: SimpleResponseBean<*>) {
            if (bean.code == 0) {
                callback.succeed(true)
            } else {
                callback.onError(bean.code, bean.msg, null)
            }
        }

        /**
         * With no callback both outcomes are dropped.
         */
        private fun replyBooleanNullable(callback: ResultCallback2<*>?, bean: SimpleResponseBean<*>) {
            if (bean.code == 0) {
                callback?.succeed(true)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }

        /**
         * Wraps a bare list in a new CommonListBean, so counts such as allDevicesCount are not
         * set.
         */
        private fun replyCommonList(callback: ResultCallback2<*>, list: ArrayList<*>) {
            val bean = CommonListBean<Any?>()
            bean.list = list as? ArrayList<Any?>
            callback.succeed(bean)
        }

        /**
         * Completion is reported through onError with code 0 and the message "complete", so a
         * callback sees it as an error unless it checks that message.
         */
        private fun replyComplete(callback: ResultCallback2<*>) {
            callback.onError(0, "complete", null)
        }

        /**
         * Decides by the result alone: a non-null result is delivered even with a non-zero code,
         * and a null one is an error even with code 0.
         */
        private fun replySimpleResult(callback: ResultCallback2<*>?, bean: SimpleResponseBean<*>) {
            if (bean.result != null) {
                callback?.succeed(bean.result)
            } else {
                callback?.onError(bean.code, bean.msg, null)
            }
        }

        /**
         * Non-Retrofit throwables are passed with code 0 and a null message;
         * replyThrowableWithCode does the same.
         */
        private fun replyRetrofitError(callback: ResultCallback2<*>, error: Throwable) {
            if (error is RetrofitThrowable) {
                callback.onError(error.code.v, error.message, error)
            } else {
                callback.onError(0, null, error)
            }
        }

        /**
         * Same as replyRetrofitError but with an empty message and a nullable callback.
         */
        private fun replyErrorOrNull(callback: ResultCallback2<*>?, error: Throwable) {
            if (error is RetrofitThrowable) {
                callback?.onError(error.code.v, error.message, error)
            } else {
                callback?.onError(0, "", error)
            }
        }

        /**
         * Converts every throwable, so the callback always gets a RetrofitThrowable with its code
         * and message.
         */
        private fun replyRetrofitThrowable(callback: ResultCallback2<*>, error: Throwable) {
            val throwable = RetrofitThrowable.transferThrowable(error)
            callback.onError(throwable.code.v, throwable.message, throwable)
        }

        /**
         * Logs and reports any failure as code 0 with an empty message, dropping any Retrofit
         * code.
         */
        private fun replyRecycleError(callback: ResultCallback2<*>, error: Throwable) {
            LogUtils.d("recycleGetDeviceState onError $error")
            callback.onError(0, "", error)
        }

        private fun replyThrowableWithCode(callback: ResultCallback2<*>, error: Throwable) {
            if (error is RetrofitThrowable) {
                callback.onError(error.code.v, error.message, error)
            } else {
                callback.onError(0, null, error)
            }
        }

        /**
         * This helper and the lettered replyThrowableEmpty and replyThrowableDefault variants
         * share one rule: a RetrofitThrowable passes its code and message, and anything else gives
         * code 0 and an empty message.
         */
        private fun replyThrowableEmpty(callback: ResultCallback2<*>, error: Throwable) {
            if (error is RetrofitThrowable) {
                callback.onError(error.code.v, error.message, error)
            } else {
                callback.onError(0, "", error)
            }
        }

        private fun replyThrowableEmptyB(callback: ResultCallback2<*>, error: Throwable) {
            if (error is RetrofitThrowable) {
                callback.onError(error.code.v, error.message, error)
            } else {
                callback.onError(0, "", error)
            }
        }

        private fun replyThrowableEmptyC(callback: ResultCallback2<*>, error: Throwable) {
            if (error is RetrofitThrowable) {
                callback.onError(error.code.v, error.message, error)
            } else {
                callback.onError(0, "", error)
            }
        }

        private fun replyThrowableEmptyD(callback: ResultCallback2<*>, error: Throwable) {
            if (error is RetrofitThrowable) {
                callback.onError(error.code.v, error.message, error)
            } else {
                callback.onError(0, "", error)
            }
        }

        private fun replyThrowableEmptyE(callback: ResultCallback2<*>, error: Throwable) {
            if (error is RetrofitThrowable) {
                callback.onError(error.code.v, error.message, error)
            } else {
                callback.onError(0, "", error)
            }
        }

        private fun replyThrowableDefault(callback: ResultCallback2<*>, error: Throwable) {
            if (error is RetrofitThrowable) {
                callback.onError(error.code.v, error.message, error)
            } else {
                callback.onError(0, "", error)
            }
        }

        private fun replyThrowableDefaultB(callback: ResultCallback2<*>, error: Throwable) {
            if (error is RetrofitThrowable) {
                callback.onError(error.code.v, error.message, error)
            } else {
                callback.onError(0, "", error)
            }
        }

        private fun replyThrowableDefaultC(callback: ResultCallback2<*>, error: Throwable) {
            if (error is RetrofitThrowable) {
                callback.onError(error.code.v, error.message, error)
            } else {
                callback.onError(0, "", error)
            }
        }

        private fun replyThrowableDefaultD(callback: ResultCallback2<*>, error: Throwable) {
            if (error is RetrofitThrowable) {
                callback.onError(error.code.v, error.message, error)
            } else {
                callback.onError(0, "", error)
            }
        }

        /**
         * The nullable form of the same rule; with no callback the failure is dropped.
         */
        private fun replyThrowableNullable(callback: ResultCallback2<*>?, error: Throwable) {
            if (error is RetrofitThrowable) {
                callback?.onError(error.code.v, error.message, error)
            } else {
                callback?.onError(0, "", error)
            }
        }

        /**
         * Used as a filter: on failure it reports the server's code and message itself and returns
         * false, so the item is dropped and the stream completes without another callback.
         */
        private fun checkResponseHasResult(callback: ResultCallback2<*>?, it: SimpleResponseBean<*>): Boolean {
            val result = it.result
            if (it.code == 0 && result != null) {
                return true
            }
            callback?.onError(it.code, it.msg, null)
            return false
        }

        /**
         * Only ONLINE and OFFLINE pass; every other state reports onError(-1, "") and stops the
         * chain the same silent way.
         */
        private fun checkOnlineState(callback: ResultCallback2<*>?, it: AliIotDeviceState): Boolean {
            if (it == AliIotDeviceState.ONLINE || it == AliIotDeviceState.OFFLINE) {
                return true
            }
            callback?.onError(-1, "", null)
            return false
        }

        private fun isResponseSuccess(result: SimpleResponseBean<*>): Boolean {
            return result.code == 0
        }

        // Builds a print record from the print info, its gcode info and the first model file
        private fun parsePrintRecord(repo: DeviceBoxRepository, it: SimpleResponseBean<*>): SimpleResponseBean<PrintRecordBean> {
            // Mirrors the parsing in the suspend getPrintRecord: each part is parsed on its own so
            // a bad part becomes null, and a result that is not a JSON object makes this cast
            // throw.
            var result = (it.result as JsonObject?)
            val bean = SimpleResponseBean<PrintRecordBean>()
            if (it.code == 0 && result != null) {
                val modelBean = runCatching {
                    repo.gson.fromJson<PrintInfoBean>(
                        result,
                        PrintInfoBean::class.java
                    )
                }.getOrNull()
                val gcodeBean = runCatching {
                    repo.gson.fromJson<BaseSimpleGCodeBean>(
                        result["gcodeInfo"],
                        BaseSimpleGCodeBean::class.java
                    )
                }.getOrNull()
                val contentGcode = runCatching {
                    repo.gson.fromJson<PrintGcodeContentBean>(
                        result["gcodeInfo"].asJsonObject["content"],
                        PrintGcodeContentBean::class.java
                    )
                }.getOrNull()
                gcodeBean?.layerCount = contentGcode?.layerCount ?: 0L
                val modelsAll = runCatching {
                    val type = object : TypeToken<List<PrintModelBean>>() {}.type
                    repo.gson.fromJson<MutableList<PrintModelBean>>(
                        result["gcodeInfo"].asJsonObject.getAsJsonArray("modelFileList"),
                        type
                    )
                }.getOrNull()
                var model: PrintModelBean? = null
                if (modelsAll?.isNotEmpty() == true) {
                    model = modelsAll[0]
                }
                val recordBean = PrintRecordBean(modelBean, gcodeBean, model)
                bean.code = 0
                bean.msg = ""
                bean.result = recordBean
                return bean
            }
            // A non-zero code or missing result copies only the code and message; no record is
            // set.
            bean.code = it.code
            bean.msg = it.msg
            return bean
        }

        /**
         * Copies the code and message in every case and parses the box only for code 0 with a
         * result; a result that is not a JsonElement makes the cast throw.
         */
        private fun parseDeviceBoxInfo(
            repo: DeviceBoxRepository,
            it: SimpleResponseBean<*>
        ): SimpleResponseBean<DeviceBoxInfoBean> {
            var result = it.result
            val bean = SimpleResponseBean<DeviceBoxInfoBean>()
            bean.code = it.code
            bean.msg = it.msg
            val boxInfoBean = if (it.code == 0 && result != null) {
                BoxInfoParser.parseBox(repo.gson, result as JsonElement)
            } else null
            bean.result = boxInfoBean
            return bean
        }

        /**
         * Gives the print id only while the box is printing, and an empty string otherwise or when
         * the result is null; the empty id is still sent with the AI setting.
         */
        private fun extractPrintId(it: SimpleResponseBean<*>): String {
            val result = (it.result as IotCommonPropertyInfo?)
            return if (result?.isPrint() == true)
                (it.result as IotCommonPropertyInfo?)?.printId ?: ""
            else ""
        }

        /**
         * Reads the box's common IoT properties for the AI setting chain, which checks their code
         * and result right after.
         */
        private fun createPrintObservable(
            iotRepository: IotDevicesRepository2,
            bean: DeviceBoxInfoBean,
            it: AliIotDeviceState
        ): ObservableSource<SimpleResponseBean<IotCommonPropertyInfo>> {
            return iotRepository.getDeviceIotCommonPropertiesNow2(bean)
        }

        /** Requests the print params at [url] and keeps the answer in the disk cache under [path]. */
        private fun loadCachedOrFetch(owner: DeviceBoxRepository, params: Map<String, Any>, path: String, url: String): Observable<CommonListBean<PrintParamBean>> =
            ExtendedRetrofitClient.createService(DeviceApi::class.java).getPrintParams(url, owner.createTokenRequestBody(params))
                .map { response ->
                    val result = response.result ?: throw RetrofitThrowable(RetrofitThrowableCode.UNKNOWN, response.msg ?: "")
                    // Only a non-null result is cached; a null one throws UNKNOWN with the
                    // server's message, which sends getPrintParams to the cached copy.
                    DiskCache2.writeCache(path, owner.gson.toJson(result))
                    result
                }

        /** The print params last cached under [path]; fails when there are none. */
        private fun toPrintParams(owner: DeviceBoxRepository, path: String): CommonListBean<PrintParamBean> =
            owner.gson.fromJson(DiskCache2.readCache(path), object : TypeToken<CommonListBean<PrintParamBean>>() {}.type)

        /**
         * The event is posted first, whatever the result, and the callback then gets the Boolean,
         * null included.
         */
        private fun postDeleteEventAndReply(bean: DeviceBoxInfoBean, callback: ResultCallback2<*>, result: Boolean?) {
            EventBus.getDefault().post(BoxListDeleteEvent(bean.deviceName))
            callback.succeed(result)
        }

        /**
         * Builds the AI setting body: id comes from the existing aiInfo or is empty, the box goes
         * by its device name under deviceId, notify methods default to the single value 1, and
         * damageDeal carries the control type. The request is sent through
         * ExtendedRetrofitClient.create and subscribed on an io thread.
         */
        private fun postDeviceAiSetting(
            bean: BoxAiInfoBean?,
            deviceBean: DeviceBoxInfoBean,
            isOpen: Boolean,
            damageDeal: Int,
            repo: DeviceBoxRepository,
            it: String
        ): ObservableSource<SimpleResponseBean<Map<String, Any?>>> {
            val params: MutableMap<String, Any> = HashMap()
            params["id"] = bean?.id ?: ""
            params["printId"] = it
            params["deviceId"] = deviceBean.deviceName
            params["isOpen"] = isOpen
            params["notifyMethods"] = bean?.notifyMethods ?: arrayListOf(1)
            params["damageDeal"] = damageDeal

            val body = repo.createTokenRequestBody(params)
            return ExtendedRetrofitClient.create(DeviceApi::class.java)
                .postRequest(body)
                .subscribeOn(Schedulers.io())
        }


        @JvmStatic
        fun deliverDeviceBoxInfo(callback: ResultCallback2<DeviceBoxInfoBean>, bean: DeviceBoxInfoBean) {
            callback.succeed(bean)
        }

        /**
         * On code 0, copies the server's id, detection flag, interval and print id into aiInfo,
         * plus the requested open flag and damageDeal, then delivers aiInfo. A missing id or print
         * id becomes the text "null" through toString, and a flag or interval of another type
         * falls back to false or 0. A null aiInfo is delivered as null.
         */
        @JvmStatic
        fun handleAiInfoResponse(
            aiInfo: BoxAiInfoBean?,
            open: Boolean,
            damageDeal: Int,
            callback: ResultCallback2<BoxAiInfoBean>?,
            response: SimpleResponseBean<Map<String, Any?>>
        ) {
            if (response.code == 0) {
                aiInfo?.id = response.result?.get("id").toString()
                aiInfo?.isDamageDetection = (response.result?.get("isDamageDetection") as? Boolean) ?: false
                aiInfo?.detectionInterval = (response.result?.get("detectionInterval") as? Int) ?: 0
                aiInfo?.printId = response.result?.get("printId").toString()
                aiInfo?.isOpen = open
                aiInfo?.damageDeal = damageDeal
                callback?.succeed(aiInfo)
            } else {
                callback?.onError(response.code, response.msg, null)
            }
        }

        @JvmStatic
        fun handleOptionalBooleanResponse(callback: ResultCallback2<Boolean>?, response: SimpleResponseBean<*>) {
            if (response.code == 0) {
                callback?.succeed(true)
            } else {
                callback?.onError(response.code, response.msg, null)
            }
        }

        @JvmStatic
        fun deliverConvertedError(callback: ResultCallback2<*>, e: Throwable?) {
            val throwable = RetrofitThrowable.transferThrowable(e!!)
            callback.onError(throwable.code.v, throwable.message, throwable)
        }

        /**
         * 判断时间是否位于允许的时间范围内
         */
        @JvmStatic
        fun isWithinWindow(startTime: Long, window: Long, it: Int): Boolean {
            // The strict comparison means that with window 60000 a check 59,999 ms after startTime
            // passes and one at 60,000 ms fails; the last argument plays no part.
            return System.currentTimeMillis() - startTime < window
        }

        @JvmStatic
        fun deliverUnknownError(callback: ResultCallback2<*>, e: Throwable) {
            callback.onError(0, "", e)
        }

        /**
         * Nullable-callback form of the class-wide error rule; deliverOptionalUpdateError,
         * deliverNullableCallbackError and deliverRequestError keep the same code and message
         * rule.
         */
        @JvmStatic
        fun deliverOptionalRequestError(callback: ResultCallback2<*>?, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback?.onError(e.code.v, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        }

        @JvmStatic
        fun deliverOptionalUpdateError(callback: ResultCallback2<*>?, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback?.onError(e.code.v, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        }

        @JvmStatic
        fun checkHostReachable(owner: DeviceBoxRepository, ip: String, it: Int): Boolean {
            return owner.isHostReachable(ip)
        }

        @JvmStatic
        fun attachExtra(bean: DeviceBoxInfoBean, it: DeviceBoxExtraBean): DeviceBoxInfoBean {
            bean.extra = it
            return bean
        }

        /**
         * Code 0 passes the result, null included; handleDataResponse, handleDetailResponse and
         * handleValueResponse do the same, while handleNonNullResultResponse also needs a result.
         */
        @JvmStatic
        fun <T> handleResultResponse(callback: ResultCallback2<T>, response: SimpleResponseBean<T>) {
            if (response.code == 0) {
                callback.onSuccess(response.result)
            } else {
                callback.onError(response.code, response.msg, null)
            }
        }

        @JvmStatic
        fun requestStateIfReachable(
            bean: DeviceBoxInfoBean,
            stateRequester: IotDevicesRepository2,
            reachable: Boolean
        ): ObservableSource<DeviceBoxState> {
            LogUtils.e("recycleGetDeviceState ping=$reachable")
            if (reachable) {
                LogUtils.d("recycleGetDeviceState \u914d\u7f51 \u7f51\u7edc\u5904\u4e8e\u6709\u7f51\u72b6\u6001 \u53bb\u83b7\u53d6\u76d2\u5b50\u4fe1\u606f deviceBoxInfoBean:$bean")
                return stateRequester.getDeviceBoxState(bean)
            }
            return Observable.just(DeviceBoxState.OFFLINE)
        }

        @JvmStatic
        fun saveDeviceEntity(owner: DeviceBoxRepository, bean: DeviceBoxInfoBean, it: DeviceBoxInfoBean) {
            owner.getScope().saveDevice(LaserDeviceEntity(bean.addTime))
        }

        @JvmStatic
        fun markOffline(bean: DeviceBoxInfoBean, it: Throwable): Observable<DeviceBoxInfoBean> {
            bean.extra = DeviceBoxExtraBean(DeviceBoxState.OFFLINE)
            return Observable.just(bean)
        }

        @JvmStatic
        fun deliverRequestError(callback: ResultCallback2<*>, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback.onError(e.code.v, e.message, e)
            } else {
                callback.onError(0, "", e)
            }
        }

        /**
         * Code 0 becomes true; the response's result is not looked at.
         */
        @JvmStatic
        fun handleBooleanResponse(callback: ResultCallback2<Boolean>, response: SimpleResponseBean<*>) {
            if (response.code == 0) {
                callback.onSuccess(true)
            } else {
                callback.onError(response.code, response.msg, null)
            }
        }

        @JvmStatic
        fun resolveDeviceName(
            counter: AtomicInteger,
            owner: DeviceBoxRepository,
            bean: DeviceBoxInfoBean,
            name: String,
            state: DeviceBoxState
        ): ObservableSource<String> {
            LogUtils.d("polling flatMap count=${counter.get()}, $state")
            if (state != DeviceBoxState.OFFLINE) {
                val deviceName = owner.renameDevice(bean.deviceName, name)
                if (deviceName.isNotEmpty()) {
                    return Observable.just(deviceName)
                }
                return Observable.error<String>(RetrofitThrowable())
            }
            return Observable.error<String>(RetrofitThrowable())
        }

        @JvmStatic
        fun deliverSuccess(callback: ResultCallback2<Boolean>, unit: Unit) {
            callback.onSuccess(true)
        }

        @JvmStatic
        fun attachExtraInfo(bean: DeviceBoxInfoBean, it: DeviceBoxExtraBean): DeviceBoxInfoBean {
            bean.extra = it
            return bean
        }

        @JvmStatic
        fun deliverRequestErrorNoMessage(callback: ResultCallback2<*>, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback.onError(e.code.v, e.message, e)
            } else {
                callback.onError(0, null, e)
            }
        }

        @JvmStatic
        fun <T> handleNonNullResultResponse(callback: ResultCallback2<T>, response: SimpleResponseBean<T>) {
            if (response.code == 0 && response.result != null) {
                callback.onSuccess(response.result)
            } else {
                callback.onError(response.code, response.msg, null)
            }
        }

        @JvmStatic
        fun retryOnError(counter: AtomicInteger, errors: Observable<Throwable>): ObservableSource<*> {
            return errors.flatMap { retryOrFail(counter, it) }
        }

        @JvmStatic
        fun deliverEmptyError(callback: ResultCallback2<*>, e: Throwable) {
            callback.onError(0, "", null)
        }

        // Retries after 5 seconds until the attempts run out or the host is unknown
        @JvmStatic
        fun retryOrFail(counter: AtomicInteger, it: Throwable): ObservableSource<out Any> {
            // Starting from 15, the values after failures run from 14 down to 1, each scheduling a
            // retry, and the 15th failure reaches 0; the decrement comes before the host check, so
            // an UNKNOWN_HOST failure also uses one up.
            val remaining = counter.decrementAndGet()
            LogUtils.d("recycleGetDeviceState count=$remaining, $it")
            if (remaining == 0) {
                // The final error is a new RetrofitThrowable, so the last attempt's own error and
                // code are not passed on.
                return Observable.error<Any>(RetrofitThrowable())
            }
            if (it is RetrofitThrowable && it.code == RetrofitThrowableCode.UNKNOWN_HOST) {
                return Observable.error<Any>(RetrofitThrowable())
            }
            return Observable.timer(5L, TimeUnit.SECONDS)
        }

        @JvmStatic
        fun deliverMappedError(callback: ResultCallback2<*>, e: Throwable?) {
            val throwable = RetrofitThrowable.transferThrowable(e!!)
            callback.onError(throwable.code.v, throwable.message, throwable)
        }

        @JvmStatic
        fun deliverExtra(callback: ResultCallback2<DeviceBoxExtraBean>, bean: DeviceBoxExtraBean) {
            callback.onSuccess(bean)
        }

        @JvmStatic
        fun handleOptionalUpdateResponse(callback: ResultCallback2<Boolean>?, response: SimpleResponseBean<*>) {
            if (response.code == 0) {
                callback?.onSuccess(true)
            } else {
                callback?.onError(response.code, response.msg, null)
            }
        }

        @JvmStatic
        fun <T> handleDataResponse(callback: ResultCallback2<T>, response: SimpleResponseBean<T>) {
            if (response.code == 0) {
                callback.onSuccess(response.result)
            } else {
                callback.onError(response.code, response.msg, null)
            }
        }

        @JvmStatic
        fun deliverPolledName(callback: ResultCallback2<String>, name: String) {
            LogUtils.d("recycleGetDeviceState onNext $name")
            callback.onSuccess(name)
        }

        @JvmStatic
        fun deliverExtraError(callback: ResultCallback2<*>, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback.onError(e.code.v, e.message, e)
            } else {
                callback.onError(0, "", e)
            }
        }

        @JvmStatic
        fun mapDeviceListWithCount(
            owner: DeviceBoxRepository,
            response: SimpleResponseBean<CommonListBean<*>>
        ): SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>> {
            val listBean = CommonListBean<DeviceBoxInfoBean>()
            listBean.allDevicesCount = response.result?.allDevicesCount ?: 0
            listBean.list = @Suppress("UNCHECKED_CAST") BoxInfoParser.parseBoxList(owner.gson, response as SimpleResponseBean<CommonListBean<JsonElement>>)
            val mapped = SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>>()
            mapped.code = response.code
            mapped.msg = response.msg
            mapped.result = listBean
            return mapped
        }

        @JvmStatic
        fun deliverNullableCallbackError(callback: ResultCallback2<*>?, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback?.onError(e.code.v, e.message, e)
            } else {
                callback?.onError(0, "", e)
            }
        }

        @JvmStatic
        fun deliverListError(callback: ResultCallback2<*>, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback.onError(e.code.v, e.message, e)
            } else {
                callback.onError(0, "", e)
            }
        }

        @JvmStatic
        fun deliverPollingError(callback: ResultCallback2<*>, e: Throwable) {
            LogUtils.d("recycleGetDeviceState onError $e")
            callback.onError(0, "", e)
        }

        @JvmStatic
        fun createLaserDeviceRepository(): LaserDeviceRepository {
            val application: Application = Utils.getApp()
            return AppDatabaseProvider.getAdRepository(application)
        }

        @JvmStatic
        fun <T> handleDetailResponse(callback: ResultCallback2<T>, response: SimpleResponseBean<T>) {
            if (response.code == 0) {
                callback.onSuccess(response.result)
            } else {
                callback.onError(response.code, response.msg, null)
            }
        }

        @JvmStatic
        fun deliverComplete(callback: ResultCallback2<*>) {
            callback.onError(0, "complete", null)
        }

        @JvmStatic
        fun <T> handleValueResponse(callback: ResultCallback2<T>, response: SimpleResponseBean<T>) {
            if (response.code == 0) {
                callback.onSuccess(response.result)
            } else {
                callback.onError(response.code, response.msg, null)
            }
        }

        @JvmStatic
        fun mapDeviceList(
            owner: DeviceBoxRepository,
            response: SimpleResponseBean<*>
        ): SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>> {
            val listBean = CommonListBean<DeviceBoxInfoBean>()
            listBean.list = @Suppress("UNCHECKED_CAST") BoxInfoParser.parseBoxList(owner.gson, response as SimpleResponseBean<CommonListBean<JsonElement>>)
            val mapped = SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>>()
            mapped.code = response.code
            mapped.msg = response.msg
            mapped.result = listBean
            return mapped
        }

        @JvmStatic
        fun deliverDetailError(callback: ResultCallback2<*>, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback.onError(e.code.v, e.message, e)
            } else {
                callback.onError(0, "", e)
            }
        }

        @JvmStatic
        fun isBeforeDeadline(startTime: Long, window: Long, it: Int): Boolean {
            return System.currentTimeMillis() - startTime < window
        }

        @JvmStatic
        fun deliverRequestFailure(callback: ResultCallback2<*>, e: Throwable) {
            if (e is RetrofitThrowable) {
                callback.onError(e.code.v, e.message, e)
            } else {
                callback.onError(0, null, e)
            }
        }
    }
}
