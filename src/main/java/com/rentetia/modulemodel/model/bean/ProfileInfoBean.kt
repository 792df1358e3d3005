package com.rentetia.modulemodel.model.bean

import java.io.Serializable

/** @description: 用户信息  */
data class ProfileInfoBean(
    val introduction:String="",
): Serializable
