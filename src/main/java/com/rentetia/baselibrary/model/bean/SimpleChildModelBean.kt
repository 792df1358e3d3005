/*
 * Serializable record describing one child file; only fileName and coverUrl are mutable, and every
 * other field is fixed.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

data class SimpleChildModelBean(
    val id: String = "",
    var fileName: String = "",
    val fileSize: Long = 0L,
    val fileKey: String = "",
    val downloadUrl: String = "",
    var coverUrl: String = ""
) : Serializable
