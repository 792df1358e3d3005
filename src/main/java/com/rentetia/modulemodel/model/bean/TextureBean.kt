/*
 * Serializable record describing a texture file, overriding data-class equality so hashed
 * collections match records by their identifying fields.
 */
package com.rentetia.modulemodel.model.bean

import java.io.Serializable

data class TextureBean(
    var fileKey: String = "",
    var fileName: String = "",
    var fileSize: Long = 0,
    var fileFormat: String = "",
    var fileKeyUrl: String = "",
    var fileMd5: String = "",
) : Serializable {
    // Equality and hash only consider fileKey and fileName
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so a subclass instance never equals a TextureBean.
        if (javaClass != other?.javaClass) return false

        other as TextureBean

        if (fileKey != other.fileKey) return false
        if (fileName != other.fileName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fileKey.hashCode()
        // Uses the usual 31-multiplier combination; it must keep hashing the same fields equals
        // compares.
        result = 31 * result + fileName.hashCode()
        return result
    }
}
