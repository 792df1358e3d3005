/*
 * Carries a parameter's default, maximum and minimum as strings, along with its type, unit, link
 * and change flags. Its getters read those strings as Int, Float or Boolean, each falling back to
 * a value the caller gives. Each getter parses only its own field and returns the caller's local
 * value when parsing fails, so a blank or malformed field never throws.
 */
package com.rentetia.cloudslice.model.bean

import com.google.gson.JsonElement
import java.io.Serializable

data class ParamsRangeBean(
    val key: String = "",
    var defaultValue: String = "",
    var maxValue: String = "",
    var minValue: String = "",
    val type: String = "",
    val unit: String = "",
    val description: String? = null,

    var linkValue:String = "",
    var link:Boolean = true,
    var change: Boolean = false,
    var enumOptions: JsonElement? = null,
    var parentKey: String? = null,//父级key,为空则为父级
    var level:Int = 0,
) : Serializable {
    /**
     * Example: "12" gives 12, but "12.5" or "" gives local, because toIntOrNull rejects decimals.
     */
    fun getDefaultValue(local: Int): Int {
        return defaultValue.toIntOrNull() ?: local
    }

    fun getMaxValue(local: Int): Int {
        return maxValue.toIntOrNull() ?: local
    }

    fun getMinValue(local: Int): Int {
        return minValue.toIntOrNull() ?: local
    }

    fun getDefaultValue(local: Float): Float {
        return defaultValue.toFloatOrNull() ?: local
    }

    fun getMaxValue(local: Float): Float {
        return maxValue.toFloatOrNull() ?: local
    }

    fun getMinValue(local: Float): Float {
        return minValue.toFloatOrNull() ?: local
    }

    /**
     * Only the exact lowercase words pass this check, so "True" or "1" return local instead of
     * being read by toBoolean.
     */
    fun getDefaultValue(local: Boolean): Boolean {
        return if (defaultValue == "true" || defaultValue == "false") {
            defaultValue.toBoolean()
        } else {
            local
        }
    }

}
