/*
 * Serializable content segment holding a type code, text and label.
 */
package com.rentetia.modulecomment.model.bean

import java.io.Serializable

data class CommentLabelBean(
    val type : Int,
    val text : String = "",
    val label : String = ""
): Serializable
