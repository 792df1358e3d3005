/*
 * Serializable description with an integer lang value, defaulting to empty and zero.
 */
package com.rentetia.libuser.model.bean

import java.io.Serializable

data class LangNameEntity(
        val desc: String = "",
        val lang: Int = 0
): Serializable
