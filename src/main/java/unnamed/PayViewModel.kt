/*
 * Runs the payment screen's network calls through a PayRepository and publishes each outcome as
 * NetLiveData (Loading, Success, Error) on its own MutableLiveData2. Balance, bean-list and
 * order-creation results go to kuWeBean, kuWe and payResult, and order confirmation goes to
 * paymentResult. payByChannel first resets orderNumber and the repository's syncing flag. It then
 * stores the order number from a successful PayBean, where callers can read it. Each call logs a
 * step tag through LogUtils.
 */
package unnamed

import androidx.lifecycle.ViewModel
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.libthirty.bean.KuWeBean
import com.rentetia.libthirty.bean.MoneyBean
import com.rentetia.libthirty.bean.OrderResultBean
import com.rentetia.libthirty.bean.PayBean
import com.rentetia.libutils.LogUtils
import java.util.ArrayList
import kotlin.Triple
import androidx.lifecycle.LiveData

class PayViewModel : ViewModel() {
    /**
     * Holds only Success values. loadKuWeBeans neither posts Loading nor reports errors here, so a
     * failed fetch leaves the last list in place.
     */
    private val kuWe: MutableLiveData2<NetLiveData<ArrayList<KuWeBean>>> = MutableLiveData2()
    fun getKuWe(): MutableLiveData2<NetLiveData<ArrayList<KuWeBean>>> = kuWe
    private val payResult: MutableLiveData2<NetLiveData<Triple<String, PayBean, KuWeBean>>> =
        MutableLiveData2()
    fun getPayResult(): MutableLiveData2<NetLiveData<Triple<String, PayBean, KuWeBean>>> = payResult
    /**
     * Balance in beans from MoneyBean.kwbeansBalance. It is set to Loading before each fetch and
     * to Error, without a message argument, on failure.
     */
    val kuWeBean: MutableLiveData2<NetLiveData<Long>> = MutableLiveData2()
    private val paymentResult: MutableLiveData2<NetLiveData<Any>> = MutableLiveData2()
    fun getPaymentResult(): MutableLiveData2<NetLiveData<Any>> = paymentResult
    private val payRepository = PayRepository()
    private val orderResult = MutableLiveData2<NetLiveData<OrderResultBean>>()
    val orderResultLiveData: LiveData<NetLiveData<OrderResultBean>> = orderResult
    /**
     * Empty until a successful payByChannel, and cleared again by resetPayState.
     */
    var orderNumber: String = ""

    fun payByChannel(
        payType: String,
        kuWeBean: KuWeBean,
        sku: String,
        name: String? = null,
        currencyCode: String = "CNY",
        successUrl: String? = null,
        cancelUrl: String? = null
    ) {
        // Clears the previous order number before the new request, so a failed or pending request
        // leaves no order number from an earlier order.
        resetPayState()
        payResult.setValue(NetLiveData.Loading)
        LogUtils.e("Pay_china_$payType" + "_step_2_${kuWeBean.price}}")
        payRepository.createPayOrder(
            payType,
            kuWeBean.id,
            sku,
            currencyCode,
            name,
            successUrl,
            cancelUrl,
            object : ResultCallback2<PayBean> {
                override fun onSuccess(data: PayBean?) {
                    // A null payload posts nothing, leaving payResult at Loading and orderNumber
                    // empty. A PayBean with a null orderNumber stores an empty string.
                    data?.let {
                        orderNumber = it.orderNumber ?: ""
                        payResult.setValue(NetLiveData.Success(Triple(payType, it, kuWeBean)))
                        LogUtils.e("Pay_china_$payType" + "_step_3_success_${kuWeBean.price}}")
                    }
                }

                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                    // On failure msg is wrapped in a new Throwable and also passed separately with
                    // the code. The callback's throwable is not forwarded.
                    payResult.setValue(NetLiveData.Error(Throwable(msg), code, msg))
                    LogUtils.e("Pay_china_$payType" + "_step_3_error_$code" + "_${msg ?: ""}}")
                }
            }
        )
    }

    fun loadKuWeBeans() {
        LogUtils.e("Pay_china_13_money")
        payRepository.fetchKuWeList(object : ResultCallback2<ArrayList<KuWeBean>> {
            override fun onSuccess(data: ArrayList<KuWeBean>?) {
                data?.let {
                    kuWe.setValue(NetLiveData.Success(it))
                    LogUtils.e("Pay_china_13_money_success")
                }
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                LogUtils.e("Pay_china_13_money_fail_${code}_${msg ?: ""}")
            }
        })
    }

    fun loadMoneyBalance() {
        LogUtils.e("Pay_china_12_money")
        kuWeBean.setValue(NetLiveData.Loading)
        payRepository.fetchMoneyInfo(object : ResultCallback2<MoneyBean> {
            override fun onSuccess(data: MoneyBean?) {
                data?.let {
                    kuWeBean.setValue(NetLiveData.Success(it.kwbeansBalance))
                    LogUtils.e("Pay_china_12_money_success")
                }
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                kuWeBean.setValue(NetLiveData.Error(Throwable(msg), code))
                LogUtils.e("Pay_china_12_money_fail_${code}_${msg ?: ""}")
            }
        })
    }

    /**
     * Posts Loading, then Success with the repository's raw response or Error with code and
     * message. A null response leaves paymentResult at Loading.
     */
    fun queryOrderStatus(orderId: String, serviceProviderUserId: String?) {
        paymentResult.setValue(NetLiveData.Loading)
        payRepository.confirmOrder(orderId, serviceProviderUserId, object : ResultCallback2<Any> {
            override fun onSuccess(data: Any?) {
                data?.let {
                    paymentResult.setValue(NetLiveData.Success(it))
                    LogUtils.e("Pay_china_10_success")
                }
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                paymentResult.setValue(NetLiveData.Error(Throwable(msg), code, msg))
                LogUtils.e("Pay_china_10_fail_${code}_${msg ?: ""}")
            }
        })
    }

    /**
     * Called at the start of every payByChannel. It also turns the repository's syncing flag off.
     */
    fun resetPayState() {
        orderNumber = ""
        payRepository.setSyncing(false)
    }
}
