/*
 * Holds one device's reported IoT property values as mutable fields, with Gson names mapped for a
 * few of them, and derives status checks from them. The predicates read printId, state,
 * upgradeStatus, video and machineStatus, and getDeviceOnlineState combines the print and upgrade
 * checks into one DeviceBoxState. tfSpaceInfor is a slash-separated string whose first two numeric
 * fields are read by the TF getters and rewritten by removeGCodeForTf. Subclasses may override
 * isLocalPrint, isPrint, isPrintProgress and getDeviceOnlineState.
 */
package com.rentetia.moduledevices.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Iot属性基类
 */
open class IotCommonPropertyInfo(
    /**
     * 是否启动
     */
    var active: Boolean = false,
    /**
     * 打印任务id
     */
    var printId: String = "",
    /**
     * 通知机器打印文件
     */
    var print: String? = null,
    /**
     * 打印进度
     */
    var printProgress: Int = 0,
    /**
     * 打印开始的时间
     */
    var printStartTime: String = "",
    /**
     * 打印进度2
     */
    var dProgress: Int = 0,
    /**
     * 0 -- 准备
     */
    var state: Int = 0,
    /**
     * 停止
     */
    var stop: Int = 0,
    /**
     * 暂停
     */
    var pause: Int = 0,
    /**
     * 重启
     */
    var reboot: Int = 0,
    /**
     * 错误码
     */
    @SerializedName("err")
    var error: Int = 0,
    /**
     * 打印机型号
     */
    @SerializedName("model")
    var printerModel: String = "",
    /**
     * 打印机固件版本
     */
    var printerVersion: String = "",
    /**
     * 升级
     */
    @SerializedName("upgrade")
    var upgrade: String = "",
    /**
     * 升级状态: 1、2 升级中, 0、4 升级结束
     */
    @SerializedName("upgradeStatus")
    var upgradeStatus: Int = 0,
    /**
     * 是否开启视频
     */
    var video: Int = 0,
    /**
     * IOT监控did信息
     */
    var DIDString: String = "",
    /**
     * IOT监控授权信息
     */
    var APILicense: String = "",
    /**
     * IOT监控初始化信息
     */
    var InitString: String = "",
    /**
     * 模型固件版本
     */
    var modelVersion: String = "",
    /**
     * 转到nozzleX Y的抓拍
     */
    var nozzleMoveSnapshot: Int = 0,
    /**
     * 是否有延时摄影
     */
    var videoElapse: Int = 0,
    /**
     * TF卡信息 如:371/32768/0
     */
    var tfSpaceInfor: String = "",
    /**
     * 云打印回放
     */
    var videoPlayBack: Int = 0,
    /**
     * 最后一次连接上机器的时间
     */
    var lastConnectTime: Long = 0,
    /**
     * 机器电量
     */
    var percent: Int = -1,
    /**
     * 开启BoxAI图片识别测试
     */
    var boxAITest: Int = 0,
    /**
     * 回滚上传打印视频, 1 --> 打开， 0 关闭
     */
    var playBackUploadEnable: Int = 0,
    /**
     * 延摄上传打印视频, 1 --> 打开， 0 关闭
     */
    var elapseUploadEnable: Int = 0,
    /**
     * 机器状态
     */
    var machineStatus: Int = 0,
    /**
     * 机器当前的打印任务时间
     */
    var printJobTime: Long = 0
) : Serializable {
    /**
     * Read-only aliases that expose the backing fields under other names, so callers reading err,
     * machineStatus2, progress or VPrinterVersion always see the current field values.
     */
    val err: Int
        get() = error
    val machineStatus2: Int
        get() = machineStatus
    val progress: Int
        get() = printProgress
    val VPrinterVersion: String
        get() = printerVersion

    fun checkMachineStatus(curStatus: Int) = curStatus == machineStatus2

    fun hasPrintingTask() = printId.isNotBlank()

    fun hasVideo() = this.video == 1

    fun isCloudPrint(): Boolean {
        // A non-blank printId alone is not enough: state must also be one of 0, 1, 5, 6, 7 or 8.
        // For example, printId "abc" with state 2 gives false.
        return this.printId.isNotBlank() && (this.state == 0 || this.state == 1 || this.state == 5 || this.state == 6 || this.state == 7 || this.state == 8)
    }

    /**
     * Matches "local", "LOCAL" and so on, because the prefix test ignores case.
     */
    open fun isLocalPrint() = this.printId.startsWith("local", true)

    fun isPrepare() = this.state == 0

    open fun isPrint() = isCloudPrint()

    open fun isPrintProgress() = this.printProgress > 0

    fun isUnzipFinish(): Boolean = this.state == 1

    fun isUpgrading() = this.upgradeStatus == 1 || this.upgradeStatus == 2

    /**
     * The first two fields are multiplied by 1024 before fileSize is applied, so fileSize is in
     * units 1024 times smaller than the stored numbers. For example, with "371/32768/0" and
     * fileSize 2048, the new first field is (379904 - 2048) / 1024 = 369 and the second is 32770,
     * giving "369/32770/0". Results are floored at 0, non-numeric fields count as 0, the third
     * field is kept as it is, and strings with fewer than three parts are left unchanged.
     */
    fun removeGCodeForTf(fileSize: Long) {
        if (tfSpaceInfor.isNotBlank()) {
            val tfArray = tfSpaceInfor.split("/")
            if (tfArray.size >= 3) {
                val curFreeSpace = tfArray[0].toLongOrNull() ?: 0
                val newFreeSpace = curFreeSpace * 1024 - fileSize

                val curUsedSpace = tfArray[1].toLongOrNull() ?: 0
                val newUsedSpace = curUsedSpace * 1024 + fileSize

                tfSpaceInfor = String.format("%s/%s/%s", (newFreeSpace / 1024).coerceAtLeast(0).toString(), (newUsedSpace / 1024).coerceAtLeast(0).toString(), tfArray[2])
            }
        }
    }

    /**
     * Status 3, and any status outside 0, 1, 2 and 4, counts as neither upgrading nor finished.
     */
    fun upgradeFinish() = this.upgradeStatus == 0 || this.upgradeStatus == 4

    val tfAllSpace: Long
        get() {
            var allTfSpace = 0L
            if (tfSpaceInfor.isNotBlank()) {
                val tfArray = tfSpaceInfor.split("/")
                if (tfArray.size >= 3) {
                    val freeSpace = tfArray[0].toLongOrNull() ?: 0
                    val usedSpace = tfArray[1].toLongOrNull() ?: 0
                    // The sum of the first two fields, scaled by 1024. For "371/32768/0" this
                    // gives 33139 * 1024 = 33934336. A blank or short string gives 0.
                    allTfSpace = (freeSpace + usedSpace) * 1024
                }
            }
            return allTfSpace
        }

    val tfProgress: Int
        get() {
            if (tfSpaceInfor.isNotBlank()) {
                val tfArray = tfSpaceInfor.split("/")
                if (tfArray.size >= 3) {
                    val freeSpace = tfArray[0].toLongOrNull() ?: 0
                    val usedSpace = tfArray[1].toLongOrNull() ?: 0
                    // The percentage share of the first field in the total, truncated. For
                    // "371/32768/0" this is 371 / 33139 * 100 ≈ 1.12, which becomes 1. When both
                    // fields are 0, the float division gives NaN, which toInt turns into 0.
                    return ((freeSpace.toFloat() / (freeSpace + usedSpace)).times(100)).toInt()
                }
            }
            return 0
        }

    val tfUsedSpace: Long
        get() {
            var usedTfSpace = 0L
            if (tfSpaceInfor.isNotBlank()) {
                val tfArray = tfSpaceInfor.split("/")
                if (tfArray.size >= 3) {
                    // Takes the first field, not the second, scaled by 1024. For "371/32768/0"
                    // this returns 379904.
                    usedTfSpace = (tfArray[0].toLongOrNull() ?: 0) * 1024
                }
            }
            return usedTfSpace
        }

    /**
     * 设备状态
     */
    open fun getDeviceOnlineState(): DeviceBoxState {
        // The order matters: a device that passes isPrint reports WORKING even while upgradeStatus
        // shows an upgrade.
        return when {
            isPrint() -> DeviceBoxState.WORKING
            isUpgrading() -> DeviceBoxState.UPGRADE
            else -> DeviceBoxState.ONLINE
        }
    }

    override fun toString(): String {
        return "IotCommonPropertyInfo(printId='$printId', print=$print, printProgress=$printProgress, printStartTime='$printStartTime', dProgress=$dProgress, state=$state, stop=$stop, pause=$pause," +
            " reboot=$reboot, error=$error, printerModel='$printerModel', printerVersion='$printerVersion', upgrade='$upgrade', upgradeStatus=$upgradeStatus, video=$video," +
            " DIDString='$DIDString', APILicense='$APILicense', InitString='$InitString', modelVersion='$modelVersion', nozzleMoveSnapshot=$nozzleMoveSnapshot, videoElapse=$videoElapse," +
            " tfSpaceInfor='$tfSpaceInfor', videoPlayBack=$videoPlayBack, lastConnectTime=$lastConnectTime, percent=$percent, boxAITest=$boxAITest, playBackUploadEnable=$playBackUploadEnable," +
            " elapseUploadEnable=$elapseUploadEnable, machineStatus=$machineStatus, printJobTime=$printJobTime)"
    }
}
