package com.rentetia.account.model

import java.io.Serializable

/**
 * 帐号校验实体类，判断帐号是否为新注册用户
 *
 * @property isNewRegistration 是否是新注册
 */
data class AccountCheckBean(
    var isNewRegistration: Boolean = false
):Serializable
