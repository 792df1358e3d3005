package com.rentetia.m.exp.model.entity

import java.io.Serializable

/**
 * @描述： 一天聚合数据
 */
data class DayExpInfoBean(
    var todayExpPoints: Int = 0,    //今日经验值数量
    var todayLimit: Int = 0,    //今日经验值上限
    ) : Serializable
