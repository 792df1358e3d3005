/*
 * Wraps a list of upload records, defaulting to an empty batch.
 */
package com.rentetia.iofile.model.bean

import java.io.Serializable

data class UpLoadListBean(
    val batch: List<UpLoadBean> = arrayListOf()
) : Serializable
