package com.rentetia.cloudslice.model.bean

import java.io.Serializable

/**
 *
 * @param  id GCode的id
 * @param  name GCode名称
 * @param  downloadLink 下载链接
 * @param  deviceTypeInfo  当前GCode适配的机型
 * @param  printTimes 该GCode打印的次数
 * @param  isUpload 是否是上传的GCode
 */
data class SimpleGCodeBean(
    var id:String = "0",
    var name:String = "",
    var downloadLink: String? = null,
    var deviceTypeInfo: SimpleDeviceTypeInfoBean?,
    var printTimes:Int? = null,
    var isUpload:Boolean = false
):Serializable
