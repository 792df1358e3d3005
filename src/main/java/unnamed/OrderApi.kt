/*
 * Retrofit declarations, all of them POST requests. The first three return Call objects that run
 * only when executed or enqueued; the rest return RxJava Observables that send on subscription.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libthirty.bean.KuWeBean
import com.rentetia.libthirty.bean.MoneyBean
import com.rentetia.libthirty.bean.OrderResultBean
import com.rentetia.libthirty.bean.PayBean
import com.rentetia.libthirty.bean.VIPOrderInfoBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** Orders and payment on the app's server: order status, VIP orders, coin (KuWe) prices and balance, pay orders. */
interface OrderApi {
    /**
     * A leading slash resolves each path from the host root, dropping any path in the base URL.
     */
    @POST("/api/cxy/v2/order/payStatus")
    fun getOrderStatus(@Body body: RequestBody): Call<SimpleResponseBean<OrderResultBean>>

    @POST("/api/cxy/v2/vip/createOrder")
    fun postVipOrderInfo(@Body body: RequestBody): Call<SimpleResponseBean<VIPOrderInfoBean>>

    @POST("/api/cxy/v2/vip/orderInfo")
    fun queryVipOrderInfo(@Body body: RequestBody): Call<SimpleResponseBean<VIPOrderInfoBean>>

    /**
     * osType goes out as the __CXY_OS_TYPE_ header, not in the body.
     */
    @POST("/api/cxy/v2/kwBeans/createPayOrder")
    fun createPayOrder(@Body body: RequestBody, @Header("__CXY_OS_TYPE_") osType: String): Observable<SimpleResponseBean<PayBean>>

    @POST("/api/cxy/v2/kwBeans/balance")
    fun getMoneyInfo(): Observable<SimpleResponseBean<MoneyBean>>

    @POST("/api/cxy/v2/kwBeans/priceList")
    fun getKuWeList(): Observable<SimpleResponseBean<ArrayList<KuWeBean>>>

    /**
     * The map becomes the body through Retrofit's registered converter, unlike the ready
     * RequestBody the other calls take.
     */
    @POST("/api/cxy/v2/order/confirm")
    fun confirmOrder(@Body params: HashMap<String, String>): Observable<SimpleResponseBean<Any>>
}
