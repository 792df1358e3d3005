/*
 * Serializable login result: tokens, user and open ids, bind-phone flag, type code.
 */
package com.rentetia.libuser.model.bean

import java.io.Serializable

data class LoginTokenInfoBean(var token: String = "", var userId: String = "", var openId: String = "", var accessToken: String = "", var isNeedBindPhone: Boolean = false, var type: Int = 0) : Serializable
