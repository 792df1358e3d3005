/*
 * Pairs an optional list of G-code entries with optional storage space details.
 */
package com.rentetia.modulecloudslice.model.bean

import java.io.Serializable

data class GCodeUploadBean(
        var list: ArrayList<GcodeSimpleBean>? = null,
        var storageSpace: StorageSpace? = null
): Serializable
