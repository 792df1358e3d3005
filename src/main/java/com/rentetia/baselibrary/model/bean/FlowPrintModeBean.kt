/*
 * Serializable holder of a single print mode flag, which defaults to zero.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

data class FlowPrintModeBean(
    val flowPrintMode:Int = 0//0 素色 1彩色
):Serializable {
}
