/*
 * Serializable texture record whose equality, unlike a plain data class, rests only on playType
 * and originalUrl.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

data class MoonTextureBean(
    var playType: Int = 0,
    var name: String = "",
    var coverUrl: String = "",
    var originalUrl: String = "",
    val originalSize: Long = 0,
    var local: String = "",
    var id: String = "",
    var progress: Int = -1
) : Serializable{
    /**
     * Two entries with matching playType and originalUrl compare equal even when name, progress,
     * local or id differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (this.javaClass != other?.javaClass) return false

        other as MoonTextureBean

        if (playType != other.playType) return false
        if (originalUrl != other.originalUrl) return false

        return true
    }

    /**
     * Hashes exactly the fields equals compares, so equal entries collide correctly in sets and
     * maps.
     */
    override fun hashCode(): Int {
        var result = playType
        result = 31 * result + originalUrl.hashCode()
        return result
    }

}
