/*
 * Serializable holder for one total count, which defaults to zero.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

data class DeviceCountEntity(
    val totalCount:Int = 0
):Serializable {
}
