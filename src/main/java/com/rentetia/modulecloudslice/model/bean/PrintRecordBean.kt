package com.rentetia.modulecloudslice.model.bean

import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import java.io.Serializable

/***
@Description 云打印
 ***/
data class PrintRecordBean(
    /**
     * 打印信息
     */
    var printInfo: PrintInfoBean? = null,
    /**
     * gcodeInfo 信息
     */
    var gcodeInfo: GcodeInfoBean? = null,
    /**
     * modelInfo 信息
     */
    var modelInfo: PrintModelBean? = null,
    /**
     * deviceTypeInfo 信息
     */
    var deviceTypeInfo: DeviceTypeInfoBean? = null
) : Serializable
