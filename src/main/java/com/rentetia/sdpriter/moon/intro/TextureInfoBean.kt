/*
 * Serializable holder of width, height, an integer config and a pixel byte array, with equality
 * and hashing over the array's contents.
 */
package com.rentetia.sdpriter.moon.intro

import java.io.Serializable

data class TextureInfoBean(val width: Int, val height: Int, val config: Int, val pixels: ByteArray):
    Serializable {

    /**
     * Overridden because the generated data-class versions would compare the ByteArray by
     * reference.
     */
    override fun hashCode(): Int {
        var result = width
        result = 31 * result + height
        result = 31 * result + config
        result = 31 * result + pixels.contentHashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextureInfoBean) return false
        return width == other.width && height == other.height && config == other.config &&
            pixels.contentEquals(other.pixels)
    }

}
