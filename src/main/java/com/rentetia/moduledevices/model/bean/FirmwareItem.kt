/*
 * Serializable holder that pairs a FirmwareInfoBean with a current version string and two mutable
 * flags.
 */
package com.rentetia.moduledevices.model.bean

import java.io.Serializable

data class FirmwareItem(
    val info: FirmwareInfoBean,
    var currentVersion: String = "",
    var isEnableUpgrade:Boolean = false,
    var isExpand: Boolean=false
): Serializable {

}
