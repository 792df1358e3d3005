package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.modulemodel.model.bean.CouponInfoEntity
import com.rentetia.modulemodel.model.bean.CouponReceiveEntity
import com.rentetia.modulemodel.module.shoppingcart.CouponBean
import okhttp3.RequestBody
import retrofit2.http.POST
import retrofit2.http.Body

/**
 * Suspend coupon endpoints, each taking a body the caller has built. couponList yields
 * CouponInfoEntity items while userCouponList yields CouponBean items, and addCart returns an
 * untyped map.
 */
interface CouponApi {

    /**
     * 领取优惠券
     *
     * @param requestBody request body
     * @return 领取结果
     */
    @POST("/api/cxy/v2/coupon/couponReceive")
    suspend fun receiveCoupon(@Body requestBody: RequestBody): SimpleResponseBean<CouponReceiveEntity>

    /**
     * 获得优惠券列表
     *
     * @param requestBody request body
     * @return 优惠券列表
     */
    @POST("/api/cxy/v2/coupon/couponList")
    suspend fun listCoupons(@Body requestBody: RequestBody): SimpleResponseBean<CommonListBean<CouponInfoEntity>>

    /**
     * 获得用户优惠券列表
     *
     * @param requestBody request body
     * @return 优惠券列表
     */
    @POST("/api/cxy/v2/coupon/userCouponList")
    suspend fun listUserCoupons(@Body requestBody: RequestBody): SimpleResponseBean<CommonListBean<CouponBean>>

    /**
     * 添加优惠券进购物车
     *
     * @param requestBody request body
     */
    @POST("/api/cxy/v2/coupon/addCart")
    suspend fun addToCart(@Body requestBody: RequestBody): SimpleResponseBean<Map<String,Any>>
}
