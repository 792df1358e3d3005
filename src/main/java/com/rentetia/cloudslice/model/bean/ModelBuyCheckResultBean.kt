/*
 * Carries whether the current user bought a model group, together with that group's id; equality
 * and hashing use both fields, and the bean can be written through Java serialization.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable

/**
 * 检查模型是否被我购买
 */
data class ModelBuyCheckResultBean(
    val isBuy: Boolean,
    val modelGroupId: String
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModelBuyCheckResultBean) return false
        if (isBuy != other.isBuy) return false
        if (modelGroupId != other.modelGroupId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = isBuy.hashCode()
        result = 31 * result + modelGroupId.hashCode()
        return result
    }
}
