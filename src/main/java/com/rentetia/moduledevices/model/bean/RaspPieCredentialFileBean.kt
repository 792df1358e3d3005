package com.rentetia.moduledevices.model.bean

import java.io.Serializable

/**
 * 描述: 树莓派下载的凭证文件的信息
 */
data class RaspPieCredentialFileBean(
    val fileName:String="",
    val fileSize:Long=0,
    val progressSize:Long=0,
    val filePath:String="",
):Serializable{

}
