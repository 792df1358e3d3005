package com.rentetia.moduledevices.model.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * 描述: 智能切片的工具的本地模型的实体类
 */
data class SmartLocalBean(
    val pFileList:ArrayList<FileBean>?=null,
    val uFileList:ArrayList<FileBean>?=null,
    val page_size:Int=0,
    val total_page:Int=0

):Serializable{

}
