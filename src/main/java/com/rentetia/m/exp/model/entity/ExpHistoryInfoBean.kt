package com.rentetia.m.exp.model.entity

import java.io.Serializable

/**
 * @描述：积分 历史记录 基础实体
 */
data class ExpHistoryInfoBean(
    var userId: String = "",
    var fromType: Int = 0,
    var fromDesc: String = "",
    var remark: String = "",
    var isDeduct: Boolean = false,    //是否为扣除
    var expPoints: Long = 0,    //积分数量
    var curExpPointsTotal: Long = 0,    //当前积分总数量
    var createTime: Long = 0,    //记录时间
) : Serializable
