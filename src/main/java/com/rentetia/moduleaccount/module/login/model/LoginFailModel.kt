/*
 * Serializable login failure with an error code and message, defaulting to 0 and empty.
 */
package com.rentetia.moduleaccount.module.login.model

import java.io.Serializable

data class LoginFailModel(
    val code: Int = 0,
    val msg: String = ""
) : Serializable
