/*
 * Starts a WeChat app payment from server-supplied order fields and relays its outcome to one
 * pending callback. pay shows a toast and stops when WeChat is not installed. Otherwise it builds
 * a PayReq from the map, sends it on the main thread, stores the callback, and registers an
 * observer that drops the callback when the given lifecycle is destroyed. notifyPayResult must be
 * called later with the status; it invokes the stored callback at most once and then clears it.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import com.rentetia.baselibrary.BaseApplication
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 微信专用管理
 */
object WxPayManager {

    /**
     * Holds only the callback of the latest pay call; a newer call replaces an older one.
     */
    private var payResultList: ((payStatus: Int) -> Unit)? = null

    //微信分配的appId
    private const val APP_ID: String = "YOUR_WECHAT_APP_ID"

    val wxApi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(BaseApplication.appContext, APP_ID)
    }
    fun pay(activity: Lifecycle, data: Map<String, String>, l: (payStatus: Int) -> Unit) {
        if (!wxApi.isWXAppInstalled) {
            ToastUtils.show("未安装微信")
            return
        }
        activity.coroutineScope.launch(Dispatchers.Main) {
            val req = PayReq().apply {
                // A key missing from the map leaves the matching request field null.
                appId = data["appId"]
                partnerId = data["mchId"]
                prepayId = data["prepayId"]
                packageValue = "Sign=WXPay"
                nonceStr = data["nonceStr"]
                timeStamp = data["timeStamp"]
                sign = data["paySign"]
                extData = "app data"
            }
            req.checkArgs()
            wxApi.sendReq(req)
        }
        payResultList = l
        activity.addObserver(object :DefaultLifecycleObserver{
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                payResultList = null
                activity.removeObserver(this)
            }
        })
    }

    fun notifyPayResult(status: Int) {
        payResultList?.invoke(status)
        payResultList = null
    }
}
