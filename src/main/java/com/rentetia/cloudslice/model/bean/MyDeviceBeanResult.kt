/*
 * A serializable device record with an id, a name, custom and deleted flags, a thumbnail and a
 * numeric type.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable

//Warning！！！！ 该对象可以持久化 切勿乱改！！！！
data class MyDeviceBeanResult(
    var id: String = "",
    var name: String = "",
    var custom: Boolean = false,
    var del: Boolean = false,
    //机型图片
    val thumbnail: String = "",
    var type: Int = 0,
) : Serializable {
    /**
     * Equality checks all six fields, so a record marked deleted never equals the same device
     * unmarked.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MyDeviceBeanResult) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (custom != other.custom) return false
        if (del != other.del) return false
        if (thumbnail != other.thumbnail) return false
        if (type != other.type) return false
        return true
    }

    override fun hashCode(): Int {
        // The hash combines the same six fields with the usual multiply-by-31 step, which keeps it
        // consistent with equals.
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + custom.hashCode()
        result = 31 * result + del.hashCode()
        result = 31 * result + thumbnail.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }
}
