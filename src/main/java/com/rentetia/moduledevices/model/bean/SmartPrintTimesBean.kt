/*
 * Holds the current print file's name and path, with the current and total print counts, all
 * defaulting to empty strings and zero.
 */
package com.rentetia.moduledevices.model.bean

import java.io.Serializable

data class SmartPrintTimesBean(
    val curPrintFileName: String = "",
    val curPrintFilePath: String = "",
    val curPrintNum: Int = 0,
    val totalPrintNum: Int = 0
):Serializable {
    /**
     * Unlike the generated data-class toString, this one wraps the two string fields in single
     * quotes.
     */
    override fun toString(): String {
        return "SmartPrintTimesBean(curPrintFileName='$curPrintFileName', curPrintFilePath='$curPrintFilePath', curPrintNum=$curPrintNum, totalPrintNum=$totalPrintNum)"
    }
}
