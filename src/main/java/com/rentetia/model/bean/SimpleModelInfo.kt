/*
 * Holds a model's summary as a serializable entity that a multi-item list adapter can render:
 * identity, author, file, group, and pricing or purchase state. Every instance reports the same
 * fixed item type, whatever its type field says. updatePrice overwrites the size and pricing
 * fields in place together and leaves the display fields untouched.
 */
package com.rentetia.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.entity.MEntity
import com.rentetia.entity.UEntity
import java.io.Serializable

/**
 *@decscription: 模型简单信息
 */
open class SimpleModelInfo<U : UEntity>(var id: String = "",//模型id
                                        var name: String = "",//模型名称
                                        var thumbnail: String? = null,//模型封面
                                        var authorInfo: U? = null,//作者信息
                                        var fileSize: Long = 0,//模型总大小
                                        var url: String = "",//九宫格模型图
                                        var groupId: String = "",//模型组id
                                        var groupName: String = "",//模型组名
                                        var modelColor: Int = 0,//模型颜色
                                        var type: Int = 0, //0，单个模型详情，1-n：N个模型组
                                        var modelCount: Int = 0,//模型数量（模型组）
                                        var pricingMethod: Int = 0,//模型计价规则 0—无价格；1—支持自主采购
                                        var totalPrice: Long = 0,//模型售价
                                        var isPurchased: Boolean = false,//模型是否已购买
                                        var payMethod: Int = PayMethod.PAY_CREDITS.v,//支付方式。1-积分支付；2-订单支付
                                        var isPay: Boolean = false,//是否买断。true:买断； false:非买断
                                        var isOrder:Boolean = false, //是否下单,true：下单。false：加入采购单
                                        var orderId:  String = "",  //订单id
                                        var fileKey: String = "", //模型文件key
                                        var fileFormat: String = "",//模型文件格式
                                        var isVip: Boolean = false,//是否是Vip模型
                                        var isCommercial: Boolean = false //是否是商用模型
) : MEntity(), Serializable, MultiItemEntity {

    // getItemType returns this constant for every instance. It is separate from the constructor's
    // type field, where 0 means a single model and 1 to n means a group of N models.
    companion object {
        const val TYPE_SIMPLE = 3
    }
    // Declared outside the constructor, so it is not a constructor parameter and starts empty on
    // each new instance.
    var sortIndex: String = ""

    // Returns 3 even for a group whose type is 1 or more.
    override fun getItemType(): Int {
        return TYPE_SIMPLE
    }

    fun isCommercialModel(): Boolean {
        return isCommercial
    }

    // Copies seven values onto this instance in one call, and the purchased argument lands in
    // isPurchased. Nothing is checked, so pricingMethod 0 with totalPrice 500 is stored exactly as
    // given.
    fun updatePrice(
        modelCount: Int,
        fileSize: Long,
        pricingMethod: Int,
        totalPrice: Long,
        purchased: Boolean,
        payMethod: Int,
        isPay: Boolean
    ) {
        this.fileSize = fileSize
        this.modelCount = modelCount
        this.pricingMethod = pricingMethod
        this.totalPrice = totalPrice
        this.isPurchased = purchased
        this.payMethod = payMethod
        this.isPay = isPay
    }
}
