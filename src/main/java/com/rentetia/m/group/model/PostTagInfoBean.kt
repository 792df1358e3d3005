/*
 * Carries one tag's fields, and its identity rests on id alone.
 */
package com.rentetia.m.group.model

import java.io.Serializable

/**
 * 作品标签信息实体
 */
data class PostTagInfoBean(
    val name: String,
    val id: String,
    val classId: String,
    val className: String,
    val status: Int,
    val statusName: String,
    var isTools: Boolean = false
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as PostTagInfoBean

        // Tags with the same id are equal even if name, class or isTools differ, which matches
        // hashCode.
        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
