package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.cloudslice.model.bean.PrintFileTaskBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RequestBodies
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.model.bean.BoxOwnerAllInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceGroupBean
import com.rentetia.moduledevices.model.bean.FirmwareInfoBean
import com.rentetia.moduledevices.model.bean.FirmwareTypeBean
import com.rentetia.moduledevices.module.group.window.DeviceStatus
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.concurrent.atomic.AtomicInteger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

// This piece of DeviceBoxRepository holds the request and reply code for querying device boxes,
// starting print tasks, checking names, moving devices into groups, loading firmware info,
// updating print state and recycling device state.
// Members it uses that are declared in other pieces:
// fun replyResultBean(callback: ResultCallback2<*>, bean: SimpleResponseBean<*>)
// fun isSuccessCode(result: SimpleResponseBean<*>): Boolean
// fun replyResultObject(callback: ResultCallback2<*>, bean: SimpleResponseBean<*>)
// fun replyThrowableDefault(callback: ResultCallback2<*>, e1: Throwable)
// fun postDeleteEventAndReply(bean: DeviceBoxInfoBean, callback: ResultCallback2<*>, b1: Boolean)
// fun replyThrowableDefaultB(callback: ResultCallback2<*>, e1: Throwable)
// fun replyResultPayload(callback: ResultCallback2<*>, bean: SimpleResponseBean<*>)
// fun replyThrowableDefaultC(callback: ResultCallback2<*>, e1: Throwable)
// fun replyThrowableDefaultD(callback: ResultCallback2<*>, e1: Throwable)
// fun replyCommonList(callback: ResultCallback2<*>, list: ArrayList<*>)
// fun notifyBoxInfo(callback: ResultCallback2<*>, bean: DeviceBoxInfoBean)
// fun notifyToggleResult(callback: ResultCallback2<*>?, bean: SimpleResponseBean<*>)
// fun notifyRetrofitError(callback: ResultCallback2<*>, e1: Throwable)
// fun isWithinTimeout(startTime: Long, timeOut: Long, attempt: Int?): Boolean
// fun notifyGenericError(callback: ResultCallback2<*>, e1: Throwable)
// fun notifyRetrofitErrorSafe(callback: ResultCallback2<*>?, e1: Throwable)
// fun checkPingState(repo: DeviceBoxRepository, ip: String, attempt: Int?): Boolean?
// fun attachExtra(bean: DeviceBoxInfoBean, extra: DeviceBoxExtraBean): DeviceBoxInfoBean
// Also used by name only: notifyResultOrError, pingThenFetchBoxInfo, markOfflineOnError,
// notifyThrowableError, notifyBooleanSuccess, queryDeviceBox, pollDeviceState,
// notifyErrorNullMsg, retryOnError, notifyStringNext, notifyLogError, notifyComplete,
// fetchDeviceBoxes, createDatabase
class DeviceBoxRepository : BaseRepository2() {

    companion object

    /**
     * createDatabase runs on first access to repository, not when this class is built.
     */
    internal val repository by lazy { createDatabase() }


    /**
     * 创建打印任务
     * */
    suspend fun createPrintTask(deviceName: String, designatedTask: PrintFileTaskBean): SimpleResponseBean<String> {
        val map = hashMapOf<String, Any?>()
        map["taskName"] = designatedTask.taskName
        map["matchType"] = 0
        // Always a one-element JSON array, because the task targets only the single device named
        // here.
        map["selectedDeviceNames"] = gson.toJsonTree(arrayListOf(deviceName)).asJsonArray
        val task = JsonArray()
        // printSeq is the zero-based position in gcodeIds, so the order of the list is the print
        // order. For example, ids [a, b] become printSeq 0 and 1, each with printCount 1. An empty
        // list sends an empty selectedGcode array.
        for ((index, s) in designatedTask.gcodeIds.withIndex()) {
            val item = JsonObject().apply {
                addProperty("gcodeId", s)
                addProperty("printCount", 1)
                addProperty("printSeq", index)
            }
            task.add(item)
        }
        map["selectedGcode"] = task
        // referBlogId is left out of the body when blogId is null or empty, instead of being sent
        // blank.
        if (!designatedTask.blogId.isNullOrEmpty()) {
            map["referBlogId"] = designatedTask.blogId
        }
        // A failed request does not throw to the caller. It comes back as a response with the code
        // from RetrofitThrowable (or -1 when none can be read), an empty msg when there is no
        // message, and a null result. Callers must check code rather than catch.
        val response = runCatching {
            ExtendedRetrofitClient.createService(DeviceApi::class.java).createPrintTask(map.toBody())
        }.getOrElse {
            val throwable = RetrofitThrowable.from(it)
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
        // An empty state, or the value of DeviceStatus.ALL, leaves deviceState out of the body, so
        // no state filter is sent.
        if(deviceState.isNotBlank() && deviceState != DeviceStatus.ALL.v.toString()){
            map["deviceState"] = deviceState
        }
        // A null type leaves the key out. A non-null empty array is still sent, as [].
        if(type != null){
            map["type"] = gson.toJsonTree(type).asJsonArray
        }
        // A blank keyword, such as spaces only, is left out rather than sent as a filter.
        if(keyword.isNotBlank()){
            map["keyword"] = keyword
        }
        val response = runCatching {
            ExtendedRetrofitClient.createService(DeviceApi::class.java).queryDeviceGroups(map.toBody())
        }.getOrElse {
            val throwable = RetrofitThrowable.from(it)
            return SimpleResponseBean<CommonListBean<DeviceGroupBean>>().apply {
                // When no code can be read, the fallback here is 0, not the -1 used by
                // createPrintTask. msg falls back to empty and result is null.
                code = throwable?.code?.v ?: 0
                msg = throwable?.message ?: ""
                result = null
            }
        }
        return response
    }


    /**
     * 查询盒子所属者
     */
    fun loadBoxOwnerInfo(boxId: String, callback: ResultCallback2<BoxOwnerAllInfoBean>) {
        val param = hashMapOf<String, Any>()
        param["deviceId"] = boxId
        val d = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(DeviceApi::class.java)
                .queryBoxOwnerInfo(param.toBody())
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
                .checkDeviceName(param.toBody())
                .map { isSuccessCode(it) }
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
        // Each lookup key is added only when it is non-empty. When both are empty, the body
        // carries neither key.
        if (macAddress.isNotEmpty()) param["macAddress"] = macAddress
        if (deviceName.isNotEmpty()) param["deviceName"] = deviceName
        val d = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(DeviceApi::class.java)
                .getDeviceBoxInfo(param.toBody())
        )
            .subscribe({ replyResultObject(callback, it) }, { replyThrowableDefaultB(callback, it) })
        addDisposable(d)
    }

    /**
     * 查询固件信息
     * */
    fun getFirmwareInfo(firmwareType: List<FirmwareTypeBean>, callback: ResultCallback2<CommonListBean<FirmwareInfoBean>>){
        val param = hashMapOf<String, Any?>()
        // The list is sent as a JSON array under items. An empty list sends an empty array.
        param["items"] = gson.toJsonTree(firmwareType)
        val d = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(DeviceApi::class.java).getFirmwareInfo(param.toBody())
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
            .subscribe({ replyCommonList(callback, it) }, { notifyRetrofitError(callback, it) })
        addDisposable(d)
    }


    /**
     * 获取设备盒信息
     */
    fun fetchDeviceBoxInfo(iotDevicesRepository: IotDevicesRepository2, deviceBoxInfoBean: DeviceBoxInfoBean, withOffline: Boolean): Observable<DeviceBoxInfoBean> =
            iotDevicesRepository.getDeviceExtra(deviceBoxInfoBean, withOffline)
                .map { devicesExtra -> attachExtra(deviceBoxInfoBean, devicesExtra) }
                .onErrorResumeNext { error: Throwable -> markOfflineOnError(deviceBoxInfoBean, error) }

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
            .subscribe({ notifyBoxInfo(callback, it) }, { notifyGenericError(callback, it) })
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
            ExtendedRetrofitClient.createService(DeviceApi::class.java).addDeviceToGroup(param.toBody())
        )
            .subscribe({ notifyToggleResult(callback, it) }, { notifyRetrofitErrorSafe(callback, it) })
        addDisposable(d)
    }

    /**
     * 在超时时间内轮询设备盒状态，结果通过回调返回
     * */
    fun recycleDeviceState(iotDevicesRepository: IotDevicesRepository2, deviceBoxInfoBean: DeviceBoxInfoBean, ip: String, timeOut: Long, newName: String, callback: ResultCallback2<String>) {
        LogUtils.d("recycleGetDeviceState ")
        // The same counter, starting at 15, is passed to both pollDeviceState and retryOnError, so
        // a change made by either step is seen by the other for the whole chain.
        val punchCard = AtomicInteger(15)
        // Read once, before the chain is built. Every isWithinTimeout check measures against this
        // same start, so the timeOut window counts from this call and not from each attempt.
        val startTime = System.currentTimeMillis()
        val d = Observable.just(1).subscribeOn(Schedulers.io())
            .filter { isWithinTimeout(startTime, timeOut, it) }
            .map { checkPingState(this, ip, it) }
            .flatMap { pingThenFetchBoxInfo(deviceBoxInfoBean, iotDevicesRepository, it) }
            .observeOn(Schedulers.io())
            .flatMap { pollDeviceState(punchCard, this, deviceBoxInfoBean, newName, it) }
            .retryWhen { retryOnError(punchCard, it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ notifyStringNext(callback, it) }, { notifyLogError(callback, it) }, { notifyComplete(callback) })
        addDisposable(d)
    }

    /**
     * 通过设备名查询
     * */
    fun queryByDeviceName(deviceName: String, callback: ResultCallback2<String>) {
        val param = hashMapOf<String, Any>()
        param["dn"] = deviceName
        val d = ExtendedRetrofitClient.createService(DeviceApi::class.java)
            .queryDeviceByDn(RequestBodies.fromMap(param))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ notifyResultOrError(callback, it) }, { notifyThrowableError(callback, it) })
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
            ExtendedRetrofitClient.createService(DeviceApi::class.java).setPrintState(param.toBody())
        )
            .D(2L)
            .subscribe({ notifyBooleanSuccess(callback, it) }, { notifyErrorNullMsg(callback, it) })
        addDisposable(d)
    }
}
