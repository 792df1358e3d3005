/*
 * Describes one coupon record mapped from JSON, nesting a CouponInfoEntity for its details.
 */
package com.rentetia.modulemodel.module.shoppingcart

import com.rentetia.modulemodel.model.bean.CouponInfoEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * couponInfo defaults to a fresh CouponInfoEntity, not null; serializing succeeds only if that
 * class is Serializable. The user key here is "userID", unlike "userId" in BeanUserInfo.
 */
data class CouponBean(
    @SerializedName("couponCode") var couponCode: String = "",
    @SerializedName("couponId") var couponId: String = "",
    @SerializedName("couponInfo") var couponInfo: CouponInfoEntity = CouponInfoEntity(),
    @SerializedName("id") var id: String = "",
    @SerializedName("receiveTime") var receiveTime: Int = 0,
    @SerializedName("useStatus") var useStatus: Int = 0,
    @SerializedName("userID") var userID: Long = 0L,
): Serializable
