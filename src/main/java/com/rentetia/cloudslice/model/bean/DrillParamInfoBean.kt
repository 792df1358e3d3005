/*
 * Immutable hole-drilling settings; the defaults give zero holes of zero radius, limited to the
 * current layer.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable

data class DrillParamInfoBean(
    // 打孔数量
    val count: Int = 0,
    // 钻孔高度
    val height: Float = 0f,
    // 是否仅打孔当前层
    val onlyOneLayer: Boolean = true,
    // 孔洞半径
    val radius: Float = 0f,
    // 法线方向
    val normal: Vec3Bean = Vec3Bean(),
    // 位置
    val position: Vec3Bean = Vec3Bean(),
):Serializable
