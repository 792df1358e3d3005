package com.rentetia.cloudslice.model.bean

import java.io.Serializable

/**
 *
 * @param  id 唯一标识性id
 * @param  name 参数名字展示
 * @param  icon  参数标志的icon
 * @param  currentV  返回的当前值
 * @param  targetV  存储的目标值,已经格式化了
 * @param  sufText   目标值的单位
 */
data class PrintParamItemBean(
    val id: Int,
    val name: Int,
    val icon: Int,
    var currentV: Int,
    var targetV: String,
    var sufText: String
):Serializable
