/*
 * Holds the chosen adhesion type as its Int code, defaulting to Skirt.
 */
package com.rentetia.modulecloudslice.model.bean

import java.io.Serializable

/**
 * 说明:adhesion 附着方式
 */
data class AdhesionInfoBean(
    //类型
    var type: Int = Adhesion.Skirt.v
): Serializable {
    /**
     * Copies only the type code from another bean.
     */
    fun update(a: AdhesionInfoBean) {
        type = a.type
    }
}
