/*
 * Holds a label category with its tags plus display flags for hiding, expanding, following and hot
 * state.
 */
package com.rentetia.m.group.model

import java.io.Serializable
import java.util.ArrayList

data class ClassLabelBean(
    var categoryId: String = "",

    val categoryName: String = "",
    //超过数量隐藏
    var hideCount: Int = 0,
    //是否是展开状态
    var isExp: Boolean = false,
    //是否已关注
    var isAttention: Boolean = false,
    var isHot: Boolean = false,

    var tags: ArrayList<PostLabelInfoBean>? = null
): Serializable {
    /**
     * Equality checks only categoryId, so two labels differing in flags or tags count as equal;
     * hashCode matches, so changing categoryId while stored in a hash set breaks lookup.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ClassLabelBean

        if (categoryId != other.categoryId) return false

        return true
    }

    override fun hashCode(): Int {
        return categoryId.hashCode()
    }
}
