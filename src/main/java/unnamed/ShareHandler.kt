package unnamed

import android.app.Activity
import com.rentetia.baselibrary.events.ThirtyShareType
import com.rentetia.baselibrary.model.bean.SimpleInfoBean
import com.rentetia.libthirty.bean.ShareParamBean

/**
 * The share channels of a share menu, shared through [SharePanelPresenter]. The listener hears the
 * result code of each share: 0 shared, 1 cancelled, 2 failed.
 */
class ShareHandler(activity: Activity, private val listener: OnPlatformClickListener?) : SharePanelPresenter.ShareCallback {

    interface OnPlatformClickListener {
        fun onPlatformClick(platform: Int)
    }

    private val panel = SharePanelPresenter(activity, this)

    override fun onShareResult(type: ThirtyShareType, code: Int) {
        listener?.onPlatformClick(code)
    }

    /** The name of the app that [type] needs and that is not installed, as a string resource; 0 when none. */
    fun notInstalledAppNameRes(type: Int): Int = panel.getTypeIcon(type)

    fun shareItems(): MutableList<SimpleInfoBean> = panel.shareItems

    fun share(type: Int, param: ShareParamBean) = panel.share(type, com.rentetia.libshare.ShareParamBean(
        param.shareTitle, param.shareContext, param.shareUrl, param.shareBitmapUrl, param.shareBitmapData, param.isExchange))

    fun release() = panel.onDestroy()
}
