/*
 * Drives a payment screen: loadParams turns the caller's Bundle into a display price and an order
 * type, createOrder posts an order and stores the returned orderId, and fetchOrderResult queries
 * that order's status. Each step publishes through its own LiveData. loadParams must run before
 * createOrder, and the stored orderId both feeds fetchOrderResult and decides whether its errors
 * are published.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.libthirty.bean.OrderResultBean
import com.rentetia.libthirty.bean.VIPOrderInfoBean
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ResultCallback2 as ResultCallback

class OrderPaymentViewModel : ViewModel() {

    private var params: HashMap<String, Any?>? = null

    var orderId = ""

    // 1 for a VIP order, 2 for a cloud download order
    private var orderType = 1

    private var price = ""

    var isVipOrder = false
        private set

    private val priceLiveData = MutableLiveData<Pair<String, String>>()

    val priceData: LiveData<Pair<String, String>> = priceLiveData

    private val orderInfoLiveData = MutableLiveData<NetLiveData<VIPOrderInfoBean>>()

    val orderInfoData: LiveData<NetLiveData<VIPOrderInfoBean>> = orderInfoLiveData

    private val orderResultLiveData = MutableLiveData<NetLiveData<OrderResultBean>>()

    val orderResultData: LiveData<NetLiveData<OrderResultBean>> = orderResultLiveData

    private val service: PayRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createService()
    }

    private fun createService(): PayRepository {
        return PayRepository()
    }

    fun loadParams(arguments: Bundle?) {
        isVipOrder = false
        // Params stay null when arguments are null or "data" is not a HashMap.
        params = arguments?.getSerializable("data") as? HashMap<String, Any?>
        // payPrice is read as an Int count of hundredths and defaults to 0. For example, 1999
        // becomes 1999.00, and dividing by 100 keeps scale 2, giving 19.99. A missing or non-Int
        // value gives 0.00.
        price = BigDecimal.valueOf((params?.get("payPrice") as? Int ?: 0).toLong()).setScale(2).divide(
            BigDecimal.valueOf(100),
            RoundingMode.HALF_EVEN
        ).toString()
        val itemName = params?.get("name") as? String ?: ""
        priceLiveData.value = price to itemName

        // Only an exact "CLOUD" key selects type 2; "VIP", a missing key or any other value
        // selects 1.
        orderType = if (params?.get("key") == "VIP" || params?.get("key") != "CLOUD") {
            1
        } else {
            2
        }
        isVipOrder = orderType == 1
    }

    fun fetchOrderResult() {
        orderResultLiveData.value = NetLiveData.Loading
        service.queryOrderStatus(orderId, object : ResultCallback<OrderResultBean> {
            override fun onSuccess(t: OrderResultBean?) {
                if (t == null) {
                    onError(0, "", null)
                    return
                }
                orderId = ""
                orderResultLiveData.value = NetLiveData.Success(t)
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                // Errors are published only while an order id is held. After a success clears it,
                // or after resetState does, a late error is dropped and the last value stays,
                // possibly Loading.
                if (!orderId.isBlank()) {
                    orderResultLiveData.value = NetLiveData.Error(throwable, code, msg)
                }
            }
        })
    }

    private fun resetState() {
        orderId = ""
        service.setSyncing(false)
    }

    fun createOrder(payType: Int, currencyCode: String = "CNY") {
        resetState()
        // Without params from loadParams, nothing is posted and the order info LiveData keeps its
        // old value.
        val map = params ?: return
        orderInfoLiveData.value = NetLiveData.Loading
        val pars = HashMap<String, Any?>().apply {
            put("orderType", orderType)
            put("payPlatformType", 1)

            put("payMethod", payType)
            put("method", map["method"])
            put("settingsId", map["settingsId"])

            put("currency", currencyCode)
            // For example, a price of 19.99 is sent as "¥19.99".
            put("currencyPrice", "¥$price")
        }
        viewModelScope.launch(Dispatchers.IO) {
            val data = if (orderType == 1) {
                service.queryVipOrderInfo(pars)
            } else {
                service.postVipOrderInfo(pars)
            }
            // LiveData.setValue must run on the main thread, so the result handling switches back
            // from the IO dispatcher.
            withContext(Dispatchers.Main) {
                // Success needs both code 0 and a non-null result. orderId falls back to empty,
                // which would make later status errors go unreported.
                if (data.code == 0 && data.result != null) {
                    orderId = data.result?.orderId ?: ""
                    orderInfoLiveData.value = NetLiveData.Success(data.result)
                } else {
                    orderInfoLiveData.value = NetLiveData.Error(null, data.code, data.msg)
                }
            }
        }

    }
}
