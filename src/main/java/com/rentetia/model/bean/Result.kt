/*
 * Serializable response wrapper holding an integer code, a message, and optional data that
 * defaults to null.
 */
package com.rentetia.model.bean

import java.io.Serializable

data class Result<T>(
    val code: Int,
    val msg: String,
    val data: T? = null,
) : Serializable
