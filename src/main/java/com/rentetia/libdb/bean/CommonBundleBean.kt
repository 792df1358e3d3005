/*
 * Serializable data class holding one common configuration entry with nullable id, name and change
 * flag. Equals and hashCode both cover all four properties, and two nulls in the same field count
 * as equal.
 */
package com.rentetia.libdb.bean

import java.io.Serializable

/**

@class  说明：公共配置

 **/
data class CommonBundleBean constructor(
    val xId: String?,
    val xName: String?,
    val xType: Int,
    val xIsChange: Boolean?): Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommonBundleBean) return false
        if (xId != other.xId) return false
        if (xName != other.xName) return false
        if (xType != other.xType) return false
        if (xIsChange != other.xIsChange) return false
        return true
    }

    override fun hashCode(): Int {
        // Null fields hash as 0, and each step multiplies by 31 and adds the next field; for
        // example, all nulls with xType 2 gives 31*(31*0+2)+0 = 62.
        var result = xId?.hashCode() ?: 0
        result = 31 * result + (xName?.hashCode() ?: 0)
        result = 31 * result + xType.hashCode()
        result = 31 * result + (xIsChange?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CommonBundleBean(xId=$xId, xName=$xName, xType=$xType, xIsChange=$xIsChange)"
    }


}
