/*
 * Serializable pair of two strings, both empty by default.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

data class TiroLeadBean(
    val crealityCloudH5:String = "",
    val cloudSlice:String = ""
):Serializable
