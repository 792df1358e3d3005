/*
 * Groups four optional USB port states, each null when that port has no entry.
 */
package com.rentetia.moduledevices.model.bean

import java.io.Serializable

data class SonicStateBean(
    val USB1:SonicUsbBean? = null,
    val USB2:SonicUsbBean? = null,
    val USB3:SonicUsbBean? = null,
    val USB4:SonicUsbBean? = null
):Serializable
