package com.rentetia.m.group.model

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.cloudslice.model.bean.PrintFileOutInfoBean
import java.io.Serializable

/**
 * 打印文件作品类
 * 作品和gcode数据
 */
data class PrintFileMakesBean(
    var id: String ="",//作品id
    var gcodeIdList: ArrayList<String>,//gcodeId列表
    var blogId: String = "",//blogId 作品id
    var blogList: ArrayList<PostInfoBean>?=null,//作品详情列表 根据blogId查询的详情
    var explicitGcodeInfo: PrintFileOutInfoBean<SimpleUserInfo>?=null
):Serializable
