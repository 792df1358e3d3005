/*
 * Serializable render state per model; renderId is fixed at creation while the other fields stay
 * mutable.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable

data class SliceRenderInfo(
    val renderId: Int = 0,
    var bePicked: Boolean = false,
    var state: Int = 0,
    var progress: Float = 0f, //切片进度
    var clonedIndex: Int = 0,
    var visible: Boolean = true,
    var hollowState: Int = -1,
) : Serializable
