/*
 * Receives WeChat SDK callbacks for login and share and turns them into EventBus events. When the
 * top activity's class name ends with one of three Flutter main-activity suffixes, the incoming
 * intent goes to IntentRouter.forward and is not parsed here. Otherwise onCreate and onNewIntent
 * pass the intent to IWXAPI.handleIntent, which calls back onReq or onResp on this activity.
 * onResp picks a handler by response type, each handler posts a WXLoginEvent or WXShareEvent built
 * from errCode, and the activity then finishes.
 */
package com.rentetia.sdprinter.wxapi

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import com.rentetia.libthirty.bean.State
import com.rentetia.libthirty.bean.WXLoginEvent
import com.rentetia.libthirty.bean.WXShareEvent
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import unnamed.IntentRouter

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    /**
     * Created only on the non-forwarded path of onCreate, so it can still be null in onNewIntent;
     * the safe calls skip handling then.
     */
    private var api: IWXAPI? = null

    /**
     * 当前栈顶为 Flutter 主页面时返回其 ComponentName，否则返回 null
     */
    private fun findFlutterActivity(): ComponentName? {
        // Returns null when no top component is known; the three suffix checks pass true for
        // ignoreCase.
        val curTop = Utils.getTopActivityComponent() ?: return null
        if (!curTop.className.endsWith(".LoginFlutterMainActivity", true) &&
            !curTop.className.endsWith(".OldFlutterMainActivity", true) &&
            !curTop.className.endsWith(".FlutterMainActivity", true)
        ) {
            return null
        }
        return curTop
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.i("WXEntryActivity onCreate extras: ${intent.extras}")
        // Forwarding returns before the WeChat API is created, so the intent is not parsed here on
        // that path.
        findFlutterActivity()?.let {
            IntentRouter.forward(this, intent, it)
            return
        }
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        LogUtils.i("Invitation", "WXEntryActivity  onCreate")
        // A failure in handleIntent is only logged; no callback runs and this method does not
        // finish the activity.
        try {
            api?.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.i(e)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtils.i("Invitation", "WXEntryActivity  onNewIntent")
        // Updates getIntent() to the latest intent before it is forwarded or handled.
        setIntent(intent)
        findFlutterActivity()?.let {
            IntentRouter.forward(this, intent, it)
            return
        }

        api?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        LogUtils.i("Invitation", "WXEntryActivity  onReq ${req?.transaction} ")
    }


    override fun onResp(baseResp: BaseResp?) {
        LogUtils.i("Invitation", "WXEntryActivity  onResp")
        // A null response returns early, so finish is skipped in that case.
        if (baseResp == null) {
            return
        }
        when (baseResp.type) {
            ConstantsAPI.COMMAND_SENDAUTH -> handleLoginResponse(baseResp)
            ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> handleShareResponse(baseResp)
            else -> {}
        }
        // Runs after any non-null response, including types with no handler.
        finish()
        LogUtils.i("Invitation", "WXEntryActivity  onResp finish")
    }

    private fun handleShareResponse(baseResp: BaseResp) {
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                LogUtils.i("Invitation", "WXEntryActivity  onResponse ERR_USER_CANCEL-- ")
                // Each share event carries the response's transaction along with the state.
                EventBus.getDefault().post(WXShareEvent(State.CANCEL, baseResp.transaction))
            }

            BaseResp.ErrCode.ERR_OK -> {
                LogUtils.i("Invitation", "WXEntryActivity  onResponse ERR_OK-- ")
                EventBus.getDefault().post(WXShareEvent(State.SUCCESS, baseResp.transaction))
            }

            else -> {
                LogUtils.e("WXEntryActivity  Share Response ERROR-- Code:${baseResp.errCode} Msg:${baseResp.errStr}")
                EventBus.getDefault().post(WXShareEvent(State.ERROR, baseResp.transaction))
            }
        }
    }

    private fun handleLoginResponse(baseResp: BaseResp) {
        // Cancel and auth-denied both map to State.CANCEL with an empty string; success posts the
        // SendAuth code, and any other code posts errStr when the response is a SendAuth.Resp,
        // else an empty string.
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                LogUtils.i("Invitation", "WXEntryActivity  onResponse ERR_USER_CANCEL-- ")
                EventBus.getDefault().post(WXLoginEvent(State.CANCEL, ""))
            }

            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                LogUtils.i("Invitation", "WXEntryActivity  onResponse ERR_AUTH_DENIED-- ")
                EventBus.getDefault().post(WXLoginEvent(State.CANCEL, ""))
            }

            BaseResp.ErrCode.ERR_OK -> {
                LogUtils.i("Invitation", "WXEntryActivity  onResponse ERR_OK-- ")
                // Hard cast; only COMMAND_SENDAUTH responses reach this method through onResp.
                EventBus.getDefault().post(WXLoginEvent(State.SUCCESS, (baseResp as SendAuth.Resp).code))
            }

            else -> {
                LogUtils.e("WXEntryActivity Login Response ERROR-- Code:${baseResp.errCode} Msg:${baseResp.errStr}")
                EventBus.getDefault().post(WXLoginEvent(State.ERROR, ((baseResp as? SendAuth.Resp)?.errStr?:"")))
            }
        }
    }
}
