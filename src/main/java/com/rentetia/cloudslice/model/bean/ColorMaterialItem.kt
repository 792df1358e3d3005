/*
 * One member of a color change group, from an inner list of id, color and port.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable

data class ColorMaterialItem(
    var id: String = "",
    var color: String = "",
    var port: String = ""
): Serializable {
    // 解析显示颜色
    fun getDisplayColor(): String {
        // Colors longer than nine characters are split on "-" and only the first part is
        // converted.
        return if (color.length>9) {
            val coloList = color.split("-")
            if (coloList.isNotEmpty()) {
                CFSIotPortBean.toHexColor(coloList[0])
            } else CFSIotPortBean.toHexColor(color)
        } else CFSIotPortBean.toHexColor(color)
    }
}
