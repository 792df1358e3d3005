/*
 * Serializable record of a firmware's Int type and string descriptors; every field except type
 * defaults to an empty string.
 */
package com.rentetia.moduledevices.model.bean

import java.io.Serializable

data class FirmwareTypeBean(
    val type:Int,
    val subType:String="",
    val hardwareVersionNumber:String="",
    val firmwareVersion:String="",
    val dn:String="",
    val cfsModel:String=""
):Serializable
