package com.rentetia.modulemsg.model.bean

import com.rentetia.account.model.SimpleUserInfo
import java.io.Serializable

/**
 * 模块：消息
 * 功能：系统公告
 */
data class MsgNoticeBean(
    val id: String = "",//公告id
    val createTime: String = "0",//创建时间
    val lastModifyTime: String = "0",//修改时间
    val userId: String = "",//userId
    val title: String = "",//标题
    val abstract: String = "",//副标题
    val content: String = "",//内容
    val coverFileKey: String = "",//封面fileKey
    val linkUrl: String = "",//跳转链接
    val linkType: Int = 0,//跳转链接类型
    val status: Int = 0,//状态
    val type: Int = 0,//公告类型
    val rangeType: Int = 0,//发布范围
    val beginTime: String = "0",//开始时间
    val endTime: String = "0",//结束时间
    val readCount: String = "",//阅读数
    val coverUrl: String = "",//封面url
    val userInfo: SimpleUserInfo?=null,//用户信息
    val userList: List<SimpleUserInfo>? = null,//用户信息列表
) : Serializable
