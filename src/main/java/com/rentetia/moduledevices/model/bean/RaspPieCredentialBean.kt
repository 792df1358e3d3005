package com.rentetia.moduledevices.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 描述: 树莓派凭证信息实体类
 */
data class RaspPieCredentialBean(
    var id:String="",
    @SerializedName("deviceName")
    var dn:String="",
    val addTime:Long=0,
    val keyFileToken:String=""

):Serializable{

}
