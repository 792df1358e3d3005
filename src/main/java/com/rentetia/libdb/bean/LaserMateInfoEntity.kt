package com.rentetia.libdb.bean

import java.io.Serializable

/**
 * All fields have defaults, so an instance can be created empty and filled in field by field.
 */
data class LaserMateInfoEntity(
    var id: Long = 0, //数据库id
    var userId: String = "", //登录用户id
    var iconUrl: String = "", //图片地址
    var name: String = "", //材料名称
    var type: String = "", //雕刻类型
    var power: Int = 0, //功率
    var deep: Int = 0, //雕刻深度
) : Serializable
