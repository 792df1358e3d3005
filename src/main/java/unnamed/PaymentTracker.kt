/*
 * Sends payment and recharge analytics events through the Sensors Data SDK's shared instance,
 * using a lazily created PaymentTracker. Each method builds a JSONObject of properties and tracks
 * it under a fixed event name or, in trackOrderPayment, a name the caller supplies. If building
 * the properties throws JSONException, the stack trace is printed and no event is sent.
 */
package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import kotlin.LazyThreadSafetyMode
import org.json.JSONException
import org.json.JSONObject

class PaymentTracker {

    companion object {
        /**
         * SYNCHRONIZED creates exactly one instance on first access, even with concurrent callers.
         * The JvmName rename stops the property's generated getter from clashing with getInstance
         * on the JVM.
         */
        @get:JvmName("instanceValue") private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PaymentTracker() }
        fun getInstance(): PaymentTracker {
            return instance
        }
    }

    fun trackPaymentClick(payChannel: String, type: String) {
        try {
            val properties = JSONObject().also {
                // The source is fixed for this event. Only the click type and pay channel come
                // from the caller.
                it.put("source", "app_member_center_click")
                it.put("click_type", type)
                it.put("pay_channel", payChannel)
            }
            SensorsDataAPI.sharedInstance().track("member_payment_1", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun trackOrderPayment(order_type: Int, third_order_id: String? = null, order_id: String? = null, pay_method: Int = 7, op_result: Int? = null, fail_reason: String? = null, event: String) {
        try {
            val properties = JSONObject().also {
                // Every order event carries event_type "order_payment", whatever event name is
                // passed.
                it.put("event_type", "order_payment")
                it.put("order_type", order_type)
                // Each optional value is added only when it is non-null, so omitted arguments
                // produce missing keys rather than null entries.
                if (third_order_id != null) it.put("third_order_id", third_order_id)
                if (order_id != null) it.put("order_id", order_id)
                // pay_method is always sent and falls back to the default when the caller omits
                // it.
                it.put("pay_method", pay_method)
                if (op_result != null) it.put("op_result", op_result)
                if (fail_reason != null) it.put("fail_reason", fail_reason)
            }
            SensorsDataAPI.sharedInstance().track(event, properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Step 1 and step 2 send identical properties and differ only in the event name.
     */
    fun trackRechargeFunnelStep1(source: String, type: String) {
        try {
            val properties = JSONObject().also {
                it.put("source", source)
                it.put("click_type", type)
            }
            SensorsDataAPI.sharedInstance().track("Recharge_page_funnel_1", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun trackRechargeFunnelStep2(source: String, type: String) {
        try {
            val properties = JSONObject().also {
                it.put("source", source)
                it.put("click_type", type)
            }
            SensorsDataAPI.sharedInstance().track("Recharge_page_funnel_2", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun trackRechargePage(source: String, type: String, fee: String, currency_code: String) {
        try {
            val properties = JSONObject().also {
                it.put("source", source)
                it.put("fee", fee)
                // Here the type argument is stored under "pay_type" rather than "click_type".
                it.put("pay_type", type)
                it.put("currency_code", currency_code)
            }
            SensorsDataAPI.sharedInstance().track("Recharge_page", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
