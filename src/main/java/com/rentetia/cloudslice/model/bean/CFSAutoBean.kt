/*
 * Holds a filament type, a raw color string and usable ports, and derives the display color by
 * passing part or all of the color string to CFSIotPortBean.toHexColor.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable

data class CFSAutoBean(
    var filamentsType: String = "", //材料名字 例如 PLAHS
    var filamentsColor: String = "",//材料颜色
    var portList: ArrayList<String>? = null,//可用端口
) : Serializable {

    //获取到颜色UI 例如 红色
    val color: String
        get() {
            // Strings longer than nine characters are split on hyphens and only the first piece is
            // converted, so a twelve-character "aaaa-bbbbbbb" converts "aaaa"; shorter strings are
            // converted whole.
            return if (filamentsColor.length > 9) {
                val colorList = filamentsColor.split("-")
                if (colorList.isNotEmpty()) {
                    CFSIotPortBean.toHexColor(colorList[0])
                } else {
                    CFSIotPortBean.toHexColor(filamentsColor)
                }
            } else {
                CFSIotPortBean.toHexColor(filamentsColor)
            }
        }
}
