/*
 * Serializable data class holding a print message's error code, printer, gcode name and device
 * type.
 */
package com.rentetia.modulemsg.model.bean

import java.io.Serializable

data class PrintFileMsgItem(
        val errCode: Int,
        val printerName: String,
        val gcodeName: String,
        val deviceType: Int
) : Serializable
