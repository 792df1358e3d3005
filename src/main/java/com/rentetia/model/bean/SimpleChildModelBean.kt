/*
 * Serializable record of one child model file; only fileName and coverUrl can be reassigned, and
 * every field defaults to empty or zero.
 */
package com.rentetia.model.bean

import java.io.Serializable

data class SimpleChildModelBean(
    val id: String = "",
    var fileName: String = "",//模型名
    val fileSize: Long = 0,
    val fileKey: String = "",
    val downloadUrl: String = "",
    var coverUrl: String = ""//模型图
) : Serializable
