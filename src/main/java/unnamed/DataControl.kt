/*
 * Holds the state of one device box: the box info passed in, its latest status, the current print
 * record, the CFS result, and paging and polling settings. The device screens read yes/no answers
 * derived from this state. New status arrives through updateIotInfo, which also pushes it into the
 * box's extra data. The print checks compare an incoming printId with the record, the selected id
 * and the id saved in preferences. Permission and thumbnail flags work as change markers that
 * callers read and then reset.
 */
package unnamed

import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.cloudslice.model.bean.CFSIotPortBean
import com.rentetia.cloudslice.model.bean.CFSIotResultBean
import com.rentetia.cloudslice.model.bean.DevicePrintFrom
import com.rentetia.cloudslice.model.bean.FDMParamsIndex
import com.rentetia.cloudslice.model.bean.PrintFileTaskBean
import com.rentetia.cloudslice.model.bean.PrintParamBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxPermission
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.DeviceBoxType
import com.rentetia.moduledevices.model.bean.DeviceMainPageTypeEnum
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean
import com.rentetia.moduledevices.model.bean.PrintRecordBean
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

/** 设备状态数据管理类 */
class DataControl(mBoxInfo: DeviceBoxInfoBean) : PollBackoff() {
    companion object {
        private fun createStateStore() = IotDevicesRepository2()
        private fun createHelper() = CloudPrintHelper()
        /**
         * The preferences file name is "pid_" plus the device name, so each box keeps its own
         * saved printId; prefs is lazy, so boxInfo is already set when this runs.
         */
        private fun createPrefs(y: DataControl) =
            SharePreferenceUtils(Utils.getApp(), "pid_${y.boxInfo.deviceName}", "", "devices")
    }

    /** 打印记录 */
    var printRecord: PrintRecordBean? = null
    /** 盒子信息 */
    val boxInfo: DeviceBoxInfoBean = mBoxInfo
    val store by lazy { createStateStore() }
    var paramList = MutableLiveData2<PrintParamBean>()
    /**
     * "-1" means nothing is selected; isNewPrintTask treats an incoming printId equal to this
     * value as not new.
     */
    var selectedPrintId = "-1"
    /**
     * While this is true, shouldHandlePrintState returns false, so print-state handling is skipped
     * while a command is being sent.
     */
    var busyFlag = AtomicBoolean(false)

    var printFrom: DevicePrintFrom = DevicePrintFrom.PAGE_FROM_BOX_LIST
    /** 记录同步时的时间戳 */
    var timestamp: Long = 0L

    /** 总页码，设备控制界面 */
    var pageCount = 0
    /** 页码，从0开始，设备控制界面 */
    var offset = 0

    private val minInterval = 10L
    /**
     * Starts at minInterval (10) and is returned as the polling period by statusCyclePeriod.
     */
    var maxInterval = minInterval

    /** 盒子状态 */
    var boxState: DeviceBoxState = DeviceBoxState.WORKING

    /** 盒子状态信息 */
    var iotInfo: DevicesIotInfoBean? = null

    /**
     * Writes the current record's printId to preferences and does nothing when the record or its
     * printInfo is null; isPrintIdUpdateNeeded compares against this saved value.
     */
    fun savePrintIdToPrefs() {
        printRecord?.printInfo?.let {
            prefs.value = it.printId
        }
    }

    /**
     * Picks the first non-empty thumbnail, checking the print info, then the gcode info, then the
     * model info, and returns an empty string when there is no record or none is set.
     */
    val thumbnailUrl
        get() = if (printRecord?.printInfo?.gcodeThumbnail?.isNotEmpty() == true) {
            printRecord?.printInfo?.gcodeThumbnail!!
        } else if (printRecord?.gcodeInfo?.thumbnail?.isNotEmpty() == true) {
            printRecord?.gcodeInfo?.thumbnail!!
        } else if (printRecord?.modelInfo?.modelThumbnail?.isNotEmpty() == true) {
            printRecord?.modelInfo?.modelThumbnail!!
        } else {
            ""
        }

    fun hasSdCard() = boxInfo.hasTFCard()

    fun isDeviceTypeSupported() = boxInfo.deviceType?.name?.let { DeviceTypeManager.isSupported(it) } ?: false

    fun supportsAdditionalMode3() = boxInfo.deviceType?.additional?.contains(3) == true

    /**
     * Smart, Sonic, high-speed, Raspberry Pie and Nebula boxes always pass; any other box passes
     * only if VersionComparator.isNewer accepts its box version against the fixed version string.
     */
    fun isVersionSupported() = if (boxInfo.isSmart() || boxInfo.isSonic() || boxInfo.isHighSpeed() || boxInfo.isRaspberryPie() || boxInfo.isNebula()) {
        true
    } else {
        VersionComparator.isNewer(boxInfo.getBoxVersion(), "V1.02b28")
    }

    /**
     * Returns false until a status has arrived; the bed check is told whether the box has a hot
     * bed.
     */
    fun isTempOk() = iotInfo?.run {
        isOkBedTemp(boxInfo.hasHotBed()) && isOkNozzleTemp()
    } ?: false

    fun isConnected() = boxInfo.isConnect()

    /** 是否支持上报耗材 */
    fun isConsumablesReported() = if (iotInfo?.reportConsumables == 1) {
        // Consumable reporting needs both the status flag reportConsumables == 1 and capability 2
        // in the device type's additional list.
        boxInfo.deviceType?.additional?.contains(2) == true
    } else {
        false
    }


    /** 是否有写权限 */
    fun hasWritePermission() = boxInfo.auths?.contains(DeviceBoxPermission.WRITE_PRINT.v) ?: false

    /**
     * 是否是组合测试文件
     */
    fun hasCombinationTest() = paramList.value?.paramsList?.find {
        // True only when the param list has an entry keyed CombinationTest; a missing list gives
        // false.
        it.key == FDMParamsIndex.CombinationTest.value
    } != null

    fun isLocalPrint() = iotInfo?.isLocalPrint() ?: false

    private val prefs: SharePreferenceUtils<String> by lazy { createPrefs(this) }

    val helper by lazy { createHelper() }


    /**
     * 是否是当前我的打印任务
     */
    fun isMyPrintTask() = isLocalPrint() && printRecord == null || printRecord?.printInfo?.isMyTask ?: false

    /**
     * 是否为新的打印任务
     */
    fun isNewPrintTask(deviceIot: DevicesIotInfoBean) =
        deviceIot.printId.isNotEmpty() && deviceIot.printId != "0" && deviceIot.printId != printRecord?.printInfo?.printId && deviceIot.printId != selectedPrintId

    /**
     * 是否需要更新 PrintId
     */
    fun isPrintIdUpdateNeeded() =
        printRecord?.printInfo != null && iotInfo?.printId == printRecord?.printInfo?.printId && prefs.value != iotInfo?.printId

    /**
     * 是否是盒主
     */
    fun isBoxOwner() = boxInfo.hasBoxOwner() && boxInfo.ownerUserId == LoginConstant.getLoginTokenInfo()?.userId

    /** 是否上报recover_loss_rate */
    fun hasPlrAdditional() = if (iotInfo?.repoPlrStatus == 1) {
        // Loss-rate reporting needs both repoPlrStatus == 1 in the status and capability 1 in the
        // device type's additional list.
        boxInfo.deviceType?.additional?.contains(1) == true
    } else {
        false
    }

    /** 是否显示 printTimes */
    fun hasPrintTimes() = boxInfo.isPrintTimes()

    /** printId 是否同步 */
    fun isSamePrintId(deviceIot: DevicesIotInfoBean?) =
        deviceIot?.printId == printRecord?.printInfo?.printId.toString() || printRecord == null

    fun isSonicDisconnected() = boxInfo.isSonic() && iotInfo?.isConnect() == false

    /**
     * Active means the page type is upgrading, prepare, print or pause; a null mainPageType gives
     * false.
     */
    fun isStatusActive(isWifiPrint: Boolean = false) = mainPageType == DeviceMainPageTypeEnum.STATUS_DEVICE_UPGRADING
            || mainPageType == DeviceMainPageTypeEnum.STATUS_DEVICE_PREPARE
            || mainPageType == DeviceMainPageTypeEnum.STATUS_DEVICE_PRINT
            || mainPageType == DeviceMainPageTypeEnum.STATUS_DEVICE_PAUSE

    fun isZDirectionTwo() = boxInfo.deviceType?.zDirection == 2

    /**
     * Deviated means more than 2.0 away from a positive target, e.g. a bed at 57 with a target of
     * 60 counts, but a target of 0 never does; no status gives false.
     */
    fun isBedTempDeviated() = iotInfo?.run {
        abs(currentBedTemp - targetBedTemp) > 2.0f && targetBedTemp > 0.0f
    } ?: false

    fun isBoxTempDeviated() = iotInfo?.run {
        abs(boxTemp - targetBoxTemp) > 2.0f && targetBoxTemp > 0.0f
    } ?: false

    fun isNozzleTempDeviated() = iotInfo?.run {
        abs(currentNozzleTemp - targetNozzleTemp) > 2.0f && targetNozzleTemp > 0.0f
    } ?: false

    /**
     * Box-type devices need their type name, with spaces removed, to match a configured
     * local-print entry ignoring case, e.g. "K1 Max" matches "k1max", or the list must contain
     * "ALL". A null list refuses, and every other device type is allowed.
     */
    fun isLocalPrintAllowed() = when (boxInfo.type) {
        // 盒子类设备需在本地打印机型列表中
        DeviceBoxType.BOX.v, DeviceBoxType.BLE_BOX.v, DeviceBoxType.NO_NET_BOX.v, DeviceBoxType.PIE.v -> {
            val deviceName = boxInfo.deviceType?.name?.replace(" ", "")
            val localPrintDeviceList = AppConfig3.config.localPrintDeviceList

            localPrintDeviceList?.any {
                val printDeviceName = it.replace(" ", "")
                when {
                    printDeviceName.equals("ALL", ignoreCase = true) -> true
                    deviceName.equals(printDeviceName, ignoreCase = true) -> true
                    else -> false
                }
            } ?: false
        }
        else -> true
    }

    fun isAvailable(): Boolean {
        return true
    }

    /**
     * Walks each CFS unit's port list in order and returns the first port whose cId matches;
     * returns null when there is no CFS result or no match.
     */
    fun findCfsPort(cfsPortId: String): CFSIotPortBean? {
        val cfsList = cfsResult?.cfsList ?: arrayListOf()
        for (cfs in cfsList) {
            val cfsPortItem = cfs.portList.find { it.cId == cfsPortId }
            if (cfsPortItem != null) {
                return cfsPortItem
            }
        }
        return null
    }

    /** 记录云模型/本地模型信息 */
    var gcodeInfo: BaseSimpleGCodeBean? = null
        private set

    /** 指定任务 */
    var designatedTask: PrintFileTaskBean? = null
        private set

    /**
     * Both setters are private, so this is the only way to change the pair, and both values are
     * set together.
     */
    fun setPrintTask(gcodeInfo: BaseSimpleGCodeBean?, designatedTask: PrintFileTaskBean?) {
        this.gcodeInfo = gcodeInfo
        this.designatedTask = designatedTask
    }

    fun isGearRegulation() = boxInfo.deviceType?.speedRegulationMode == "gear"

    fun isCfsSupported()= boxInfo.extra.getNormalIotInfo().isSupportCFS()

    var ready = false
    var locked = false

    /**
     * Stores the status and passes it to extra.update together with the box type, so the box's
     * extra state tracks the same data.
     */
    fun updateIotInfo(iot: DevicesIotInfoBean) {
        iotInfo = (iot)
        boxInfo.extra.update(boxInfo.type, iot)
    }

    /**
     * Does nothing without a status; only while the extra state is WORKING does it copy the
     * printId into oldPrintId and the record's gcode thumbnail into printingImg, using an empty
     * string when the thumbnail is absent.
     */
    fun syncPrintingImage() {
        val it = iotInfo ?: return
        if (boxInfo.extra.state == DeviceBoxState.WORKING) {
            boxInfo.oldPrintId = it.printId
            boxInfo.printingImg = printRecord?.gcodeInfo?.thumbnail ?: ""
        }
    }
    var active = false
    /** CFS 结果 */
    var cfsResult: CFSIotResultBean? = null
    /** 主页模式 */
    var mainPageType: DeviceMainPageTypeEnum? = null
    var timestamp2: Long = 0L

    /** 耗材是否用完（喷头断料） */
    fun isFilamentRunOut() = iotInfo?.isNozzleMaterialBreak() == true

    fun isInPrint() = iotInfo?.isPrint() == true

    /** 打印机是否正在打印（非准备中，且有进度或温度已达标） */
    fun isPrinterPrinting() = iotInfo?.isPrinting(boxInfo.hasHotBed()) == true

    fun getPrintedCopies() = iotInfo?.printedTimes ?: 0

    /**
     * Adds printed and remaining copies, e.g. 2 printed and 3 left gives 5; missing values count
     * as 0.
     */
    fun getTotalCopies() = getPrintedCopies() + (iotInfo?.timesLeftToPrint ?: 0)

    /** 是否多份打印 */
    fun isCopyPrint() = hasPrintTimes() && getTotalCopies() > 1

    /** 累计打印时长，单位秒 */
    fun getCumulativeTime() = iotInfo?.printJobTime ?: 0L

    fun isBedAvailable() = boxInfo.hasHotBed()

    fun supportPowerOff() = boxInfo.isHighSpeed()

    /**
     * Needs a connection and a speed mode other than "gear".
     */
    fun isSpeedAdjustable() = isConnected() && !isGearRegulation()

    /** 在线且有打印权限（或是盒主）才能操作 */
    fun checkCanOperate() = isConnected() && (hasWritePermission() || isBoxOwner())

    fun canControl() = checkCanOperate()

    /** 未绑定盒主的设备需先绑定 */
    fun shouldBindBox() = !boxInfo.hasBoxOwner()

    /** 忙碌时（正在发送指令）不处理打印状态 */
    fun shouldHandlePrintState() = !busyFlag.get()

    fun statusCycleDelay() = 0L

    fun statusCyclePeriod() = maxInterval

    /**
     * Starts true, so the first check reports a change.
     */
    private var thumbnailChanged = true

    fun isThumbnailChanged() = thumbnailChanged

    fun setThumbnailChanged(changed: Boolean) {
        thumbnailChanged = changed
    }

    /** 打印记录是否已从服务端恢复 */
    var printRecordRestored = false
        private set

    /**
     * Also marks the thumbnail as changed, so the next isThumbnailChanged call reads true.
     */
    fun setPrintRecordRestored(restored: Boolean) {
        printRecordRestored = restored
        thumbnailChanged = true
    }

    var lastSync = 0L
        private set

    fun setLastSync(time: Long) {
        lastSync = time
    }

    /**
     * Stays null until the first updatePermissionState call, so hasPermissionChanged returns true
     * before that.
     */
    private var lastPermission: Pair<Boolean, Boolean>? = null

    private fun currentPermission() = Pair(hasWritePermission(), isBoxOwner())

    fun hasPermissionChanged() = lastPermission != currentPermission()

    /** 记录当前权限，返回是否与上次记录的不同 */
    fun updatePermissionState(): Boolean {
        // The change is measured before the snapshot is overwritten; reversing the order would
        // make the result always false.
        val changed = hasPermissionChanged()
        lastPermission = currentPermission()
        return changed
    }
}
