/*
 * Describes a cover image by url, type and size. Equality and hashing depend on url alone, and
 * isAnimImage flags urls ending in .gif or .avif, ignoring case.
 */
package com.rentetia.model.bean

import java.io.Serializable

data class ModeCoverInfo(
    var url: String = "",
    var type: Int = 0,
    var width: Int = 0,
    var height: Int = 0,
):Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ModeCoverInfo

        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }

    fun isAnimImage(): Boolean {
        return url.endsWith(".gif", true) || url.endsWith(".avif", true)
    }
}
