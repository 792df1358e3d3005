/*
 * Maps JSON keys groupList and list to group and device lists, both empty by default.
 */
package com.rentetia.moduledevices.module.net

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AddDevicesBean(
    @SerializedName("groupList")
    var groupList: List<Group> = listOf(),
    @SerializedName("list")
    var list: List<Devices> = listOf()
) : Serializable
