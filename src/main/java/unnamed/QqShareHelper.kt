/*
 * Shares links and images to QQ chats and Qzone through the Tencent SDK and turns each outcome
 * into ShareCallback2 calls. Before each share, a time-based transaction id is stored in a
 * companion field and on the instance listener, and then a bundle is handed to the SDK. Results
 * come back as QQShareEvent posts on EventBus, either from that listener or from the one
 * handleActivityResult builds with the stored id. onMessageEvent forwards only events whose id
 * matches this helper's listener. The helper registers with EventBus when it is built, and
 * unregister must be called once it is no longer needed.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import com.rentetia.baselibrary.R
import com.rentetia.libthirty.bean.State
import com.rentetia.baselibrary.events.ThirtyShareType
import com.rentetia.libshare.ShareParamBean
import com.rentetia.libthirty.bean.QQShareEvent
import com.rentetia.libutils.LogUtils
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import java.nio.charset.Charset
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QqShareHelper(
    val activity: Activity,
    val shareCallback: ShareCallback2,
) {

    companion object {

        /**
         * This lives in the companion so that handleActivityResult, which has no helper instance,
         * can tag results with the id of the latest share made by any helper.
         */
        private var lastTransactionId = ""

        @JvmStatic
        fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
            when (requestCode) {
                // Returns true when the request code was handled here, so the caller can skip its
                // own handling. Any other code returns false.
                10103, 10104 -> {// QQ分享界面回调
                    Tencent.handleResultData(
                        data, QqShareHelper.ShareListener(lastTransactionId)
                    )
                    true
                }

                else -> {
                    false
                }

            }
    }

    /**
     * Created on the first use of isQqInstalled or a share call. On Android Q and later the SDK
     * also gets a fileprovider authority built from the package name.
     */
    private val tencentLazy = lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Tencent.createInstance(
                "YOUR_QQ_APP_ID",
                activity.applicationContext,
                "${activity.packageName}.fileprovider"
            )
        } else {
            Tencent.createInstance(
                "YOUR_QQ_APP_ID",
                activity.applicationContext
            )
        }
    }

    private val tencent: Tencent get() = tencentLazy.value

    var listener= QqShareHelper.ShareListener()

    private var shareType: ThirtyShareType = ThirtyShareType.QQ_IM

    init {
        // Because it registers in init, the helper keeps receiving events, and EventBus keeps a
        // reference to it, until unregister is called.
        Tencent.setIsPermissionGranted(true)
        EventBus.getDefault().register(this)
    }

    /**
     * Returns content unchanged when it fits in maxBytes in the given charset, which defaults to
     * UTF-8. Otherwise it cuts at a code point boundary and appends suffix, whose bytes are not
     * counted against maxBytes. Empty content gives an empty string, and any encoding error
     * returns the original text.
     */
    private fun truncateByBytes(
        content: String,
        maxBytes: Int,
        charsetName: String? = null,
        suffix: String? = null
    ): String {
        if (TextUtils.isEmpty(content)) {
            return ""
        }

        try {
            val charset = if (TextUtils.isEmpty(charsetName)) "UTF-8" else charsetName!!
            val bytes = content.toByteArray(Charset.forName(charset))

            if (bytes.size <= maxBytes) {
                return content
            } else {
                var result = content
                var bytesLength = 0
                val length = content.length
                var i = 0

                // Each code point is encoded separately. For example, "你好ab" in UTF-8 costs 3+3+1+1 = 8
                // bytes, so with maxBytes 7 the cut keeps "你好a".
                while (true) {
                    if (i >= length) {
                        return content
                    }
                    // Stepping by code point keeps surrogate pairs together: an emoji has a
                    // charCount of 2 and is never split in half.
                    val nextIndex = i + Character.charCount(content.codePointAt(i))
                    val temp = content.substring(i, nextIndex)
                    val tempBytes = temp.toByteArray(Charset.forName(charset))
                    bytesLength += tempBytes.size

                    if (bytesLength > maxBytes) {
                        result = content.substring(0, i)
                        break
                    }
                    i = nextIndex
                }

                try {
                    if (!TextUtils.isEmpty(suffix)) {
                        result += suffix
                    }
                } catch (e: Exception) {
                    // 什么都不做，维持现状
                }

                return result
            }
        } catch (e: Exception) {
            return content
        }
    }

    val isQqInstalled: Boolean
        get() = tencent.isQQInstalled(activity.application)


    fun unregister(){
        EventBus.getDefault().unregister(this)
    }

    private fun buildImageBundle(bean: ShareParamBean):Bundle{
        val params = Bundle()
        params.putInt(
            "req_type",
            5
        )
        params.putString(
            "imageLocalUrl",
            bean.shareBitmapUrl
        )
        params.putString(
            "appName",
            FormatUtils.getStringRes(null, R.string.app_name)
        )
        params.putInt(
            "cflag",
            2
        )
        return params
    }

    private fun buildQzoneImageBundle(bean: ShareParamBean):Bundle{
        val params = Bundle()
        params.putInt("req_type", 3)

        val imgUrlList = ArrayList<String>()
        imgUrlList.add(bean.shareBitmapUrl)
        params.putStringArrayList("imageUrl", imgUrlList)
        return params
    }

    private fun buildQqBundle(bean: ShareParamBean):Bundle{
        val params = Bundle()

        params.putInt("req_type", 1)
        // Title and summary are capped at 125 and 509 bytes before the ellipsis is added.
        params.putString(
            "title",
            truncateByBytes(bean.shareTitle, 125, null, "…")
        )
        params.putString(
            "summary",
            truncateByBytes(bean.shareContext, 509, null, "…")
        )

        params.putString("targetUrl", bean.shareUrl)
        // Only a non-empty image path is added to the bundle.
        if ("" != bean.shareBitmapUrl) {
            params.putString("imageUrl", bean.shareBitmapUrl)
        }

        params.putString(
            "appName",
            activity.getString(R.string.app_name)
        )
        params.putInt(
            "cflag",
            2
        )
        return params
    }

    //分享到qq
    fun shareToQq(bean: ShareParamBean) {
        shareType = ThirtyShareType.QQ_IM
        // Image shares get the image-only bundle, and all other shares get the link bundle with
        // title, summary and target URL.
        val params = if(bean.isImageShare()){
            buildImageBundle(bean)
        }else{
            buildQqBundle(bean)
        }
        // The id is set before the SDK call so that any result posted for this share carries a
        // matching id.
        lastTransactionId = System.currentTimeMillis().toString()
        listener.transactionId = lastTransactionId
        tencent.shareToQQ(activity, params, listener)
    }



    //分享到q空间
    @Throws(Exception::class)
    fun shareToQzone2(bean: ShareParamBean) {
        lastTransactionId = System.currentTimeMillis().toString()
        listener.transactionId = lastTransactionId
        shareType = ThirtyShareType.Q_ZONE
        // Image shares go through publishToQzone with a one-item image list. All other shares go
        // through shareToQzone with the link bundle.
        if(bean.isImageShare()){
            val params = buildQzoneImageBundle(bean)
            tencent.publishToQzone(activity, params, listener)
            return
        }

        val params = buildQzoneBundle(bean)
        tencent.shareToQzone(activity, params, listener)
    }

    private fun buildQzoneBundle(bean: ShareParamBean):Bundle{
        val params = Bundle()
        params.putInt("req_type", 1)

        // When isExchange is true the text fields swap, so shareContext becomes the title and
        // shareTitle becomes the summary. Any other value keeps the usual mapping. The limits are
        // 197 bytes for the title and 597 for the summary.
        if(bean.isExchange  ==  true){
            params.putString("title", truncateByBytes(bean.shareContext, 197, null, "…"))
            params.putString("summary", truncateByBytes(bean.shareTitle, 597, null, "…"))
        }else{
            params.putString("title", truncateByBytes(bean.shareTitle, 197, null, "…"))
            params.putString("summary", truncateByBytes(bean.shareContext, 597, null, "…"))
        }

        params.putString("targetUrl", bean.shareUrl)

        val imgUrlList = ArrayList<String>()
        imgUrlList.add(bean.shareBitmapUrl)
        params.putStringArrayList("imageUrl", imgUrlList)
        return params
    }

    /**
     * 接收qq分享回馈的结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: QQShareEvent) {
        LogUtils.i("Invitation", "BaseUiListener -- $lastTransactionId,${event.msg}")
        // Events from an earlier share are dropped here, and so are events from another helper
        // whose later share replaced the stored id.
        if(listener.transactionId != event.msg){
            //非本次分享，不用理
            return
        }
        // A cancel is reported through onStart, an error is always reported with code 0, and any
        // other state throws.
        when(event.code){
            State.SUCCESS -> {
                shareCallback.onSuccess(shareType,"QQ分享成功")

            }
            State.CANCEL -> {
                shareCallback.onStart(shareType,"取消了QQ分享")

            }
            State.ERROR -> {
                shareCallback.onError(shareType, 0,"QQ分享失败")

            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
    /**
     * Each callback posts a QQShareEvent carrying transactionId, so the result reaches
     * onMessageEvent on the main thread. onWarning only logs.
     */
    class ShareListener(var transactionId: String = "") : IUiListener {

        override fun onComplete(o: Any) {
            LogUtils.i("Invitation", "BaseUiListener -- onComplete $transactionId")
            EventBus.getDefault().post(QQShareEvent(State.SUCCESS,transactionId))

        }

        override fun onError(uiError: UiError) {
            LogUtils.e("QQShareListener onError ERROR-- Msg:$uiError")
            EventBus.getDefault().post(QQShareEvent(State.ERROR,transactionId))

        }

        override fun onCancel() {
            LogUtils.i("Invitation", "BaseUiListener -- onCancel")
            EventBus.getDefault().post(QQShareEvent(State.CANCEL,transactionId))
        }

        override fun onWarning(p0: Int) {
            LogUtils.e("QQShareListener -- onWarning = p0:$p0")
        }
    }

}
