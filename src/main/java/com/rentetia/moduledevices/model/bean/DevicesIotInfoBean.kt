/*
 * Holds a printer's reported state as a Gson-mapped bean and turns its raw integer and string
 * codes into boolean checks for callers. Most checks compare one field with a fixed code or range.
 * A few combine fields with inherited state: isPrinting joins the prepare and print flags,
 * progress and both temperature checks. getDeviceOnlineState picks a single state by priority, and
 * features is rebuilt from featuresRaw on every read by parseFeatures.
 */
package com.rentetia.moduledevices.model.bean

import com.google.gson.annotations.SerializedName
import org.json.JSONArray
import kotlin.math.abs

/**
 * fdm设备信息
 */
class DevicesIotInfoBean(
    /**
     * 打印相关
     */
    var connect: Int = 0,                     //设备是否连接rta

    @SerializedName("fan")
    var fanSwitch: Int = 0,                //风扇开关

    @SerializedName("nozzleTemp")
    var currentNozzleTemp: Float = 0f,         //喷头当前温度
    @SerializedName("nozzleTemp2")
    var targetNozzleTemp: Float = 0f,          //喷头设置温度
    @SerializedName("bedTemp")
    var currentBedTemp: Float = 0f,           //热床当前温度
    @SerializedName("bedTemp2")
    var targetBedTemp: Float = 0f,            //热床设置温度
    @SerializedName("boxTemp2")
    var targetBoxTemp: Float = 0f,            //热箱设置温度
    var boxTemp: Float = 0f,                  //热箱当前温度
    val netIP: String = "",

    var boxVersion: String = "",           //当前box版本
    var lastestBoxVersion: String = "",    //远程box版本
    var tfCard: Int = 1,             //1=有tf卡 0=没tf卡
    var tfAlarm: Int = 0,                   //0是正常 1是无存储空间 2是tf 卡损坏 3是tf卡异常拔出
    var layer: Int = 0,

    @SerializedName("TotalLayer")
    var totalLayer: Int? = null,

    var printedTimes: Int = 0,               //已经打印次数
    var timesLeftToPrint: Int = 0,          //剩余打印次数
    var printedUpdateTimes: String = "0",      //换料次数
    var curFeedratePct: Int = 0,             //打印速度百分比
    var gcodeCmd: String = "",                 //gcode指令
    var curPosition: String = "",              //当前坐标
    var retGcodeFileInfo: String = "",         //gcode文件
    var autohome: Int = 0,                   //0未回零 1已回零
    var curHome: String = "",                  //当前归零状态 x y z 全0 x y 全0
    var printLeftTime: Long = 0L,             //打印剩余时间
    @SerializedName("mcu_is_print")
    var fdmMcuIsPrint: Int = 0,              //是否是本地打印
    @SerializedName("report_consumables")
    var reportConsumables: Int = 0,          //是否上报打印材料
    @SerializedName("repoPlrStatus")
    var repoPlrStatus: Int = 0,              //当前的续打状态
    var led_state: Int = 0,                  //灯状态  0 关闭, 1: 打开
    var formatTf: Int = 0,                   //0空、1格式化、2插卡、3格式化完成

    @SerializedName("WifiApStat")
    var wifiApStat: Int = -1,                    // 0表示是wifi，1表示是ap模式
    @SerializedName("ConsumablesWeight")
    var consumablesWeight: String = "",             //材料重量
    @SerializedName("ConsumablesLen")
    var consumablesLen: String = "",               //材料长度
    var zOffset: String = "",

    var curFlowratePct: Float = 0f,            //流量上报(浮点数)
    var modelFanPct: Int = 0,                //模型风扇转速上报
    var auxiliaryFanPct: Int = 0,            //辅助风扇转速
    var caseFanPct: Int = 0,                 //箱体风扇转速

    var withSelfTest: Int = 0,               //是否有自测,0: 老固件，不确定是否能自测，1: 不能自测；2: 能自测

    var chatteringOpt: Int = 0,             //防抖

    var autoLeveling: Int = 0,               //自动调平   某些机型一直是0
    var cutterCalibration: Int = 0,          //刀校准，某些机型一直是0
    var feedState: Int = 0,                  //属性上传耗材状态
    var feedStateTemp2: Int = 0,             //上一次的属性上传耗材状态
    var speedMode: Int = 0,                  //速度模式
    var zCompensateTest: Int = 0,            //Z补偿

    //上报属性
    var aLevelPosition: String = "",            //调平坐标
    var cfsInsert: Int = 0,                  //CFS是否插入 1是插入 0是弹出
    var cfsUpdateTime: String = "",             //CFS 断电待机时间
    var multicolor: Int = 0,                 //是否支持cfs 1是支持 2 是不支持
    var nozzleMaterailStatus: Int = 0,       //喷头是否断料
    var hardwareVersion: String = "",           //硬件型号
    var cfsName: String = "",                   //当前已接入的CFS的名称

    var nozzleSize: Float? = null,     //喷嘴尺寸
    var maxNozzleTemp: Int? = null,    //最大喷料头支持温度
    var maxBedTemp: Int? = null,       //最大热床支持温度

    @SerializedName("features")
    var featuresRaw: Any? = null
) : IotCommonPropertyInfo() {

    // tfCard defaults to 1, so a bean built with defaults reports a card as present.
    fun hasTFCard(): Boolean {
        return tfCard == 1
    }

    /**
     * 在fdm中工作中时间表示在工作
     */
    fun hasWorkTime(): Boolean {
        return printJobTime != 0L
    }

    fun isAutoLeveling(): Boolean {
        return autoLeveling == 1
    }

    // Each feed and retract check tests feedState against its own closed range, and the four
    // ranges don't overlap, so at most one of them is true; for example 104 is a CFS feed and 151
    // a mini feed.
    fun isCFSFeed(): Boolean {
        return feedState in 101..107
    }

    fun isCFSMiniFeed(): Boolean {
        return feedState in 150..152
    }

    fun isCFSMiniRetract(): Boolean {
        return feedState in 155..157
    }

    fun isCFSRetract(): Boolean {
        return feedState in 111..114
    }

    fun isChatteringOpt(): Boolean {
        return chatteringOpt == 1
    }

    fun isConnect(): Boolean {
        return connect == 1
    }

    fun isCutterCalibration(): Boolean {
        // True if either source reports calibration, so a cutterCalibration of 0 still matches
        // when machineStatus carries the calibration code.
        return cutterCalibration == 1 || machineStatus == SpeedMachineStatus.CUTTER_CALIBRATION.v
    }

    fun isFan(): Boolean {
        return fanSwitch == 1
    }

    // Only 3 counts, so the values 1 and 2 still return false.
    fun isFormatTf(): Boolean {
        return formatTf == 3
    }

    fun isHighSpeedAutoHome(): Boolean {
        // Spaces are removed and case is ignored, so "x:1 y:1 z:1" matches, while "X:1 Y:1 Z:0"
        // fails here but passes the XY check below.
        return curHome.replace(" ", "").equals("X:1Y:1Z:1", true)
    }

    fun isHighSpeedXYAutoHome(): Boolean {
        // Uses contains, so a Z value after "X:1Y:1" doesn't affect the result.
        return curHome.replace(" ", "").contains("X:1Y:1", true)
    }

    fun isHighSpeedZAutoHome(): Boolean {
        return curHome.replace(" ", "").contains("Z:1", true)
    }

    fun isHighSpeedZHome(): Boolean {
        // Spaces are kept here, so "Z: 1" fails this check but passes isHighSpeedZAutoHome.
        return curHome.contains("Z:1", true)
    }

    fun isInOrOutStatus(): Boolean {
        // The two ranges are disjoint, so for example 2 and 12 pass while 3 and 10 fail.
        return feedState in 1..2 || feedState in 11..13
    }

    fun isInsertCFS(): Boolean {
        return cfsInsert == 1
    }

    /**
     * 本地打印
     */
    override fun isLocalPrint(): Boolean {
        // Either the local MCU flag or the base class rule makes this true.
        return isLocalPrinting() || super.isLocalPrint()
    }

    /**
     * 本地打印
     */
    fun isLocalPrinting(): Boolean {
        return 1 == fdmMcuIsPrint
    }

    fun isMachineSelfTest(): Boolean {
        val status = machineStatus
        return status == SpeedMachineStatus.LEVELING.v
                || status == SpeedMachineStatus.CHATTERING.v
                || status == SpeedMachineStatus.ZCOMPEN_TEST.v
    }

    fun isNozzleMaterialBreak(): Boolean {
        return nozzleMaterailStatus == 1
    }

    fun isOkBedTemp(hasHotBed: Boolean): Boolean {
        // Passes within 2 degrees either way; for example a current of 58.5 with a target of 60
        // gives 1.5 and returns true. Without a hot bed it is always true.
        return (abs(
            currentBedTemp - targetBedTemp
        ) <= 2 || !hasHotBed)
    }

    fun isOkNozzleTemp(): Boolean {
        val vaule = abs(currentNozzleTemp - targetNozzleTemp)
        // Also needs a target of at least 175, so an idle nozzle with current and target both 25
        // fails even at zero difference.
        return vaule <= 2 && targetNozzleTemp >= 175
    }

    override fun isPrint(): Boolean {
        return super.isPrint() || isLocalPrinting()
    }

    override fun isPrintProgress(): Boolean {
        // Requires progress above 1, so a progress of exactly 1 still counts as not started.
        return progress > 1
    }

    /**
     * 非准备状态且在打印，并且有打印进度或温度已达标
     */
    fun isPrinting(hasHotBed: Boolean): Boolean {
        // Example: printing at progress 0, bed 60 of 60, nozzle 200 of 210. The nozzle is 10 away,
        // so this is false until the nozzle heats up or progress passes 1.
        return !isPrepare() && isPrint() && (isPrintProgress()
                || (isOkBedTemp(hasHotBed) && isOkNozzleTemp()))
    }

    fun isSelfTest(): Boolean {
        return withSelfTest == 2
    }

    fun isSupportCFS(): Boolean {
        return multicolor == 1
    }

    /**
     * 是否支持打印延时视频
     */
    fun isSupportPrintVideoElapse(): Boolean {
        // Matches whole list entries only; a null or unparsable featuresRaw gives false.
        return features?.contains("printSettings.videoElapse") ?: false
    }

    /**
     * 视频加密
     */
    fun isSupportVideoEncryption(): Boolean {
        return features?.contains("videoInfo.videoEncryption") ?: false
    }

    //判断TF卡报警
    fun tfError(): Boolean {
        // Alarm 1 is reported separately by tfNotEnoughSpace, and 0 is neither.
        return tfAlarm == 2 || tfAlarm == 3
    }

    fun tfNotEnoughSpace(): Boolean {
        return tfAlarm == 1
    }

    override fun getDeviceOnlineState(): DeviceBoxState {
        // Order sets priority, so a device that is both upgrading and printing reports UPGRADE.
        return if (isUpgrading()) {
            DeviceBoxState.UPGRADE
        } else if (isFormatTf()) {
            DeviceBoxState.TF_FORMAT
        } else if (isPrint()) {
            DeviceBoxState.WORKING
        } else {
            DeviceBoxState.ONLINE
        }
    }

    // Computed on each access with no caching, so a new featuresRaw is seen at once, at the cost
    // of reparsing JSON every call.
    val features: List<String>?
        get() = parseFeatures(featuresRaw)

    val localPrintSliceName: String
        get() = print ?: ""

    companion object {
        @JvmStatic
        fun parseFeatures(value: Any?): List<String>? {
            if (value == null) return null
            if (value is List<*>) {
                // List elements become strings via toString, and null elements are dropped.
                return value.mapNotNull { it?.toString() }
            }
            if (value is String) {
                val trimmed = value.trim()
                // A blank string counts as no features.
                if (trimmed.isEmpty()) return null
                if (trimmed.startsWith("[")) {
                    return try {
                        val array = JSONArray(trimmed)
                        // Each array element is read with getString.
                        List(array.length()) { index ->
                            array.getString(index)
                        }
                    } catch (_: Exception) {
                        // On a parse failure the whole text becomes a single entry; for example
                        // "[bad" gives ["[bad"].
                        listOf(trimmed)
                    }
                }
                // A plain string is not split, so "a,b" gives ["a,b"].
                return listOf(trimmed)
            }
            // Any other type, such as a number or a map, gives null.
            return null
        }
    }

    fun updateSonic(usb: SonicUsbBean) {
        // Only the connection flag is copied from the USB bean.
        connect = usb.connect
    }
}
