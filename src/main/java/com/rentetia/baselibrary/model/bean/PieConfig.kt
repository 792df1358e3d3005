/*
 * Serializable wrapper around one text content field, empty by default.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

data class PieConfig(
    val content: String = ""
) : Serializable
