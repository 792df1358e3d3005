/*
 * A serializable pair of a device id and a custom flag, with equality and hashing over both
 * fields, matching what a data class would generate.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable

data class MyDeviceBean(
    var id: String = "",
    var custom: Boolean = false,
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MyDeviceBean) return false
        if (id != other.id) return false
        if (custom != other.custom) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + custom.hashCode()
        return result
    }
}
