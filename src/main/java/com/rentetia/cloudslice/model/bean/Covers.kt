/*
 * Cover image description whose equality and hash depend only on url, so covers that differ only
 * in type or size count as duplicates.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable

data class Covers(
    val url: String? = null,
    val type: Int? = null,
    val width: Int? = null,
    val height: Int? = null
):Serializable{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (Covers::class.java != other?.javaClass) return false

        other as Covers

        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        return url?.hashCode() ?: 0
    }


}
