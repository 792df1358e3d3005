/*
 * Serializable G-code size list, nullable and required, plus a layer count defaulting to 0.
 */
package com.rentetia.modulecloudslice.model.bean

import java.io.Serializable

data class GCodeContentBean (
    var size: ArrayList<Float>?,
    var layerCount: Long = 0
) : Serializable
