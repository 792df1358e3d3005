/*
 * Serializable holder of a gcode id, print count, sequence and device names.
 */
package com.rentetia.moduledevices.model.bean

import java.io.Serializable

data class DeviceSelectGcodeBean(
    val gcodeId: String,
    val printCount: Int,
    val printSeq: Int,
    val deviceNames: List<String>
) : Serializable
