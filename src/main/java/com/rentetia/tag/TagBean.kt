/*
 * Holds a tag's name, total count and optional heat value, serializable.
 */
package com.rentetia.tag

import java.io.Serializable

data class TagBean(
    val name: String,
    val totalCount: Int,
    val heatValue: Int? = null,
) : Serializable
