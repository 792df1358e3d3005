/*
 * Print-file details for a report, parsed from an intent JSON extra and sent on as a JSON object.
 */
package com.rentetia.moduleaide.module.log

import java.io.Serializable

data class GcodeInfoBean(
    var id: String?=null,
    var name: String = "",
    var thumbnail: String = "",
    var printerName: String = "",
    var materialName: String = "",
    var fileKey: String = ""
): Serializable
