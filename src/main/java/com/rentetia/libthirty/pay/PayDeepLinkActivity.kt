/*
 * Receives payment return deep links, turns them into EventBus events, and closes at once. Each
 * launch or new intent goes to handleDeepLink, which accepts only one URI scheme. Links whose
 * fromType is "flutter" post the raw URI as a StripePayFlutterEvent. All others are matched by
 * productType and post a StripePayEvent carrying the whole intent.
 */
package com.rentetia.libthirty.pay

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.rentetia.libthirty.ProductType
import com.rentetia.libthirty.bean.StripePayEvent
import com.rentetia.libthirty.bean.StripePayFlutterEvent
import com.rentetia.libutils.LogUtils
import org.greenrobot.eventbus.EventBus

class PayDeepLinkActivity : Activity() {
    /**
     * 处理指定 uri，用于 VIP 支付等入口。
     */
    fun handleDeepLink(intent: Intent?) {
        // A null intent, or one with no data URI, ends handling with no log and no event.
        val uri = intent?.data ?: return

        LogUtils.d("PayDeepLink", "handleDeepLink: $uri")

        when (uri.scheme) {
            "comcrealitycloudstripe" -> {
                val stripeUri = intent.data
                if (stripeUri != null) {
                    LogUtils.d("StripePay", "handleDeepLink: $stripeUri")
                    val productType = stripeUri.getQueryParameter("productType")
                    // A missing fromType becomes an empty string, so such links go to the product
                    // dispatch rather than the Flutter path.
                    val fromType = stripeUri.getQueryParameter("fromType").orEmpty()

                    if (fromType == "flutter") {
                        handleFlutterDeepLink(stripeUri)
                    } else {
                        dispatchProductEvent(intent, productType)
                    }
                }
            }

            else -> {
                // Any other scheme is only logged as a warning and posts no event.
                LogUtils.w("PayDeepLink", "unknown scheme: ${uri.scheme}")
            }
        }
    }

    fun handleFlutterDeepLink(uri: Uri) {
        // Passes the URI unparsed, leaving query parsing to the subscriber.
        EventBus.getDefault().post(StripePayFlutterEvent(uri))
    }

    fun dispatchProductEvent(intent: Intent, productType: String?) {
        // The productType query value is compared with each ProductType's v value; a null or
        // unmatched value posts nothing.
        when (productType) {
            ProductType.VIP.v -> EventBus.getDefault().post(
                StripePayEvent(
                    ProductType.VIP,
                    intent
                )
            )

            ProductType.CLOUD_SPACE.v -> EventBus.getDefault().post(
                StripePayEvent(
                    ProductType.CLOUD_SPACE,
                    intent
                )
            )

            ProductType.CXB.v -> EventBus.getDefault().post(
                StripePayEvent(
                    ProductType.CXB,
                    intent
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleDeepLink(intent)
        // Finishing inside onCreate means the activity shows no content and exits right after the
        // event is posted.
        finish() // 关键：处理完立即关闭自己
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Runs when an existing instance receives a new intent; the passed intent is handled
        // rather than the one the activity was first started with.
        handleDeepLink(intent)
        finish() // 同样的关闭逻辑
    }
}
