package com.rentetia.ad.model.entities

import java.io.Serializable

/**
 *  描述:广告位
 */
data class AdInfoBean(
    val id: String,
    //创建时间
    val createTime: Long = 0,
    //修改时间
    val lastModifyTime: Long = 0,
    //广告位置(1-模型库,2-模型详情,3-模型详情尾部)
    val position:Int = 0,
    //广告名称
    val name:String= "",
    //图片链接
    val pictureUrl:String= "",
    //视频链接
    val videoUrl:String= "",
    //是否可以跳转
    val isJump:Boolean = true,
    //跳转类型
    val linkType:Int = 0,
    //跳转链接
    val linkUrl:String= "",
    //广告有效期-开始时间
    val startDate:Long = 0,
    //广告有效期-结束时间
    val endDate:Long = 0,
    val keepTime:Long = 0,
    //广告状态(0-未发布,1-已发布)
    val status:Int = 0,
    //广告排序
    val rank:Int= 0,
    //创建人
    val creator:String? = "",
    //广告类型(1-图片,2-视频)
    val type:Int= 0,
    //广告宽
    val width:Int= 0,
    //广告高
    val height:Int= 0,
    //按钮内容
    val buttonContent:String = "",
    //按钮图片
    val buttonBackImg:String= "",
    //内容颜色
    val contentColor:String= "",
    //广告子集
    var children:List<AdInfoChildBean>?= null
): Serializable
