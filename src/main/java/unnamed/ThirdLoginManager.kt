package unnamed

import android.app.Activity
import android.content.Intent
import com.rentetia.account.model.bean.BindAccountEvent
import com.rentetia.baselibrary.model.bean.SimpleInfoBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libthirty.R
import com.rentetia.libthirty.bean.State
import com.rentetia.libthirty.bean.ThirtyLoginType
import com.rentetia.libthirty.bean.ThirtyUserInfoEvent
import com.rentetia.libthirty.bean.WXLoginEvent
import com.rentetia.libthirty.model.ThirtyLoginService
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Binds and unbinds social accounts of the logged-in user: starts the platform's SDK and hands its
 * answer to [callback]. Nothing is bound here: the page's presenter sends the answer to the server.
 */
class ThirdLoginManager(private val activity: Activity, private val callback: ThirtyLoginCallback) {

    private val disposables = CompositeDisposable()
    private val repository = LoginRepository(disposables)
    private var tencent: Tencent? = null
    private var pendingType = 0

    private val qqListener = object : IUiListener {
        override fun onComplete(response: Any?) {
            val json = response as? JSONObject
            deliver(BindAccountEvent(ThirtyLoginType.QQ.v, json?.optString("access_token"), null))
        }

        override fun onError(error: UiError?) {
            finishWithout()
        }

        override fun onCancel() {
            finishWithout()
        }

        override fun onWarning(code: Int) {}
    }

    /** The platforms offered: WeChat and QQ at home, Google and Facebook abroad; scene 1 is the settings list. */
    fun getPlatformList(scene: Int): ArrayList<SimpleInfoBean> {
        val setting = scene == 1
        return if (AppConfig.isDomestic) {
            arrayListOf(
                SimpleInfoBean(ThirtyLoginType.WX.v, R.string.l_thirty_wx, if (setting) R.mipmap.l_thirty_setting_ic_wx else R.mipmap.l_thirty_ic_wx_2),
                SimpleInfoBean(ThirtyLoginType.QQ.v, R.string.l_thirty_qq, if (setting) R.mipmap.l_thirty_setting_ic_qq else R.mipmap.l_thirty_ic_qq_2)
            )
        } else {
            arrayListOf(
                SimpleInfoBean(ThirtyLoginType.GOOGLE.v, R.string.l_thirty_google, if (setting) R.mipmap.l_thirty_setting_google else R.mipmap.l_thirty_login_google),
                SimpleInfoBean(ThirtyLoginType.FACEBOOK.v, R.string.l_thirty_facebook, if (setting) R.mipmap.l_thirty_setting_facebook else R.mipmap.l_thirty_login_facebook)
            )
        }
    }

    /** Asks the platform [type] to authorise this app; its answer comes back as a BindAccountEvent. */
    fun authorize(type: Int) {
        pendingType = type
        callback.onStart()
        when (type) {
            ThirtyLoginType.WX.v -> {
                val api = WXAPIFactory.createWXAPI(activity, WX_APP_ID, true)
                api.registerApp(WX_APP_ID)
                if (!api.isWXAppInstalled) {
                    finishWithout()
                    return
                }
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this)
                }
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "bind"
                if (!api.sendReq(req)) {
                    finishWithout()
                }
            }
            ThirtyLoginType.QQ.v -> {
                val qq = tencent ?: Tencent.createInstance(QQ_APP_ID, activity.applicationContext).also { tencent = it }
                qq.login(activity, "all", qqListener)
            }
            // No sign-in SDK of these platforms is in the app: the authorisation ends unanswered.
            else -> finishWithout()
        }
    }

    /** Reads the WeChat profile of the account that logged in ([openId]/[accessToken]) for the bind page. */
    fun bindThirty(type: Int, openId: String?, accessToken: String?) {
        if (type != ThirtyLoginType.WX.v || openId.isNullOrEmpty() || accessToken.isNullOrEmpty()) {
            return
        }
        val service = ExtendedRetrofitClient.createService(ThirtyLoginService::class.java)
        disposables.add(
            ExtendedRetrofitClient.applySchedulers(
                service.getWxUserInfo(params = mapOf("access_token" to accessToken, "openid" to openId))
            ).subscribe({ info: ThirtyUserInfoEvent ->
                if (info.errcode == 0) {
                    callback.onResult(info)
                }
            }, { })
        )
    }

    /** Unbinds the platform [type] from the logged-in account. */
    fun unbind(type: Int, callback: ResultCallback2<Boolean>) {
        val service = ExtendedRetrofitClient.createService(ThirtyLoginService::class.java)
        repository.request(service.unBindThirtyLogin(repository.body("type" to type)), callback) { true }
    }

    /** True when the result was the QQ login's, which it hands to the QQ SDK. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (pendingType == ThirtyLoginType.QQ.v && requestCode == QQ_REQUEST_LOGIN) {
            Tencent.handleResultData(data, qqListener)
            return true
        }
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWxLogin(event: WXLoginEvent) {
        if (pendingType != ThirtyLoginType.WX.v) {
            return
        }
        if (event.code == State.SUCCESS) {
            deliver(BindAccountEvent(ThirtyLoginType.WX.v, null, event.msg))
        } else {
            finishWithout()
        }
    }

    /** Gives up waiting for the platform's answer. */
    fun cancel() {
        pendingType = 0
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun release() {
        cancel()
        disposables.clear()
    }

    private fun deliver(event: BindAccountEvent) {
        cancel()
        callback.onResult(event)
    }

    private fun finishWithout() {
        cancel()
        callback.onCancel()
    }

    companion object {
        private const val WX_APP_ID = "YOUR_WECHAT_APP_ID"
        private const val QQ_APP_ID = "YOUR_QQ_APP_ID"
        /** The request code of the QQ SDK's login activity (Constants.REQUEST_LOGIN). */
        private const val QQ_REQUEST_LOGIN = 11101
    }
}
