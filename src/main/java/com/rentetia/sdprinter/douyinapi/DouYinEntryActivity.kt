/*
 * Receives the result that the Douyin open SDK sends back to the app and turns it into an EventBus
 * event or a relaunch of a Flutter screen. onCreate and onNewIntent pass the incoming intent to
 * DouYinOpenApi, which calls back onResp or onErrorIntent, and both of those finish the activity.
 * When the top component is a Flutter main activity, the callbacks only record callerComponent and
 * pendingIntent. onDestroy then forwards that intent through launchFlutterWithResult. A share
 * response also sets shareHandled, which makes onDestroy open DouYinBackActivity in a new task.
 */
package com.rentetia.sdprinter.douyinapi

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.rentetia.libthirty.bean.State
import com.rentetia.libthirty.bean.DouYinLoginEvent
import com.rentetia.libthirty.bean.DouYinShareEvent
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import com.postliu.douyin_login.DouyinLoginHandler
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler
import com.bytedance.sdk.open.aweme.common.model.BaseReq
import com.bytedance.sdk.open.aweme.common.model.BaseResp
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.aweme.share.Share
import org.greenrobot.eventbus.EventBus

class DouYinEntryActivity : Activity(), IApiEventHandler {

    /**
     * Set only by a share response, and read in onDestroy to decide whether to open the back
     * activity.
     */
    private var shareHandled = false
    /**
     * Filled together with pendingIntent when a Flutter screen is on top; onDestroy consumes
     * pendingIntent once and then clears it.
     */
    private var callerComponent: ComponentName? = null
    private var pendingIntent: Intent? = null

    private var openApi: DouYinOpenApi? = null

    /**
     * Requests from Douyin are ignored; only responses and intents the SDK cannot handle lead to
     * any work.
     */
    override fun onReq(req: BaseReq) {
    }

    override fun onErrorIntent(intent: Intent?) {
        val flutterComponent = resolveFlutterComponent()
        if (flutterComponent != null) {
            callerComponent = flutterComponent
            pendingIntent = intent
        } else {
            // With no Flutter screen to forward to, both listeners get an error, because no
            // response type is known at this point.
            EventBus.getDefault().post(DouYinLoginEvent(State.ERROR, ""))
            EventBus.getDefault().post(DouYinShareEvent(State.ERROR, ""))
        }
        finish()
    }

    override fun onResp(resp: BaseResp) {
        LogUtils.i("DouYinEntryActivity onResp msg:${resp.errorMsg}  resp: $resp")
        if (resp is Authorization.Response) {
            val result: State
            val msg: String?
            if (resp.isSuccess) {
                result = State.SUCCESS
                msg = resp.authCode
            } else if (resp.isCancel) {
                result = State.CANCEL
                msg = resp.errorMsg
            } else {
                LogUtils.e("DouYinEntryActivity Login Response ERROR-- Code:${resp.errorCode} Msg:${resp.errorMsg}")
                result = State.ERROR
                msg = resp.errorMsg
            }
            // With a Flutter screen on top, the computed result and msg are not posted; the
            // activity's current intent is stored instead and forwarded from onDestroy.
            val flutterComponent = resolveFlutterComponent()
            if (flutterComponent != null) {
                callerComponent = flutterComponent
                pendingIntent = intent
            } else {
                EventBus.getDefault().post(DouYinLoginEvent(result, msg ?: ""))
            }
        } else if (resp is Share.Response) {
            shareHandled = true
            val result: State
            val msg: String?
            if (resp.isSuccess) {
                result = State.SUCCESS
                msg = resp.shareState
            } else if (resp.isCancel) {
                result = State.CANCEL
                msg = resp.errorMsg
            } else {
                LogUtils.e("DouYinEntryActivity Share Response ERROR-- Code:${resp.errorCode} Msg:${resp.errorMsg}")
                result = State.ERROR
                msg = resp.errorMsg
            }
            // Share results are posted whatever screen is on top.
            EventBus.getDefault().post(DouYinShareEvent(result, msg ?: ""))
        }
        // finish() leads to onDestroy, where any pending forward or back navigation happens.
        finish()
    }

    /**
     * Matches the top component's class name by a case-insensitive suffix, so the package part is
     * ignored; for example, a.b.FlutterMainActivity matches, while a.b.MainActivity returns null.
     */
    fun resolveFlutterComponent(): ComponentName? {
        val topActivity = Utils.getTopComponent() ?: return null
        val cls = topActivity.className
        return if (cls.endsWith(".LoginFlutterMainActivity", true)
            || cls.endsWith(".OldFlutterMainActivity", true)
            || cls.endsWith(".FlutterMainActivity", true)) topActivity else null
    }

    /**
     * With no target, falls back to FlutterMainActivity in this app's package. CLEAR_TOP together
     * with SINGLE_TOP brings an existing instance forward through onNewIntent instead of stacking
     * a new one. The received intent travels inside the douyin_extra extra.
     */
    fun launchFlutterWithResult(data: Intent?, target: ComponentName?) {
        val intent = if (target != null) {
            Intent().apply { setClassName(this@DouYinEntryActivity, target.className) }

        } else {
            Intent().apply { setClassName(this@DouYinEntryActivity,"${packageName}.FlutterMainActivity") }
        }.apply {
            putExtra("douyin_callback", true)
            putExtra("douyin_extra", data)
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // The login handler sees the built intent before the activity is started.
        DouyinLoginHandler.handleCallback(intent)
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.i("DouYinEntryActivity onCreate extras: ${intent.extras}")
        openApi = DouYinOpenApiFactory.create(this)
        openApi?.handleIntent(intent, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Forwarding happens here, after finish(), so the Flutter activity is started only as this
        // activity is leaving.
        pendingIntent?.let {
            launchFlutterWithResult(it, callerComponent)
            pendingIntent = null
        }
        if (shareHandled) {
            try {
                val intent = Intent().apply {
                    component = ComponentName(
                        applicationContext.packageName,
                        "com.rentetia.libthirty.share.DouYinBackActivity"
                    )
                    // NEW_TASK is needed because the start goes through the application context,
                    // not an activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                applicationContext.startActivity(intent)
            } catch (t: Throwable) {
                LogUtils.e("DouYinEntryActivity onDestroy openComponent error:${t.message}")
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent keeps later reads of intent, such as the one in onResp, on
        // the newest delivery.
        setIntent(intent)
        openApi?.handleIntent(intent, this)
    }
}
