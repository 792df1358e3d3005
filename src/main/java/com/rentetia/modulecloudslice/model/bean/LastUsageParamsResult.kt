/*
 * Bundles the last-used slice parameters with a recommended fallback.
 */
package com.rentetia.modulecloudslice.model.bean

import com.rentetia.cloudslice.model.bean.RecommendGcodeParamsResult

import java.io.Serializable

/**
 * 上一次使用后的参数
 * */
data class LastUsageParamsResult(
    //上一次使用后的参数
    var lastUsage: SliceProfileBean? = null,
    //lastUsage=null使用
    var default: RecommendGcodeParamsResult? = null,
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LastUsageParamsResult) return false

        if (lastUsage != other.lastUsage) return false
        if (default != other.default) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines both fields' hashes as 31 times the first plus the second, with a null field
        // counting as 0, matching equals, which compares the same two fields.
        var result = lastUsage?.hashCode() ?: 0
        result = 31 * result + (default?.hashCode() ?: 0)
        return result
    }
}
