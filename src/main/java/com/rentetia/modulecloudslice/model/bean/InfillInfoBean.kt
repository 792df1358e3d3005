/*
 * Serializable infill settings, default density 10 and pattern 1; update() overwrites both fields
 * in place from another instance.
 */
package com.rentetia.modulecloudslice.model.bean

import java.io.Serializable

data class InfillInfoBean(
    var infillDensity: Int = 10,
    var infillPattern: Int = 1
) : Serializable {
    fun update(infillInfoBean: InfillInfoBean) {
        infillPattern = infillInfoBean.infillPattern
        infillDensity = infillInfoBean.infillDensity
    }
}
