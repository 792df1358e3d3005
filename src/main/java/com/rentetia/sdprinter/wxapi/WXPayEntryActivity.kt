/*
 * Receives WeChat SDK callbacks for pay results: onCreate builds an IWXAPI and hands it the launch
 * intent, onNewIntent stores and hands over later intents, and onResp finishes the activity and
 * forwards the errCode of responses whose type equals 5 to WxPayManager.
 */
package com.rentetia.sdprinter.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import unnamed.WxPayManager

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        api!!.handleIntent(intent, this)
    }

    //当微信启动时,接受intent参数,回调
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // Relies on api set in onCreate; onNewIntent only arrives on an instance that already
        // exists.
        api!!.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }


    override fun onResp(resp: BaseResp) {
        // finish only schedules teardown, so the notify call below still runs.
        finish()
        if (resp.type == 5) {
            WxPayManager.notifyPayResult(resp.errCode)
        }
    }

    companion object {
        const val TAG = "WXPayEntryActivity"
    }
}
