package unnamed

import androidx.fragment.app.Fragment
import com.alipay.sdk.app.PayTask
import com.rentetia.libthirty.bean.PayBean
import kotlin.concurrent.thread

/**
 * Starts a WeChat ("wx") or Alipay ("zfb") payment for a created order. The result callback gets
 * the pay way, the SDK's code (0 paid, -1 failed, -2 cancelled) and a reason; only the payment
 * SDK's answer counts as paid.
 */
class PayHelper(private val fragment: Fragment) {

    fun pay(payWay: String, payBean: PayBean, result: ((String, Int, String) -> Unit)?) {
        when (payWay) {
            "wx" -> {
                val params = payBean.signParam.orEmpty().mapValues { it.value ?: "" }
                WxPayManager.pay(fragment.lifecycle, params) { status -> result?.invoke(payWay, status, "") }
            }

            "zfb" -> {
                val activity = fragment.activity ?: return
                val orderInfo = payBean.payFormData
                if (orderInfo.isNullOrEmpty()) {
                    result?.invoke(payWay, -1, "orderInfo is null or empty")
                    return
                }
                thread {
                    // payV2 blocks until Alipay answers: 9000 is paid, 6001 cancelled, anything
                    // else (or an exception) failed.
                    val (code, reason) = try {
                        val answer = PayTask(activity).payV2(orderInfo, true)
                        when (answer?.get("resultStatus")) {
                            "9000" -> 0 to ""
                            "6001" -> -2 to (answer["memo"] ?: "")
                            else -> -1 to (answer?.get("memo") ?: "")
                        }
                    } catch (e: Exception) {
                        -1 to (e.message ?: "")
                    }
                    activity.runOnUiThread { result?.invoke(payWay, code, reason) }
                }
            }
        }
    }
}
