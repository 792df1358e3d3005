package com.rentetia.moduledevices.model.bean

import java.io.Serializable

/**
 * @describe : 打印gcode内容信息实体类
 */
data class PrintGcodeContentBean(
    val layerCount : Long = 0L
):Serializable
