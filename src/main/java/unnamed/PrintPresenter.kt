package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import com.rentetia.account.model.LoginTokenInfoBean
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.cloudslice.model.bean.CFSIotResultBean
import com.rentetia.cloudslice.model.bean.DevicePrintFrom
import com.rentetia.cloudslice.model.bean.PrintFileTaskBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.AppUtils
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.DeviceMainPageTypeEnum
import com.rentetia.moduledevices.model.bean.DevicePrintProgressBean
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import com.rentetia.moduledevices.model.bean.PrintRecordBean
import com.rentetia.moduledevices.model.bean.SpeedMachineStatus
import com.rentetia.moduledevices.module.print.DeviceMainFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.TimeUnit
import io.reactivex.Observable

class PrintPresenter(
    val rootView: DeviceMainView,
    val mDataControl: DataControl,
    val iotDevicesRepository: IotDevicesRepository2,
    val mIotUpdateHelper: DeviceUpdateTracker,
    private val type: Int
) : PrintControlContract {

    private var statusDisposable: io.reactivex.disposables.Disposable? = null
    private var periodDisposable: io.reactivex.disposables.Disposable? = null
    private var statusCyclePaused = false
    private var periodCyclePaused = false
    var printRecord: PrintRecordBean? = null
    private var cachedBoxModel: BoxMenuBase? = null
    private var lastCfsRequestTime = 0L
    private val printApi = DeviceBoxRepository()
    /**
     * Created once on first use, and guarded across threads.
     */
    val printController: PrintParamPresenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        PrintParamPresenter(printApi, mDataControl)
    }
    var lastPrintId = ""
    var firstLoad = true

    // 本地校准缓存相关
    val calibrationCache: SharePreferenceUtils<Boolean> by lazy {
        // The key includes the device name, so the calibration choice is stored per device and
        // defaults to true.
        SharePreferenceUtils(Utils.getApp(), "calibration_dialog" + mDataControl.boxInfo.deviceName, true, "devices")
    }
    private var updateListener: DeviceUpdateTracker.UpdateListener =
        object : DeviceUpdateTracker.UpdateListener {
            override fun onResult(isSuccess: Boolean, updateBean: DevicesUpdateBean) {
                when (updateBean.keyName) {
                    "speedMode" -> {
                        rootView.onUpdateResult(isSuccess, updateBean)
                        rootView.hideLoadingDialog(DeviceMainFragment.LoadingState.SPEED_MODE)
                    }
                    "emergencyStop" -> {
                        LogUtils.e("Print_step_result_emergencyStop isSuccess = $isSuccess")
                        rootView.onUpdateResult(isSuccess, updateBean)
                    }
                    "stop" -> {
                        rootView.onUpdateResult(isSuccess, updateBean)
                        if (!isSuccess) {
                            rootView.hideContent()
                        }
                        LogUtils.e("Print_step_result_stop")
                    }
                    "error" -> {
                        rootView.onUpdateResult(isSuccess, updateBean)
                    }
                    "pause" -> {
                        // Despite its name, showLoading shows no dialog here. It deletes the
                        // current print record when the box has error check enabled.
                        showLoading()
                        rootView.onUpdateResult(isSuccess, updateBean)
                        LogUtils.e("Print_step_result_PAUSE")
                    }
                    "feed", "feedStateTemp2" -> {
                        LogUtils.e("Print_step_result_FEED isSuccess = $isSuccess")
                        rootView.hideLoadingDialog(DeviceMainFragment.LoadingState.OUT_OR_IN)
                        rootView.onUpdateResult(isSuccess, updateBean)
                    }
                    "cutterCalibration", "chatteringOpt",
                    "zCompensateTest", "autoLeveling" -> {
                        LogUtils.e("Print_step_result_AUTO_LEVELING isSuccess = $isSuccess")
                        rootView.hideLoadingDialog(DeviceMainFragment.LoadingState.CHECK)
                    }
                    "setPrinterPowerOff" -> {
                        LogUtils.e("Print_step_result_setPrinterPowerOff isSuccess = $isSuccess")
                        rootView.hideLoadingDialog(DeviceMainFragment.LoadingState.LOADING_POWER_OFF)
                    }
                    "localprint" -> {

                    }
                    "print" -> {
                        // 下发失败且不是设备当前的任务时，清除本地打印记录
                        if (!isSuccess && updateBean.printId == printRecord?.printInfo?.printId) {
                            if (updateBean.printId != mDataControl.iotInfo?.printId) {
                                printRecord = null
                                mDataControl.locked = false
                                rootView.hideLoading()
                            }
                        }
                    }
                    "boxTemp2", "timesLeftToPrint", "setPosition", "changeCurPrintCount",
                    "fan", "led", "gcodeCmd", "nozzleTemp2", "bedTemp2",
                    "numberOfCopies", "setFeedratePct" -> {
                        // The speed-mode dialog closes only when the value passes KeyValueChecker.
                        // The result is forwarded either way.
                        if (KeyValueChecker.isValid(updateBean.keyValue.toString())) {
                            rootView.hideLoadingDialog(DeviceMainFragment.LoadingState.SPEED_MODE)
                        }
                        rootView.onUpdateResult(isSuccess, updateBean)
                        LogUtils.e("Print_step_result_8")
                    }
                }
                LogUtils.e("Print_step_result_${updateBean.keyName}")
            }
        }

    //取消上一个
    private fun stopPrintOnDevice(printId: String) {
        // An empty id and "0" both mean there is no task to stop. "0" is the fallback used by
        // refreshPrintState callers. The result of the stop call is ignored.
        if (printId.isEmpty()) return
        if (printId == "0") return
        LogUtils.e("YPrint", "Print_step_print_18_stop_print")
        printApi.updatePrintState(printId, 4, callback = object : ResultCallback2<Boolean?> {
            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
            }

            override fun onSuccess(bean: Boolean?) {
            }
        })
    }

    private fun refreshPrintState(printId: String) {
        // "0" is the placeholder from applyPrintStatus when no record is loaded, so no confirm
        // request goes out for it.
        if (printId != "0") {
            printApi.confirmPrint(printId, object :
                ResultCallback2<Boolean?> {
                override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {

                }

                override fun onSuccess(bean: Boolean?) {

                }

            })
        }
    }

    private fun showDeviceOffline() {
        rootView.setMainPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_OFFLINE)
        // The device state is refreshed only on the change into OFFLINE, not on every offline
        // report.
        if (mDataControl.boxState != DeviceBoxState.OFFLINE) {
            mDataControl.boxState = DeviceBoxState.OFFLINE
            rootView.refreshDeviceState()
        }
    }

    fun applyDeviceStatus(info: DevicesIotInfoBean) {
        // Status for a different print id is dropped here. A new task is routed through
        // handleIotInfo to loadPrintRecord instead.
        if (mDataControl.isSamePrintId(info)) {
            LogUtils.d("YPrint", "setDevicesStatus isSameTask true")
            mDataControl.updateIotInfo(info)
            rootView.hideLoading()

            mIotUpdateHelper.resolveUpdates(info)
            LogUtils.d("F005","machineStatus=${info.machineStatus2}, zCompensateTest=${info.zCompensateTest}")
            LogUtils.d("F005","machineStatus=${info.machineStatus2}, aLevelPosition=${info.aLevelPosition}")
            // Formatting and upgrading take precedence over the connection, SD card and
            // machine-status checks. Every non-print page clears busyFlag.
            if (info.isFormatTf()) {
                mDataControl.busyFlag.set(false)
                rootView.setMainPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_TF_FORMAT)
            } else if (info.isUpgrading()) {
                mDataControl.busyFlag.set(false)
                rootView.setMainPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_UPGRADING)
            } else {
                if (mDataControl.isConnected() && mDataControl.hasSdCard() && !mDataControl.isSonicDisconnected()) {
                    if (mDataControl.boxInfo.checkHighSpeedMachineStatus(SpeedMachineStatus.STARTUPING)) {
                        mDataControl.busyFlag.set(false)
                        rootView.setMainPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_START_UP_TEST)
                    } else if (((mDataControl.boxInfo.isHighSpeed() || mDataControl.boxInfo.isNebula()) && info.isInOrOutStatus())) {
                        mDataControl.busyFlag.set(false)
                        rootView.setMainPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_IN_OR_OUT)
                    } else if (mDataControl.boxInfo.checkHighSpeedMachineStatus(SpeedMachineStatus.ZCOMPEN_TEST)) {
                        mDataControl.busyFlag.set(false)
                        rootView.setMainPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_COMB_TEST)
                    } else if (mDataControl.boxInfo.checkHighSpeedMachineStatus(SpeedMachineStatus.LEVELING)) {
                        mDataControl.busyFlag.set(false)
                        // F005 boxes, and boxes with a combination test, show the combined test
                        // page while leveling instead of the leveling page.
                        if (!mDataControl.boxInfo.isF005() && !mDataControl.hasCombinationTest()) {
                            rootView.setMainPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_AUTO_LEVELING)
                        } else {
                            rootView.setMainPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_COMB_TEST)
                        }
                    } else {
                        applyStatusByState(info)
                    }
                } else {
                    mDataControl.busyFlag.set(false)
                    rootView.setMainPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_UNCONNECTED)
                }
            }
        } else {
            LogUtils.d("YPrint", "setDevicesStatus isSameTask false")
        }
    }

    fun applyStatusByState(info: DevicesIotInfoBean) {
        when {
            info.state == 5 || info.state == 8 -> {
                LogUtils.e("YPrint", "mDataControl.isPrintingProgress = true")
                // Keeping busyFlag true while paused lets the next state 1, 6 or 7 return to the
                // print page.
                mDataControl.busyFlag.set(true)
                rootView.setMainPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_PAUSE)
            }
            info.state == 1 || info.state == 6 || info.state == 7 -> {
                rootView.closePage()
                // 高速机特殊处理
                if ((mDataControl.boxInfo.isHighSpeed() || mDataControl.boxInfo.isNebula()) && mDataControl.iotInfo?.isSelfTest() == true) {
                    mDataControl.busyFlag.set(false)
                    rootView.setMainPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_PREPARE)
                } else if (mDataControl.iotInfo?.isPrintProgress() == true || mDataControl.isTempOk() || mDataControl.busyFlag.get()) {
                    mDataControl.busyFlag.set(true)
                    restorePrintRecord()
                    rootView.setMainPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_PRINT)
                } else if (mDataControl.printRecord == null && mDataControl.isLocalPrint()) {
                    rootView.setMainPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_PRINT)
                } else {
                    mDataControl.busyFlag.set(false)
                    rootView.setMainPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_PREPARE)
                }
            }
            // The flag is cleared first and set again only for a local print, which keeps the
            // print page. Otherwise the prepare page is shown.
            info.state == 0 && info.hasPrintingTask() -> {
                // 有打印任务但设备状态为0时的处理
                mDataControl.busyFlag.set(false)
                if (mDataControl.isLocalPrint()) {
                    rootView.closePage()
                    LogUtils.e("YPrint", "mDataControl.isPrintingProgress = true")
                    mDataControl.busyFlag.set(true)
                    rootView.setMainPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_PRINT)
                } else {
                    rootView.closePage()
                    rootView.setMainPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_PREPARE)
                }
            }
            else -> {
                applyPrintStatus(info)
            }

        }
    }

    fun applyPrintStatus(info: DevicesIotInfoBean) {
        // busyFlag is cleared before anything else. The final page choice below runs even while
        // rootView reports printing, so a calibration page can replace the print page.
        mDataControl.busyFlag.set(false)
        if (!rootView.getPrinting()) {
            if (mDataControl.shouldHandlePrintState()) {
                when (info.state) {
                    2 -> {
                        mDataControl.boxState = DeviceBoxState.WORKING
                        // The record is shown only when it has print info and belongs to this
                        // user. The helper is cleared first.
                        if (mDataControl.printRecord?.printInfo != null && mDataControl.isMyPrintTask()) {
                            mDataControl.helper.clear()
                            rootView.showPrintRecord(mDataControl.printRecord!!)
                        }
                    }
                    3 -> {
                        mDataControl.boxState = DeviceBoxState.WORKING
                        if (mDataControl.isMyPrintTask()) {
                            if (mDataControl.boxInfo.isWifiBox()) {
                                // Needs a page context to be present. It is unwrapped with !!.
                                val stringArray = rootView.getViewContext()!!.resources.getStringArray(
                                    R.array.m_devices_tips_print_error
                                )
                                // Error codes past the end of the tips array fall back to entry 0.
                                // For example, with 10 tips and info.error = 12, the first tip is
                                // shown.
                                val errorCode =if (info.error < stringArray.size) info.error else 0
                                val errorMsg = stringArray[errorCode]
                                rootView.showErrorMessage(errorMsg)
                            } else {
                                val errorInfo = DeviceErrorManager.instance
                                    .findErrorCode(info.err, mDataControl.boxInfo.type)
                                if (errorInfo == null) {
                                    val errorMsg = rootView.getViewContext()!!.resources.getString(R.string.m_devices_print_job_failed)
                                    rootView.showErrorMessage(errorMsg)
                                }
                            }
                        }
                    }
                    4 -> {
                        // State 4 sends a stop for the print id the device reports.
                        stopPrintOnDevice(info.printId)
                        mDataControl.boxState = DeviceBoxState.WORKING
                    }
                }
                // With no record, "0" is passed, which refreshPrintState treats as "no task" and
                // skips.
                refreshPrintState(mDataControl.printRecord?.printInfo?.printId ?: "0")
                mDataControl.savePrintIdToPrefs()
            } else {
                rootView.closePage()
            }

        }
        if (info.isAutoLeveling()) {
            rootView.setMainPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_AUTO_LEVELING)
        } else if (info.isChatteringOpt()) {
            rootView.setMainPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_CHATTERING_OPT)
        } else if (info.isCutterCalibration()){
            rootView.setMainPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_CUTTER_CALIBRATION)
        }else {
            rootView.setMainPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_CONNECT_SUCCESS)
        }
    }

    // ─── 消息接收 ───

    fun handleIotInfo(bean: DevicesIotInfoBean) {
        // Without permission both polling cycles are stopped and no status is applied.
        if (!mDataControl.boxInfo.hasPermission()) {
            rootView.hideLoading()
            rootView.setMainPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_NO_PERMISSION)
            disposeCycles()
            return
        }
        when {
            // An idle device with no task clears the record and lastPrintId, so a later task with
            // a previously seen id is fetched again.
            bean.printId.isEmpty() && bean.state == 0 ->{
                mDataControl.busyFlag.set(false)
                mDataControl.printRecord = null
                lastPrintId = ""
                applyDeviceStatus(bean)
            }
            mDataControl.isNewPrintTask(bean) -> {
                mDataControl.busyFlag.set(false)
                // lastPrintId is reset only when the discarded record is the one last fetched.
                // This keeps loadPrintRecord from skipping that id later.
                if(mDataControl.printRecord?.printInfo?.printId == lastPrintId){
                    lastPrintId = ""
                }
                mDataControl.printRecord = null
                mDataControl.updateIotInfo(bean)
                // 加载打印记录
                loadPrintRecord(bean.printId, !bean.isPrint())
            }
            else -> applyDeviceStatus(bean)
        }
    }

    fun restorePrintRecord() {
        // The record is refetched only on the prepare page with no thumbnail. With no record, an
        // empty id is requested.
        if (mDataControl.mainPageType == DeviceMainPageTypeEnum.STATUS_DEVICE_PREPARE &&
            mDataControl.thumbnailUrl.isEmpty()
        ) {
            val printKey = mDataControl.printRecord?.printInfo?.printId ?: ""
            printApi.getPrintRecord(printKey, object : ResultCallback2<PrintRecordBean?> {
                override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {}
                override fun onSuccess(bean: PrintRecordBean?) {
                    mDataControl.setPrintRecordRestored(true)
                    mDataControl.printRecord = bean
                }
            })
        }
    }

    fun loadDeviceInfoAsync() {
        val exHandler = ExceptionLoggingHandler(CoroutineExceptionHandler.Key)
        // The repository call runs on IO, and the result is applied on Main.
        rootView.getLifecycle2()?.coroutineScope?.launch(exHandler + Dispatchers.IO) {
            val info = iotDevicesRepository.getAllPrintTime(mDataControl.boxInfo)
            withContext(Dispatchers.Main) { applyPrintTime(info, this@PrintPresenter) }
        }
    }

    fun syncPrintTimes(vararg updateBeans: DevicesUpdateBean) {
        // Only the first print or localprint bean supplies the task id. The copy count is sent
        // only for smart boxes with a selected gcode.
        val taskId = updateBeans.firstOrNull {
            it.keyName == "print" || it.keyName == "localprint"
        }?.printId ?: ""
        if (taskId.isNotBlank() && mDataControl.boxInfo.isSmart() && mDataControl.gcodeInfo != null) {
            val printTimes = mDataControl.gcodeInfo?.printTimes ?: 1
            sendDeviceUpdates(
                DevicesUpdateBean(
                    "changeCurPrintCount", printTimes, time = System.currentTimeMillis()
                )
            )
        }
    }


    /**
     * 处理 CFS 查询结果
     */
    fun updateCfsResult(bean: CFSIotResultBean) {
        // 保存 CFS 结果
        mDataControl.cfsResult = bean
        rootView.resetState()
    }

    // ─── 轮询循环 ───

    fun runFirstLoop(firstLoop: Boolean = false) {
        printController.refreshPrintParams(firstLoop)
    }


    private fun startStatusCycle() {
        // Returns while an undisposed status cycle exists, so at most one runs at a time.
        if (statusDisposable != null && (statusDisposable == null || !statusDisposable!!.isDisposed)) return
        // Both the delay and the period come from mDataControl and are in seconds.
        statusDisposable = Observable.interval(mDataControl.statusCycleDelay(), mDataControl.statusCyclePeriod(), TimeUnit.SECONDS)
            .filter { !statusCyclePaused }
            .subscribe({
                LogUtils.d("510","startCycleDevicesStatus")
                //检查打印机状态
                iotDevicesRepository.sendReq(
                    mDataControl.boxInfo, true,
                    !mDataControl.isStatusActive(true), false
                )
                //获取设备信息&打印进度
                iotDevicesRepository.getRealTimeInfo(
                    mDataControl.boxInfo,
                    ToPrintStatusCallback(this@PrintPresenter)
                )
                //获取权限
                if (mDataControl.hasPermissionChanged()) launchPermissionCheck()
    }) {
                LogUtils.d("YPrint", "IOTTT: cycle is error ,to stop, ${it.message}")
            }
    }

    fun startPeriodCycle() {
        if (!mDataControl.isDeviceTypeSupported()) return
        // Same guard as the status cycle. A disposed cycle can be started again.
        if (periodDisposable != null && !periodDisposable!!.isDisposed) return
        // Starts with no delay, so progress is queried at once and then every maxInterval seconds.
        periodDisposable = Observable.interval(0L, mDataControl.maxInterval, TimeUnit.SECONDS)
            .filter { !periodCyclePaused }
            .subscribe(
                { step ->
                    LogUtils.d("YPrint", "IOTPeriod: cycle " + mDataControl.maxInterval + ", " + step)
                    refreshPrintProgress()
                }
            ) { error ->
                LogUtils.d("YPrint", "IOTTT: cycle is error ,to stop, ${error.message}")
            }
    }

    private fun launchPermissionCheck() {
        rootView.getLifecycle2()?.coroutineScope?.launch {
            // Both cycles are stopped before the permission check, so a lost permission leaves
            // them stopped and a regained one restarts them fresh.
            disposeCycles()
            if (mDataControl.boxInfo.hasPermission()) {
                startStatusCycle()
                startPeriodCycle()
            }
        }
    }


    private fun disposeCycles() {
        // The references stay set after dispose. The start methods check isDisposed, so they can
        // restart afterwards.
        statusDisposable?.dispose()
        periodDisposable?.dispose()
    }

    /**
     * 查询打印进度信息
     */
    fun refreshPrintProgress() {
        val info = mDataControl.boxInfo

        printApi.getPrintProgress(info.deviceName, object : ResultCallback2<DevicePrintProgressBean?> {
            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                rootView.hideLoading()
                rootView.showToast(msg ?: "")
            }

            override fun onSuccess(bean: DevicePrintProgressBean?) {
                // A null body is handled as a failure with an empty message.
                bean?.let { progress ->
                    mDataControl.offset = progress.printInfo.gcodePrintedCount
                    mDataControl.pageCount = progress.printInfo.gcodePrintCount
                    rootView.showRetry()
                } ?: run { onFailure(0, "", null) }
            }
        })
    }

    /**
     * 设置或获取设备属性
     */
    override fun setOrGetIotProperty(
        isSet: Boolean, params: HashMap<String, Any>,
        devicesUpdateBean: DevicesUpdateBean?, immediately: Boolean
    ) {
        LogUtils.e("YPrint","setOrGetIotProperty")
        val info = mDataControl.boxInfo

        iotDevicesRepository.sendRpc(isSet, info, params, UpdateCallback(devicesUpdateBean,this, immediately,info))

    }

    fun isBoxReady(): Boolean {
        val boxModel = resolveBoxModel(mDataControl.boxInfo)
        return boxModel is DeviceBoxSettingItems && boxModel.isAiCheckSupported()
    }

    //开始打印
    override fun tryToPrint(toPrintGCodeInfo: BaseSimpleGCodeBean, printParams: HashMap<String, Any>?) {
        // 高速机首次打印时先弹出校准选择
        if (mDataControl.boxInfo.isHighSpeed() && calibrationCache.value == true && printParams.isNullOrEmpty() && isBoxReady()) {
            rootView.showCalibrationDialog { withCalibration ->
                if (!withCalibration) {
                    calibrationCache.value = false
                }
                executePrint(withCalibration, toPrintGCodeInfo, mDataControl.designatedTask)
                LogUtils.e("YPrint","高速机打印开始，打印校准$withCalibration")
            }
            return
        }
        // The key is removed from the caller's map before sending. Only the exact string "true"
        // enables self test, so "TRUE" or "1" count as false.
        val isAiCheck = if (printParams != null && printParams.containsKey("withSelfTest")) {
            val withSelfTest = printParams["withSelfTest"].toString().toBooleanStrictOrNull() == true
            printParams.remove("withSelfTest")
            withSelfTest
        } else {
            false
        }
        executePrint(isAiCheck, toPrintGCodeInfo, mDataControl.designatedTask, printParams)
        LogUtils.e("YPrint","Print_step_result_10")
    }

    fun executePrint(
        withSelfTest: Boolean, gcodeInfo: BaseSimpleGCodeBean,
        designatedTask: PrintFileTaskBean? = null, printParams: HashMap<String, Any>? = null
    ) {
        // The lock is set and the old record dropped before the coroutine starts. A failed "print"
        // result unlocks in the update listener.
        mDataControl.locked = true
        printRecord = null
        rootView.setMainPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_CONNECT_SUCCESS)
        rootView.showLoadingDialog()
        rootView.getLifecycle2()?.coroutineScope?.launch(
        ) { startPrint(withSelfTest, printParams, designatedTask, gcodeInfo) }
        LogUtils.e("YPrint","Print_step_print_14")
    }

    override fun setCheckedState(checked: Boolean) {
        val info = mDataControl.boxInfo
        rootView.showLoadingDialog()

        rootView.getLifecycle2()?.coroutineScope?.launch(
            Dispatchers.IO
        ) { sendVideoPlaybackCommand(checked, info, this@PrintPresenter) }

    }
    /**
     * 释放当前打印内存记录
     */
    override fun showLoading() {
        if (mDataControl.boxInfo.showErrorCheck()) {
            val printId = mDataControl.printRecord?.printInfo?.printId
            if (!printId.isNullOrBlank()) {
                printApi.deletePrintRecord(printId, PrintInterruptContinueCallback())
            }
        }
    }

    override fun setPrintCount(printCount: Int) {
        val info = mDataControl.boxInfo
        // Does nothing, and shows no dialog, when the box has no task id or a blank one.
        info.taskId?.takeIf { it.isNotBlank() }?.let { taskId ->
            rootView.showLoadingDialog()
            printApi.selectGcodeForPrint(
                taskId = taskId,
                gcodeId = mDataControl.printRecord?.printInfo?.gcodeId ?: "",
                printCount = printCount,
                deviceName = info.deviceName,
                callback = object : ResultCallback2<Boolean?> {
                    override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                        rootView.hideLoading()
                        rootView.showToast(msg ?: "")
                    }

                    override fun onSuccess(bean: Boolean?) {
                        // A null result is handled as a failure, so the dialog still closes and a
                        // toast is shown.
                        bean?.let {
                            rootView.hideLoading()
                            refreshPrintProgress()
                        } ?: run { onFailure(0, "", null) }
                    }
                })
        }


    }

    override fun onGCodeSelected(gCodeBean: BaseSimpleGCodeBean) {
        mDataControl.setPrintTask(gCodeBean, null)
        LogUtils.d("YPrint", "putGCodeBean " + gCodeBean.downloadLink)
        startPrintFlow(false)
    }

    // ─── IOT 属性更新 ───

    override fun onError() {
        // Sends 0 when the pause page is shown and 1 otherwise.
        sendDeviceUpdates(
            DevicesUpdateBean(
                "pause",
                if (mDataControl.mainPageType == DeviceMainPageTypeEnum.STATUS_DEVICE_PAUSE) 0 else 1, "",
                System.currentTimeMillis()
            )
        )
    }

    override fun onPrintStop() {
        sendDeviceUpdates(
            DevicesUpdateBean(
                "stop",
                1, "", System.currentTimeMillis()
            )
        )
    }

    override fun updateDevices(vararg devicesUpdateBean: DevicesUpdateBean?) {

        sendDeviceUpdates(*devicesUpdateBean.filterNotNull().toTypedArray())
    }

    fun updatePowerOff(vararg updateBeans: DevicesUpdateBean) {
        // The last sync time is stamped only when the batch contains a power-off update.
        if (DeviceErrorHandler.hasUpdateKey("setPrinterPowerOff", *updateBeans)) {
            mDataControl.setLastSync(System.currentTimeMillis())
            rootView.onPowerOff()
        }
        LogUtils.e("YPrint", "Print_step_result_13_update")
    }

    private fun sendDeviceUpdates(vararg updateBeans: DevicesUpdateBean) {
        LogUtils.e("YPrint","Print_step_result_12_${updateBeans.size}")
        val info = mDataControl.boxInfo

        // Every update is followed by a status sync.
        iotDevicesRepository.updateDeviceProperties(info, UpdateDevicesCallback(arrayOf(*updateBeans), this, info), *updateBeans)

        iotDevicesRepository.sendReq(
            info, true,
            !mDataControl.isStatusActive(true), false
        )
    }

    override fun onResume(owner: LifecycleOwner) {
        LogUtils.d("510", "onResume")
        // Resuming without permission stops the cycles and leaves the paused flags as they were.
        if (!mDataControl.boxInfo.hasPermission()) {
            disposeCycles()
            return
        }
        // The flags are cleared before the start calls, so cycles that were kept alive during
        // pause continue.
        statusCyclePaused = false
        periodCyclePaused = false
        mDataControl.updatePermissionState()
        startStatusCycle()
        startPeriodCycle()
    }

    override fun onPause(owner: LifecycleOwner) {
        LogUtils.d("510", "onPause")
        // Pausing only sets the flags. The cycles stay alive, and refreshDevices is what disposes
        // them.
        statusCyclePaused = true
        periodCyclePaused = true
    }

    override fun start() {
        // The listener is registered before the active check, so update results are handled even
        // on an inactive box.
        mIotUpdateHelper.setListener(updateListener)
        if(!mDataControl.boxInfo.isActive()){
            rootView.setMainPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_NO_ACTIVE)
            return
        }
        if (mDataControl.boxInfo.hasPermission()) {
            runFirstLoop(false)
            applyCfsInfo(mDataControl.boxInfo.extra.getNormalIotInfo())
            // An offline box only copies the stored status. No status logic runs and no print flow
            // starts.
            if (mDataControl.boxInfo.extra.state == DeviceBoxState.OFFLINE) {
                mDataControl.iotInfo =  mDataControl.boxInfo.extra.getNormalIotInfo()
                rootView.setMainPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_OFFLINE)
            } else {
                applyDeviceStatus(mDataControl.boxInfo.extra.getNormalIotInfo())
                LogUtils.e("YPrint","Print_step_result_9")
                // The missing-gcode tip is shown only when the page was opened from a gcode.
                startPrintFlow(mDataControl.printFrom != DevicePrintFrom.PAGE_FROM_GCODE)
                if (mDataControl.boxInfo.isHighSpeed() || mDataControl.boxInfo.isNebula()){
                    loadDeviceInfoAsync()
                }
            }
        } else {
            mDataControl.iotInfo =  mDataControl.boxInfo.extra.getNormalIotInfo()
            rootView.setMainPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_NO_PERMISSION)
        }

    }

    override suspend fun checkTaskStatus(deviceName: String, taskId: String) {
        rootView.showLoadingDialog()
        val response = printApi.cancelDeviceTask(deviceName, taskId)
        withContext(Dispatchers.Main) { multiPrintTask(response, this@PrintPresenter, taskId) }
    }

    /**
     * 设置多盘打印信息
     */
    suspend fun resolveDeviceTask(deviceName: String, designatedTask: PrintFileTaskBean) {
        val response = printApi.createPrintTask(deviceName, designatedTask)
        val taskId = response?.result
        // Only code 0 with a non-blank task id continues to cancelTask with that id. Any other
        // response, including null, goes to the failure handler on Main.
        if (response?.code == 0 && !taskId.isNullOrBlank()) {
            val cancelResponse = printApi.cancelDeviceTask(deviceName, taskId)
            withContext(
                Dispatchers.Main
            ) { multiPrintRetry(cancelResponse, this@PrintPresenter, taskId) }
        } else {
            withContext(Dispatchers.Main) { printFailure(response, this@PrintPresenter) }
        }
    }

    override fun updateParams(printParams: HashMap<String, Any>) {
        mDataControl.cfsResult?.updateCfsFilament(printParams)
        rootView.resetState()
    }

    override fun dismissDialog() {
        if (mDataControl.updatePermissionState()) {
            launchPermissionCheck()
        }
    }

    // ─── 打印流程 ───

    fun startPrintFlow(notTips: Boolean = false) {
        val gcodeInfo = mDataControl.gcodeInfo
        if (gcodeInfo == null) {
            if (!notTips) rootView.showInfoMessage(R.string.m_devices_tips_print_fail)
            return
        }
        // Consumables reported but no CFS inserted shows the insert tip. CFS inserted and not
        // multi-print shows the gcode info first. Otherwise printing starts directly.
        if (mDataControl.isConsumablesReported() && !mDataControl.boxInfo.extra.getNormalIotInfo().isInsertCFS()) {
            rootView.showInsertCfsTip()
        } else if (mDataControl.boxInfo.extra.getNormalIotInfo().isSupportCFS() && mDataControl.boxInfo.extra.getNormalIotInfo().isInsertCFS()
            && !(mDataControl.designatedTask != null && mDataControl.designatedTask!!.isMultiPrint())
        ) {
            rootView.showGCodeInfo(gcodeInfo)
        } else {
            tryToPrint(gcodeInfo)
        }
    }

    // ─── 打印记录 ───

    fun loadPrintRecord(printId: String, isFinishedStateTask: Boolean) {

        // Repeat fetches of the same id are skipped. An empty lastPrintId always fetches.
        if (lastPrintId.isNotEmpty() && lastPrintId== printId ) return
        LogUtils.d("YPrint", "getPrintRecordInfo")

        lastPrintId = printId
        printApi.getPrintRecord(printId, PrintRecordCallback(isFinishedStateTask,this, printId))
    }

    // ─── CFS / IOT 消息处理 ───

    fun applyCfsInfo(bean: DevicesIotInfoBean) {
        // Devices without CFS support on either info skip the fetch, but the bean still goes to
        // the update tracker so that pending updates can resolve.
        if (!mDataControl.boxInfo.extra.getNormalIotInfo().isSupportCFS() && mDataControl.boxInfo.deviceType?.isSupportCFS() != true){

            mIotUpdateHelper.resolveUpdates(bean)
            return
        }
        // Both change checks compare against the stored normalIotInfo, not the previous bean. A
        // changed insert flag or update time refetches at once and skips the 10-second limit.
        val cfsChanged = mDataControl.boxInfo.extra.getNormalIotInfo().cfsInsert != bean.cfsInsert
        val cfsTimeChanged = mDataControl.boxInfo.extra.getNormalIotInfo().cfsUpdateTime != bean.cfsUpdateTime
        when {
            cfsChanged -> onPrintStart()
            cfsTimeChanged -> onPrintStart()
            mDataControl.cfsResult == null -> {
                // 没有 CFS 数据时，最多每 10 秒查询一次
                if (System.currentTimeMillis() - lastCfsRequestTime >= 10_000L) {
                    lastCfsRequestTime = System.currentTimeMillis()
                    onPrintStart()
                }
            }
        }
        mIotUpdateHelper.resolveUpdates(bean)
    }


    override fun onPrintStart() {
        val info = mDataControl.boxInfo

        iotDevicesRepository.getCfsList(info, object : ResultCallback2<CFSIotResultBean> {
            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
            }

            override fun onSuccess(bean: CFSIotResultBean?) {
                bean?.let { updateCfsResult(it) }
            }
        })
    }

    override fun refreshDevices() {
        mIotUpdateHelper.clearUpdates()

        // The pending updates are cleared and the cycles are paused and disposed before the
        // repository is released.
        statusCyclePaused = true
        periodCyclePaused = true
        disposeCycles()
        iotDevicesRepository.clearDisposables()
    }

    // ─── 埋点 ───

    @Throws(JSONException::class)
    fun reportPrintEvent(taskId: String, bean: PrintRecordBean?, filaments: List<Map<String, Any?>>?) {
        val gcodeInfo = bean?.gcodeInfo
        // Uploaded gcode, or a record without a model group id, sends no event.
        val modelGroupId = if (gcodeInfo != null && !gcodeInfo.isUpload) bean?.printInfo?.modelGroupId else null
        if (modelGroupId == null) return
        if (modelGroupId.isEmpty()) return
        // print_002 is used when the record has a 3mf id, and print_001 otherwise.
        val eventKey = if (!bean?.printInfo?.id3mf.isNullOrEmpty()) "print_002" else "print_001"
        val event = JSONObject()
        event.putOpt("collect_id", UUID.randomUUID().toString())
        event.putOpt("event_key", eventKey)
        event.putOpt("task_id", taskId)
        event.putOpt("event_time", System.currentTimeMillis())
        event.putOpt("app_type", "1")
        event.putOpt("app_version", AppUtils.getAppVersionName())
        val loginTokenInfo: LoginTokenInfoBean? = LoginConstant.loginTokenInfo
        event.putOpt("uid", loginTokenInfo?.userId)
        event.putOpt("dn", mDataControl.boxInfo.deviceName)
        event.putOpt("model_id", modelGroupId)
        val printerInfo = JSONObject()
        printerInfo.putOpt("device_model", mDataControl.boxInfo.deviceType?.internalName)
        printerInfo.putOpt("firmware_version", mDataControl.iotInfo?.printerVersion)
        printerInfo.putOpt("nozzle_diameter", mDataControl.iotInfo?.nozzleSize)
        // Nested objects are sent as JSON strings, not as objects.
        event.putOpt("printer_info", printerInfo.toString())
        val filamentTypes = StringBuilder()
        val filamentBrands = StringBuilder()
        if (filaments != null) {
            for (map in filaments) {
                // Missing values get defaults, and every entry ends with ";". Two filaments typed
                // PLA and PETG give "PLA;PETG;". Null filaments give empty strings.
                filamentTypes.append(map["filamentType"] ?: "PLA")
                filamentTypes.append(";")
                filamentBrands.append(map["brand"] ?: "ExampleBrand")
                filamentBrands.append(";")
            }
        }
        val filamentInfo = JSONObject()
        filamentInfo.putOpt("filament_type", filamentTypes.toString())
        filamentInfo.putOpt("filament_brand", filamentBrands.toString())
        event.putOpt("filament_info", filamentInfo.toString())
        EventTracker.trackEventWithProps("data_center_event", event)
    }

    // ─── 工具 ───

    private fun resolveBoxModel(info: DeviceBoxInfoBean): BoxMenuBase? {
        // The cached model is reused only when both id and oldId match. Otherwise the factory
        // creates a new one.
        cachedBoxModel = cachedBoxModel?.takeIf {
            it.boxInfo?.id == info.id && it.boxInfo
                ?.oldId == info.oldId
        } ?: DeviceBoxPresenterFactory.create(info)
        return cachedBoxModel
    }

    private fun resolvePrintTimes(): Int {
        val gcodeInfo = mDataControl.gcodeInfo
        // Falls back to a single print unless the device type is supported and a gcode is
        // selected.
        return if (gcodeInfo != null && mDataControl.isDeviceTypeSupported()) {
            gcodeInfo.printTimes
        } else {
            1
        }
    }

    fun startPrintTask(
        deviceName: String, gcodeInfo: BaseSimpleGCodeBean,
        taskReferencedBlogId: String?, printParams: HashMap<String, Any>?
    ) {
        val usePrinterRecord = Ref.BooleanRef()
        val toPrintCallback = ToPrintCallback(usePrinterRecord,gcodeInfo,this, printParams)
        // Files that are neither on TF nor a klipper local print create a print record first. The
        // others start directly and mark usePrinterRecord for the callback.
        if (!gcodeInfo.isTF && !gcodeInfo.klipperLocalPrint) {
            printApi.createPrintRecord(
                gcodeId = gcodeInfo.id,
                notCheck = gcodeInfo.notCheck,
                gcodeName = gcodeInfo.name ?: "",
                taskName = gcodeInfo.sTaskName ?: gcodeInfo.name ?: "",
                plateIndex = gcodeInfo.plateIndex,
                deviceName = deviceName,
                printTimes = resolvePrintTimes(),
                taskReferencedBlogId = taskReferencedBlogId,
                printParams = printParams,
                callback = toPrintCallback
            )
        } else {
            // On unsupported types the count is null here, while the record path sends 1.
            val printTimes = if (mDataControl.isDeviceTypeSupported()) gcodeInfo.printTimes else null
            usePrinterRecord.element = true
            printApi.startPrint(
                deviceName = deviceName,
                filePath = gcodeInfo.downloadLink ?: "",
                fileName = gcodeInfo.name ?: "",
                printCount = printTimes,
                printParams = printParams,
                callback = toPrintCallback
            )
        }
        LogUtils.e("YPrint","Print_step_print_15")
    }
}
