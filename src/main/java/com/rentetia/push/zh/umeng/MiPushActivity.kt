/*
 * Handles a click on a vendor-channel notification. It reads the "body" extra as JSON and copies
 * linkType (as an int) and linkUrl from its "extra" object into a Bundle. It then routes to
 * "/main/splash" and closes itself. A parse failure still routes there, with an empty Bundle.
 */
package com.rentetia.push.zh.umeng

import android.content.Intent
import android.os.Bundle
import com.rentetia.libutils.LogUtils
import com.umeng.message.UmengNotifyClickActivity
import org.json.JSONObject
import com.didi.drouter.api.DRouter

/**
 * Umeng 小米推送跳转中转 Activity
 */
class MiPushActivity : UmengNotifyClickActivity() {

    override fun onMessage(intent: Intent) {
        super.onMessage(intent)
        val body = intent.getStringExtra("body")
        intent.getStringExtra("id")
        LogUtils.d("umeng 厂商 UmengNotifyClickActivity body = $body")

        // 用 try-catch 包裹整个解析与跳转，防止跳转失败或解析异常闪退
        try {
            // A null body becomes unparsable input, so that case always ends in the catch branch.
            val json = JSONObject(body ?: "")
            val extra = json.getJSONObject("extra")
            val bundle = Bundle()

            if (extra.has("linkType")) {
                // A non-numeric linkType such as "abc" gives null and is left out of the Bundle
                // rather than stored.
                val linkType = extra.getString("linkType").toIntOrNull()
                if (linkType != null) bundle.putInt("linkType", linkType)
            }
            if (extra.has("linkUrl")) {
                bundle.putString("linkUrl", extra.getString("linkUrl"))
            }

            navigateToMain(bundle)
        } catch (e: Throwable) {
            LogUtils.d("umeng 厂商 UmengNotifyClickActivity 异常:" + e.message)
            // 解析失败也跳转到主页面
            navigateToMain(Bundle())
        }
    }

    fun navigateToMain(bundle: Bundle) {
        DRouter.build("/main/splash")
            .putExtras(bundle)
            .start(this)
        // The activity closes right after starting the route, so it does not stay behind the
        // destination page.
        finish()
    }
}
