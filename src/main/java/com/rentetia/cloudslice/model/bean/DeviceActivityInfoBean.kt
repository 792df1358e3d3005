package com.rentetia.cloudslice.model.bean

import java.io.Serializable

/**
 *
 * @param  dn 设备唯一标识号
 * @param  gId 耗材打印期间的固定id，单次打印唯一
 * @param  time 设备温度恒温时间
 * @param  saveTime 数据保存的时间
 */
data class DeviceActivityInfoBean(var dn:String, var gId: String, var time:Int, var saveTime:Long):Serializable
