/*
 * Describes where a model came from, with equality and hashing written out by hand over every
 * constructor field, including canSelect.
 */
package com.rentetia.libdb.bean

import java.io.Serializable

data class ModelOrigin(
    val url: String = "",
    var title: String = "",
    val pic: String = "",
    val modelId: String = "",
    val userId: Long = 0,
    val nickName: String = "",
    @Transient
    val canSelect: Boolean = true,
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModelOrigin) return false

        if (url != other.url) return false
        if (title != other.title) return false
        if (pic != other.pic) return false
        if (modelId != other.modelId) return false
        if (userId != other.userId) return false
        if (nickName != other.nickName) return false
        // Because canSelect is transient, Java deserialization restores it as false rather than
        // the default true, and that value takes part in this comparison.
        if (canSelect != other.canSelect) return false

        return true
    }

    override fun hashCode(): Int {
        // Each field is folded in declaration order with multiplier 31, using the same fields
        // equals compares, so equal origins hash equally.
        var result = url.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + pic.hashCode()
        result = 31 * result + modelId.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + nickName.hashCode()
        result = 31 * result + canSelect.hashCode()
        return result
    }
}
