/*
 * Carries a texture's width, height, config and raw pixel bytes as a Serializable value. Equality
 * and hashing are written by hand because a data class compares arrays by reference. Here pixels
 * are compared by content, which keeps equals and hashCode consistent.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

data class TextureInfoBean(val width: Int,
                           val height: Int,
                           val config: Int,
                           val pixels: ByteArray
                ): Serializable{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextureInfoBean) return false

        if (width != other.width) return false
        if (height != other.height) return false
        if (config != other.config) return false
        // Compares the arrays' content, so separate arrays with identical bytes keep the
        // beans equal.
        if (!pixels.contentEquals(other.pixels)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = width
        result = 31 * result + height
        result = 31 * result + config
        // Uses the content hash so that arrays with identical bytes give the same result, in line
        // with contentEquals in equals.
        result = 31 * result + pixels.contentHashCode()
        return result
    }
}
