/*
 * Wraps four coupon network calls as suspend functions. Each one builds a parameter map, turns it
 * into a request body with createLoginRequestBody from the base class, and calls the matching
 * CouponApi method on a service obtained from ExtendedRetrofitClient on every call. Any Throwable
 * is caught and passed through RetrofitThrowable.transferThrowable. The result is returned as a
 * SimpleResponseBean that carries only code and msg, so callers read failures from the bean rather
 * than from exceptions.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.modulemodel.model.bean.CouponInfoEntity
import com.rentetia.modulemodel.model.bean.CouponReceiveEntity
import com.rentetia.modulemodel.module.shoppingcart.CouponBean
import java.util.HashMap
import io.reactivex.disposables.CompositeDisposable

/**
 *
 * desc   : 优惠券
 */
class CouponRepository(disposable: CompositeDisposable = CompositeDisposable()) :
    BaseRepository2(disposable) {


    /**
     * Sends the id under the key modelId to the addToCart endpoint of CouponApi.
     */
    suspend fun fetchModel(id: String): SimpleResponseBean<Map<String, Any>> {
        return try {
            val map = HashMap<String, Any>()
            map["modelId"] = id
            ExtendedRetrofitClient.createService(CouponApi::class.java).addToCart(createLoginRequestBody(map))
        } catch (t: Throwable) {
            val data = RetrofitThrowable.transferThrowable(t)
            SimpleResponseBean<Map<String, Any>>().apply {
                code = data.code.v
                // A null message becomes an empty string, so msg is never null in a failure bean.
                msg = data.message ?: ""
            }
        }
    }


    suspend fun fetchCouponInfoList(id: String): SimpleResponseBean<CommonListBean<CouponInfoEntity>> {
        return try {
            val map = HashMap<String, Any>()
            map["modelId"] = id
            ExtendedRetrofitClient.createService(CouponApi::class.java).listCoupons(createLoginRequestBody(map))
        } catch (t: Throwable) {
            val data = RetrofitThrowable.transferThrowable(t)
            SimpleResponseBean<CommonListBean<CouponInfoEntity>>().apply {
                code = data.code.v
                msg = data.message ?: ""
            }
        }
    }


    /**
     * The useStatus value is passed through unchanged as a request parameter.
     */
    suspend fun fetchCouponList(useStatus: Int, id: String?): SimpleResponseBean<CommonListBean<CouponBean>> {
        return try {
            val map = HashMap<String, Any>()
            // When id is null, the modelId key is left out of the request rather than sent as
            // null.
            if (null != id) {
                map["modelId"] = id
            }
            // The page size is fixed at 200, and this map sets no page index.
            map["pageSize"] = 200
            map["useStatus"] = useStatus
            ExtendedRetrofitClient.createService(CouponApi::class.java).listUserCoupons(createLoginRequestBody(map))

        } catch (t: Throwable) {
            val data = RetrofitThrowable.transferThrowable(t)
            SimpleResponseBean<CommonListBean<CouponBean>>().apply {
                code = data.code.v
                msg = data.message ?: ""
            }
        }
    }


    suspend fun receiveCoupon(id: String): SimpleResponseBean<CouponReceiveEntity> {
        return try {
            val map = HashMap<String, Any>()
            // This call uses the key id, while the other three calls send the id as modelId.
            map["id"] = id
            ExtendedRetrofitClient.createService(CouponApi::class.java).receiveCoupon(createLoginRequestBody(map))
        } catch (t: Throwable) {
            val data = RetrofitThrowable.transferThrowable(t)
            SimpleResponseBean<CouponReceiveEntity>().apply {
                code = data.code.v
                msg = data.message ?: ""
            }
        }
    }

}
