/*
 * Holds one editable print parameter whose current, max, min and default values are untyped and
 * read as Int through helpers keyed by valueType. For the exposure key, the bounds and the default
 * go through the scaled helper with a factor of 1000, but the current value never does.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable
import unnamed.parseIntValue
import unnamed.parseScaledIntValue

/**
 * @Description : 配置列表对应item实体类
 */
data class PrintParamEditItemBean(
    var key: String,//设定key值
    val names: List<PrintParamNameBean>? = null,//多国语言名称
    var nameLanguage:PrintParamNameBean? = null,//多国语言实际使用
    var iconLocalId: Int? = 0,
    val icon: String? = "",
    var currentV: Any,//当前值
    var maxValue: Any,//最大值
    var minValue: Any,//最小值
    var defaultValue: Any,//默认值
    var decimalRetention: Int? = 0,//保留的小数点位数
    var valueType: Int? = 6,//值类型
):Serializable {
    /**
     * Reads currentV with the unscaled helper for every key, exposure included.
     */
    fun getCurrentValue(): Int {
        return parseIntValue(valueType, currentV)
    }

    // 曝光参数按1000倍换算
    fun getMaxValue_2(): Int {
        return if (key == LcdParamsIndex.PRINT_EXPOSURE.value) {
            parseScaledIntValue(valueType, maxValue, 1000)
        } else parseIntValue(valueType, maxValue)
    }

    fun getMinValue_2(): Int {
        return if (key == LcdParamsIndex.PRINT_EXPOSURE.value) {
            parseScaledIntValue(valueType, minValue, 1000)
        } else parseIntValue(valueType, minValue)
    }

    /**
     * A non-exposure default is returned as stored, not parsed, so its type is whatever
     * defaultValue holds.
     */
    fun getDefaultValue2(): Any {
        return if (key == LcdParamsIndex.PRINT_EXPOSURE.value) {
            parseScaledIntValue(valueType, defaultValue, 1000)
        } else defaultValue
    }
}
