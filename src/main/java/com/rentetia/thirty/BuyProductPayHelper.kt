/*
 * Runs product price lookups and the purchase flow for two product kinds, "VIP" subscriptions and
 * "CLOUD" one-time products, on top of a BillingViewModel and a PayOrderViewModel taken from the
 * host activity. A price lookup queries billing product details and hands the caller one JSON
 * string through a callback that is used once. A purchase runs in stages. It picks a PayChannel,
 * checks the passed product detail text, and creates a server order that it observes through the
 * view model. It then launches billing with that order id and has the server verify the returned
 * purchases. Each stage reports to the stored payCallback, and most outcomes clear it after
 * calling it, while the loading dialog is reused across stages.
 */
package com.rentetia.thirty

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelLazy
import com.android.billingclient.api.ProductDetails
import com.rentetia.libthirty.R
import com.rentetia.libthirty.bean.OrderResultBean
import com.rentetia.libthirty.bean.VIPOrderInfoBean
import com.rentetia.libutils.LogUtils
import com.google.gson.Gson
import org.json.JSONObject
import unnamed.AnalyticsHub
import unnamed.BillingViewModel
import unnamed.CloudPayChannel
import unnamed.MessageDialog2 as CommonDialog
import unnamed.LoadResult
import unnamed.LoadingDialog
import unnamed.LocationUtils
import unnamed.PayChannel
import unnamed.PayEventReporter
import unnamed.PayOrderViewModel
import unnamed.AccountManager as UserAccountManager
import unnamed.UserStateManager
import unnamed.VipPayChannel

/**
 * Holds one purchase in flight at a time: payChannel and payCallback are overwritten by every
 * startPurchase call, so results from an earlier purchase reach whichever callback was stored
 * last.
 */
class BuyProductPayHelper constructor(private val activity: FragmentActivity) {

    /**
     * Both view models come from the activity's ViewModelStore, so they are the same instances
     * other users of these classes in that activity get, and they outlive configuration changes.
     */
    private val payHelper by lazy { createPayHelperModel(activity) }
    private val viewModel by lazy { createOrderViewModel(activity) }
    /**
     * Receives (success, code). The code is 0 on most outcomes, 1001 on user cancel, or the
     * billing response code on other purchase failures.
     */
    private var payCallback: ((Boolean, Int) -> Unit)? = null
    /**
     * Kept between querySkuDetails and the asynchronous product detail answer, then cleared by
     * deliverSkuDetails.
     */
    private var skuDetailsCallback: ((String) -> Unit)? = null

    private var payChannel: PayChannel? = null
    private var loadingDialog: LoadingDialog? = null

    companion object {
        private const val TAG = "BuyProduct"

        /**
         * Resolves the view model with the activity's store, default factory and creation extras,
         * the same inputs the activity's own viewModels() delegate would use.
         */
        private fun createPayHelperModel(activity: FragmentActivity): BillingViewModel {
            return ViewModelLazy(BillingViewModel::class, { activity.viewModelStore }, {
                activity.defaultViewModelProviderFactory
            }, { activity.defaultViewModelCreationExtras }).value
        }

        private fun createOrderViewModel(activity: FragmentActivity): PayOrderViewModel {
            return ViewModelLazy(PayOrderViewModel::class, { activity.viewModelStore }, {
                activity.defaultViewModelProviderFactory
            }, { activity.defaultViewModelCreationExtras }).value
        }
    }

    /**
     * Created on first use and then reused, so later stages change the text of the same dialog
     * instead of stacking new ones.
     */
    private fun getLoadingDialog(): LoadingDialog? {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(activity)
        }
        return loadingDialog
    }

    /**
     * Expects args["ids"] as an ArrayList of strings and args["type"] as "VIP" or "CLOUD". A
     * missing or empty id list answers "" at once. Any other type starts no query, so the callback
     * just stays stored until the next call replaces it.
     */
    fun querySkuDetails(args: HashMap<String, Any>, callback: (String) -> Unit) {
        LogUtils.d("Billing", "getProductInfo")
        skuDetailsCallback = callback
        val ids = args["ids"]
        if (ids !is ArrayList<*> || ids.isEmpty()) {
            deliverSkuDetails("")
            return
        }
        // Empty id strings are dropped. Every element is cast to String.
        val productIds = ids.mapNotNull { if ((it as String).isNotEmpty()) it else null }
        // 区分vip还是cloud，然后查询对应的商品信息
        if (args["type"] == "VIP") {
            payHelper.querySubsProductDetails(productIds) { list ->
                this@BuyProductPayHelper.onVipSkuDetails(list)
            }
        } else if (args["type"] == "CLOUD") {
            payHelper.queryInAppProductDetails(productIds) { list ->
                this@BuyProductPayHelper.onCloudSkuDetails(list)
            }
        }
    }

    /**
     * Builds one entry per base plan. A plain offer (no offerId) fills "price", and an offer with
     * an offerId fills "specialPrice", both from the offer's first pricing phase. Example: a plan
     * "monthly" with a base offer at $4.99 and a discounted offer at $0.99 gives
     * {"price":"$4.99","productId":…,"basePlanId":"monthly","specialPrice":"$0.99"} in either
     * arrival order. Gson then serializes the map, so each value is a JSON string nested inside
     * the outer JSON.
     */
    private fun onVipSkuDetails(list: List<ProductDetails>) {
        LogUtils.d(TAG, "getSkuDetails $list")
        val map = HashMap<String, String>()
        val gson = Gson()
        for (detail in list) {
            val productId = detail.productId
            val offerDetails = detail.subscriptionOfferDetails
            offerDetails?.forEach { offer ->
                val hasProduct = map.containsKey(offer.basePlanId)
                val pricingPhase = offer.pricingPhases.pricingPhaseList.firstOrNull()
                val price = pricingPhase?.formattedPrice
                if (price != null) {
                    if (hasProduct) {
                        // Re-parses the stored entry so the second price kind is added without
                        // losing the fields already written.
                        val jsonObj = JSONObject(map[offer.basePlanId])
                        if (offer.offerId?.isNotBlank() == true) {
                            // 折扣价
                            jsonObj.put("specialPrice", price)
                        } else {
                            jsonObj.put("price", price)
                        }
                        map[offer.basePlanId] = jsonObj.toString()
                    } else {
                        val jsonObj = JSONObject()
                        if (offer.offerId?.isNotBlank() == true) {
                            // 折扣价
                            jsonObj.put("specialPrice", price)
                        } else {
                            jsonObj.put("price", price)
                        }
                        jsonObj.put("productId", productId)
                        jsonObj.put("basePlanId", offer.basePlanId)
                        map[offer.basePlanId] = jsonObj.toString()
                    }
                }
            }
        }
        val json = gson.toJson(map)
        deliverSkuDetails(json)
    }

    /**
     * Gives one entry per productId holding only its one-time price. Products without one-time
     * offer details are left out, so an all-subscription list yields "{}".
     */
    private fun onCloudSkuDetails(list: List<ProductDetails>) {
        LogUtils.d(TAG, "getSkuDetails $list")
        val map = HashMap<String, String>()
        val gson = Gson()
        for (detail in list) {
            val oneTimeOfferDetails = detail.oneTimePurchaseOfferDetails
            if (oneTimeOfferDetails != null) {
                val jsonObj = JSONObject()
                val price = oneTimeOfferDetails.formattedPrice
                jsonObj.put("price", price)
                jsonObj.put("productId", detail.productId)
                map[detail.productId] = jsonObj.toString()
            }
        }
        val json = gson.toJson(map)
        deliverSkuDetails(json)
    }

    /**
     * Clearing after the call keeps a late answer from reaching a caller that has already been
     * served.
     */
    private fun deliverSkuDetails(json: String) {
        skuDetailsCallback?.invoke(json)
        skuDetailsCallback = null
    }

    /**
     * args["key"] chooses the channel, and args["inAppSkuDetail"] is the text checked by that
     * channel. Each early rejection answers (false, 0) before rr is stored.
     */
    fun startPurchase(args: HashMap<String, Any>, rr: (Boolean, Int) -> Unit) {
        payChannel = if (args["key"] == "VIP") {
            VipPayChannel(payHelper)
        } else if (args["key"] == "CLOUD") {
            CloudPayChannel(payHelper)
        } else {
            null
        }
        if (payChannel == null) {
            rr(false, 0)
            return
        }

        // 1.获取当前商品信息
        val skuString = args["inAppSkuDetail"]?.toString()
        if (skuString.isNullOrEmpty()) {
            rr(false, 0)
            return
        }
        // 2.基础校验
        if (payChannel?.checkSkuDetail(skuString) == false) {
            rr(false, 0)
            return
        }
        // Stored only after validation, so the rejection paths above never leave a pending
        // callback behind.
        this.payCallback = rr
        // 3.创建订单
        viewModel.createOrderResult.removeObservers(activity)
        viewModel.createOrderResult.observe(activity) { onCreateOrderResult(it) }
        viewModel.verifyOrderResult.removeObservers(activity)
        viewModel.verifyOrderResult.observe(activity) { onVerifyResult(it) }
        payChannel?.let {
            viewModel.createOrder(args, it)
        }
        if (viewModel.isVip()) {
            PayEventReporter.getInstance().reportStep("5", "2")
        }
    }

    /**
     * Loading shows the dialog with no text. Success with null data returns silently and leaves
     * the dialog showing. Error dismisses it and picks a message by server code.
     */
    private fun onCreateOrderResult(result: LoadResult<*>) {
        if (result is LoadResult.Loading) {
            showLoadingDialog(0)
        } else if (result is LoadResult.Success<*>) {
            val orderInfoBean = result.data as VIPOrderInfoBean? ?: return
            // 订单生成成功，开始支付
            this.startVipPurchase(orderInfoBean)
        } else if (result is LoadResult.Error<*>) {
            dismissLoading()
            // Code 1000088 shows the repeat-subscription tip and ends the purchase with (false,
            // 0).
            if (result.code == 1000088) {
                LocationUtils.showToast(
                    activity.getString(com.rentetia.ui.R.string.text_vip_repeat_subscribe_tip)
                )	// 重复订阅提示
                payCallback?.invoke(false, 0)
                payCallback = null
            } else if (result.code == 1000012) {
                payCallback?.let {
                    showMaxDaysDialog(it)
                }
            } else {
                if (!result.message.isNullOrEmpty()) {
                    LocationUtils.showToast(result.message)
                } else {
                    LocationUtils.showToast(activity.getString(R.string.l_thirty_tip_create_order_fail))
                }
                payCallback?.invoke(false, 0)
                payCallback = null
            }
        }
    }

    /**
     * Used for both channels. The order id, the channel's product info and the account id are each
     * required, and a missing one ends the flow through handlePayFailure(-1), which shows the
     * generic failure text.
     */
    private fun startVipPurchase(order: VIPOrderInfoBean) {
        if (order.orderId.isEmpty()) {
            handlePayFailure(-1)
            return
        }
        // The pair's first and second values are passed to launchPurchase in that order.
        val productInfo = payChannel?.getProductInfo()
        if (productInfo == null) {
            handlePayFailure(-1)
            return
        }
        val accountId = UserAccountManager.getAccountId()
        if (accountId.isEmpty()) {
            handlePayFailure(-1)
            return
        }
        payHelper.launchPurchase(
            activity,
            accountId,
            order.orderId,
            productInfo.first,
            productInfo.second
        ) { responseCode, purchases, failReason ->
            when (responseCode) {
                // Of the branches below, only this code 6 branch switches to the UI thread before
                // touching the dialog, where it shows the pending text.
                6 -> {
                    activity.runOnUiThread {
                        showLoadingDialog(
                            R.string.l_thirty_pay_pending
                        )
                    }
                }

                // Code 5 is handled as success. An empty purchase list returns without any further
                // step, so the dialog and callback stay as they are.
                5 -> {
                    if (purchases.isNullOrEmpty()) return@launchPurchase
                    // 支付成功
                    LogUtils.d("Billing", "google pay success")
                    // orderType 1 selects the member analytics events, and any other value selects
                    // the storage events.
                    val isVip = order.orderType == 1
                    purchases.forEach {
                        val account = it.accountIdentifiers
                        val orderId = account?.a()
                        // Only a purchase matched to this order's id gets the per-purchase report
                        // and tracking below.
                        if (TextUtils.equals(orderId, order.orderId)) {
                            PayEventReporter.getInstance()
                                .report(if (isVip) 1 else 2, it.b(), order.orderId, 7, 1, event = "client_pay_result")
                            // 记录支付成功结果
                            if (isVip) {
                                // ui打点
                                val properties = HashMap<String, Any>()
                                properties["skuId"] = it.products.firstOrNull() ?: ""
                                AnalyticsHub.getInstance().trackEvent(activity, "member_purchase_android", properties)
                                // 结算支付结果
                                val payStatusJson = JSONObject()
                                payStatusJson.put("source", "member_payment_1")
                                payStatusJson.put("op_result", "1")
                                UserStateManager.tracker.track("member_payment_2", payStatusJson)
                            } else {
                                // 结算支付结果
                                val payStatusJson = JSONObject()
                                payStatusJson.put("source", "storage_pay_2")
                                payStatusJson.put("op_result", "1")
                                UserStateManager.tracker.track("storage_pay_3", payStatusJson)
                            }
                        }
                    }
                    // Verification gets the whole purchase list, not just the matched purchases.
                    // Its progress and result arrive in onVerifyResult through the observer set in
                    // startPurchase.
                    viewModel.verifyPurchases(order.orderId, purchases)
                }

                else -> {
                    // Any other code acts only when no purchases came back. Code 2 is tracked with
                    // op_result "2", and every other code is tracked with "3" plus failReason,
                    // before the shared failure handling runs.
                    if (purchases.isNullOrEmpty()) {
                        // 支付失败回调
                        dismissLoading()
                        if (viewModel.isVip()) {
                            if (responseCode == 2) {
                                val payStatusJson = JSONObject()
                                payStatusJson.put("source", "member_payment_1")
                                payStatusJson.put("op_result", "2")
                                UserStateManager.tracker.track("member_payment_2", payStatusJson)
                            } else {
                                val payStatusJson = JSONObject()
                                payStatusJson.put("source", "member_payment_1")
                                payStatusJson.put("op_result", "3")
                                payStatusJson.put("fail_reason", failReason)
                                UserStateManager.tracker.track("member_payment_2", payStatusJson)
                            }
                        } else {
                            if (responseCode == 2) {
                                val payStatusJson = JSONObject()
                                payStatusJson.put("source", "storage_pay_2")
                                payStatusJson.put("op_result", "2")
                                UserStateManager.tracker.track("storage_pay_3", payStatusJson)
                            } else {
                                val payStatusJson = JSONObject()
                                payStatusJson.put("source", "storage_pay_2")
                                payStatusJson.put("op_result", "3")
                                payStatusJson.put("fail_reason", failReason)
                                UserStateManager.tracker.track("storage_pay_3", payStatusJson)
                            }
                        }
                        handlePayFailure(responseCode)
                    }
                }
            }
        }
    }

    /**
     * Code 2 maps to the cancel text, code 4 to an already-bought text (with a separate VIP
     * variant), and 1 or any other code to the generic failure text. Example: code 2 shows the
     * cancel toast, calls back (false, 1001) and reports errorMsg "<cancel text>:2". Code -1 calls
     * back (false, -1).
     */
    private fun handlePayFailure(responseCode: Int) {
        val msgId = when (responseCode) {
            1 -> {
                R.string.l_thirty_pay_faile
            }

            2 -> {
                R.string.l_thirty_pay_cancel
            }

            4 -> {
                if (viewModel.isVip()) R.string.l_thirty_pay_already_buy_2 else R.string.l_thirty_pay_already_buy
            }

            else -> R.string.l_thirty_pay_faile
        }
        if (msgId != 0) {
            LocationUtils.showToastRes(msgId)
        }
        // 取消支付时回调1001
        payCallback?.invoke(false, if (responseCode == 2) 1001 else responseCode)
        payCallback = null

        val status = if (msgId != 0) {
            activity.getString(msgId)
        } else {
            "fail"
        }

        PayEventReporter.getInstance()
            .report(
                if (viewModel.isVip()) 1 else 2,
                step = 7,
                status = 0,
                errorMsg = status + ":" + responseCode,
                event = "client_pay_result"
            )
    }

    /**
     * Loading switches the dialog to the order-sync text. Success and Error each send a
     * verification report, dismiss the dialog, show a toast and then clear the callback.
     */
    private fun onVerifyResult(result: LoadResult<*>) {
        if (result is LoadResult.Success<*>) {
            // 验证成功
            PayEventReporter.getInstance().report(
                if (viewModel.isVip()) 1 else 2,
                orderId = (result.data as OrderResultBean?)?.orderId,
                step = 7,
                status = 1,
                event = "client_pay_verificate"
            )
            dismissLoading()
            LocationUtils.showToast(activity.getString(R.string.l_thirty_purchase_successful))
            payCallback?.invoke(true, 0)
            payCallback = null
        } else if (result is LoadResult.Loading) {
            showLoadingDialog(R.string.l_thirty_pay_success_sync_order)
        } else if (result is LoadResult.Error<*>) {
            // 验证失败
            PayEventReporter.getInstance().report(
                if (viewModel.isVip()) 1 else 2,
                step = 7,
                status = 0,
                errorMsg = result.message,
                event = "client_pay_verificate"
            )
            dismissLoading()
            if (!result.message.isNullOrEmpty()) {
                LocationUtils.showToast(result.message)
            }
            payCallback?.invoke(true, 0)
            payCallback = null
        }
    }

    /**
     * The dialog cannot be cancelled by back press or an outside tap, so its button is the only
     * way out, and that button calls payResult(false, 0).
     */
    private fun showMaxDaysDialog(payResult: (Boolean, Int) -> Unit) {
        val dialog = CommonDialog(
            activity,
            activity.getString(R.string.l_thirty_tip_vip_max_days),
            "",
            null,
            rightText = activity.getString(com.rentetia.baselibrary.R.string.got_it)
        ) { dialog, _ ->
            dialog.dismiss()
            payResult(false, 0)
        }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * msgId 0 means an empty message. Otherwise the text is looked up, and because the dialog
     * instance is shared, a second call replaces the first call's text.
     */
    private fun showLoadingDialog(msgId: Int) {
        getLoadingDialog()?.let {
            val msg = if (msgId == 0) {
                ""
            } else {
                activity.getString(msgId)
            }
            it.setMessage(msg)
        }
        getLoadingDialog()?.show()
    }

    /**
     * Dismisses only a dialog that has already been created and never creates one.
     */
    fun dismissLoading() {
        loadingDialog?.dismiss()
    }

}
