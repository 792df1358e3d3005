/*
 * Fills a poster dialog for a medal. showShare builds the share parameters in the current language
 * with a link keyed by medal and user, then hands them to sharePoster; onShareParamReady writes
 * them into the poster's views.
 */
package unnamed

import android.app.Activity
import android.view.LayoutInflater
import com.rentetia.baselibrary.events.ThirtyShareType
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libshare.ShareParamBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libuser.model.bean.MedalInfoEntity
import com.rentetia.libutils.LogUtils

/**
 * The poster of an awarded medal (its icon, name and description with the medal page's link),
 * shared to a channel or saved.
 */
class SharePopup(activity: Activity, permissionsCallback: PermissionCallback) :
    PosterShareDialog2<MedalInfoEntity>(
        activity, PosterShareLayoutBinding.inflate(LayoutInflater.from(activity)), object : SharePanelPresenter.ShareCallback {
            /**
             * Share results are only logged; nothing else reacts to them.
             */
            override fun onShareResult(type: ThirtyShareType, code: Int) {
                LogUtils.d("MedalPoster", "type=$type, code=$code")
            }
        }, permissionsCallback
    ) {

    fun showShare(info: MedalInfoEntity) {
        val lang = LanguageHelper.getCurrentLanguage()
        // The key joins medal id and user id with an underscore, e.g. "12_34"; with no login token
        // the user part is the text "null".
        val url = LocalizedUrls.getMedalShareUrl(AppConfig.isOverseas, "${info.medalIdStr}_${LoginConstant.loginTokenInfo?.userId}")
        sharePoster(ShareParamBean(info.getName(lang), info.getDesc(lang), url, info.icon), info)
    }

    override fun onShareParamReady(shareBean: ShareParamBean, data: MedalInfoEntity) {
        // The base handling runs before this binding's views are filled.
        super.onShareParamReady(shareBean, data)
        (viewBinding as PosterShareLayoutBinding).run {
            loadBgImage(qrCodeLayout.qrCodeShowIv, shareBean.shareUrl)
            tvTitle.text = shareBean.shareTitle
            tvContext.text = shareBean.shareContext
            ImageLoader.loadImage(shareBean.shareBitmapUrl, ivContent)
        }
    }
}
