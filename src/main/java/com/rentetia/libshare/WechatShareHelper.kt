/*
 * Sends share requests to WeChat chats or the timeline and reports their outcome to a
 * ShareCallback2. The constructor registers the app with the SDK, subscribes to EventBus and
 * listens for refresh broadcasts, and unregister must later undo the last two. shareToSession and
 * shareToTimeline pass through sendMessage, which builds a video, image or webpage message and
 * stamps it with a transaction tag. onMessageEvent matches returned WXShareEvents against that tag
 * before calling the callback.
 */
package com.rentetia.libshare

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.text.TextUtils
import com.rentetia.libthirty.bean.State
import com.rentetia.baselibrary.events.ThirtyShareType
import com.rentetia.libthirty.bean.WXShareEvent
import com.rentetia.libutils.ImageUtils
import com.rentetia.libutils.LogUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mm.opensdk.constants.ConstantsAPI
import androidx.core.content.ContextCompat
import com.tencent.mm.opensdk.utils.ILog
import java.nio.charset.Charset
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.ShareCallback2

class WechatShareHelper(private val activity: Activity, private val shareBack: ShareCallback2) {
    private val wxApi: IWXAPI = WXAPIFactory.createWXAPI(activity.applicationContext, WX_APP_ID, true)
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Re-registers the app ID whenever WeChat broadcasts a refresh, keeping the
            // registration current.
            wxApi.registerApp(WX_APP_ID)
        }
    }
    /**
     * shareType and transaction hold only the latest send, so a result for an earlier request no
     * longer matches and is dropped.
     */
    private var shareType = ThirtyShareType.WX_IM
    private var transaction: String = ""

    init {
        EventBus.getDefault().register(this)
        wxApi.setLogImpl(LogAdapter())
        wxApi.registerApp(WX_APP_ID)
        // Registered as exported so a broadcast sent by another app can reach it.
        ContextCompat.registerReceiver(activity, receiver, IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP), ContextCompat.RECEIVER_EXPORTED)
    }

    private fun buildTransaction(type: String?): String {
        // A type of "video" at 1000 ms gives "video1000"; a null type gives the millis alone.
        return type?.let { "$it${System.currentTimeMillis()}" } ?: System.currentTimeMillis().toString()
    }

    fun isWechatInstalled(): Boolean {
        return wxApi.isWXAppInstalled
    }

    /**
     * Returns false without sending when WeChat is absent; true only means the request was issued,
     * and the real outcome arrives later through onMessageEvent.
     */
    fun shareToSession(shareContentBean: ShareParamBean): Boolean {
        return if (isWechatInstalled()) {
            sendMessage(shareContentBean, isTimeLine = false)
            true
        } else {
            false
        }
    }

    fun shareToTimeline(shareContentBean: ShareParamBean): Boolean {
        return if (isWechatInstalled()) {
            sendMessage(shareContentBean, isTimeLine = true)
            true
        } else {
            false
        }
    }

    /**
     * Video wins whenever a video path is set; otherwise a non-http bitmap path means an image
     * share and anything else a webpage.
     */
    private fun sendMessage(shareContentBean: ShareParamBean, isTimeLine: Boolean) {
        val req = SendMessageToWX.Req()
        shareType = when { isTimeLine -> ThirtyShareType.WX_TL else -> ThirtyShareType.WX_IM }
        val message = if (shareContentBean.isVideoShare()) {
            req.transaction = buildTransaction("video")
            buildVideoMessage(isTimeLine, shareContentBean)
        } else {
            // 分享图片或网页
            when {
                shareContentBean.isImageShare() -> {
                    buildImageMessage(isTimeLine, shareContentBean)
                }
                else -> {
                    buildWebpageMessage(isTimeLine, shareContentBean)
                }
            }
        }
        // 创建分享唯一标记
        transaction = buildTransaction(shareContentBean.shareUrl)
        // This overwrites the video tag set above, so every request carries the URL-plus-time tag
        // that onMessageEvent compares against.
        req.transaction = transaction
        req.message = message
        req.scene = if (isTimeLine) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        wxApi.sendReq(req)
    }

    private fun buildWebpageMessage(isTimeLine: Boolean, shareContentBean: ShareParamBean): WXMediaMessage {
        val webPage = WXWebpageObject()
        webPage.webpageUrl = shareContentBean.shareUrl
        val message = WXMediaMessage(webPage)
        // Title and text swap only for timeline webpage shares flagged isExchange; the 500 and
        // 1000 byte caps follow the swapped fields.
        if (isTimeLine && shareContentBean.isExchange) {
            message.title = truncateUtf8(shareContentBean.shareContext, 500, null, "…")
            message.description = truncateUtf8(shareContentBean.shareTitle, 1000, null, "…")
        } else {
            message.title = truncateUtf8(shareContentBean.shareTitle, 500, null, "…")
            message.description = truncateUtf8(shareContentBean.shareContext, 1000, null, "…")
        }
        // A null or empty thumbnail leaves thumbData unset rather than sending an empty array.
        if (shareContentBean.shareBitmapData?.isNotEmpty() == true) {
            message.thumbData = shareContentBean.shareBitmapData
        }
        return message
    }

    private fun buildImageMessage(isTimeLine: Boolean, shareContentBean: ShareParamBean): WXMediaMessage {
        // shareBitmapUrl is read as a local file path here, since isImageShare routes only
        // non-http values to this method.
        val bitmap: Bitmap? = ImageUtils.decodeFromPath(shareContentBean.shareBitmapUrl)
        val imageData = WXImageObject(bitmap)
        val message = WXMediaMessage(imageData)
        // Unlike webpages, image and video timeline shares always swap title and text, whatever
        // isExchange says.
        if (isTimeLine) {
            message.title = truncateUtf8(shareContentBean.shareContext, 500, null, "…")
            message.description = truncateUtf8(shareContentBean.shareTitle, 1000, null, "…")
        } else {
            message.title = truncateUtf8(shareContentBean.shareTitle, 500, null, "…")
            message.description = truncateUtf8(shareContentBean.shareContext, 1000, null, "…")
        }
        return message
    }

    private fun buildVideoMessage(isTimeLine: Boolean, shareContentBean: ShareParamBean): WXMediaMessage {
        val videoDate = WXVideoObject()
        videoDate.videoUrl  = shareContentBean.shareVideoPath
        val message = WXMediaMessage(videoDate)
        if (isTimeLine) {
            message.title = truncateUtf8(shareContentBean.shareContext, 500, null, "…")
            message.description = truncateUtf8(shareContentBean.shareTitle, 1000, null, "…")
        } else {
            message.title = truncateUtf8(shareContentBean.shareTitle, 500, null, "…")
            message.description = truncateUtf8(shareContentBean.shareContext, 1000, null, "…")
        }
        if (shareContentBean.shareBitmapData?.isNotEmpty() == true) {
            message.thumbData = shareContentBean.shareBitmapData
        }
        return message
    }

    /**
     * 按字节长度截断字符串（默认 UTF-8，超出时在末尾添加后缀）
     */
    private fun truncateUtf8(content: String, maxBytes: Int, charsetName: String? = null, tailString: String? = null): String {
        // Empty input returns an empty string; a charset lookup or encoding failure falls into the
        // catch and returns content unchanged.
        if (TextUtils.isEmpty(content)) return ""
        return try {
            val cs = if (TextUtils.isEmpty(charsetName)) "UTF-8" else charsetName!!
            val charset = Charset.forName(cs)
            val contentByteArray = content.toByteArray(charset)
            // Strings already within the limit come back as they are, without the suffix.
            if (contentByteArray.size <= maxBytes) return content
            var total = 0
            var end = -1
            val contentStrLength = content.length
            var i = 0
            // Walks by code point so a surrogate pair is never split; for "你好ab" with maxBytes 5,
            // the byte total runs 3 then 6, so end is 1 and the result is "你…".
            while (i < contentStrLength) {
                val count = Character.charCount(content.codePointAt(i))
                val current = content.substring(i, i + count)
                val bytes = current.toByteArray(charset)
                total += bytes.size
                if (total > maxBytes) {
                    end = i
                    break
                }
                i += count
            }
            if (end < 0) return content
            val result = content.substring(0, end)
            // The suffix is added after the cut, so the result can exceed maxBytes by the suffix's
            // own bytes, three for "…" in UTF-8.
            return if (!TextUtils.isEmpty(tailString)) {
                result + tailString
            } else {
                result
            }
        } catch (_: Exception) {
            content
        }
    }

    /**
     * Undoes the EventBus and receiver registrations made in init, so it pairs with each
     * constructed helper.
     */
    fun unregister() {
        EventBus.getDefault().unregister(this)
        activity.unregisterReceiver(receiver)
    }

    // 将微信 SDK 日志转发到 LogUtils
    private class LogAdapter : ILog {
        override fun v(tag: String?, msg: String?) {
            LogUtils.v(tag, msg)
        }

        override fun d(tag: String?, msg: String?) {
            LogUtils.d(tag, msg)
        }

        override fun i(tag: String?, msg: String?) {
            LogUtils.i(tag, msg)
        }

        override fun w(tag: String?, msg: String?) {
            LogUtils.w(tag, msg)
        }

        override fun e(tag: String?, msg: String?) {
            LogUtils.e(tag, msg)
        }
    }


    /**
     * Delivered on the main thread; events whose msg differs from the current transaction belong
     * to another request and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WXShareEvent) {
        if (event.msg != transaction) {
            return
        }
        when (event.code) {
            State.SUCCESS -> {
                shareBack.onSuccess(shareType, 1122)
                return
            }
            State.CANCEL -> {
                // A cancel is reported through onStart with a message, not through onError.
                shareBack.onStart(shareType, "取消了微信分享")
                return
            }
            State.ERROR -> {
                shareBack.onError(shareType, 0, "微信分享失败")
                return
            }
        }
    }

    companion object {
        private const val WX_APP_ID = "YOUR_WECHAT_APP_ID"
    }
}
