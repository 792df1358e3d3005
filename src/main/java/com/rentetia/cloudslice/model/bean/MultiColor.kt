/*
 * Describes one filament by id, type and color as a serializable value; equality and hashing cover
 * all three strings, so a difference in color alone makes two entries unequal.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable

data class MultiColor(
    val filamentId: String,
    val filamentType: String,
    val filamentColor: String
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MultiColor) return false
        if (filamentId != other.filamentId) return false
        if (filamentType != other.filamentType) return false
        if (filamentColor != other.filamentColor) return false
        return true
    }

    override fun hashCode(): Int {
        var result = filamentId.hashCode()
        result = 31 * result + filamentType.hashCode()
        result = 31 * result + filamentColor.hashCode()
        return result
    }

}
