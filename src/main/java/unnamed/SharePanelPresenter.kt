/*
 * Builds the lists of share targets shown in a share panel and sends the chosen target either to
 * ShareLauncher for system sharing or to the platform delegate. Platform callbacks are turned into
 * toasts plus a numeric result for the optional ShareCallback: 0 from onSuccess, 1 from onStart
 * and 2 from onError. The channel, share and more lists are empty whenever AppConfig.isEnabled()
 * is false, but defaultItems is not gated. Activity results must be forwarded through
 * handleActivityResult.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.events.ThirtyShareType
import com.rentetia.baselibrary.model.bean.SimpleInfoBean
import com.rentetia.libshare.ShareParamBean

class SharePanelPresenter(private val activity: Activity, private val callback: ShareCallback?) : ShareCallback2 {

    /**
     * true 外部打开分享面板, 底层需要显示toast
     */
    private var showSuccessToast = true

    /**
     * true 外部打开分享面板, 底层需要显示toast
     */
    @Suppress("unused")
    fun setShowSuccessToast(show: Boolean) {
        this.showSuccessToast = show;
    }

    /**
     * Not constructed until shareHelper is first read, for example by a system share.
     */
    private val shareHelperLazy = lazy { ShareLauncher(activity, this) }

    private var shareDelegate: ShareContract? = null

    init {
        // Assigned only here and never cleared in this class, so the ?. fallbacks below only come
        // into play because the property is declared nullable.
        shareDelegate = SharePlatformProvider(activity, this);
    }

    val delegateItems: MutableList<SimpleInfoBean>
        get() = shareDelegate?.getDefaultShareItems() ?: ArrayList()

    /**
     * 分享到第三方平台
     */
    val channelItems: MutableList<SimpleInfoBean>
        get() {
            // When AppConfig.isEnabled() is false, every channel list comes back empty.
            if (!AppConfig.isEnabled()) {
                return ArrayList()
            }
            return shareDelegate?.getShareItems() ?: ArrayList()
        }

    /**
     * 分享渠道的默认按钮[分享到社群][分享到群组]
     */
    val defaultItems: MutableList<SimpleInfoBean>
        get() {
            // Each getter builds a fresh list on every call, so a caller can change its copy
            // without affecting later reads.
            val defaultItems: MutableList<SimpleInfoBean> = ArrayList()
            defaultItems.add(
                SimpleInfoBean(
                    111,
                    R.string.m_group_text_community,
                    R.mipmap.icon_share_square,
                    true
                )
            )
            defaultItems.add(
                SimpleInfoBean(
                    222,
                    R.string.title_group,
                    R.mipmap.icon_share_circle,
                    true
                )
            )
            return defaultItems
        }

    /**
     * 分享的左右按钮[分享到社群][分享到群组][更多]
     */
    val shareItems: MutableList<SimpleInfoBean>
        get() {
            val items: MutableList<SimpleInfoBean> = ArrayList()
            if (AppConfig.isEnabled()) {
                // When enabled the order is community (111), group (222), then more (333). When
                // disabled the list is empty.
                items.addAll(this.defaultItems)
                items.addAll(this.moreItems)
            }
            return items
        }

    /**
     * 分享渠道的更多按钮
     */
    val moreItems: MutableList<SimpleInfoBean>
        get() {
            val moreItems: MutableList<SimpleInfoBean> = ArrayList()
            if (AppConfig.isEnabled()) {
                moreItems.add(
                    SimpleInfoBean(
                        333,
                        R.string.text_more,
                        R.mipmap.icon_people_more,
                        true
                    )
                )
            }
            return moreItems
        }

    val shareHelper: ShareLauncher
        get() = shareHelperLazy.value

    /**
     * Returns the resource id from the delegate's getTypeTitleRes, or 0 as the fallback.
     */
    fun getTypeIcon(typeV: Int): Int = shareDelegate?.getTypeTitleRes(typeV) ?: 0

    fun onDestroy() {
        shareDelegate?.onDestroy()
    }

    /**
     * 分享到第三方平台
     *
     * @param typeV  [ThirtyShareType] 类型
     * @param shareParam  [ShareParamBean] 分享参数
     */
    fun share(typeV: Int, shareParam: ShareParamBean) {
        // For example, share(333, p) picks the "more" button and sends p to shareHelper.share,
        // just like the system type. Ids 111 and 222 fall through to the delegate.
        when (typeV) {
            ThirtyShareType.SYSTEM.v,
            333 -> {
                // 系统分享 越过第三方渠道分享
                this.shareHelper.share(shareParam)
            }

            else -> {
                shareDelegate?.share(typeV, shareParam)
            }
        }
    }

    // region BaseShareCallback

    override fun onError(type: ThirtyShareType, code: Int, msg: Any?) {
        ToastUtils.show(activity.getString(com.rentetia.libthirty.R.string.l_thirty_text_share_fail))
        // Shows the failure toast, then reports code 2.
        callback?.onShareResult(type, 2)
    }

    override fun onSuccess(type: ThirtyShareType, msg: Any?) {
        // setShowSuccessToast(false) only hides this toast; the callback still receives 0.
        if (showSuccessToast) {
            ToastUtils.show(activity.getString(R.string.l_thirty_text_share_success))
        }
        callback?.onShareResult(type, 0)
    }

    override fun onStart(type: ThirtyShareType, msg: Any?) {
        // Shows the share-cancel string and reports code 1.
        ToastUtils.show(activity.getString(com.rentetia.libthirty.R.string.l_thirty_text_share_cancel))
        callback?.onShareResult(type, 1)
    }


    interface ShareCallback {
        /**
         * code is 0 after onSuccess, 1 after onStart and 2 after onError.
         */
        fun onShareResult(type: ThirtyShareType, code: Int)
    }

    // Endregion

    companion object {
        /**
         * 分享回调处理
         * 如果其他地方使用[SharePanelPresenter], 需要调用一次以确保回调可以被正确的处理
         */
        @JvmStatic
        fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
            // Static, so it needs no presenter instance and returns whatever the provider's
            // handler returns.
            return SharePlatformProvider.handleActivityResult(requestCode, resultCode, data)
        }
    }
}
