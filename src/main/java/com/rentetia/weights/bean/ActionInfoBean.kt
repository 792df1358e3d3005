package com.rentetia.weights.bean

import java.io.Serializable

/**
 * Every field has a default, so ActionInfoBean() gives the starting state, with yOffset at 0.5.
 */
data class ActionInfoBean(
    var xOffset : Double = 0.0, // 横向偏移
    var yOffset : Double = 0.5, // 纵向偏移
    var scale : Double = 1.0, // 缩放比例
    var rotate : Double = 0.0, // 旋转比例

    var xOffsetPosition : Int = 50, // 调条进度
    var yOffsetPosition : Int = 50, // 调条进度
    var scalePosition : Int = 50, // 调条进度
    var rotatePosition : Int = 50, // 旋转进度
) : Serializable
