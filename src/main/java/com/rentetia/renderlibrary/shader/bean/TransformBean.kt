/*
 * Carries an integer transform type, a float value and an integer desc that defaults to 100.
 */
package com.rentetia.renderlibrary.shader.bean

import java.io.Serializable

data class TransformBean(
    val type: Int,
    val value: Float,
    var desc: Int = 100
) : Serializable {

    /**
     * The floats are compared with compareTo, so NaN equals NaN and 0.0f differs from -0.0f, which
     * matches Float.hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is TransformBean) return false

        if (type != other.type) return false
        if (value.compareTo(other.value) != 0) return false
        if (desc != other.desc) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + desc.hashCode()
        return result
    }
}
