/*
 * Serializable medal record: id is required, and only isWear is mutable.
 */
package com.rentetia.libuser.model.bean

import java.io.Serializable

data class MyMedalInfoEntity(
    val behavior: Int = 0,
    val id: String,
    var isWear: Boolean = false
) : Serializable
