package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RequestBodies
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libthirty.bean.MoneyBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.modulemodel.module.shoppingcart.ConfirmOrdersBean
import com.rentetia.modulemodel.module.shoppingcart.OrderBean
import com.rentetia.modulemodel.module.shoppingcart.ShoppingListBean
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Each operation owns one LiveData. It first gets Loading, then exactly one Success or Error:
 * Error comes from a non-zero server code or from the exception handler attached to that launch.
 */
class CouponCartViewModel : ViewModel() {
    val cartResult = MutableLiveData<NetLiveData<ShoppingListBean>>()
    val selectStatusResult = MutableLiveData<NetLiveData<Pair<Int, ShoppingListBean?>>>()
    val collectResult = MutableLiveData<NetLiveData<Pair<Array<String>?, ShoppingListBean?>>>()
    val deleteResult = MutableLiveData<NetLiveData<Pair<Array<String>?, ShoppingListBean?>>>()
    val confirmResult = MutableLiveData<NetLiveData<ConfirmOrdersBean>>()
    val orderResult = MutableLiveData<NetLiveData<OrderBean>>()

    val payResult = MutableLiveData<NetLiveData<Any>>()

    val balanceResult = MutableLiveData<NetLiveData<Long>>()

    val requestManager = PayRepository()

    fun loadCartList(modelId: String?) {
        cartResult.value = NetLiveData.Loading

        // viewModelScope runs on the main dispatcher, so assigning .value directly, both here and
        // in the handler, stays on the main thread.
        viewModelScope.launch(CartListExceptionHandler(this)) {
            val map = HashMap<String, Any>()
            // modelId is always wrapped in a one-element list, even when it is null.
            map["modelIds"] = arrayListOf(modelId)
            val body = RequestBodies.toJsonBody(map)

            val bean = ExtendedRetrofitClient.createService(CartApi::class.java).loadCartList(body)


            if (bean.code == 0) {
                cartResult.value = NetLiveData.Success(bean.result)
            } else {
                cartResult.value = NetLiveData.Error(null, bean.code, bean.msg)
            }
        }
    }

    /**
     * Catches anything thrown inside the launch, such as network or parse failures. It reports
     * code 0 and an empty message with a non-null throwable, while server rejections carry a null
     * throwable and the server's code. Without it, an exception would stay uncaught and cartResult
     * would be left at Loading.
     */
    private class CartListExceptionHandler(private val viewModel: CouponCartViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            viewModel.cartResult.value = NetLiveData.Error(RetrofitThrowable.transferThrowable(exception), 0, "")
        }
    }

    fun updateCartStatus(pos: Int, ids: Array<String>, selectStatus: Int) {
        // An empty selection returns before Loading is posted, so observers see no state change at
        // all.
        if (ids.isEmpty()) return

        selectStatusResult.value = NetLiveData.Loading

        viewModelScope.launch(StatusExceptionHandler(this)) {
            val map = HashMap<String, Any>()
            map["ids"] = ids
            map["selectStatus"] = selectStatus
            val body = RequestBodies.toJsonBody(map)

            val bean = ExtendedRetrofitClient.createService(CartApi::class.java).updateCartStatus(body)

            if (bean.code == 0) {
                // pos is sent back with the refreshed cart so the observer knows which row the
                // call was for.
                selectStatusResult.value = NetLiveData.Success(pos to bean.result)
            } else {
                selectStatusResult.value = NetLiveData.Error(null, bean.code, bean.msg)
            }
        }
    }

    private class StatusExceptionHandler(private val viewModel: CouponCartViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            viewModel.selectStatusResult.value = NetLiveData.Error(RetrofitThrowable.transferThrowable(exception), 0, "")
        }
    }

    fun collectCoupons(ids: Array<String>) {
        if (ids.isEmpty()) return

        collectResult.value = NetLiveData.Loading

        viewModelScope.launch(CollectExceptionHandler(this)) {
            val map = HashMap<String, Any>()
            map["ids"] = ids
            val body = RequestBodies.toJsonBody(map)

            val bean = ExtendedRetrofitClient.createService(CartApi::class.java).collectCoupons(body)

            if (bean.code == 0) {
                // The ids are sent back with the result so the observer can match it to the
                // coupons it asked about.
                collectResult.value = NetLiveData.Success(ids to bean.result)
            } else {
                collectResult.value = NetLiveData.Error(null, bean.code, bean.msg)
            }
        }
    }

    private class CollectExceptionHandler(private val viewModel: CouponCartViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            viewModel.collectResult.value = NetLiveData.Error(RetrofitThrowable.transferThrowable(exception), 0, "")
        }
    }

    fun deleteCartItems(ids: Array<String>) {
        // Same as updateCartStatus: nothing is posted when there is nothing to delete.
        if (ids.isEmpty()) return

        deleteResult.value = NetLiveData.Loading

        viewModelScope.launch(DeleteExceptionHandler(this)) {
            val map = HashMap<String, Any>()
            map["ids"] = ids
            val body = RequestBodies.toJsonBody(map)

            val bean = ExtendedRetrofitClient.createService(CartApi::class.java).deleteCartItems(body)

            if (bean.code == 0) {
                deleteResult.value = NetLiveData.Success(ids to bean.result)
            } else {
                deleteResult.value = NetLiveData.Error(null, bean.code, bean.msg)
            }
        }
    }

    private class DeleteExceptionHandler(private val viewModel: CouponCartViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            viewModel.deleteResult.value = NetLiveData.Error(RetrofitThrowable.transferThrowable(exception), 0, "")
        }
    }

    fun confirmOrder(modelId: String?) {

        confirmResult.value = NetLiveData.Loading

        viewModelScope.launch(ConfirmExceptionHandler(this)) {
            val map = HashMap<String, Any>()
            // Unlike loadCartList, a null modelId leaves the key out of the body entirely.
            modelId?.run {
                map["modelId"] = modelId
            }
            val body = RequestBodies.toJsonBody(map)

            val bean = ExtendedRetrofitClient.createService(CartApi::class.java).confirmOrder(body)

            if (bean.code == 0) {
                confirmResult.value = NetLiveData.Success(bean.result)
            } else {
                confirmResult.value = NetLiveData.Error(null, bean.code, bean.msg)
            }
        }
    }

    private class ConfirmExceptionHandler(private val viewModel: CouponCartViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            viewModel.confirmResult.value = NetLiveData.Error(RetrofitThrowable.transferThrowable(exception), 0, "")
        }
    }

    fun createOrder(couponIds: Array<String>?, modelId: String?) {

        orderResult.value = NetLiveData.Loading

        viewModelScope.launch(OrderExceptionHandler(this)) {
            val map = HashMap<String, Any>()
            modelId?.run {
                map["modelId"] = modelId
            }
            // A null couponIds is left out of the body, while an empty array is still sent.
            couponIds?.let {
                map["couponIds"] = couponIds
            }
            val body = RequestBodies.toJsonBody(map)

            val bean = ExtendedRetrofitClient.createService(CartApi::class.java).createOrder(body)

            // 1000056 is handed on as a successful order as well
            if (bean.code == 0 || bean.code == 1000056) {
                orderResult.value = NetLiveData.Success(bean.result)
            } else {
                orderResult.value = NetLiveData.Error(null, bean.code, bean.msg)
            }
        }
    }

    private class OrderExceptionHandler(private val viewModel: CouponCartViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            viewModel.orderResult.value = NetLiveData.Error(RetrofitThrowable.transferThrowable(exception), 0, "")
        }
    }

    override fun onCleared() {
        super.onCleared()
        // loadBalance goes through requestManager with a callback instead of viewModelScope, so it
        // is not cancelled with the scope. The repository is released here instead.
        requestManager.clearDisposables()
    }

    fun loadBalance() {

        balanceResult.value = NetLiveData.Loading

        requestManager.fetchMoneyInfo(object : ResultCallback2<MoneyBean> {

            override fun onSuccess(t: MoneyBean?) {
                // A successful call with a null MoneyBean posts nothing, so balanceResult stays at
                // Loading.
                t?.let {
                    // The cached wallet coin is updated before balanceResult is posted, so an
                    // observer reading LoginConstant sees the new balance.
                    LoginConstant.userInfo?.walletUserInfo?.coin = it.kwbeansBalance
                    balanceResult.value = NetLiveData.Success(it.kwbeansBalance)
                }

            }

            override fun onFailure(code: Int, message: String?, throwable: Throwable?) {
                // Only the message and code reach the observer. The failure is wrapped in a new
                // Throwable.
                balanceResult.value = NetLiveData.Error(Throwable(message), code)
            }
        })
    }

    fun payOrder(orderId: String) {

        payResult.value = NetLiveData.Loading

        viewModelScope.launch(PayExceptionHandler(this)) {
            val map = HashMap<String, Any>()
            map["orderId"] = orderId
            val body = RequestBodies.toJsonBody(map)

            val bean = ExtendedRetrofitClient.createService(CartApi::class.java).payOrder(body)

            if (bean.code == 0) {
                payResult.value = NetLiveData.Success(bean.result)
            } else {
                payResult.value = NetLiveData.Error(null, bean.code, bean.msg)
            }
        }
    }

    private class PayExceptionHandler(private val viewModel: CouponCartViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            viewModel.payResult.value = NetLiveData.Error(RetrofitThrowable.transferThrowable(exception), 0, "")
        }
    }

    /**
     * A new service instance is created for each call through
     * ExtendedRetrofitClient.createService. Every response is a SimpleResponseBean whose code 0
     * means success.
     */
    interface CartApi {
        @POST("api/cxy/v2/coupon/cartList")
        suspend fun loadCartList(@Body body: RequestBody): SimpleResponseBean<ShoppingListBean>

        @POST("api/cxy/v2/coupon/updateCartStatus")
        suspend fun updateCartStatus(@Body body: RequestBody): SimpleResponseBean<ShoppingListBean>

        @POST("api/cxy/v2/coupon/collectAndDel")
        suspend fun collectCoupons(@Body body: RequestBody): SimpleResponseBean<ShoppingListBean>

        @POST("api/cxy/v2/coupon/deleteCart")
        suspend fun deleteCartItems(@Body body: RequestBody): SimpleResponseBean<ShoppingListBean>

        @POST("api/cxy/v2/coupon/confirmOrder")
        suspend fun confirmOrder(@Body body: RequestBody): SimpleResponseBean<ConfirmOrdersBean>

        @POST("api/cxy/v3/model/createOrderV2")
        suspend fun createOrder(@Body body: RequestBody): SimpleResponseBean<OrderBean>

        @POST("api/cxy/v3/model/payOrderV2")
        suspend fun payOrder(@Body body: RequestBody): SimpleResponseBean<Any>
    }
}
