/*
 * Serializable login success result that carries only the isRegister flag.
 */
package com.rentetia.moduleaccount.module.login.model

import java.io.Serializable

data class LoginSuccModel(
    val isRegister: Boolean
) : Serializable
