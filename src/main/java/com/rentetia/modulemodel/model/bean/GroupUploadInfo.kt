package com.rentetia.modulemodel.model.bean

import com.rentetia.libdb.bean.ModelOrigin
import com.rentetia.model.bean.ModeCoverInfo
import com.rentetia.model.bean.PayMethod
import java.io.Serializable

/**
 *  团模型上传信息
 */
data class GroupUploadInfo(
    val id: String? = "",
    val modelColor: Int? = 0,//模型颜色
    val categoryId: String = "",//分类id
    val groupName: String? = "", // 名称
    var groupDesc: String? = "",//模型描述
    var covers: List<ModeCoverInfo>? = null, // 封面
    var workRegist: List<ModeCoverInfo>? = null, // 图片著作权信息
    var isShared: Boolean = false,// 是否公开可见
    var type: Int = 1,//团模型归属类型id，数字类型：1个人，2团，3社区
    var license: String = "",//使用条款（生成页显示）
    var modelSource: Int = 0,//是否为慧模型里下载的内容（生成页显示）
    var widgetId: String = "",//3D模型预览组件的id
    var isPay: Boolean = false,//是否付费（生成页显示）
    var pricingMethod: Int = 0,//计费标准（生成页显示）
    var totalPrice: Long = 0L,//总价（生成页显示）
    var payMethod: Int = PayMethod.PAY_CREDITS.v,//支付方式（生成页显示）
    var activeId: String = "",//活动id(生产端选择活动是否显示)
    var printType: MutableList<Int> = mutableListOf(),//模型特征
    var activityId: String? = "",//活动id(生产端选择活动是否显示)
    var tags: MutableList<String> = mutableListOf(),//模型标签
    var modelOrigin: MutableList<ModelOrigin> = mutableListOf(), // 模型来源
    var maturityRating: String? = null,//内容适龄分级
    ) : Serializable{

}
