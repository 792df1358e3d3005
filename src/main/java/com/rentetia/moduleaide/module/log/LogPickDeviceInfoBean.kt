/*
 * Device details for a report, parsed from an intent JSON extra and sent on as a JSON object.
 */
package com.rentetia.moduleaide.module.log

import java.io.Serializable

data class LogPickDeviceInfoBean(
    var deviceName: String = "",
    var img: String?=null,
    var name:String?=null,
    var internalName:String?=null,
    var type:Int = 0,
    var version:String = ""
): Serializable
