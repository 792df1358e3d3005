/*
 * Holds a total print time as mutable text in a serializable bean.
 */
package com.rentetia.moduledevices.model.bean

import java.io.Serializable

data class HighPrintTime(
    var allPrintTime: String = ""
) : Serializable
