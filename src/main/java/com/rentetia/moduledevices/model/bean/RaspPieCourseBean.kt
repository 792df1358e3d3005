package com.rentetia.moduledevices.model.bean

import java.io.Serializable

/**
 * 描述: 树莓派教程实体类
 */
data class RaspPieCourseBean(
    val name:String="",
    val url:String="",
):Serializable{

}
