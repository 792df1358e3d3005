package com.rentetia.cloudslice.model.bean

import java.io.Serializable

/**
 *
 * @param  dn 设备唯一标识号
 */
data class DeviceActivityCloseBean(var dn:String):Serializable
