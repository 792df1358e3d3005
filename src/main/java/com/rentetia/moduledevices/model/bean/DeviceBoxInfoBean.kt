/*
 * Holds one device's record as Gson reads it, with alternate JSON keys for several fields. It
 * keeps local runtime state in body properties and answers capability questions about the device.
 * When a fresher record arrives, update() copies the server-side fields across and
 * updateOtherInfo() carries over extra and the print-image state; a caller needs both to refresh a
 * bean fully. Most checks branch on the numeric type against DeviceBoxType values, then on
 * deviceType's names. Version-gated checks compare against getBoxVersion(), which extra resolves
 * for the current type. Equality and hashing rest on deviceName alone, so beans from different
 * fetches for the same device match in sets and maps.
 */
package com.rentetia.moduledevices.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.google.gson.annotations.SerializedName
import unnamed.FixedUrls
import unnamed.DeviceTypeManager
import unnamed.VersionComparator
import java.io.Serializable

/**
 * 设备详细信息
 *
 * @property id                 设备ID
 * @property name               设备名称
 * @property deviceName         设备在阿里云的DeviceName
 * @property productKey         设备在阿里云的productKey
 * @property regionId           设备所在区域
 * @property macAddress         设备的MAC地址
 * @property wifiSsid           设备的wifi名
 * @property didString          设备的ID
 * @property auths              设备的授权信息
 * @property ownerUserId        拥有者ID
 * @property tbId               设备在云平台的tbId
 * @property tbToken            设备在云平台的tbToken
 * @property extra              设备额外数据
 * @property oldPrintId         用于区分 printingImg 所在设备
 * @property printingImg        截取到的正在打印的图片的base64字符串
 * @property printerThumbnail   打印的图片
 * @property isBuiltInNetwork   内网网络
 */
data class DeviceBoxInfoBean(var id:String = "",
                             var oldId:String = "",
                             var deviceId:Int? = 0,
                             @SerializedName(value = "nickName", alternate = ["aliasName"])
                             var name: String = "",
                             var deviceName: String = "",
                             var networkType: Int = 1,
                             var productKey: String? = null,
                             var deviceSecret: String? = null,
                             @SerializedName(value = "region", alternate = ["regRegion"])
                             var region: String? = null,
                             var regionId: Int? = null,
                             var iotId: String? = "",

                             var macAddress: String = "", //设备Mac地址
                             var wifiSsid: String = "", //设备Wifi ssid
                             @SerializedName("syDid")
                             var didString: String? = null,
                             @SerializedName("syLicense")
                             var apiLicense: String? = null,
                             var auths: List<Int>? = null, //权限信息
                             @SerializedName("ownerUserId")
                             var ownerUserId: String = "0",//拥有者ID
                             var shareUserCount: Int = 0, //分享该设备的用户数量
                             var type: Int = 0, //机器类型
                             var typeFrom: Int = 0,//机器来源
                             var ownerInfo: SimpleUserInfo? = null, //设备拥有者
                             val addTime:Long = 0, //设备绑定时间
                             var tbId: String? = "",
                             var tbToken: String = "", // TB_TOKEN 设备在自有平台的ds

                             var iotType: Int = 0, //获取设备时透传过来的IOT设备类型

                             var keyFileToken:String = "",
                             var groupId:String = "",
                             var groupName:String = "",
                             var taskId:String? = "",
                             var singleTask: Boolean = true, //true 为单机任务，否则多机任务
                             @SerializedName(value = "deviceType", alternate = ["printerInfo"])
                             var deviceType: DeviceTypeInfoBean? = null, //机器型号信息
                             var taskReadyFlag:Int = -1,

                             var printInfo: PrintInfoBean? = null,
                             var parentDevice:String = "",
                             var childrenDevices: Int = 0,

                             var gcodePrintCount: Int = 0,//大创列表中，设备关联的切片数量
                             var gcodePrintedCount: Int = 0,

                             var deviceErrorCode: Int = 0, // 0 正常 1:热床温度不正常
                             var newerFirmware: DeviceFirmwareTipBean? = null, // 是否有新固件

                             var factorySn: String = "",

                             var referBlogPrintQueue: List<GcodeQueueBean>? = ArrayList(),//services中关联了该设备的打印队列的列表
                             var webrtcV2:Int = 0, //二期webrtc  0:一期、1:支持二期
                             var uuid: String = "", var intranetIP: String = "", var laserId: Long = 0L, // a laser engraver shown as a box
                             ) : MultiItemEntity, Serializable{

    // Properties declared in the class body are outside the primary constructor. The data-class
    // copy() does not carry them: a copied bean gets these initial values, including a fresh extra
    // and empty printingImg.
    var isAliIotTip: Boolean = false //是否显示阿里云下线的IOT提示
    var isBuiltInNetwork: Boolean = false // 内网网络
    var orderIndex = 0

    var printerThumbnail:String? = null
    var sonicUsbState: SonicUsbBean? = null

    /**
     * 设备额外数据
     */
    var extra: DeviceBoxExtraBean = DeviceBoxExtraBean()

    // Pairs with printingImg. updateOtherInfo copies both together so the image stays tied to the
    // device id it was captured for.
    var oldPrintId: String = ""//用于区分 printingImg 所在设备
    var printingImg: String = "" //截取到的正在打印的图片的base64字符串

    /**
     * 是否拉取webrtc
     */
    var isPullWebrtc = true

    // 用户自定义的名称信息
    var customName: String? = null
    var customPhone: String? = null
    var replaceName: String? = null
    var defineInfo: DefineInfo? = null
    var machineType: String? = null
    var onlineStatus: Int = 0
    var createTime: Long = 0
    var updateTime: Long = 0
    // 耗材ID, its type is kept in materialInfo
    var material: String? = null
    // Starts as an empty MaterialInfo, never null, so readers can access materialType without a
    // null check on the holder.
    var materialInfo: MaterialInfo = MaterialInfo()

    /** The display name; "aliasName" is the JSON key that name also reads. */
    var aliasName: String
        get() = name
        set(value) { name = value }

    // Nested Serializable holder so a DeviceBoxInfoBean that carries it can still be
    // Java-serialized as a whole.
    data class DefineInfo(var customPhone: String? = null, var replaceName: String? = null) : Serializable

    data class MaterialInfo(var materialType: String? = null) : Serializable

    /**
     * 更新设备信息
     *
     * @param info DeviceBoxInfoBean
     */
    fun update(info : DeviceBoxInfoBean) {
        // Overwrites only the fields listed here. id, oldId, deviceId, addTime, uuid, intranetIP,
        // laserId, factorySn, webrtcV2, referBlogPrintQueue and every body property keep their
        // current values. Object and list fields such as auths, ownerInfo and deviceType are
        // assigned by reference, so both beans then share those instances.
        name = info.name
        deviceName = info.deviceName
        networkType = info.networkType
        productKey = info.productKey
        deviceSecret = info.deviceSecret
        region = info.region
        regionId = info.regionId
        iotId = info.iotId
        macAddress = info.macAddress
        wifiSsid = info.wifiSsid
        didString = info.didString
        apiLicense = info.apiLicense
        auths = info.auths
        ownerUserId = info.ownerUserId
        shareUserCount = info.shareUserCount
        type = info.type
        typeFrom = info.typeFrom
        ownerInfo = info.ownerInfo
        tbId = info.tbId
        tbToken = info.tbToken
        iotType = info.iotType

        keyFileToken = info.keyFileToken

        groupId = info.groupId
        groupName = info.groupName
        taskId = info.taskId
        singleTask = info.singleTask
        deviceType = info.deviceType
        taskReadyFlag = info.taskReadyFlag

        printInfo = info.printInfo
        parentDevice = info.parentDevice
        childrenDevices = info.childrenDevices

        gcodePrintCount = info.gcodePrintCount
        gcodePrintedCount = info.gcodePrintedCount

        deviceErrorCode = info.deviceErrorCode
        newerFirmware = info.newerFirmware
    }

    /**
     * 更新打印记录
     *
     * @param box DeviceBoxInfoBean
     */
    fun updateOtherInfo(box : DeviceBoxInfoBean) {
        // Complements update(). It moves the locally gathered state (extra, the print snapshot and
        // the built-in-network flag) from another bean, typically the old instance being replaced.
        extra = box.extra
        oldPrintId = box.oldPrintId
        printingImg = box.printingImg
        printerThumbnail = box.printerThumbnail
        isBuiltInNetwork = box.isBuiltInNetwork
    }

    /**
     * 设备是否已激活绑定
     *
     * @return Boolean：已激活为true，否则为false
     */
    fun isActive():Boolean {
        // The device counts as active when either id is usable. It is inactive only when iotId and
        // tbId are both null, empty or whitespace.
        if (iotId.isNullOrBlank() && tbId.isNullOrBlank()) {
            return false
        }
        return true
    }

    /**
     * 更新AliTip
     *
     * @param tip Boolean
     */
    fun updateAliTip(tip:Boolean) {
        isAliIotTip = tip
    }

    // Uses deviceName only, matching equals below. Changing deviceName on a bean already stored in
    // a HashSet or HashMap key leaves it in the wrong bucket.
    override fun hashCode(): Int {
        return deviceName.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so a subclass instance never equals a plain
        // DeviceBoxInfoBean, even with the same deviceName.
        if (this::class.java != other?.let { ( it::class.java ) }) return false

        other as DeviceBoxInfoBean

        // Ignores every other field, including id. Two beans with equal deviceName are equal even
        // if their other data differs.
        return deviceName == other.deviceName
    }

    override fun toString(): String {
        return "DeviceBoxInfoBean(" +
                "id='$id', " +
                "name='$name', " +
                "deviceName='$deviceName', " +
                "networkType=$networkType, " +
                "productKey='$productKey', " +
                "deviceSecret='$deviceSecret', " +
                "region='$region', " +
                "regionId=$regionId, " +
                "iotId='$iotId', " +
                "macAddress='$macAddress', " +
                "wifiSsid='$wifiSsid', " +
                "didString='$didString', " +
                "apiLicense='$apiLicense', " +
                "auths=$auths, " +
                "ownerUserId='$ownerUserId', " +
                "shareUserCount=$shareUserCount, " +
                "type=$type, " +
                "typeFrom=$typeFrom, " +
                "ownerInfo=$ownerInfo, " +
                "addTime=$addTime, " +
                "tbId='$tbId', " +
                "tbToken='$tbToken', " +
                "iotType=$iotType, " +
                "extra=$extra, " +
                "oldPrintId='$oldPrintId', " +
                "printingImg='$printingImg', " +
                "orderIndex=$orderIndex, " +
                "printerThumbnail=$printerThumbnail, " +
                "isBuiltInNetwork=$isBuiltInNetwork" +
                " )"
    }

    // Every bean reports item type 1 to the multi-type adapter, so they all bind with the same
    // layout.
    override fun getItemType(): Int {
        return 1
    }

    /**
     * 是否正在连接中
     */
    fun isConnect(): Boolean {
        // Connection state lives in extra and is read per device type, so the same extra can
        // answer differently if type changes.
        return extra.isConnect(type)
    }

    fun hasTFCard():Boolean {
        return extra.hasTFCard(type)
    }

    fun tfError():Boolean {
        // Only a common property of type DevicesIotInfoBean carries TF-card error data. Any other
        // property type reports no error.
        val iotData = extra.getCommonProperty()
        return if (iotData is DevicesIotInfoBean) {
            iotData.tfError()
        }else {
            false
        }
    }

    fun notEnoughSpace():Boolean {
        // Same type check as tfError. Non-DevicesIotInfoBean data is treated as having enough
        // space.
        val iotData = extra.getCommonProperty()
        return if (iotData is DevicesIotInfoBean) {
            iotData.tfNotEnoughSpace()
        }else {
            false
        }
    }

    /**
     * 获取设备版本号
     */
    fun getBoxVersion(): String {
        return extra.getBoxVersion(type)
    }

    /**
     * 是否是有主设备
     */
    fun hasBoxOwner(): Boolean {
        // The default "0" and an empty string both mean no owner. Any other id, even whitespace,
        // counts as owned.
        return ownerUserId.isNotEmpty() && ownerUserId != "0"
    }

    /**
     * 是否有权限信息
     */
    fun hasPermission(): Boolean {
        // A null list and an empty list both mean no permission info.
        return !auths.isNullOrEmpty()
    }

    /**
     * 更新本地存储的设备版本
     */
    fun updateLocalBoxVersion(version:String) {
        // An empty version string is dropped, so this call can never clear a previously stored
        // version.
        if (version.isEmpty()) {
            return
        }
        extra.updateLocalBoxVersion(type, version)
    }

    /**
     * 检查机器状态
     */
    fun checkHighSpeedMachineStatus(status: SpeedMachineStatus, version:String? = null):Boolean {
        // Only HIGH_SPEED devices are checked; every other type returns false without looking at
        // status.
        if (!isHighSpeed()) {
            return false
        }
        // K1-series devices use the fixed threshold literal and ignore the version argument.
        // Others use the argument, or an empty string when it is null.
        val boxVer = if (isK1Series()) { "1.3.0.40" }else version?:""
        val isNewBox = VersionComparator.isUpToDate(boxVer, getBoxVersion())
        // The machine-status query on extra runs only when VersionComparator.isUpToDate accepts
        // the box version against that threshold. Otherwise the answer is false.
        return if (isNewBox) {
            extra.getCommonProperty().checkMachineStatus(status.v)
        }else {
            false
        }
    }

    // The ds value is the stored tbToken; nothing else is derived.
    fun getDs(): String {
        return tbToken
    }

    fun getIotTyeStr(): String {
        return "tb"
    }

    /**
     * 是否是两路箱子
     */
    fun isTwoWay(): Boolean {
        // The box family, SONIC and PIE pass only when VersionComparator.isSameOrOlder accepts
        // their own literal threshold against the current box version. HIGH_SPEED, LCD_BOX, NEBULA
        // and DRY always pass, and any other type fails.
        return  when (type) {
            DeviceBoxType.BOX.v, DeviceBoxType.BLE_BOX.v, DeviceBoxType.NO_NET_BOX.v -> {
                VersionComparator.isSameOrOlder("V3.01b54", getBoxVersion())
            }
            DeviceBoxType.HIGH_SPEED.v ->{
                true
            }

            DeviceBoxType.SONIC.v -> {
                VersionComparator.isSameOrOlder("V1.0.6.48.61", getBoxVersion())
            }

            DeviceBoxType.PIE.v ->  {
                VersionComparator.isSameOrOlder("rasp_v2.11b03", getBoxVersion())
            }

            DeviceBoxType.LCD_BOX.v ->  {
                true
            }
            DeviceBoxType.NEBULA.v ->  {
                true
            }
            DeviceBoxType.DRY.v ->  {
                true
            }
            else -> false
        }
    }

    /**
     * 是否要显示烘干温度
     */
    fun showBoxTemp():Boolean {
        // A null deviceType or a null cavityTemperature flag both give false.
        return deviceType?.cavityTemperature == true
    }

    /**
     * 是否需要隐藏首屏机器状态
     */
    fun hideFirstStatus():Boolean {
        // NEBULA always hides it. HIGH_SPEED defers to deviceType, and a missing deviceType gives
        // false. Every other type shows the status.
        return if (isNebula()) {
            true
        } else{
            if (isHighSpeed()) {
                deviceType?.hideFirstStatus() == true
            }else {
                false
            }
        }
    }

    /**
     * 是否显示打印次数
     */
    fun isPrintTimes(): Boolean {
        // The order of checks decides the result. LCD_BOX is rejected first and SMART accepted.
        // Types not in the SONIC/HIGH_SPEED/NEBULA group are then decided by DeviceTypeManager
        // from deviceType's name, which may be null. SONIC, HIGH_SPEED and NEBULA fall through to
        // false.
        if (type == DeviceBoxType.LCD_BOX.v) {
            return false
        }
        if (type == DeviceBoxType.SMART.v) {
            return true
        }
        if (type != DeviceBoxType.SONIC.v &&
            type != DeviceBoxType.HIGH_SPEED.v &&
            type != DeviceBoxType.NEBULA.v) {
            return DeviceTypeManager.supportsPrintTimes(deviceType?.name)
        }
        return false
    }

    /**
     * 是否是K1型号
     */
    fun isK1Series():Boolean {
        // Requires the HIGH_SPEED type as well as a K1 name, so a K1-named deviceType under
        // another type still gives false.
        return if (isHighSpeed()) {
            deviceType?.isK1ForName() == true
        }else {
            false
        }
    }

    /**
     * 是否是K2Plus型号
     */
    fun isK2Plus(): Boolean {
        return deviceType?.isK2Plus() == true
    }

    fun showLcdCut(): Boolean {
        // Plain equality on internalName against three literals. A null deviceType gives false
        // because null never equals a string.
        return deviceType?.internalName == "R009" || deviceType?.internalName == "R027" || deviceType?.internalName == "R012"
    }

    fun showAfu(): Boolean {
        // Either literal internalName matches without consulting extra. Only when both fail is the
        // LCD IoT info's supportAFU flag read, which must be exactly 1.
        return deviceType?.internalName == "R009" || extra.getLcdIotInfo().supportAFU == 1 || deviceType?.internalName == "R012"
    }

    fun isR009OrR012(): Boolean {
        return deviceType?.internalName == "R009" || deviceType?.internalName == "R012"
    }

    /**
     * 是否是高速机型
     */
    fun isHighSpeed():Boolean{
        return type == DeviceBoxType.HIGH_SPEED.v
    }

    /**
     * 是否是WiFi box
     */
    fun isWifiBox():Boolean {
        // The three types in the box family. The same group drives isTwoWay, showErrorCheck and
        // the settings checks below.
        return type == DeviceBoxType.BOX.v || type == DeviceBoxType.BLE_BOX.v || type == DeviceBoxType.NO_NET_BOX.v
    }

    /**
     * 是否是WiFi box或者box PIE
     */
    fun isWifiBoxAndPie():Boolean {
        return type == DeviceBoxType.BOX.v || type == DeviceBoxType.BLE_BOX.v || type == DeviceBoxType.NO_NET_BOX.v || type == DeviceBoxType.PIE.v
    }

    /**
     * 是否是box PIE
     */
    fun isRaspberryPie():Boolean {
        return type == DeviceBoxType.PIE.v
    }

    /**
     * 是否是智能跟随
     */
    fun isSmart():Boolean {
        return type == DeviceBoxType.SMART.v
    }

    /**
     * 是否是喷墨SONIC
     */
    fun isSonic():Boolean{
        return type == DeviceBoxType.SONIC.v
    }

    fun isSonicPad():Boolean {
        // Splits SONIC devices by parentDevice. A blank or whitespace-only parent makes it the
        // pad; any parent value makes it a device under that pad.
        return type == DeviceBoxType.SONIC.v && parentDevice.isBlank()
    }

    fun isSonicDevice(): Boolean {
        return type == DeviceBoxType.SONIC.v && parentDevice.isNotBlank()
    }

    // Reads the last character of deviceName as a number. For example, a name ending in '3' gives
    // 3, while a non-digit last character gives null, as does any non-SONIC type.
    fun getSonicUsbId():Int? {
        return if (isSonic()) {
            deviceName.substring(deviceName.length - 1, deviceName.length).toIntOrNull()
        }else {
            null
        }
    }

    //双喷头

    /**
     * 是否支持双喷头
     */
    fun isDoubleNozzle(): Boolean {
        // Case-insensitive substring match on either name or internalName, so any name containing
        // the literal, in any letter case, qualifies.
        return deviceType?.name?.contains("CT-400D", true) == true || deviceType?.internalName?.contains("CT-400D", true) == true
    }

    fun showErrorCheck():Boolean {
        // Only the box family can return true, gated by the printErrorCheck threshold from
        // FixedUrls' config. LCD_BOX, PIE and every other type return false.
        return when (type) {
            DeviceBoxType.BOX.v, DeviceBoxType.BLE_BOX.v, DeviceBoxType.NO_NET_BOX.v -> {
                VersionComparator.isSameOrOlder(FixedUrls.getConfig().printErrorCheck, getBoxVersion())
            }
            DeviceBoxType.LCD_BOX.v -> false
            DeviceBoxType.PIE.v -> false
            else -> false
        }
    }

    /**
     * 是否有热床
     *
     * @return Boolean
     */
    fun hasHotBed(): Boolean {
        // Only the literal model, matched case-insensitively on name or internalName, lacks a hot
        // bed. A null deviceType leaves both sides null, the equality fails, and the result is
        // true.
        return if (deviceType?.name.equals("CR-100", true) || deviceType?.internalName.equals("CR-100", true)) {
            false
        }else {
            true
        }
    }

    fun openFeedBack(): Boolean {
        // Same type set as isWifiBoxAndPie: the box family plus PIE.
        return type == DeviceBoxType.BOX.v || type == DeviceBoxType.BLE_BOX.v || type == DeviceBoxType.NO_NET_BOX.v || type == DeviceBoxType.PIE.v
    }

    fun showPlayBackSetting(): Boolean {
        var bShow = false
        // The box family compares the videoBackTFCardSetting threshold from FixedUrls' config
        // against the box version. Other types pass an empty threshold to the same comparison.
        bShow = if (type != DeviceBoxType.BOX.v && type != DeviceBoxType.BLE_BOX.v && type != DeviceBoxType.NO_NET_BOX.v) {
            ""
        } else {
            FixedUrls.getConfig().videoBackTFCardSetting
        }.run {
            VersionComparator.isSameOrOlder(this, getBoxVersion())
        }
        return bShow
    }

    fun showBoxTFSpaceSetting(): Boolean {
        var bShow = false
        // Same threshold and comparison as showPlayBackSetting, so the two settings always appear
        // or hide together.
        bShow= if (type != DeviceBoxType.BOX.v && type != DeviceBoxType.BLE_BOX.v && type != DeviceBoxType.NO_NET_BOX.v) {
            ""
        } else {
            FixedUrls.getConfig().videoBackTFCardSetting
        }.run {
            VersionComparator.isSameOrOlder(this, getBoxVersion())
        }
        return bShow
    }

    fun showDelaySetting(): Boolean {
        // HIGH_SPEED and NEBULA skip the version gate entirely. Every other type goes through the
        // same comparison as showPlayBackSetting.
        if (type == DeviceBoxType.HIGH_SPEED.v) {
            return true
        }else if (type == DeviceBoxType.NEBULA.v) {
            return true
        }
        var bShow = false
        bShow= if (type != DeviceBoxType.BOX.v && type != DeviceBoxType.BLE_BOX.v && type != DeviceBoxType.NO_NET_BOX.v) {
            ""
        } else {
            FixedUrls.getConfig().videoBackTFCardSetting
        }.run {
            VersionComparator.isSameOrOlder(this, getBoxVersion())
        }
        return bShow
    }

    /**
     * 获取xyz尺寸
     *
     * @return Triple<Float, Float, Float>
     */
    fun getXYZSize(): Triple<Float, Float, Float> {
        // Each axis falls back to 0f on its own when deviceType or that size is null. For example,
        // a deviceType with only xSize = 220 gives (220f, 0f, 0f).
        return Triple(deviceType?.xSize?.toFloat()?:0f, deviceType?.ySize?.toFloat()?:0f, deviceType?.zSize?.toFloat()?:0f)
    }

    /**
     * 是否是雕刻机
     *
     * @return Boolean
     */
    fun isLaser():Boolean {
        return type == DeviceBoxType.LASER.v
    }

    /**
     * 是否是LCD
     *
     * @return Boolean
     */
    fun isLcd(): Boolean {
        return type == DeviceBoxType.LCD_BOX.v
    }

    /**
     * 是否是Nebula
     *
     * @return Boolean
     */
    fun isNebula(): Boolean {
        return type == DeviceBoxType.NEBULA.v
    }

    /**
     * 是否是干燥机
     *
     * @return Boolean
     */
    fun isDry():Boolean {
        return type == DeviceBoxType.DRY.v
    }

    /**
     * 是否是F005
     */
    fun isF005(): Boolean {
        return deviceType?.isF005() == true
    }

    /**
     * 管理写权限打印
     */
    fun hasWritePrintPermission(): Boolean {
        // A null auths list gives false rather than throwing. Otherwise the list must contain the
        // WRITE_PRINT permission value.
        return auths?.contains(DeviceBoxPermission.WRITE_PRINT.v) ?: false
    }

    /**
     * 是否支持FDM类型
     */
    fun isFdm():Boolean {
        // Seven types count as FDM. Any other type, including LCD_BOX, PIE, LASER and DRY, gives
        // false.
        return type == DeviceBoxType.BOX.v || type == DeviceBoxType.BLE_BOX.v ||
            type == DeviceBoxType.NO_NET_BOX.v || type == DeviceBoxType.SMART.v ||
            type == DeviceBoxType.SONIC.v || type == DeviceBoxType.HIGH_SPEED.v ||
            type == DeviceBoxType.NEBULA.v
    }

    /**
     * 是否有消耗品
     *
     * @return Boolean
     */
    fun isConsumables():Boolean {
        // Both conditions must hold: the normal IoT info reports consumables as exactly 1, and
        // deviceType's additional list contains 2. A null deviceType or a null additional list
        // gives false.
        return extra.getNormalIotInfo().reportConsumables == 1 && deviceType?.additional?.contains(2) == true
    }

    /**
     * 是否是R012型号
     */
    fun isR012():Boolean {
        return deviceType?.internalName == "R012"
    }

}
