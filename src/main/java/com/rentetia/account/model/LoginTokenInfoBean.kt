/*
 * Serializable login result holding a session token, user and open ids, an access token, and flags
 * for new users and phone binding.
 */
package com.rentetia.account.model

import java.io.Serializable

data class LoginTokenInfoBean(
    var token: String = "",
    var userId: String = "",
    var newUser: Boolean = true,
    var openId: String = "",
    var accessToken: String = "",
    var isNeedBindPhone : Boolean = false,
    var isNewRegistration: Boolean = false,
    var type: Int = 0,
) : Serializable
