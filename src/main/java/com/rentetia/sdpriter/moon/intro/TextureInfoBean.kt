package com.rentetia.sdpriter.moon.intro

import java.io.Serializable

data class TextureInfoBean(val width: Int, val height: Int, val config: Int, val pixels: ByteArray):
    Serializable {

    /**
     * Hashes the pixel contents, not the array reference.
     */
    override fun hashCode(): Int {
        var result = width
        result = 31 * result + height
        result = 31 * result + config
        result = 31 * result + pixels.contentHashCode()
        return result
    }

}
