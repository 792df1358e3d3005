package com.rentetia.cloudslice.model.bean

import androidx.databinding.ObservableField
import java.io.Serializable

/**
 * 打印参数输入
 */
class PrintFileParamInputBean : Serializable {
    /**
     * 材料名称
     */
    val filamentName: ObservableField<String> = ObservableField()

    /**
     * 层厚
     */
    val layerH: ObservableField<String> = ObservableField()

    /**
     * 填充密度
     */
    val infillP: ObservableField<String> = ObservableField()

    /**
     * 支撑设置
     */
    var support: String? = null

    /**
     * 打印速度
     */
    val printSpeed: ObservableField<String> = ObservableField()

    /**
     * 天数输入
     */
    val timeDayInput: ObservableField<String> = ObservableField()

    /**
     * 小时输入
     */
    val timeHourInput: ObservableField<String> = ObservableField()

    /**
     * 分钟输入
     */
    val timeMinuInput: ObservableField<String> = ObservableField()
}
