/*
 * Maps each share type value to one of three SDK helpers (WeChat, QQ, Douyin), each made on first
 * use with the activity and callback. getTypeTitleRes reports a missing app, getShareItems lists
 * the five channels, share sends the parameters to the matching helper, and onDestroy unregisters
 * only the helpers that were made.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import com.rentetia.baselibrary.events.ThirtyShareType
import com.rentetia.baselibrary.model.bean.SimpleInfoBean
import com.rentetia.libshare.ShareParamBean
import com.rentetia.libshare.WechatShareHelper
import com.rentetia.libthirty.R

/**
 * The share channels of the app: WeChat chat and Moments, QQ and Qzone, and Douyin, each through
 * its SDK helper, which reports to [callback].
 */
internal class SharePlatformProvider(
    private val activity: Activity,
    private val callback: ShareCallback2
) : ShareContract {

    /**
     * Kept as Lazy objects, not delegated properties, so onDestroy can ask isInitialized and never
     * builds a helper only to unregister it.
     */
    private val wechat = lazy { WechatShareHelper(activity, callback) }
    private val qq = lazy { QqShareHelper(activity, callback) }
    private val douYin = lazy { DouYinShareHelper(activity, callback) }

    /** The app's name when the channel's app is not installed, else 0. */
    override fun getTypeTitleRes(typeV: Int): Int? = when (typeV) {
        // Asking here creates the helper. For example, WX_TL with WeChat installed gives 0 and
        // without it gives R.string.l_thirty_wx; a type outside the five gives 0, so null is never
        // returned.
        ThirtyShareType.WX_IM.v, ThirtyShareType.WX_TL.v -> if (wechat.value.isWechatInstalled()) 0 else R.string.l_thirty_wx
        ThirtyShareType.QQ_IM.v, ThirtyShareType.Q_ZONE.v -> if (qq.value.isQqInstalled) 0 else R.string.l_thirty_qq
        ThirtyShareType.DY.v -> if (douYin.value.isDouYinInstalled()) 0 else R.string.l_thirty_dy
        else -> 0
    }

    override fun getDefaultShareItems(): MutableList<SimpleInfoBean> = getShareItems()

    /**
     * A new list is built on each call, so a caller may change it without touching later results.
     */
    override fun getShareItems(): MutableList<SimpleInfoBean> = arrayListOf(
        SimpleInfoBean(ThirtyShareType.WX_IM.v, R.string.l_thirty_text_wx, R.mipmap.l_thirty_share_ic_wx),
        SimpleInfoBean(ThirtyShareType.WX_TL.v, R.string.l_thirty_text_timeline, R.mipmap.l_thirty_share_ic_timeline),
        SimpleInfoBean(ThirtyShareType.QQ_IM.v, R.string.l_thirty_text_qq, R.mipmap.l_thirty_share_ic_qq),
        SimpleInfoBean(ThirtyShareType.Q_ZONE.v, R.string.l_thirty_text_qzone, R.mipmap.l_thirty_share_ic_qzone),
        SimpleInfoBean(ThirtyShareType.DY.v, R.string.l_thirty_dy, R.mipmap.l_thirty_ic_dy_2)
    )

    override fun share(typeV: Int, shareParam: ShareParamBean) {
        // A type value matching none of the branches sends nothing and reaches no callback.
        when (typeV) {
            ThirtyShareType.WX_IM.v -> wechat.value.shareToSession(shareParam)
            ThirtyShareType.WX_TL.v -> wechat.value.shareToTimeline(shareParam)
            ThirtyShareType.QQ_IM.v -> qq.value.shareToQq(shareParam)
            ThirtyShareType.Q_ZONE.v -> qq.value.shareToQzone2(shareParam)
            ThirtyShareType.DY.v -> douYin.value.share(shareParam)
        }
    }

    override fun onDestroy() {
        if (wechat.isInitialized()) wechat.value.unregister()
        if (qq.isInitialized()) qq.value.unregister()
        if (douYin.isInitialized()) douYin.value.unregister()
    }

    companion object {
        @JvmStatic
        fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
            QqShareHelper.handleActivityResult(requestCode, resultCode, data)
    }
}
