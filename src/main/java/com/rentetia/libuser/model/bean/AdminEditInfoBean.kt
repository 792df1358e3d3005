package com.rentetia.libuser.model.bean

import java.io.Serializable

/**
 * 更改后的用户信息
 * @property base 基本信息
 */
data class AdminEditInfoBean(
    var base: AdminBaseInfoBean? = null
) : Serializable
