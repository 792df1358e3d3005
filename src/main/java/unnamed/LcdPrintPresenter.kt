/*
 * Drives an LCD printer's device page by polling IoT properties on an RxJava interval, routing
 * each snapshot through handleLcdInfo or handleLcdInfoUpdate into page types on the view, and
 * sending print, pause and stop commands through the device repository. State is shared with
 * dataControl (latest IoT info, stored print record, paramsReady flag, box state) and with the
 * local printRecord, which holds a record created here until the polled IoT printId matches it.
 * Commands are handed to iotHelper via addUpdates, and their outcomes return through iotListener,
 * which start() installs. onResume begins polling, the paused flag gates it, and cancelCycle or
 * onRefresh stop it; startCoroutineCycle rebuilds it when dataControl.advance or restart return
 * true.
 */
package unnamed

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.cloudslice.model.bean.DevicePrintFrom
import com.rentetia.cloudslice.model.bean.PrintFileTaskBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.RetrofitThrowableCode
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DLPDevicePageType
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import com.rentetia.moduledevices.model.bean.IotCommonPropertyInfo
import com.rentetia.moduledevices.model.bean.LcdIotInfoBean
import com.rentetia.moduledevices.model.bean.MeterialBean
import com.rentetia.moduledevices.model.bean.PrintRecordBean
import com.rentetia.moduledevices.module.boxlist.BoxListDataController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.HashMap
import java.util.concurrent.TimeUnit
import io.reactivex.Observable

/**
 * LCD机器打印
 */
class LcdPrintPresenter(
    val view: DeviceView,
    private val dataControl: PrintParamsViewModel,
    private val iotHelper: DeviceUpdateTracker
) : DeviceIotListener {
    private val deviceType = "LCD"
    /**
     * Used only by queryTaskState and loadMaterial; the other server calls go through
     * dataControl's repositories.
     */
    private val printRepository = DeviceBoxRepository()
    /**
     * Handle of the interval poll. startCycle treats a live, non-disposed handle as already
     * running, and cancelCycle disposes it without clearing the field.
     */
    private var pollSubscription: io.reactivex.disposables.Disposable? = null
    /**
     * While true, interval ticks are filtered out, so no fetch is made. onPause and onRefresh set
     * it, and onResume clears it.
     */
    private var paused = false

    /**
     * Cleared first thing in both getPrintRecord callbacks, so at most one record lookup is in
     * flight at a time.
     */
    private var cycling = false //是否正在查询Printid 在循环查询中使用

    /**
     * Record just created by startRecordPrint. The poll copies it into dataControl once IoT
     * reports the same printId, then sets this back to null.
     */
    private var printRecord: PrintRecordBean? = null
    /**
     * Read back through isPrinting; onConnect uses it to choose between sending pause and sending
     * stop.
     */
    private var pausing = false

    /**
     * 检查下载的gcode，是否可以打印
     * @param notTips 为true时不弹出提示
     */
    private fun checkPrintSession(notTips: Boolean) {
        // Without downloaded gcode info nothing can be printed; with notTips true the refusal is
        // silent.
        if (dataControl.gcodeInfo == null) {
            if (!notTips) {
                view.showPrintFailTip(R.string.m_devices_tips_print_fail)
            }
            return
        }
        // Set before the confirm dialog opens; onGCodeSent resets it to false when the gcode is
        // sent.
        dataControl.updating = true
        view.showPrintConfirm()
    }

    /**
     * Receives command outcomes from iotHelper; every key except print is forwarded to the view
     * unchanged.
     */
    private val iotListener = object : DeviceUpdateTracker.UpdateListener {
        override fun onResult(isSuccess: Boolean, updateBean: DevicesUpdateBean) {
            when (updateBean.keyName) {
                "stop" -> view.onUpdateResult(isSuccess, updateBean)
                "error" -> view.onUpdateResult(isSuccess, updateBean)
                "pause" -> view.onUpdateResult(isSuccess, updateBean)

                "print" -> {
                    // 打印指令失败，且对应当前的打印记录、不对应IOT上的printId时，重置打印状态
                    if (!isSuccess && updateBean.printId == printRecord?.printInfo?.printId &&
                        updateBean.printId != dataControl.lcdIotInfo?.printId
                    ) {
                        // Example: a print command for record A fails while IoT still reports
                        // printId B; the pending record is dropped and paramsReady cleared, so the
                        // next poll no longer compares snapshots against A.
                        printRecord = null
                        dataControl.paramsReady = false
                        view.hideLoading()
                    }
                }

                else -> view.onUpdateResult(isSuccess, updateBean)
            }
        }
    }

    // 处理IOT上送的LCD机器的固件信息，并进行展示
    private fun handleLcdInfo(t: LcdIotInfoBean) {
        // Permission is checked first, so a box without permission never reaches the state
        // handling below and its poll is stopped.
        if (!dataControl.boxInfo.hasPermission()) {
            view.hideLoading()
            view.setPageType(DLPDevicePageType.STATUS_DEVICE_NO_PERMISSION)
            //无权限时不再循环查询打印机状态
            cancelCycle()
            return
        }
        // An idle device carries no task, so the initialized flag and the stored record are reset
        // before the snapshot is applied.
        if (t.isIdle()) {
            view.hideLoading()
            dataControl.initialized = false
            dataControl.printRecord = null
            handleLcdInfoUpdate(t)
            return
        }
        // The snapshot is stored before the record lookup because the lookup callbacks compare
        // against and re-apply dataControl.lcdIotInfo, not the argument.
        if (dataControl.isPrintingElsewhere(t)) {
            dataControl.initialized = false
            dataControl.printRecord = null
            //因为Iot信息有更新
            dataControl.updateDeviceIot(t)
            //请求printid 详情
            handleLcdPrintId(t)
            return
        }
        // Any other snapshot is applied directly, without a record lookup.
        handleLcdInfoUpdate(t)
    }

    //根据Iot flag 查询 PrintRecord
    fun handleLcdPrintId(info: LcdIotInfoBean) {
        // A second call while a lookup is running is dropped rather than queued.
        if (cycling) {
            //正在查询中，不重新查询
            return
        }
        // Empty and "0" printIds are treated as absent, so no request is made for them.
        if (info.printId.isEmpty()) {
            //iot flag没有 不查询
            return
        }
        if (info.printId == "0") {
            //printId 为0 不查询
            return
        }
        // Set before the request goes out; each callback clears it before doing anything else.
        cycling = true
        val callback = object : ResultCallback2<PrintRecordBean> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                cycling = false
                //不是网络、连接、服务器或token失效导致的失败
                val ok3103 = code != RetrofitThrowableCode.NETWORK.v
                        && code != RetrofitThrowableCode.CONNECT.v
                        && code != RetrofitThrowableCode.SERVER.v
                        && code != RetrofitThrowableCode.INVALID_TOKEN.v
                // States 2, 3 and 4 are grouped together here; the state comes from the snapshot
                // passed to this lookup, not from the latest poll.
                val isFinished = (info.state == 2 || info.state == 3 || info.state == 4)
                // With params not ready, the failure is kept unless an older, different record is
                // stored and the device reports 2, 3 or 4. Example: stored record X, IoT reports Y
                // in state 3, so control falls through and X is confirmed instead.
                if (!dataControl.isParamsReady()) {
                    //已有的打印记录与本次printId不一致且处于2/3/4状态时，改为查询已有记录
                    if (dataControl.printRecord == null
                        || dataControl.printRecord?.printInfo?.printId == info.printId
                        || !isFinished
                    ) {
                        // Only failures not caused by network, connection, server or token errors,
                        // and only while the stored snapshot still shows this printId, save the id
                        // as noPrintId and re-apply the snapshot.
                        if (ok3103 && dataControl.lcdIotInfo?.printId == info.printId) {
                            dataControl.noPrintId = info.printId
                            dataControl.lcdIotInfo?.let {
                                handleLcdInfoUpdate(it)
                            }
                        }
                        // Returns without confirming anything, even when no re-apply happened.
                        return
                    }
                }
                // Falls back to "0", which queryPrintId ignores, so nothing is sent when no record
                // is stored.
                val printId = dataControl.printRecord?.printInfo?.printId ?: "0"
                queryPrintId(printId)
            }


            override fun onSuccess(t: PrintRecordBean?) {
                // A null result leaves cycling cleared but takes no further step.
                cycling = false
                t?.let {
                    val isFinished = (info.state == 2 || info.state == 3 || info.state == 4)
                    if (!dataControl.isParamsReady()) {
                        //已有的打印记录与本次printId不一致且处于2/3/4状态时，改为查询已有记录
                        if (dataControl.printRecord == null
                            || dataControl.printRecord?.printInfo?.printId == info.printId
                            || !isFinished
                        ) {
                            // The fetched record replaces the stored one, and forceRefresh is set
                            // before the latest snapshot is re-applied through handleLcdInfoUpdate
                            // and handleIotState; both are skipped when no snapshot is stored.
                            dataControl.printRecord = it
                            dataControl.lcdIotInfo?.let { iotInfo ->
                                dataControl.forceRefresh = true
                                handleLcdInfoUpdate(iotInfo)
                            }
                            return
                        }
                    }
                    // Same fallback as in onError: confirms the stored record, or sends nothing
                    // when none exists.
                    val printId = dataControl.printRecord?.printInfo?.printId ?: "0"
                    queryPrintId(printId)
                }
            }
        }
        // The request uses the printId reported by IoT; the result arrives asynchronously through
        // the callback above.
        dataControl.printerRepository.getPrintRecord(info.printId, callback)
    }

    // 处理Iot 状态信息
    private fun handleIotState(info: IotCommonPropertyInfo) {
        // Maps the numeric IoT state to a page type. States 5 and 8, then 1, 6 and 7, then 0 have
        // their own branches; every other value, including 2, 3 and 4, goes to the else branch.
        when (info.state) {
            5,
            8 -> {
                dataControl.initialized = true
                view.setPageType(DLPDevicePageType.STATUS_DEVICE_PAUSE)
                // isPrinting returns the pausing flag, so when a pause was requested earlier,
                // onConnect now clears the flag and sends stop.
                if (isPrinting()) {
                    onConnect()
                }
            }

            1,
            6,
            7 -> {
                view.onDeviceOnline()
                dataControl.initialized = true
                view.setPageType(DLPDevicePageType.STATUS_DEVICE_PRINT)
            }

            // State 0 clears initialized; hasPrintingTask decides between the prepare page and the
            // connect-success page.
            0 -> {
                dataControl.initialized = false
                if (info.hasPrintingTask()) {
                    view.onDeviceOnline()
                    view.setPageType(DLPDevicePageType.STATUS_DEVICE_PREPARE)
                } else {
                    view.onDeviceOnline()
                    view.setPageType(DLPDevicePageType.STATUS_DEVICE_CONNECT_SUCCESS)
                }
            }

            else -> {
                // While the view reports it is still connecting, a box marked UNCONNECT becomes
                // WORKING, and the connect-success page is shown without any task handling.
                if (view.isConnecting()) {
                    if (dataControl.boxState == DeviceBoxState.UNCONNECT) {
                        dataControl.boxState = DeviceBoxState.WORKING
                        view.onDeviceOnline()
                    }
                    view.setPageType(DLPDevicePageType.STATUS_DEVICE_CONNECT_SUCCESS)
                    return
                }
                // The task result is handled only when isPrintIdChanged is true, and savePrintId
                // runs after each such handling; other snapshots take the plain reset at the end.
                if (dataControl.isPrintIdChanged()) {
                    LogUtils.d("IOTTT", "isNeedPrompt true")
                    view.setPageType(DLPDevicePageType.STATUS_DEVICE_CONNECT_SUCCESS)
                    dataControl.clearState()
                    when (info.state) {
                        2 -> {
                            dataControl.boxState = DeviceBoxState.WORKING
                            // The record is shown only when it has printInfo and isOwnTask holds;
                            // the cache is cleared first.
                            if (dataControl.printRecord?.printInfo != null && dataControl.isOwnTask()) {
                                dataControl.cacheHolder.clear()
                                view.showPrintRecord(dataControl.printRecord!!)
                            }
                        }

                        3 -> {
                            dataControl.boxState = DeviceBoxState.WORKING
                            if (dataControl.isOwnTask()) {
                                val stringArray =
                                    view.getContext()!!.resources.getStringArray(R.array.m_devices_tips_print_error)
                                // An out-of-range error falls back to index 0, and index 0 uses
                                // the separate job-failed string. Example: with a 5-entry array,
                                // error 7 and error 0 both show job-failed, while error 2 shows
                                // entry 2.
                                val index = if (info.error < stringArray.size) info.error else 0
                                if (index == 0) {
                                    val string =
                                        view.getContext()!!.resources.getString(R.string.m_devices_print_job_failed)
                                    view.showPrintError(string)
                                } else {
                                    view.showPrintError(stringArray[index])
                                }
                            }
                        }

                        4 -> {
                            // In state 4 the server record for the IoT printId is updated before
                            // the box is marked WORKING.
                            queryPrintRecord(info.printId)
                            dataControl.boxState = DeviceBoxState.WORKING
                        }
                    }
                    // Runs for every state that reaches this block, with the stored record's id or
                    // "0", which sends nothing.
                    queryPrintId(
                        dataControl.printRecord?.printInfo?.printId
                            ?: "0"
                    )
                    dataControl.savePrintId()
                    return
                }
                // No printId change: only the page and the state are reset, and no result is shown
                // again.
                view.setPageType(DLPDevicePageType.STATUS_DEVICE_CONNECT_SUCCESS)
                dataControl.clearState()
                return
            }
        }
    }

    fun setPausing(pausing: Boolean) {
        this.pausing = pausing
    }

    /**
     * 打印数据在这发生改变
     */
    private fun handleLcdInfoUpdate(info: LcdIotInfoBean) {
        // Snapshots of a different task are dropped before anything is stored or shown.
        if (!dataControl.isSameTask(info)) {
            return
        }
        dataControl.updateDeviceIot(info)
        view.hideLoading()

        // Passes the snapshot to iotHelper before the page state is chosen.
        iotHelper.resolveUpdates(info)
        // Upgrading overrides every IoT state value.
        if (info.isUpgrading()) {
            dataControl.clearState()
            dataControl.initialized = false
            //固件升级中
            view.setPageType(DLPDevicePageType.STATUS_DEVICE_UPGRADING)
            return
        }
        //其他情况，参考底层IOT上送的ERROR码等信息，进行UI状态更新
        handleIotState(info)
    }

    //开始循环逻辑
    fun startCycle() {
        // Re-entry guard: a live subscription is kept, so repeated calls from onResume don't start
        // parallel polls.
        val subscription = pollSubscription
        if (subscription != null && !subscription.isDisposed) {
            return
        }
        // The first tick comes after peekDelay seconds and the next ones every currentLevel
        // seconds; both are read once here, so new timing applies only after the subscription is
        // rebuilt.
        pollSubscription = Observable.interval(
            dataControl.peekDelay(),
            dataControl.currentLevel(), TimeUnit.SECONDS
        )
            .filter {
                // Ticks keep arriving while paused; they are only dropped.
                !paused
            }
            .subscribe({
                // Each tick issues one property fetch, handled asynchronously in this callback.
                dataControl.deviceRepository.fetchPropertyInfo(
                    dataControl.boxInfo,
                    object : ResultCallback2<SimpleResponseBean<IotCommonPropertyInfo>> {
                        override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                            // On fetch failure, the last stored snapshot is handed to iotHelper
                            // again.
                            iotHelper.resolveUpdates(dataControl.lcdIotInfo)
                        }

                        override fun onSuccess(s: SimpleResponseBean<IotCommonPropertyInfo>?) {
                            LogUtils.e("DevicesMain  轮询获取成功结果 code=${s?.code}, =${s?.result}")
                            // The context is cast to Activity; the callback stops when the page is
                            // gone or finishing, or when the response is null or has a non-zero
                            // code.
                            if (view.getContext() == null) {
                                return
                            }
                            val activity = view.getContext() as Activity
                            if (activity.isFinishing || s == null || s.code != 0) {
                                return
                            }
                            // A successful response without a result is treated as the device
                            // being offline.
                            if (s.result == null) {
                                showOfflineStatus()
                                //没有IOT数据，需要从UI层面Reset
                                view.hideLoading()
                                return
                            } else {
                                // A result after an offline period brings the box back to WORKING.
                                if (dataControl.boxState == DeviceBoxState.OFFLINE) {
                                    dataControl.boxState = DeviceBoxState.WORKING
                                    view.onDeviceOnline()
                                }
                            }
                            s.result?.let {
                                // The result is cast to LcdIotInfoBean; the rest of the callback
                                // assumes an LCD snapshot.
                                val response = it as LcdIotInfoBean
                                // The material lookup runs only when the rfid differs from the
                                // last one seen; an empty rfid clears the shown name but leaves
                                // the stored rfid unchanged.
                                if (dataControl.boxInfo.showAfu()) {
                                    if (response.rfid == "") {
                                        view.showMaterialName("")
                                    } else if (response.rfid != rfid) {
                                        rfid = response.rfid
                                        loadMaterial()
                                    }
                                }
                                // Local prints: a printing snapshot clears the pending record and
                                // is applied. Any other snapshot is applied only when params are
                                // not ready and nothing is pending; otherwise it is just stored.
                                if (response.isLocalPrint()) {
                                    if (response.isPrint()) {
                                        printRecord = null
                                        dataControl.paramsReady = false
                                        handleLcdInfoUpdate(response)
                                    } else {
                                        if (!dataControl.isParamsReady()
                                            && printRecord == null
                                        ) {
                                            dataControl.paramsReady = false
                                            handleLcdInfoUpdate(response)
                                        } else {
                                            dataControl.updateDeviceIot(response)
                                        }
                                    }
                                } else {
                                    LogUtils.d("LCD", "startCycleDevicesStatus ,ready=${printRecord?.printInfo?.printId}, iotPrintId=${response.printId}")
                                    // A record created by startRecordPrint waits here until IoT
                                    // reports its printId; it is then copied into dataControl and
                                    // the snapshot applied.
                                    if (printRecord != null) {
                                        if (printRecord?.printInfo?.printId == response.printId) {
                                            dataControl.printRecord = PrintRecordBean(
                                                printRecord?.printInfo,
                                                printRecord?.gcodeInfo,
                                                printRecord?.modelInfo
                                            )
                                            dataControl.paramsReady = false
                                            printRecord = null
                                            handleLcdInfoUpdate(response)
                                        } else {
                                            // A different printId in a printing state abandons the
                                            // pending record and takes the full handleLcdInfo
                                            // path; any other state only stores the snapshot.
                                            if (response.isPrint()) {
                                                printRecord = null
                                                dataControl.paramsReady = false
                                                handleLcdInfo(response)
                                            } else {
                                                dataControl.updateDeviceIot(response)
                                            }
                                        }
                                    } else {
                                        // With no pending record, a printing snapshot or unready
                                        // params go through handleLcdInfo; ready params only store
                                        // the snapshot.
                                        if (response.isPrint()) {
                                            dataControl.paramsReady = false
                                            handleLcdInfo(response)
                                        } else {
                                            if (dataControl.isParamsReady()) {
                                                dataControl.updateDeviceIot(response)
                                            } else {
                                                dataControl.paramsReady = false
                                                handleLcdInfo(response)
                                            }
                                        }
                                    }
                                }
                                // Pushes the box info to the shared box list after each result is
                                // handled.
                                BoxListDataController.getInstance()
                                    .updateBoxExtra(dataControl.boxInfo)
                            }
                        }
                    })
                // advance is called on every unfiltered tick, whatever the fetch returns; when it
                // returns true, the subscription is cancelled and rebuilt, which reads peekDelay
                // and currentLevel again.
                if (dataControl.advance()) {
                    startCoroutineCycle()
                }
            }, {
                // An error ends the stream, and it is only logged; polling resumes only when
                // startCycle is called again, which finds the handle disposed.
                LogUtils.d("IOTTT: cycle is error ,to stop, ${it.message}")
            })
    }

    private fun showOfflineStatus() {
        // Used by the poll on an empty result and as the offline callback of the error toasts.
        view.setPageType(DLPDevicePageType.STATUS_DEVICE_OFFLINE)
        if (dataControl.boxState != DeviceBoxState.OFFLINE) {
            dataControl.boxState = DeviceBoxState.OFFLINE
        }
    }

    fun cancelCycle() {
        // Leaves the field set; startCycle sees the disposed handle and builds a new one.
        pollSubscription?.dispose()
    }

    private fun startCoroutineCycle() {
        // Runs in the view's lifecycle scope, which dispatches on the main thread and is cancelled
        // when the lifecycle ends.
        view.getViewLifecycle().coroutineScope.launch {
            cancelCycle()
            // Without permission the poll stays cancelled.
            if (dataControl.boxInfo.hasPermission()) {
                startCycle()
            }
        }
    }


    /**
     * 向设备推送更新指令
     */
    fun pushDeviceUpdates(vararg updateBeans: DevicesUpdateBean) {
        // Sends all beans in one property update. On failure, each bean is reported to the view as
        // failed; on success, they are handed to iotHelper and the returned snapshot is applied.
        val boxInfo = dataControl.boxInfo
        dataControl.deviceRepository.updateDeviceProperties(
            boxInfo,
            object : ResultCallback2<IotCommonPropertyInfo> {
                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                    LogUtils.d("YYYY", "updateDevices --OnError")
                    updateBeans.forEach {
                        view.onUpdateResult(false, it)
                    }
                    // Error toasts are skipped while isUpdating is true; the offline callback
                    // switches the page to offline.
                    if (!dataControl.isUpdating()) {
                        DeviceErrorHandler.showErrorToast(
                            view.getContext(), boxInfo, code, msg, {
                                view.showTip(it)
                            }, {
                                showOfflineStatus()
                            }, *updateBeans
                        )
                    }
                }

                override fun onSuccess(t: IotCommonPropertyInfo?) {
                    LogUtils.d("YYYY", "updateDevices --OnSuccess")
                    // paramsReady is cleared before the returned snapshot is applied.
                    dataControl.paramsReady = false
                    iotHelper.addUpdates(*updateBeans)
                    t?.let {
                        // The returned property info is cast to LcdIotInfoBean and applied like a
                        // polled snapshot.
                        handleLcdInfoUpdate(it as LcdIotInfoBean)
                    }
                }
            },
            *updateBeans
        )
    }

    override fun onGCodeSent(gCodeBean: BaseSimpleGCodeBean) {
        // Printing starts only when the stored snapshot is idle; a missing snapshot counts as not
        // idle.
        dataControl.updating = false
        //IOT 空闲时开始打印，否则提示当前机器状态
        if (dataControl.lcdIotInfo?.isIdle() == true) {
            startPrintTask(gCodeBean, dataControl.designatedTask)
        } else {

            val packageName = view.getContext()!!.applicationContext.packageName
            // Otherwise the status number picks a string resource by name. Example: machineStatus2
            // = 3 looks up m_devices_lcd_machine_status_3; if no such resource exists,
            // getIdentifier returns 0 and status 1's text is shown. A missing snapshot uses 0.
            val i = dataControl.lcdIotInfo?.machineStatus2 ?: 0
            val strId = view.getContext()!!.resources.getIdentifier(
                "m_devices_lcd_machine_status_${i}",
                "string",
                packageName
            )

            view.showTip(if (strId != 0) strId else R.string.m_devices_lcd_machine_status_1)
        }
    }

    override fun start() {
        // The listener is installed before any early return, so command results reach the view in
        // every page state.
        iotHelper.setListener(iotListener)
        // Without permission, or when the box is offline, only the cached IoT info is stored and
        // the matching page shown; without permission, params are not loaded either.
        if (!dataControl.boxInfo.hasPermission()) {
            dataControl.lcdIotInfo = dataControl.boxInfo.extra.getLcdIotInfo()
            view.setPageType(DLPDevicePageType.STATUS_DEVICE_NO_PERMISSION)
            return
        }
        dataControl.loadParams()
        if (dataControl.boxInfo.extra.state == DeviceBoxState.OFFLINE) {
            dataControl.lcdIotInfo = dataControl.boxInfo.extra.getLcdIotInfo()
            view.setPageType(DLPDevicePageType.STATUS_DEVICE_OFFLINE)
            return
        }
        // The cached snapshot in the box extra is applied as if it came from the poll, before the
        // first fetch.
        handleLcdInfoUpdate(dataControl.boxInfo.extra.getLcdIotInfo())
        //不是从gcode页面进入时，不弹出提示
        checkPrintSession(dataControl.printFrom != DevicePrintFrom.PAGE_FROM_GCODE)
    }

    /**
     * Calls cancelDeviceTask for the task. On code 0 it stores the taskId and hands a print update
     * to iotHelper; otherwise it resets paramsReady and reports the task as failed. The UI work
     * runs on the main dispatcher.
     */
    override suspend fun queryTaskState(deviceName: String, taskId: String) {
        view.showLoading()
        val bean = printRepository.cancelDeviceTask(deviceName, taskId)
        withContext(Dispatchers.Main) {
            if (bean.code == 0) {
                dataControl.boxInfo.taskId = taskId
                // Passes the literal multiPrint where startRecordPrint passes the printId, so this
                // command carries that marker instead of an id.
                val update = DevicesUpdateBean("print", "", "multiPrint", System.currentTimeMillis())
                iotHelper.addUpdates(update)
            } else {
                dataControl.paramsReady = false
                view.hideLoading()
                view.showTaskFailed(taskId)
            }
        }
    }

    /**
     * Last non-empty rfid seen by the poll; it stays empty until the first tag is read.
     */
    private var rfid = ""
    private fun loadMaterial() {
        // Failures are ignored, so the previous material name stays on screen; on success, the
        // first list entry's name is shown.
        printRepository.getMaterialInfo(rfid, object : ResultCallback2<MeterialBean> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
            }

            override fun onSuccess(t: MeterialBean?) {
                t?.let {
                    if (!it.list.isNullOrEmpty()) {
                        view.showMaterialName(it.list.first().meterialName)
                    }
                }
            }
        })
    }


    /**
     * 开始打印任务
     * @param gcode 打印gcode的内容
     */
    private fun startPrintTask(
        gcode: BaseSimpleGCodeBean,
        designatedTask: PrintFileTaskBean?
    ) {
        // paramsReady is set before any request, and every failure path below clears it again; the
        // pending record is also reset.
        dataControl.paramsReady = true
        printRecord = null
        view.setPageType(DLPDevicePageType.STATUS_DEVICE_CONNECT_SUCCESS)
        view.showLoading()
        // Reported once per start attempt, before it is known whether creation succeeds.
        EventReporter.getInstance().reportModelPrint(dataControl.boxInfo.id)
        //集群打印
        if (designatedTask != null && designatedTask.isMultiPrint()) {
            startMultiPrint(dataControl.boxInfo.deviceName, designatedTask)
        } else {
            startRecordPrint(gcode, designatedTask)
        }
    }


    /**
     * 创建打印记录，成功后下发打印指令
     */
    private fun startRecordPrint(
        gcode: BaseSimpleGCodeBean,
        designatedTask: PrintFileTaskBean?
    ) {
        //①请求打印接口
        dataControl.printerRepository.createPrintRecord(
            gcode.id,
            null,
            gcode.name ?: gcode.id,
            gcode.sTaskName ?: gcode.name,
            null,
            dataControl.boxInfo.deviceName,
            1,
            designatedTask?.blogId,
            null,
            object : ResultCallback2<PrintRecordBean> {
                // Failure resets the start state and picks the tip: the network code and blank
                // messages map to the generic failure string, code 2100808 maps to the retry
                // string, and any other message is shown as the server sent it.
                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                    LogUtils.d("YYYY", "recodeStartPrint --OnError")
                    dataControl.paramsReady = false
                    view.hideLoading()
                    dataControl.clearState()
                    val showTips = when {
                        code == RetrofitThrowableCode.NETWORK.v -> {//网络问题
                            R.string.m_devices_tips_print_fail
                        }

                        code == 2100808 -> {
                            R.string.m_devices_print_retry_tip
                        }

                        msg.isNullOrBlank() -> { //未知原因的错误
                            R.string.m_devices_tips_print_fail
                        }

                        else -> { //接口返回的错误信息
                            msg
                        }
                    }

                    view.showPrintFailTip(showTips)
                }

                override fun onSuccess(t: PrintRecordBean?) {
                    LogUtils.d("YYYY", "recodeStartPrint --OnSuccess")
                    if (t != null) {
                        // Kept as the pending record, so the poll can match it against the IoT
                        // printId.
                        printRecord = t
                        val printId = t.printInfo?.printId
                        // A missing, empty or "0" printId cannot be sent to the device, so it is
                        // routed to onError with code 0 and an empty message.
                        if (printId != null && printId != "" && printId != "0") {
                            val update = DevicesUpdateBean(
                                "print",
                                "", printId, System.currentTimeMillis()
                            )
                            // Handed to iotHelper; a failed print result for this printId comes
                            // back through iotListener's print branch.
                            iotHelper.addUpdates(update)
                        } else {
                            onError(0, "", null)
                        }
                    } else {
                        onError(0, "", null)
                    }
                }
            })
    }

    /**
     * 集群多机打印
     */
    private fun startMultiPrint(boxName: String, designatedTask: PrintFileTaskBean) {
        // Creates the cluster task, then calls cancelDeviceTask with the new task id, the same way
        // queryTaskState does; network calls run in the lifecycle scope and UI updates on the main
        // dispatcher.
        view.getViewLifecycle().coroutineScope.launch {
            val createTaskBean = dataControl.printerRepository.createPrintTask(
                boxName, designatedTask
            )
            val taskId = createTaskBean?.result
            // Proceeds only with code 0 and a non-blank task id. A null response falls into the
            // failure branch, where both code checks are false and the null message gives the
            // generic tip.
            if (createTaskBean != null && createTaskBean.code == 0 && !taskId.isNullOrBlank()) {
                val bean = dataControl.printerRepository.cancelDeviceTask(boxName, taskId)
                withContext(Dispatchers.Main) {
                    if (bean.code == 0) {
                        dataControl.boxInfo.taskId = taskId
                        val update = DevicesUpdateBean("print", "", "multiPrint", System.currentTimeMillis())
                        iotHelper.addUpdates(update)
                    } else {
                        dataControl.paramsReady = false
                        view.hideLoading()
                        view.showTaskFailed(taskId)
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    dataControl.paramsReady = false
                    view.hideLoading()
                    val showTips = when {
                        createTaskBean?.code == RetrofitThrowableCode.NETWORK.v -> {//网络问题
                            R.string.m_devices_tips_print_fail
                        }

                        createTaskBean?.code == 2100808 -> {
                            R.string.m_devices_print_retry_tip
                        }

                        createTaskBean?.msg.isNullOrBlank() -> { //未知原因的错误
                            R.string.m_devices_tips_print_fail
                        }

                        else -> { //接口返回的错误信息
                            createTaskBean?.msg
                        }
                    }
                    view.showPrintFailTip(showTips)
                }
            }
        }
    }


    private fun queryPrintRecord(printId: String) {
        // Skips absent ids; otherwise tells the server the record has state 4 and ignores the
        // result.
        if (printId.isEmpty() || printId == "0") {
            return
        }
        dataControl.printerRepository.updatePrintState(printId, 4,
            callback = object : ResultCallback2<Boolean> {
                override fun onError(code: Int, msg: String?, throwable: Throwable?) {}
                override fun onSuccess(t: Boolean?) {}
            })
    }

    private fun queryPrintId(printId: String) {
        // The "0" fallback used by callers sends nothing; any other id, including an empty one,
        // goes to confirmPrint, and the result is ignored.
        if (printId != "0") {
            dataControl.printerRepository.confirmPrint(printId,
                object : ResultCallback2<Boolean> {
                    override fun onError(code: Int, msg: String?, throwable: Throwable?) {}
                    override fun onSuccess(t: Boolean?) {}
                })
        }
    }

    override fun isPrinting(): Boolean {
        // Returns the pausing flag set by onConnect and setPausing.
        return pausing
    }

    override fun updateDevices(vararg pDeviceUpdateBeans: DevicesUpdateBean) {
        pushDeviceUpdates(*pDeviceUpdateBeans)
    }

    override fun onDisconnected() {
        //清空队列和回调
        iotHelper.clearUpdates()
        // An offline box always shows the disconnected state; otherwise it is shown only when the
        // box extra state is neither ONLINE nor WORKING.
        if (dataControl.boxState == DeviceBoxState.OFFLINE) {
            view.showDisconnected()
            return
        }
        val state = dataControl.boxInfo.extra.state
        if (state != DeviceBoxState.ONLINE && state != DeviceBoxState.WORKING) {
            view.showDisconnected()
        }
    }

    override fun setOrGetIotProperty(
        isSet: Boolean,
        params: HashMap<String, Any>,
        devicesUpdateBean: DevicesUpdateBean,
        immediately: Boolean
    ) {
        LogUtils.e("YPrint", "setOrGetIotProperty")
        val boxInfo = dataControl.boxInfo
        // Unlike pushDeviceUpdates, errors always raise a toast. On success, the bean is handed to
        // iotHelper only when the RPC returns true, and it is reported as successful at once when
        // immediately is set.
        dataControl.deviceRepository.sendRpc(
            isSet,
            boxInfo, params, object : ResultCallback2<Boolean> {
                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                    devicesUpdateBean?.let {
                        view.onUpdateResult(false, it)
                    }

                    DeviceErrorHandler.showErrorToast(
                        view.getContext(),
                        boxInfo,
                        code,
                        msg,
                        {
                            view.showTip(it)
                        },
                        {
                            showOfflineStatus()
                        },
                        devicesUpdateBean
                    )
                }

                override fun onSuccess(t: Boolean?) {
                    if (t == true) {
                        devicesUpdateBean?.let {
                            iotHelper.addUpdates(it)
                            if (immediately) {
                                view.onUpdateResult(true, it)
                            }
                        }
                    }
                }
            }
        )
    }

    override fun onRefresh() {
        // Stops what the poll started: pending updates, ticks, the subscription and repository
        // disposables. onResume clears paused and restarts the poll.
        iotHelper.clearUpdates()
        paused = true
        cancelCycle()
        dataControl.deviceRepository.clearDisposables()
    }

    override fun clearState() {
        // Restarts polling only when restart returns true.
        if (dataControl.restart()) {
            startCoroutineCycle()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        if (!dataControl.boxInfo.hasPermission()) {
            cancelCycle()
            return
        }
        paused = false
        // The result of restart is ignored here; startCycle is called anyway and returns early if
        // a subscription is still live.
        dataControl.restart()
        startCycle()
    }

    override fun onPause(owner: LifecycleOwner) {
        // The subscription stays alive; only its ticks are filtered out.
        paused = true
    }

    override fun onStart() {
        // Sends pause with 1 unless the page already shows pause, in which case it sends 0.
        pushDeviceUpdates(DevicesUpdateBean("pause", if (dataControl.pageType == DLPDevicePageType.STATUS_DEVICE_PAUSE) 0 else 1, time = System.currentTimeMillis()))
    }

    override fun onConnect() {
        // Example: not pausing and page not PAUSE sets pausing and sends pause 1; not pausing on
        // the PAUSE page sends stop; already pausing clears the flag and sends stop.
        if (!isPrinting()) {
            if (dataControl.pageType != DLPDevicePageType.STATUS_DEVICE_PAUSE) {
                setPausing(true)
                pushDeviceUpdates(DevicesUpdateBean("pause", 1, time = System.currentTimeMillis()))
            } else {
                pushDeviceUpdates(DevicesUpdateBean("stop", 1, time = System.currentTimeMillis()))
            }
        } else {
            setPausing(false)
            pushDeviceUpdates(DevicesUpdateBean("stop", 1, time = System.currentTimeMillis()))
        }
	}

    override fun setHeaterState(give: Boolean, hot: Boolean) {
        // The auto-feed call runs in the lifecycle scope, and its result is ignored; give and hot
        // are passed through unchanged.
        view.getViewLifecycle().coroutineScope.launch {
            dataControl.deviceRepository.setAutoFeed(dataControl.boxInfo, give, hot)
        }
    }

}
