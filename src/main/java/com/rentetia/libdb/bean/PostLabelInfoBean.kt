/*
 * Holds one label with its class, and treats two labels as the same when their id and classId
 * match, even if their name, status or status names differ.
 */
package com.rentetia.libdb.bean

import java.io.Serializable

data class PostLabelInfoBean(
        val id: String = "",
        val name: String = "",
        val status: Int = 0,
        val statusName: String = "",
        val classId: String = "",
        val className: String = "",
) : Serializable {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null argument yields a null class here and so returns false.
        if (other?.javaClass != PostLabelInfoBean::class.java) return false

        other as PostLabelInfoBean

        if (id != other.id) return false
        if (classId != other.classId) return false

        return true
    }

    /**
     * Built from the same two fields that equals compares, so equal labels always hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + classId.hashCode()
        return result
    }

}
