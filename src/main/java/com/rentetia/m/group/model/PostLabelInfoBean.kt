/*
 * Carries one label's fields for serialization; two labels are equal when name and classId match,
 * whatever their id, status or counts.
 */
package com.rentetia.m.group.model

import java.io.Serializable

/**
 * 作品标签信息实体
 */
data class PostLabelInfoBean(
    val id: String = "",
    val name: String = "",
    val status: Int = 0,
    val statusName: String = "",
    var parentId: String = "",
    val classId: String = "",
    val className: String = "",
    val isCustom: Boolean = false,
    var isAttention: Boolean = false,
    val heatValue: Int = 0,
    val blogCount: Int = 0,
    val isCreate: Boolean = false
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PostLabelInfoBean
        // Only name and classId are compared, so the same name under another class is a different
        // label, and hashCode uses the same two fields to stay consistent.
        if (name != other.name) return false
        if (classId != other.classId) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash is 31 * name.hashCode() + classId.hashCode().
        var result = name.hashCode()
        result = 31 * result + classId.hashCode()
        return result
    }


}
