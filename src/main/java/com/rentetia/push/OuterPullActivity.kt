/*
 * Receives a push-click launch routed to /main/pull, records the click, then forwards the intent
 * extras to /main/splash and closes itself. All the work happens in initView. It parses the extras
 * into link and message fields, creates a fresh trace id, and treats the launch as a cold start
 * when at most one activity is on the stack. After tracking the click, it either strips the
 * payload (failure) or adds to it (success), depending on linkType.
 */
package com.rentetia.push

import android.os.Bundle
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.libutils.Utils
import com.didi.drouter.annotation.Router
import java.util.UUID
import unnamed.AnalyticsTracker
import com.didi.drouter.api.DRouter

@Router(path = "/main/pull")

class OuterPullActivity : BaseConfigActivity() {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun setupContentView() {

    }

    override fun getLayoutId(): Int {
       return 0
    }

    override fun initView() {
        val extras = this.intent.extras
        val traceId = UUID.randomUUID().toString()
        // 页面栈中不超过一个页面时视为冷启动
        val coldStart = Utils.getActivityList().size <= 1
        // linkType may arrive as a number or a string; a missing or non-numeric value becomes 0.
        // For example, "abc" becomes 0 and takes the failure branch below.
        val linkType = extras?.get("linkType")?.toString()?.toIntOrNull() ?: 0
        val msgType = extras?.get("msgType")?.toString().orEmpty()
        val msgTypeId = extras?.get("msgTypeId")?.toString().orEmpty()
        val pushMessageId = extras?.getString("_pushMessageId").orEmpty()
        // Takes the first non-blank value among msgId, message_id and id, in that order. For
        // example, msgId="" and message_id="42" gives "42"; if none are set, the result is "".
        val messageId = listOf("msgId", "message_id", "id").firstNotNullOfOrNull { key -> extras?.get(key)?.toString()?.takeIf { it.isNotBlank() } }
            ?: ""
        AnalyticsTracker.instance.trackPushMsgClick(msgTypeId, msgType, pushMessageId, messageId, linkType, traceId, coldStart)
        
        if (linkType <= 0) {
            AnalyticsTracker.instance.trackPushJumpResult(traceId, "failure", errorCode = "INVALID_PAYLOAD")
            extras?.let { original ->
                val forward = Bundle(original)
                forward.remove("linkType")
                forward.remove("pushTraceId")
                DRouter.build("/main/splash").putExtras(forward).start(this)
            }
        } else {
            extras?.apply {
                putString("pushTraceId", traceId)
                putBoolean("pushColdStart", coldStart)
                if (messageId.isNotEmpty()) putString("messageId", messageId)
                if (msgTypeId.isNotEmpty()) putInt("msgTypeId", msgTypeId.toIntOrNull() ?: 0)
            }?.let { bundle ->
                DRouter.build("/main/splash").putExtras(bundle).start(this)
            }
        }
        finish()
    }

   
}
