/*
 * Pairs a uv count with an optional, nullable list of UserInfo.
 */
package com.rentetia.model.bean

import java.io.Serializable
import java.util.ArrayList

data class PrintUVInfo(
    val uv: Int = 0,
    val userInfos: ArrayList<UserInfo>? = null
) : Serializable
