/*
 * Holds two gcode counts: gcodePrintCount and gcodePrintedCount.
 */
package com.rentetia.moduledevices.model.bean

import java.io.Serializable

data class DevicePrintInfoBean(
    val gcodePrintCount:Int,
    val gcodePrintedCount:Int
):Serializable
