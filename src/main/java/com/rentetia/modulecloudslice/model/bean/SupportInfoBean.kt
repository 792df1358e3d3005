/*
 * Holds support settings. Placement is stored as the raw Int of a SupportPlacement and defaults to
 * All (1).
 */
package com.rentetia.modulecloudslice.model.bean

import java.io.Serializable

data class SupportInfoBean(
    var generateSupport: Boolean = false,
    var supportPlacement: Int = SupportPlacement.All.v,
    var supportPattern: Int = 2,
    var supportOverhangAngle: Int = 60,
) : Serializable {
    /**
     * Copies all four fields in place from s.
     */
    fun update(s: SupportInfoBean) {
        generateSupport = s.generateSupport
        supportPlacement = s.supportPlacement
        supportPattern = s.supportPattern
        supportOverhangAngle = s.supportOverhangAngle
    }
}
