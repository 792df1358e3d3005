package com.rentetia.modulemodel.model.bean

import com.rentetia.model.bean.ModeCoverInfo
import com.rentetia.model.bean.PayMethod
import java.io.Serializable
import java.math.BigInteger

/**
 * 操作模型列表的数据
 */
data class GroupModelDelBean(
    var groupId: String = "",
    //最大存储空间容量大小
    var maxStorageSpace: BigInteger = BigInteger.ZERO,
    //已使用的存储空间大小
    var usedStorageSpace: BigInteger = BigInteger.ZERO,
    var list: ArrayList<ChildModelInfoBean>? = null,
    //总的文件大小
    var totalFileSize: Long = 0L,
    //模型个数
    var modelCount: Int = 0,
    var nextCursor: String = "",
    //预览图URL列表
    var coversUrl: List<ModeCoverInfo>? = null,
    //收费方式
    var pricingMethod: Int = 0,
    //收费模型积分或代币大小
    var totalPrice: Long = 0L,
    //支付方式
    var payMethod: Int = PayMethod.PAY_CREDITS.v,
    //是否已经购买
    var isPurchased: Boolean = false,
    //是否开启支付
    var isPay: Boolean = false
): Serializable
