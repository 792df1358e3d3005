/*
 * Serializable LCD slice parameters: layer height, Z penetration, XY offset, support,
 * anti-aliasing and grayscale bounds.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable

data class LcdOtherParamsBean(
    //切片参数
    //层高
    var layerHeight: Float = 0.05f,
    //Z穿透深度
    var zthroughDeepValue: Int = 0,
    //xy轴补偿
    var xyOffset: Float = 0f,
    //支撑
    var support: LcdSupportParamInfo = LcdSupportParamInfo(),
    //抗锯齿
    var antiAliasing: Int = 0,
    //最低灰阶
    var minimumGrayscale: Int = 0,
    //最高灰阶
    var maximumGrayscale: Int = 0,
) : Serializable {
    /**
     * Restores layer height to 0.05, Z penetration and anti-aliasing to 0, and resets support; XY
     * offset and both grayscale bounds keep their values.
     */
    fun reset() {
        //层高
        layerHeight = 0.05f
        //Z穿透深度
        zthroughDeepValue = 0
        //抗锯齿
        antiAliasing = 0
        support.reset()
    }
}
