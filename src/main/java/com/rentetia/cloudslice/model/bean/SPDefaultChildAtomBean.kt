/*
 * Holds a parameter's default, maximum and minimum as strings and reads them as Int, Float or
 * Boolean, returning the caller's local value when the text does not parse.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable

open class SPDefaultChildAtomBean: Serializable {

    var defaultValue: String = ""

    var maxValue: String = ""

    var minValue: String = ""

    /**
     * Max and min are always copied from newB; the default is copied only when overDefaultView is
     * true.
     */
    fun update(newB: SPDefaultChildAtomBean, overDefaultView: Boolean = true){
        if (overDefaultView) defaultValue = newB.defaultValue
        maxValue = newB.maxValue
        minValue = newB.minValue
    }


    fun getDefaultValue(local: Int) = defaultValue.toIntOrNull() ?: local
    fun getMaxValue(local: Int) = maxValue.toIntOrNull() ?: local
    fun getMinValue(local: Int) = minValue.toIntOrNull() ?: local

    fun getDefaultValue(local: Float) = defaultValue.toFloatOrNull() ?: local
    fun getMaxValue(local: Float) = maxValue.toFloatOrNull() ?: local
    fun getMinValue(local: Float) = minValue.toFloatOrNull() ?: local

    /**
     * Only the exact texts true and false count; anything else, such as "TRUE", returns local.
     */
    fun getDefaultValue(local: Boolean): Boolean {
        return if (defaultValue == "true" || defaultValue == "false") defaultValue.toBoolean()
        else local
    }
}
