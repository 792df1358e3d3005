/*
 * Groups an owner list, the owner's user info and a user limit that defaults to 3.
 */
package com.rentetia.moduledevices.model.bean

import com.rentetia.account.model.SimpleUserInfo
import java.io.Serializable

data class BoxOwnerAllInfoBean(
    val list: MutableList<BoxOwnerInfoBean>?=null,
    val ownerUserInfo: SimpleUserInfo?=null,
    val userLimit:Int=3
):Serializable
