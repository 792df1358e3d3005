/*
 * Serializable printing and build plate temperatures, defaulting to 200 and 55, which update()
 * copies together from another instance.
 */
package com.rentetia.modulecloudslice.model.bean

import java.io.Serializable

/**
 * 材料额外信息
 */
data class MaterialExtraInfoBean(
    var printingTemperature: Int = 200, //打印温度
    var buildPlateTemperature: Int = 55, //打印平台温度
) :Serializable  {
    fun update(materialExtraInfoBean: MaterialExtraInfoBean) {
        printingTemperature = materialExtraInfoBean.printingTemperature
        buildPlateTemperature = materialExtraInfoBean.buildPlateTemperature
    }

}
