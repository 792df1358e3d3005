package com.rentetia.baselibrary.model.bean

import java.io.Serializable

/*
 * 权益数据类
 */
data class BenefitArrInfoBean(
    val type: Int = 0, //权益类型 1:赠送打印1个/次rainbow 2:赠送周期天/天case 3:赠送临时存储GB/GB
    val value: Long = 0
):Serializable
