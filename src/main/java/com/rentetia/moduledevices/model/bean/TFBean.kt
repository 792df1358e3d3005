/*
 * Mutable holder with numeric fields defaulting to 0.0 and fileinfo to an empty string.
 */
package com.rentetia.moduledevices.model.bean

import java.io.Serializable

data class TFBean(
    var tf: Double = 0.0,
    var fileinfo: String = "",
    var pageindex: Double = 0.0
):Serializable
