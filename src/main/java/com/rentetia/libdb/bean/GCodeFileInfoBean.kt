/*
 * Serializable record of a file's name, size, local path and fileMd5. Its equality and hash depend
 * only on fileMd5, and it can be turned into a GCodeDBEntity.
 */
package com.rentetia.libdb.bean

import java.io.Serializable

data class GCodeFileInfoBean(var name : String = "", var size :Long = 0L, var localPath :String = "",var fileMd5:String? = null)
    : Serializable {
    fun createDbBean():GCodeDBEntity{
        val entity = GCodeDBEntity()
        // createDbBean fills a fresh GCodeDBEntity by passing this bean to the entity's update
        // method.
        entity.update(this)
        return entity
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != GCodeFileInfoBean::class.java)return false
        // Two distinct beans whose fileMd5 is null are never equal, even though both hash to 0.
        return this.fileMd5 != null && this.fileMd5 == (other as GCodeFileInfoBean).fileMd5
    }

    override fun hashCode(): Int {
        return fileMd5?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "GCodeFileInfoBean(name=$name, size=$size, localPath=$localPath, fileMd5=$fileMd5)"
    }
}
