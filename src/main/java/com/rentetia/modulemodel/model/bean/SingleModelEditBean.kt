/*
 * Mutable Serializable holder for file, cover, type, share and colour fields; every property
 * defaults to empty, zero or false, so it can be built with no arguments.
 */
package com.rentetia.modulemodel.model.bean

import java.io.Serializable

data class SingleModelEditBean(
    var fileName: String = "",
    var fileKey: String = "",
    var fileMd5: String = "",
    var coverUrl: String = "",
    var type: Int = 0,
    var share: Boolean = false,
    var modelColor: Int = 0,
) : Serializable
