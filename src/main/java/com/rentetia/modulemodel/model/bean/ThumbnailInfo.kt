/*
 * Serializable record pairing an id with a thumbnail string and a failed flag.
 */
package com.rentetia.modulemodel.model.bean

import java.io.Serializable

data class ThumbnailInfo(
    var id: Long,
    var thumbnail: String,
    var failed: Boolean
) :
    Serializable
