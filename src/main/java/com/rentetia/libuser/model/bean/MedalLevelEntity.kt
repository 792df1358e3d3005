package com.rentetia.libuser.model.bean

import java.io.Serializable

/**
 * 勋章等级数据
 */
data class MedalLevelEntity(
    /**
     * 是否已获得
     */
    val isGetLevel: Boolean = false,
    val medalIcon: String = "",
    val medalIconGet: String = "",
    /**
     * 等级
     */
    val medalLevel: Int = 0,
    /**
     * 当前行为勋章状态
     */
    val behaviorMetal: Int = 0,
) : Serializable
