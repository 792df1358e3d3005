package com.rentetia.modulemodel.model.bean

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean
import java.io.Serializable

/** @description: 用户信息和作品信息  */
data class ProfileAndWorkBean(
    val introduction:String?=null,
    val modelList: List<GroupModelSimpleBean<SimpleUserInfo>>?=null,
): Serializable
