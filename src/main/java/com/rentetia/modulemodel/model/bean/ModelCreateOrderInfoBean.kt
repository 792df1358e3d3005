/*
 * Describes a created order: its id, prices, purchased count, the group and the group's child
 * models.
 */
package com.rentetia.modulemodel.model.bean

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean

/**
 * groupItem has no default value, so every construction must pass it.
 */
data class ModelCreateOrderInfoBean(
    var orderId: String = "",
    var totalPrice: Long= 0L,
    var purchasedPrice: Long = 0L,
    var purchasedNum: Int = 0,
    var groupItem: GroupModelSimpleBean<SimpleUserInfo>,
    val modelList: List<ChildModelInfoBean> = arrayListOf(),
):java.io.Serializable
