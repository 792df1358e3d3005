/*
 * Keeps a device's display state, its firmware-upgrade error code and optional IoT property
 * object, and works the state out again each time update gets new IoT info. update starts from the
 * online state the info reports. It turns ONLINE into UNCONNECT when isUnConnectOrTfCard finds the
 * box disconnected or without a TF card. It then forces OFFLINE for an inactive device unless it
 * is upgrading or formatting. The typed getters cast iotBean to the needed type and return a new
 * empty object when it does not match, so a value written through such a fallback is not kept.
 */
package com.rentetia.moduledevices.model.bean

import java.io.Serializable

/**
 *@description：设备封装信息
 */
data class DeviceBoxExtraBean(
    /**设备状态*/
    var state: DeviceBoxState = DeviceBoxState.OFFLINE,
    /**固件升级异常*/
    var upgradeErr:Int = -1,
    /**BOX 设备增强信息*/
    var iotBean: IotCommonPropertyInfo? = null
): Serializable {
    /**
     * Declared outside the constructor, so equals, hashCode and copy leave it out.
     */
    var upgradeOnline = false
    fun update(type: Int, devicesInfo: IotCommonPropertyInfo?) {
        // With null info, both state and iotBean keep their old values.
        devicesInfo?: return
        iotBean = devicesInfo
        var currentState = devicesInfo.getDeviceOnlineState()
        //如果 IOT和盒子在线但是没有网络或者没有TF卡，状态更新为未连接
        if (currentState == DeviceBoxState.ONLINE && isUnConnectOrTfCard(type)) {
            currentState = DeviceBoxState.UNCONNECT
        }
        // Example: an inactive device reporting ONLINE ends as OFFLINE, while one reporting
        // UPGRADE or TF_FORMAT keeps that state.
        state = if(!devicesInfo.active && currentState != DeviceBoxState.UPGRADE && currentState != DeviceBoxState.TF_FORMAT) DeviceBoxState.OFFLINE else currentState
    }

    /**更新本地缓存板子版本信息*/
    fun updateLocalBoxVersion(type: Int, version: String){
        // For these three types the version is stored as printerVersion, whereas getBoxVersion
        // reads them from VPrinterVersion.
        if (type == DeviceBoxType.LCD_BOX.v || type == DeviceBoxType.HIGH_SPEED.v || type == DeviceBoxType.NEBULA.v){
            getNormalIotInfo().printerVersion = version
        }else if (type == DeviceBoxType.DRY.v){
            getDryIotInfo().dryboxVersion = version
        }else{
            getNormalIotInfo().boxVersion = version
        }
    }

    /**获取盒子机器的版本号*/
    fun getBoxVersion(type: Int): String{
        return if (type == DeviceBoxType.LCD_BOX.v
            || type == DeviceBoxType.HIGH_SPEED.v
            || type == DeviceBoxType.NEBULA.v
            ){
            getCommonProperty().VPrinterVersion
        }else if(type == DeviceBoxType.DRY.v){
            getDryIotInfo().dryboxVersion
        }else{
            getNormalIotInfo().boxVersion
        }
    }

    /**是否有TF卡*/
    fun hasTFCard(type: Int): Boolean{
        // Any type other than these three is treated as always having a TF card.
        return if (type == DeviceBoxType.BOX.v
            || type == DeviceBoxType.NO_NET_BOX.v
            || type == DeviceBoxType.BLE_BOX.v){
            getNormalIotInfo().hasTFCard()
        }else {
            true
        }
    }

    /**盒子是否连接*/
    fun isConnect(type: Int): Boolean{
        // PIE is also checked here, so for PIE only the connection, not the TF card, can cause
        // UNCONNECT.
        return if (type == DeviceBoxType.BOX.v
            || type == DeviceBoxType.NO_NET_BOX.v
            || type == DeviceBoxType.BLE_BOX.v
            || type == DeviceBoxType.PIE.v
            ){
            getNormalIotInfo().isConnect()
        }else {
            true
        }
    }

    /**是否是未连接或者无TF卡*/
    fun isUnConnectOrTfCard(type: Int): Boolean{
        return !isConnect(type) || !hasTFCard(type)
    }
    /**不是IOT设备*/
    fun isNotIot(): Boolean{
        return iotBean == null
    }

    /**获取小黑盒增强信息*/
    fun getCommonProperty(): IotCommonPropertyInfo {
        // When iotBean is null, each call returns a new default object.
        return iotBean?: IotCommonPropertyInfo()
    }

    /**获取LCD Box增强信息*/
    fun getLcdIotInfo(): LcdIotInfoBean {
        val info = iotBean
        if (info != null && info is LcdIotInfoBean){
            return info
        }
        return LcdIotInfoBean()
    }
    /**获取干燥盒信息*/
    fun getDryIotInfo(): DryIotInfo {
        val info = iotBean
        if (info != null && info is DryIotInfo){
            return info
        }
        return DryIotInfo()
    }

    /**获取标准机器增强信息*/
    fun getNormalIotInfo(): DevicesIotInfoBean {
        val info = iotBean
        if (info != null && info is DevicesIotInfoBean){
            return info
        }
        return DevicesIotInfoBean()
    }

    /**是否在线*/
    fun isOnLine(): Boolean{
        // UNCONNECT, ONLINE, WORKING and TF_FORMAT all count as online.
        return state != DeviceBoxState.OFFLINE && state != DeviceBoxState.UPGRADE
    }

    /**
     * Compares state, upgradeErr and iotBean, the same fields hashCode combines.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceBoxExtraBean) return false

        if (state != other.state) return false
        if (upgradeErr != other.upgradeErr) return false
        if (iotBean != other.iotBean) return false

        return true
    }

    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + upgradeErr.hashCode()
        result = 31 * result + (iotBean?.hashCode() ?: 0)
        return result
    }
}
