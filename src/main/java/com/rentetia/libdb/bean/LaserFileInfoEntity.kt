package com.rentetia.libdb.bean

import java.io.Serializable

/**
 * Every field has a default, so this can be built with no arguments. count starts at 1 copy; every
 * other number starts at 0 and every string is empty.
 */
data class LaserFileInfoEntity(
    var id: Long = 0,
    var userId: String = "", //登录用户id
    var iconUrl: String = "", //图片地址
    var name: String = "", //模型名称
    var model: String = "",
    var type: String = "", //雕刻类型
    var material: String = "", //材料名称
    var power: Int = 0, //功率
    var deep: Int = 0, //雕刻深度
    var count: Int = 1, //打印份数
    var width: Int = 0, //雕刻图片尺寸
    var height: Int = 0,
    var typeWidth: Int = 0, //加工范围尺寸
    var typeHeight: Int = 0,
    var offsetX: Int = 0, //图片偏移量
    var offsetY: Int = 0,
    var toTop: Int = 0,//是否置顶
    var topTime: String = "",//置顶时间
    var printAllTime: String = "",//任务预计时间
    var createTime: String = ""
) : Serializable
