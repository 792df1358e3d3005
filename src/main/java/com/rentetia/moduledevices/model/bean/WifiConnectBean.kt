/*
 * Holds the reply to a connect request: operation, name and function tags plus an integer error
 * code, compared field by field.
 */
package com.rentetia.moduledevices.model.bean

import java.io.Serializable

data class WifiConnectBean(
    val opt: String = "",
    val fname: String = "",
    val function: String = "",
    val error: Int = 0
) : Serializable{

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WifiConnectBean) return false

        if (opt != other.opt) return false
        if (fname != other.fname) return false
        if (function != other.function) return false
        if (error != other.error) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the 31-multiplier combination over the same four fields that equals checks, so
        // equal replies always give the same hash.
        var result = opt.hashCode()
        result = 31 * result + fname.hashCode()
        result = 31 * result + function.hashCode()
        result = 31 * result + error.hashCode()
        return result
    }

}
