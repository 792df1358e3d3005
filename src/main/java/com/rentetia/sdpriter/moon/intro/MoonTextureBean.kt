/*
 * Serializable texture record whose equality rests only on playType and originalUrl, so lists
 * match entries whatever their name, local path or progress.
 */
package com.rentetia.sdpriter.moon.intro

import java.io.Serializable

data class MoonTextureBean(
    var playType: Int = 0,
    var name: String = "",
    var coverUrl: String = "",
    var originalUrl: String = "",
    val originalSize: Long = 0,
    var local: String = "",
    var id: String = "",
    var progress: Int = -1       // 纹理下载进度
):Serializable{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // 重写了这个方法后  ArrayList的indexOf方法
        // 使用的一直是这个equals方法比较
        if (other?.javaClass != javaClass) return false
        other as MoonTextureBean
        if (playType != other?.playType) return false
        if (originalUrl != other?.originalUrl) return false
        return true
    }

    /**
     * Hashes the same two fields equals compares, e.g. playType 2 gives 62 plus originalUrl's
     * hash.
     */
    override fun hashCode(): Int {
        var result = playType
        result = 31 * result + originalUrl.hashCode()
        return result
    }
}
