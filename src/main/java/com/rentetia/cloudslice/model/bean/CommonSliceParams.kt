/*
 * Key/value setting whose string value converts to a typed value.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable

data class CommonSliceParams(
    var key: String? = null,
    var value: String? = null,
) : Serializable {
    fun convertValue(): Any? {
        // For example, "2" gives 2.0f and "true" gives Boolean true; other text, or null, comes
        // back unchanged.
        value?.toFloatOrNull()?.let {
            return value?.toFloat() ?: 0f
        }
        return if (value == "true" || value == "false") java.lang.Boolean.parseBoolean(value)
        else {
            value
        }
    }

    fun update(bean: CommonSliceParams){
        value = bean.value
    }

}
