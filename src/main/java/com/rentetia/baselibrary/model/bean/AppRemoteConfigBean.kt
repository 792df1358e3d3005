package com.rentetia.baselibrary.model.bean

import java.io.Serializable

/**
 * 远程配置开关项实体
 *
 */
data class AppRemoteConfigBean(
    val appHost: String = "",//用来区分国内和国外
    /**摄像机保存序列号的key*/
    val boxCameraInitKey:String = "",
    /** 摄像机视频回放CRC校验key*/
    val boxCameraCRCKey : String = "",
    /** 是否显示存储卡设置入口*/
     val lcdSwitchForTFCard :String = "",
    val localPrintDeviceList: List<String>? = null,
    val videoBackTFCardSetting: String = "",
    val printErrorCheck: String = "",
    val isOpenVaseMode: Int = 0,
    val agreementTime: String = "",
    val ratingByPrintCount: Int = 3,
    val searchABSwitch: Int = 0,
    val adMobGDPR: Int = 0,
    val showOldTimelapse: Int = 1,//旧的延时摄影开关
    val showBackVideoTab: Int = 1,//旧的回放界面开关
    val noPayFeature: Int? = 0,//远程控制页里面，传摄像机等功能，默认不给付费用户看，通过远程配置开放对其他用户显示，
    val useH5Dtc: Int? = 0,  //扫码配网是否使用h5代替
    val isClassicPrint: Int? = 0,  //是否使用经典界面
    val boxVersions: Map<String, List<DeviceBoxVersionBean>>? = null, // latest box firmware by device type

) :Serializable {

    /** 与 boxCameraInitKey 相同 */
    val mBoxCameraInitKey: String
        get() = boxCameraInitKey

    /** 与 boxCameraCRCKey 相同 */
    val mBoxCameraCRCKey: String
        get() = boxCameraCRCKey

    /** The latest box firmware of a device type, the entry of its printer model first, else the one without model. */
    fun getBoxVersionInfo(type: Int, printerModel: String): DeviceBoxVersionBean? {
        val list = boxVersions?.get(type.toString()) ?: return null
        return list.firstOrNull { it.model == printerModel } ?: list.firstOrNull { it.model.isEmpty() }
    }
}
