/*
 * Serializable record of an STL file's URL, size and thumbnail URL, plus a state code and a
 * failure type. Every field has an empty or zero default, so it can be built with no arguments.
 */
package com.rentetia.modulemodel.model.bean

import java.io.Serializable

data class ImageModeBean(
    var stlFileUrl: String = "",
    var stlFileSize: Long = 0,
    var stlThumbnailFileUrl: String = "",
    var state: Int = 0,
    var failedType: String = "",
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageModeBean) return false

        if (stlFileUrl != other.stlFileUrl) return false
        if (stlFileSize != other.stlFileSize) return false
        if (stlThumbnailFileUrl != other.stlThumbnailFileUrl) return false
        if (state != other.state) return false
        if (failedType != other.failedType) return false

        return true
    }

    /**
     * Folds the five fields in declaration order using the factor 31. These are the same fields
     * equals compares, so equal beans hash alike.
     */
    override fun hashCode(): Int {
        var result = stlFileUrl.hashCode()
        result = 31 * result + stlFileSize.hashCode()
        result = 31 * result + stlThumbnailFileUrl.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + failedType.hashCode()
        return result
    }
}
