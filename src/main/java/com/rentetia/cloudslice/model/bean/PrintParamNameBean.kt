/*
 * Carries one language's display name and unit for a print parameter.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable

data class PrintParamNameBean(
    val lang: Int,//语言
    val name: String? = "",//参数名称
    val nameLocal: Int? = -1,
    var unit: String//单位
) : Serializable
