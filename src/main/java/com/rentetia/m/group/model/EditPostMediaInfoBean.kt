/*
 * Holds one media item's URL, type code and size; video stays null unless supplied.
 */
package com.rentetia.m.group.model

import java.io.Serializable

data class EditPostMediaInfoBean (
        val url: String,
        val type: Int,
        val video: EditPostVideoInfoBean? = null,
        val width: Int,
        val height: Int
) : Serializable
