/*
 * Serializable set of seven Int counts with no defaults, so every one must be supplied.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

data class PicUploadNum(
    val comment: Int,
    val model: Int,
    val modelReport: Int,
    val post: Int,
    val postReport: Int,
    val userReport: Int,
    val feedback: Int
):Serializable
