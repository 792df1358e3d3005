/*
 * Serializable pair of text content and an integer value, defaulting to empty and zero.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

data class ScoreDesc(
    val content: String = "",
    val value: Int = 0)
    : Serializable
