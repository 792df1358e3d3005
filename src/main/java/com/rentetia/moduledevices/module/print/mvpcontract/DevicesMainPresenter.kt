/*
 * Runs the device main page: start and onGCodeSelected read the stored G-code, request a print
 * record, then send the print command, plus an optional times-left value, to the device through
 * IotNetwork. While the page is resumed, an Rx interval queries device status every
 * pollingInterval seconds. Each reply goes through change checks in PrintDataControl and then
 * either reloads the print record (handlePrintInfo) or maps the device state onto a page type and
 * tips (applyIotInfo, updateDeviceState). Shared state lives in mDataControl (G-code, print
 * record, iot info, box state, requesting flag) and in the presenter's paused and printRequesting
 * flags. Update results come back through the listener that start registers, and destroy resets
 * the helper, stops polling and releases the network.
 */
package com.rentetia.moduledevices.module.print.mvpcontract

import android.app.Activity
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.cloudslice.model.bean.SimpleGCodeBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libnet.RetrofitThrowableCode
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.BoxSYInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.DeviceMainPageTypeEnum
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import com.rentetia.moduledevices.model.bean.IotCommonPropertyInfo
import com.rentetia.moduledevices.model.bean.IotErrorCode
import com.rentetia.moduledevices.model.bean.PrintRecordBean
import java.util.concurrent.TimeUnit
import unnamed.BoxCameraConfig
import io.reactivex.functions.Consumer
import unnamed.DevicesMainContract
import unnamed.Disposable
import unnamed.IotCallback
import unnamed.IotNetwork
import unnamed.IotUpdateHelper
import androidx.lifecycle.LifecycleOwner
import unnamed.LogUtil
import io.reactivex.Observable
import unnamed.PrintDataControl
import unnamed.PrintNotifier
import unnamed.PrintRecordRequest
import io.reactivex.functions.Predicate
import unnamed.ResultCallback2 as ResultCallback

class DevicesMainPresenter(
    val rootView: DevicesMainContract.View,
    private val mDataControl: PrintDataControl,
    private val mIotUpdateHelper: IotUpdateHelper
) : DevicesMainContract.Presenter {
    /**
     * Holds the polling subscription; if it is non-null and not disposed, polling is already
     * running and startCycleStatusPolling returns without creating a second timer.
     */
    private var disposable: Disposable? = null
    private val iotNetwork = IotNetwork()
    private val printRecordRequest = PrintRecordRequest()
    /**
     * Lets only one print-record lookup in handlePrintInfo run at a time; both of its callbacks
     * clear it.
     */
    private var printRequesting = false
    /**
     * Set by onPause and destroy; while true, polling ticks are dropped by the filter, but the
     * interval itself keeps running until disposed.
     */
    private var paused = false
    /**
     * Decides whether an echoed update result counts as timed out, using the time stored on the
     * update bean when it was sent.
     */
    private val updateListener = object : IotUpdateHelper.UpdateListener {
        override fun onUpdate(updateBean: DevicesUpdateBean) {
            when (updateBean.keyName) {
                "stop" -> {
                    // A stop is timed out after 30 s, e.g. sent at 1000 ms and echoed at 32000 ms
                    // gives 31000 >= 30000, so timeOut is true.
                    val timeOut = System.currentTimeMillis() - updateBean.time >= CYCLE_PRINT_ERROR
                    rootView.onUpdateResult(timeOut, updateBean)
                }

                "pause" -> {
                    // Pause uses a shorter 10 s limit, e.g. an echo 12000 ms after sending gives
                    // 12000 >= 10000, so it counts as timed out.
                    val timeOut = System.currentTimeMillis() - updateBean.time >= CYCLE_PAUSE_ERROR
                    rootView.onUpdateResult(timeOut, updateBean)
                }

                "fan",
                "timesLeftToPrint",
                "nozzleTemp2",
                "bedTemp2" -> {
                    // 排除打印时间对结果的影响
                    rootView.onUpdateResult(true, updateBean)
                }

                "print" -> {}
            }
        }
    }

    /**
     * The listener is registered before any update can be sent. A nonzero printFlag means the page
     * was opened by a print command, so a missing G-code shows loading instead of an error.
     */
    override fun start() {
        mIotUpdateHelper.setListener(updateListener)
        rootView.showPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_CONNECT_SUCCESS)
        val fromCommand = mDataControl.printFlag() != 0
        startPrintFlow(fromCommand)
    }

    override fun onGCodeSelected(gCodeBean: SimpleGCodeBean) {
        // Stores the choice first, because startPrintFlow reads the G-code back through
        // mDataControl.gCode().
        mDataControl.setGCode(gCodeBean)
        startPrintFlow(false)
    }

    /**
     * With no G-code, printFlag picks between a loading state and the print-failure error. A
     * G-code with a null id starts nothing.
     */
    private fun startPrintFlow(printFlag: Boolean) {
        val gCodeBean = mDataControl.gCode()
        if (gCodeBean == null) {
            if (printFlag) {
                rootView.showLoading()
            } else {
                rootView.showError(R.string.m_devices_tips_print_fail)
            }
            return
        }
        gCodeBean.id?.let {
            startPrintTask(it)
        }
    }

    /**
     * 发送打印指令
     * @param printId 打印任务档案ID
     */
    private fun sendPrintCommand(printId: String?) {
        // Returns quietly if the G-code was cleared while the print record request was in flight.
        val simpleGCodeBean = mDataControl.gCode() ?: return
        // Kotlin's replace changes every occurrence of "https" in the link, not only the scheme.
        val gCodePath = simpleGCodeBean.downloadLink!!.replace("https", "http")
        val commandBean = DevicesUpdateBean("print", gCodePath, printId)
        // 设备不支持设置打印次数或者不是单机，不需要同步打印次数信息
        if (mDataControl.isSingleBox() || mDataControl.boxInfo().extra.normalIotInfo.isPrintTimes) {
            // When the G-code carries printTimes, that count goes to the device in the same
            // request as the print command.
            if (simpleGCodeBean.printTimes != null) {
                // 初始化打印次数信息
                val times = simpleGCodeBean.printTimes ?: 1
                val unit = DevicesUpdateBean("timesLeftToPrint", times, time = System.currentTimeMillis())
                sendUpdates(commandBean, unit)
            } else {
                val iotBean = mDataControl.iotInfo()
                if (iotBean != null) {
                    val timesLeftToPrint = iotBean.timesLeftToPrint
                    // 设备打印次数信息未初始化，需要初始化打印次数信息
                    if (timesLeftToPrint == 0) {
                        val unit = DevicesUpdateBean("timesLeftToPrint", 1, time = System.currentTimeMillis())
                        sendUpdates(commandBean, unit)
                        return
                    }
                }
                sendUpdates(commandBean)
            }
        } else {
            sendUpdates(commandBean)
        }
    }

    private fun startCycleStatusPolling() {
        if (disposable != null && !disposable!!.isDisposed) {
            // 已经轮询中
            return
        }
        // The first tick fires at once because the initial delay is 0. The period is read from
        // pollingInterval once, at subscription time, so later changes to it take effect only
        // after polling restarts.
        disposable = Observable.interval(0, mDataControl.pollingInterval().toLong(), TimeUnit.SECONDS)
            .filter(Predicate {
                // Ticks that arrive while paused are skipped, not queued, so resuming does not
                // cause a burst of queries.
                !paused
            })
            .subscribe(Consumer {
                LogUtil.log("IOTPeriod: cycle " + mDataControl.pollingInterval() + ", " + it)
                iotNetwork.queryStatus(mDataControl.boxInfo(), object : IotCallback<SimpleResponseBean<IotCommonPropertyInfo>> {
                    override fun onSuccess(t: SimpleResponseBean<IotCommonPropertyInfo>?) {
                        LogUtil.d("YPrint", "startCycleDevicesStatus success code=" + t?.code)
                        rootView.getViewContext().let {
                            // Drops the reply once the view context is gone or its Activity is
                            // finishing. The cast assumes the view context is an Activity.
                            if (it == null || (it as Activity).isFinishing) {
                                return
                            }
                            if (t != null) {
                                // A response code of 0 is treated as the device being offline. Any
                                // other code moves a previous OFFLINE state back to WORKING and
                                // resets the print view.
                                if (t.code == 0) {
                                    showOffline()
                                    return
                                } else {
                                    if (mDataControl.boxState() == DeviceBoxState.OFFLINE) {
                                        mDataControl.setBoxState(DeviceBoxState.WORKING)
                                        rootView.resetPrintView()
                                    }
                                }
                                val iotInfoBean = t.result as DevicesIotInfoBean?
                                if (iotInfoBean != null) {
                                    // There are three paths. Changed print info stores the bean
                                    // and reloads the record. A delayed print stores the bean
                                    // only. Otherwise the print-ready flag is updated and the bean
                                    // goes through applyIotInfo.
                                    if (mDataControl.isPrintInfoChanged(iotInfoBean)) {
                                        // 打印信息发生变化，清空打印状态
                                        mDataControl.setPrinting(false)
                                        mDataControl.setIotInfo(iotInfoBean)
                                        // 主动更新打印记录
                                        handlePrintInfo(iotInfoBean)
                                    } else if (mDataControl.isPrintDelayed()) {
                                        // 打印信息尚未刷新，只刷新非打印信息，暂时不操作打印记录
                                        mDataControl.setIotInfo(iotInfoBean)
                                    } else {
                                        // 更新打印状态、信息
                                        mDataControl.setPrintReady(iotInfoBean.isPrint())
                                        applyIotInfo(iotInfoBean)
                                    }
                                }
                            }
                        }
                    }

                    override fun onFailure(code: Int, message: String?, throwable: Throwable?) {
                        LogUtil.d("YPrint", "startCycleDevicesStatus error = $code")
                    }
                })
            }, CycleErrorLogger)
    }

    /**
     * Does nothing unless isIotChanged reports a difference, so identical polls do not redraw the
     * page or repeat tips. The new info is stored before updateDeviceState runs, so that method
     * reads this bean back from mDataControl.
     */
    private fun applyIotInfo(iotInfo: DevicesIotInfoBean) {
        if (!mDataControl.isIotChanged(iotInfo)) {
            return
        }
        mDataControl.setIotInfo(iotInfo)
        // 隐藏后续可能存在的加载框
        rootView.hideLoading()
        // 更新或保存设备信息
        mIotUpdateHelper.updateProperty(iotInfo)

        // 显示界面
        if (iotInfo.isUpgrading()) {
            // 正在升级中
            mDataControl.resetPrint()
            rootView.showPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_CONNECT)
            // The upgrade tip appears only on the first move into UPGRADE, not on every poll
            // during an upgrade.
            if (mDataControl.boxState() != DeviceBoxState.UPGRADE) {
                mDataControl.setBoxState(DeviceBoxState.UPGRADE)
                rootView.showTip(R.string.m_devices_text_upgrade)
            }
        } else {
            updateDeviceState(iotInfo)
        }
    }

    private fun updateDeviceState(iotInfo: DevicesIotInfoBean) {
        // States 5, 1 and 0 are handled directly. Every other value goes to the last branch, where
        // 2, 3 and 4 are the finished, error and cancelled outcomes.
        if (iotInfo.state == 5) {
            // 暂停
            mDataControl.setPrinting(true)
            rootView.showPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_PAUSE)
            // 无需更新设备信息
        } else if (iotInfo.state == 1) {
            // 打印中
            rootView.resetPrintView()
            // Because applyIotInfo has just stored this poll's bean, this reads the current
            // progress flag. A missing value counts as no progress.
            val stateChanged = mDataControl.iotInfo()?.isPrintProgress ?: false
            // The printing page needs progress, a pending task or a prepared print. Otherwise the
            // device is shown as waiting to print.
            if (stateChanged || mDataControl.hasPendingTask()
                || mDataControl.isPrepared()
            ) {
                mDataControl.setPrinting(true)
                rootView.showPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_PRINT)
            } else {
                mDataControl.setPrinting(false)
                rootView.showPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_PREPARE)
            }
        } else if (iotInfo.state == 0) {
            // 待打印转态
            mDataControl.setPrinting(false)
            if (iotInfo.isPrint()) {
                // 待打印
                rootView.resetPrintView()
                rootView.showPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_PREPARE)
            } else if (isDisconnected(iotInfo)) {
                // 未连云：[未打开云/无TF卡]
                showUnconnect(iotInfo)
            } else {
                // 空闲中
                rootView.resetPrintView()
                rootView.showPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_CONNECT_SUCCESS)
            }
        } else {
            // While the page is visible, a stopped state only picks a page. Tips, reset and record
            // loading happen only in the hidden-page branch below.
            if (rootView.isPageVisible()) {
                if (mDataControl.hasPrintTask()) {
                    // 当前界面不处理
                    rootView.showPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_CONNECT_SUCCESS)
                } else if (isDisconnected(iotInfo)) {
                    rootView.showPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_CONNECT) // 未连云
                } else {
                    // 检测到已连网，恢复连网状态的提示
                    if (mDataControl.boxState() == DeviceBoxState.UNCONNECT) {
                        mDataControl.setBoxState(DeviceBoxState.WORKING)
                        rootView.resetPrintView()
                    }
                    rootView.showPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_CONNECT_SUCCESS)
                }
            } else if (mDataControl.hasPrintTask()) {
                // With the page hidden and a task still held, the task is closed out: the print is
                // reset, a tip matching the final state is shown, and the record is fetched.
                rootView.showPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_CONNECT_SUCCESS)
                mDataControl.resetPrint()
                // 已经打印完成
                if (iotInfo.state == 2) {
                    // 完成：停止打印状态为2
                    mDataControl.setBoxState(DeviceBoxState.WORKING)
                    // The tip is shown when notifications are not used, or when a notification has
                    // already been shown.
                    if (!mDataControl.shouldNotify() || mDataControl.isAlreadyNotified()) {
                        rootView.showTip(R.string.m_devices_tips_print_success)
                    }
                } else if (iotInfo.state == 4) {
                    // 取消：停止打印状态为4
                    syncPrintStatus(iotInfo.printId)
                    mDataControl.setBoxState(DeviceBoxState.WORKING)
                    if (!mDataControl.shouldNotify() || mDataControl.isAlreadyNotified()) {
                        rootView.showTip(R.string.m_devices_tips_print_stop)
                    }
                } else if (iotInfo.state == 3) {
                    // 异常：停止打印状态为3
                    val errorTips = rootView.getViewContext()!!
                        .resources.getStringArray(R.array.m_devices_tips_print_error)
                    // An error code past the end of the tip array falls back to tip 0, e.g. error
                    // 7 with 5 tips shows tip 0.
                    val index = if (iotInfo.error < errorTips.size) iotInfo.error else 0
                    mDataControl.setBoxState(DeviceBoxState.WORKING)
                    if (!mDataControl.shouldNotify() || mDataControl.isAlreadyNotified()) {
                        val string = errorTips[index]
                        rootView.showTip(string)
                    }
                }

                // 查询打印记录，获取打印结果
                val recordId =
                    (mDataControl.printRecord()?.printInfo?.printId?.toString() ?: "0")
                // The id is read after resetPrint. If no record is left, "0" is used, and
                // loadPrintRecord ignores that id.
                loadPrintRecord(recordId)
            } else if (isDisconnected(iotInfo)) {
                showUnconnect(iotInfo)
            } else {
                rootView.showPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_CONNECT_SUCCESS)
                mDataControl.resetPrint()
            }
        }
    }

    private fun isDisconnected(iotInfo: DevicesIotInfoBean): Boolean {
        // Counts as disconnected if either the TF card is missing or the cloud connection is down.
        return !iotInfo.hasTFCard() || !iotInfo.isConnect()
    }

    /**
     * Always stores the info and resets the print, but shows a tip only on the first move into
     * UNCONNECT. A missing TF card takes priority over a missing connection.
     */
    private fun showUnconnect(iotInfo: DevicesIotInfoBean) {
        mDataControl.setIotInfo(iotInfo)
        mDataControl.resetPrint()
        rootView.showPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_CONNECT)
        if (mDataControl.boxState() == DeviceBoxState.UNCONNECT) {
            return
        }
        mDataControl.setBoxState(DeviceBoxState.UNCONNECT)
        if (!iotInfo.hasTFCard()) {
            rootView.showTip(R.string.m_devices_tips_devices_tfcard)
        } else if (!iotInfo.isConnect()) {
            rootView.showTip(R.string.m_devices_tips_devices_unconnect)
        }
    }

    /**
     * Shows the offline tip only on the move into OFFLINE, so repeated offline polls stay silent.
     */
    private fun showOffline() {
        if (mDataControl.boxState() != DeviceBoxState.OFFLINE) {
            mDataControl.setBoxState(DeviceBoxState.OFFLINE)
            rootView.showTip(R.string.m_devices_tips_device_offline)
        }
    }

    /**
     * Sends all given updates in one updateDevice call. On success, the requesting flag is
     * cleared, each update is applied to the returned info, and the info then goes through
     * applyIotInfo.
     */
    private fun sendUpdates(vararg updates: DevicesUpdateBean) {
        val boxInfo = mDataControl.boxInfo()
        iotNetwork.updateDevice(boxInfo, object : IotCallback<IotCommonPropertyInfo?> {
            override fun onSuccess(t: IotCommonPropertyInfo?) {
                // 更新设备信息
                mDataControl.setRequesting(false)
                (t as? DevicesIotInfoBean)?.let { info ->
                    updates.forEach {
                        mIotUpdateHelper.applyUpdate(it, info)
                    }
                }
                t?.let { applyIotInfo(it as DevicesIotInfoBean) }
            }

            override fun onFailure(code: Int, message: String?, throwable: Throwable?) {
                LogUtil.log("#------ update error")
                // Every update in the batch is reported to the view as failed, whatever its key.
                updates.forEach {
                    rootView.onUpdateResult(false, it)
                }
                // A failed batch that holds the print command rolls back the whole print: it syncs
                // the record status, resets the print, clears the record and shows the failure
                // page. Other batches only map the error code.
                val isPrintBt = updates.any { it.keyName == "print" }
                if (isPrintBt) {
                    mDataControl.setRequesting(false)
                    val recordId =
                        (mDataControl.printRecord()?.printInfo?.printId?.toString() ?: "0")
                    syncPrintStatus(recordId)
                    mDataControl.resetPrint()
                    mDataControl.setPrintRecord(null)
                    // 切换到打印失败页面
                    rootView.showError(R.string.m_devices_tips_print_fail)
                } else {
                    handleErrorCode(code)
                }
            }
        }, *updates)
    }

    /**
     * The network error code shows a no-connection toast, the offline code goes through
     * showOffline, and any other code shows an unknown-error toast.
     */
    private fun handleErrorCode(code: Int) {
        if (code == IotErrorCode.ERROR.v) {
            rootView.showToast(com.rentetia.baselibrary.R.string.load_text_network_no_connect)
        } else if (code == IotErrorCode.OFFLINE.v) {
            showOffline()
        } else {
            rootView.showToast(com.rentetia.baselibrary.R.string.error_text_unknown)
        }
    }

    override fun sendUpdate(devicesUpdateBean: DevicesUpdateBean) {
        sendUpdates(devicesUpdateBean)
    }

    /**
     * The stop value 1 carries the send time, so updateListener can apply its 30 s limit.
     */
    override fun stopPrint() {
        val printId = mDataControl.printRecord()?.printInfo?.printId.toString()
        sendUpdates(
            DevicesUpdateBean(
                "stop", 1, printId, System.currentTimeMillis()
            )
        )
    }

    override fun pausePrint() {
        // Works as a toggle: from the pause page it sends 0 to resume, and from any other page it
        // sends 1 to pause.
        val state: Int
        state = if (mDataControl.pageType() == DeviceMainPageTypeEnum.STATUS_DEVICE_PAUSE) {
            // 暂停态
            0
        } else {
            // 打印态
            1
        }
        val printId = mDataControl.printRecord()?.printInfo?.printId.toString()
        sendUpdates(
            DevicesUpdateBean(
                "pause", state, printId, System.currentTimeMillis()
            )
        )
    }

    override fun onResume(owner: LifecycleOwner) {
        // The flag is cleared before polling starts, so the immediate first tick is not filtered.
        // A repeated resume reuses the running timer.
        paused = false
        startCycleStatusPolling()
    }

    override fun onPause(owner: LifecycleOwner) {
        // Only sets the flag; the interval keeps ticking until destroy disposes it.
        paused = true
    }

    private fun stopCycleStatusPolling() {
        disposable?.dispose()
    }

    /**
     * Resets the helper, sets paused so no tick can slip through, disposes polling, and then
     * releases the network.
     */
    override fun destroy() {
        mIotUpdateHelper.reset()
        paused = true
        stopCycleStatusPolling()
        iotNetwork.release()
    }

    private fun startPrintTask(id: String) {
        // Stays set until sendUpdates finishes or this request fails.
        mDataControl.setRequesting(true)

        // 切换到连接云端的没有图的页面，并显示加载框
        rootView.showPageType(DeviceMainPageTypeEnum.STATUS_DEVICE_CONNECT_SUCCESS)
        rootView.showLoading()
        printRecordRequest.requestPrintRecord(
            id,
            mDataControl.boxInfo().deviceName, object : ResultCallback<PrintRecordBean> {
                override fun onSuccess(t: PrintRecordBean?) {
                    if (t != null) {
                        // 下发打印的时候直接赋值当前任务
                        mDataControl.setPrintRecord(t)

                        val printId = mDataControl.printRecord()?.printInfo?.printId?.toString()
                        // A record without a usable print id, whether null, empty or "0", takes
                        // the same path as a failed request.
                        if (printId.isNullOrEmpty() || printId == "0") {
                            onFailure(0, "", null)
                        } else {
                            sendPrintCommand(printId)
                            // 通知展示准备通知栏
                            if (mDataControl.shouldNotify()) {
                                PrintNotifier.notifier.showPrintingNotification(printId)
                            }
                        }
                    } else {
                        onFailure(0, "", null)
                    }
                }

                // The same failure page is shown whatever the code is. Loading is hidden and the
                // print state is reset first.
                override fun onFailure(code: Int, message: String?, throwable: Throwable?) {
                    LogUtil.log("YYY 4 --")
                    // 判断是否是网络错误
                    mDataControl.setRequesting(false)
                    rootView.hideLoading()
                    // 放弃打印。重置状态
                    mDataControl.resetPrint()

                    if (code == RetrofitThrowableCode.NETWORK.v) {
                        rootView.showError(R.string.m_devices_tips_print_fail)
                    } else {
                        rootView.showError(R.string.m_devices_tips_print_fail)
                    }
                }
            }
        )
    }

    private fun syncPrintStatus(printId: String?) {
        // Skips null, empty and "0" ids. The sync result is ignored.
        if (!printId.isNullOrEmpty() && printId != "0") {
            printRecordRequest.syncStatus(printId, callback = EmptyBoolCallbackSync())
        }
    }

    override fun checkBoxState() {
        // When a task is held and the box is back to WORKING, the record is marked prompted. An
        // existing notification switches to a result, which counts as success only when the last
        // reported state is 2.
        if (mDataControl.hasPrintTask() && mDataControl.boxState() == DeviceBoxState.WORKING) {
            // 打印后停止或完成
            mDataControl.printRecord()?.printInfo?.setPrompted(true)
            if (mDataControl.shouldNotify() && mDataControl.isAlreadyNotified()) {
                // 保留通知栏，切换为结果态
                val success = mDataControl.iotInfo()?.state == 2
                PrintNotifier.notifier.showResultNotification(success)
            }
        } else {
            val iotBean = mDataControl.iotInfo()
            // With no iot info, or a box state other than ONLINE or WORKING, the initial page is
            // shown.
            if (iotBean == null || iotBean.boxState != DeviceBoxState.ONLINE && iotBean.boxState != DeviceBoxState.WORKING) {
                // 显示初始页面，刷新结果
                rootView.showInitPage()
            }
        }
    }

    /**
     * 获取结果，判断是否保存
     */
    private fun loadPrintRecord(printId: String) {
        // "0" is the fallback used when no record exists, so no request is made for it.
        if (printId == "0") {
            return
        }
        printRecordRequest.fetchRecord(printId, EmptyBoolCallbackLoad())
    }

    /**
     * 根据提供的printId保存结果
     */
    private fun handlePrintInfo(iotBean: DevicesIotInfoBean) {
        // Also shows loading, and stays skipped while a lookup is in flight or the device's
        // printId is empty or "0".
        if (printRequesting) {
            // 请求中，不再请求
            return
        }
        if (iotBean.printId.isEmpty() || iotBean.printId == "0") {
            // 非本地打印，不保存结果
            return
        }
        // 请求中
        printRequesting = true
        rootView.showLoading()
        printRecordRequest.getPrintRecord(iotBean.printId, object : ResultCallback<PrintRecordBean> {
            override fun onSuccess(t: PrintRecordBean?) {
                printRequesting = false
                if (t != null) {
                    // States 2, 3 and 4 mean the print has ended.
                    val stop = iotBean.state == 2 || iotBean.state == 3 || iotBean.state == 4
                    t.printInfo?.let {
                        // The printing notification is shown only for the user's own task that is
                        // still running.
                        if (it.isMyTask && !stop && mDataControl.shouldNotify()) {
                            PrintNotifier.notifier.showPrintingNotification(it.printId)
                        }
                    }
                    if (!mDataControl.isPrintDelayed()) {
                        // The record is kept only if none is stored, the ids match, or the device
                        // is still printing. For example, with record 12 stored and a finished
                        // print 15 reported, the flow falls through and reloads record 12.
                        if (mDataControl.printRecord() == null ||
                            mDataControl.printRecord()?.printInfo?.printId?.toString() == iotBean.printId ||
                            !stop
                        ) {
                            // 保存查询到的打印记录并刷新界面
                            mDataControl.setPrintRecord(t)
                            val iotInfo = mDataControl.iotInfo()
                            iotInfo?.let {
                                applyIotInfo(it)
                            }
                            return
                        }
                    }
                    // 查询打印记录
                    val recordId =
                        (mDataControl.printRecord()?.printInfo?.printId?.toString() ?: "0")
                    loadPrintRecord(recordId)
                }
            }

            override fun onFailure(code: Int, message: String?, throwable: Throwable?) {
                printRequesting = false
                // These codes count as offline. For any other error, if the stored info still has
                // this printId, the id is saved again and re-applied. No request is repeated.
                val offline = code == RetrofitThrowableCode.NETWORK.v
                        || code == RetrofitThrowableCode.CONNECT.v
                        || code == RetrofitThrowableCode.SERVER.v
                        || code == RetrofitThrowableCode.INVALID_TOKEN.v
                val shouldRetry = !offline
                val stop = iotBean.state == 2 || iotBean.state == 3 || iotBean.state == 4
                // Uses the same storage rule as onSuccess. When it does not apply, the stored
                // record is reloaded instead.
                if (!mDataControl.isPrintDelayed()) {
                    if (mDataControl.printRecord() == null ||
                        mDataControl.printRecord()?.printInfo?.printId?.toString() == iotBean.printId ||
                        !stop
                    ) {
                        if (shouldRetry) {
                            // 保存当前打印ID，可能打印ID查询到更新值
                            val iotInfo = mDataControl.iotInfo()
                            if (iotInfo?.printId == iotBean.printId) {
                                mDataControl.setPrintId(iotBean.printId)
                                val newInfoBean = mDataControl.iotInfo()
                                newInfoBean?.let {
                                    applyIotInfo(it)
                                }
                            }
                        }
                        // 请求出错不做处理
                        return
                    }
                }
                // 查询打印记录
                val recordId =
                    (mDataControl.printRecord()?.printInfo?.printId?.toString() ?: "0")
                loadPrintRecord(recordId)
            }
        })
    }

    /**
     * Checks run in order: firmware version, video capability, then credentials. Missing
     * credentials are fetched and the whole check runs again. If the device values match the box
     * info and init key, the camera opens; otherwise the values are pushed to the device.
     */
    override fun checkCamera() {
        mDataControl.iotInfo()?.let {
            // 检测支持类型
            if (!it.isEnableByVersion(BoxCameraConfig.get().mBoxCameraVersion)) {
                rootView.showVersionTooLow()
                return
            }

            // 检测能力
            if (!it.hasVideo()) {
                rootView.showNoCamera()
                return
            }

            // 校验信息
            val boxInfo = mDataControl.boxInfo()
            if (boxInfo.getApiLicense().isEmpty() || boxInfo.didString.isEmpty()) {
                fetchBoxSyInfo(boxInfo)
            } else {
                if (it.getAPILicense() == boxInfo.getApiLicense()
                    && it.getDIDString() == boxInfo.didString
                    && it.getInitString() == BoxCameraConfig.get().mBoxCameraInitKey
                ) {
                    rootView.showCameraView()
                } else {
                    sendCameraInitInfo(boxInfo)
                }
            }
        }
    }

    /**
     * 拉取缺失的接收箱信息
     */
    private fun fetchBoxSyInfo(boxInfo: DeviceBoxInfoBean) {
        rootView.showLoading()
        printRecordRequest.syncBoxInfo(boxInfo, object : ResultCallback<BoxSYInfoBean?> {
            override fun onSuccess(t: BoxSYInfoBean?) {
                // Both strings must be non-empty, or the failure path runs. They are written into
                // the same boxInfo object that checkCamera reads again.
                if (t != null && t.getDidString().isNotEmpty() && t.getApiLicense().isNotEmpty()) {
                    boxInfo.didString = t.getDidString()
                    boxInfo.setApiLicense(t.getApiLicense())
                    checkCamera()
                } else {
                    onFailure(0, "", null)
                }
            }

            override fun onFailure(code: Int, message: String?, throwable: Throwable?) {
                rootView.hideLoading()
                // For network errors, a server message is preferred over the generic no-connection
                // text.
                val msg = if (RetrofitThrowable.isNetworkError(code)) {
                    if (message.isNullOrEmpty()) {
                        rootView.getViewContext()!!.getString(R.string.error_text_not_connect)
                    } else {
                        message
                    }
                } else {
                    rootView.getViewContext()!!.getString(R.string.m_devices_text_open_camera_fail_1)
                }
                rootView.showToast(msg)
            }
        })
    }

    /**
     * 初始化摄像头参数
     */
    private fun sendCameraInitInfo(boxInfo: DeviceBoxInfoBean) {
        // The three camera values share one timestamp and an empty printId, and go in a single
        // request.
        val now = System.currentTimeMillis()
        val updateDid =
            DevicesUpdateBean("DIDString", boxInfo.didString, "", now)
        val updateApi = DevicesUpdateBean("APILicense", boxInfo.getApiLicense(), "", now)
        val updateInit = DevicesUpdateBean(
            "InitString",
            BoxCameraConfig.get().mBoxCameraInitKey, "", now
        )
        iotNetwork.updateDevice(
            boxInfo,
            object : IotCallback<IotCommonPropertyInfo?> {
                override fun onSuccess(t: IotCommonPropertyInfo?) {
                    rootView.hideLoading()
                    rootView.showCameraView()
                }

                override fun onFailure(code: Int, message: String?, throwable: Throwable?) {
                    rootView.hideLoading()
                    rootView.showToast(R.string.error_text_not_connect)
                }
            },
            updateDid, updateApi, updateInit
        )
    }

    companion object {
        /**
         * Both limits are in milliseconds, compared against System.currentTimeMillis differences
         * in updateListener.
         */
        private const val CYCLE_PRINT_ERROR = 30 * 1000
        private const val CYCLE_PAUSE_ERROR = 10 * 1000
    }
}
