/*
 * One port's connect and state codes, both required with no defaults.
 */
package com.rentetia.moduledevices.model.bean

import java.io.Serializable

data class SonicUsbBean(
        val connect: Int,
        val state: Int
) :Serializable
