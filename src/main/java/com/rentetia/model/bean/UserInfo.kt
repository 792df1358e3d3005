package com.rentetia.model.bean

import java.io.Serializable

/**
 * 用户信息
 */
data class UserInfo(val avatar: String = "") : Serializable // 用户头像
