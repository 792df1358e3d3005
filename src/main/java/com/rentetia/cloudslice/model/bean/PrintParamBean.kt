package com.rentetia.cloudslice.model.bean

import java.io.Serializable

/**
 * gcode文件的参数数据
 * @param paramsList 格式化处理后的展示数据
 */
data class PrintParamBean(
    val id: String,
    val paramsList: List<PrintParamEditItemBean>
) : Serializable
