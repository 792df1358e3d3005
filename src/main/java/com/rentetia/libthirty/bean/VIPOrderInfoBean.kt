/*
 * Carries a VIP order's identifiers, signing and payment form strings, pay method, order type and
 * optional links, serializable for passing between components.
 */
package com.rentetia.libthirty.bean

import java.io.Serializable

data class VIPOrderInfoBean(
    var orderId: String = "",
    var externalOrderId: String = "",
    var signParam: String = "",
    var payFormData: String = "",
    var payMethod: Int = 1,
    var orderType: Int = 0,
    var links: String? = null
) : Serializable
