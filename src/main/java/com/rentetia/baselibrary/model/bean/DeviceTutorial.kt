package com.rentetia.baselibrary.model.bean

import java.io.Serializable

/**
 * 设备添加教程
 */
data class DeviceTutorial(
    val boxHelp:String,//盒子使用教程
    val toBuyDevice:String,//购买设备
    val addDevice:String,//添加设备
    val boxVersion:String//升级盒子版本计算
):Serializable {
}
