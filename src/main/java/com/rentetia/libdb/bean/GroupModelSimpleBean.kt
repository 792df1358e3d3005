/*
 * Serializable value describing a group by id, name, file size, thumbnail and widget id and name.
 * Its hand-written equality and hash cover all six properties in the same way, so equal beans
 * always hash alike.
 */
package com.rentetia.libdb.bean

import java.io.Serializable

/**
 * gThumbnail has no default, so every construction must supply it, and gId is the only property
 * that may be null.
 */
data class GroupModelSimpleBean(val gId : String? = "",
                                val gName : String = "",
                                val gFileSize : Long = 0L,
                                val gThumbnail : String,
                                val gWidgetId : String = "",
                                val gWidgetName : String = "") : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupModelSimpleBean) return false

        if (gId != other.gId) return false
        if (gName != other.gName) return false
        if (gFileSize != other.gFileSize) return false
        if (gThumbnail != other.gThumbnail) return false
        if (gWidgetId != other.gWidgetId) return false
        if (gWidgetName != other.gWidgetName) return false

        return true
    }

    override fun hashCode(): Int {
        // A null gId hashes to 0 through Kotlin's nullable hashCode extension rather than
        // throwing.
        var result = gId.hashCode()
        // Each step multiplies the running result by 31 before adding the next field's hash, so
        // the same values placed in different fields usually produce a different hash.
        result = 31 * result + gName.hashCode()
        result = 31 * result + gFileSize.hashCode()
        result = 31 * result + gThumbnail.hashCode()
        result = 31 * result + gWidgetId.hashCode()
        result = 31 * result + gWidgetName.hashCode()
        return result
    }

    override fun toString(): String {
        return "GroupModelSimpleBean(gId=$gId, gName=$gName, gFileSize=$gFileSize, gThumbnail=$gThumbnail, gWidgetId=$gWidgetId, gWidgetName=$gWidgetName)"
    }


}
