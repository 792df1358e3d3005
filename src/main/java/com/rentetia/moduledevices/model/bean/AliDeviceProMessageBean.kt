/*
 * Pairs a message id string with a versions string, both defaulting empty.
 */
package com.rentetia.moduledevices.model.bean

import java.io.Serializable

data class AliDeviceProMessageBean(
    val MessageId: String = "",
    val Versions: String = ""
) : Serializable
