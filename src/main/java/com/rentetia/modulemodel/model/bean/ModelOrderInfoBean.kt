/*
 * Holds one model order record as a data class: cover images, album name, model count, order and
 * payment fields, and the author and album owner. Because it is Serializable, the ModeCoverInfo
 * and SimpleUserInfo values it holds must be serializable too.
 */
package com.rentetia.modulemodel.model.bean

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.ModeCoverInfo
import com.rentetia.model.bean.PayMethod
import java.io.Serializable

/**
 * payMethod defaults to the v value of PayMethod.PAY_CREDITS, so a bean built without a method
 * reports credits.
 */
data class ModelOrderInfoBean(
    // 封面图
    var covers: List<ModeCoverInfo>? = null,
    // 专辑名字
    val groupName: String = "",
    val id: String = "",
    // 模型数量
    val modelCount: Int = 0,
    // 包含模型的订单号
    val orderId: String = "",
    val modelId: String = "",
    val payTime: Long = 0L,
    // 定价方式
    val pricingMethod: Int = 0,
    val payStatus: Int = 0,
    // 模型价格
    val totalPrice: Long = 0L,
    var modelColor: Int = 0,
    var type: Int = 0,
    // 支付方式
    var payMethod: Int = PayMethod.PAY_CREDITS.v,
    var authorInfo: SimpleUserInfo? = null,
    // 专辑拥有者
    var modelUserInfo: SimpleUserInfo? = null
) : Serializable {
    // 取第一张封面的地址，没有封面时为空字符串
    val thumbnail: String
        get() =
            if (covers.isNullOrEmpty()) "" else covers!![0].url
}
