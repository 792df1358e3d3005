/*
 * Serializable wrapper for a single name string, defaulting to empty.
 */
package com.rentetia.model.bean

import java.io.Serializable

data class RemarkBean(
    val name: String = "",
) : Serializable
