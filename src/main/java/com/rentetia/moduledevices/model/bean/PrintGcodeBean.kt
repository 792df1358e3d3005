/*
 * Serializable gcode print data; every field is fixed except isUpload, which starts false.
 */
package com.rentetia.moduledevices.model.bean

import java.io.Serializable

data class PrintGcodeBean(
    val size: Long,
    val printTime: Long,
    val thumbnail: String? = "",
    val content: PrintGcodeContentBean? = null,
    var isUpload: Boolean = false
): Serializable
