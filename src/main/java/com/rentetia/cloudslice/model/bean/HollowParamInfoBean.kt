/*
 * Serializable hollowing settings: thickness, fill type and grid ratio, all zero by default.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable

data class HollowParamInfoBean(
    val thickness: Float = 0F,
    val fillType: Int = 0,
    val gridRatio: Float = 0F
) : Serializable
