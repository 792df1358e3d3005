package com.rentetia.moduledevices.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 描述: 描述打印记录中关联模型的信息
 */
data class PrintModelBean(
    val id: String,
    @SerializedName("groupName")
    val modelName: String,
    @SerializedName("thumbnail")
    val modelThumbnail: String,
    val groupId: String, //mmg文件下的模型版本分组id
    val type: Int=0//类型,0云切片模型,1智能切片模型
):Serializable{

}
