/*
 * Holds video details for a media item; only customVideoUrl is mutable and may be set after
 * construction.
 */
package com.rentetia.m.group.model

import java.io.Serializable

data class EditPostVideoInfoBean (
        val id: String,
        val gifCover: String,
        val width: Int,
        val height: Int,
        var customVideoUrl: String = ""
): Serializable
