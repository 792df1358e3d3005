/*
 * Fills a poster share dialog from a model bean and its author: title, nickname, level, avatar, a
 * QR image for the share URL, and a poster bitmap loaded asynchronously through
 * PosterBitmapCallback. The share result callback given to the base class ignores every result.
 */
package unnamed

import android.app.Activity
import android.view.LayoutInflater
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R.mipmap
import com.rentetia.baselibrary.events.ThirtyShareType
import com.rentetia.baselibrary.weight.CRRadiusImageView
import com.rentetia.imagego.core.R
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libshare.ShareParamBean
import com.rentetia.model.bean.GroupModelSimpleBean

class PosterShareDialog(activity: Activity , permissionsCallback: PosterShareDialog2.PermissionCallback) :
    PosterShareDialog2<GroupModelSimpleBean<SimpleUserInfo>>(
        activity,
        SharePosterBinding.inflate(LayoutInflater.from(activity)),
        object : SharePanelPresenter.ShareCallback {
            override fun onShareResult(type: ThirtyShareType, code: Int) {

            }
        }, permissionsCallback) {



    private fun loadShareBitmap(shareBean: ShareParamBean) {
        ImageLoader.load(context, shareBean.shareBitmapUrl, PosterBitmapCallback(shareBean, this))
    }

    override fun onShareParamReady(shareBean: ShareParamBean, data: GroupModelSimpleBean<SimpleUserInfo>) {
        super.onShareParamReady(shareBean, data)
        val user = data.authorInfo
        val binding = viewBinding as SharePosterBinding
        binding.posterIv.setRoundType(CRRadiusImageView.RoundType.TOP)
        // The QR view is loaded from the share page URL, not from the bitmap URL.
        loadBgImage(binding.qrCodeLayout.qrCodeShowIv, shareBean.shareUrl)
        binding.nickNameTv.text = user?.nickName
        // A missing author shows level 0.
        binding.levelView.showLevel(user?.level ?: 0)
        binding.titleTv.text = shareBean.shareTitle
        binding.avatarIv.setTag(R.id.load_image_size, "w_75,h_75")
        ImageLoader.display(
            user?.avatarUrl,
            binding.avatarIv,
            placeHolder = mipmap.icon_avatar_default
        )
        // The poster and background are cleared only when the bitmap URL differs from the stored
        // one, so a repeat call with the same URL keeps the old image while it reloads. The stored
        // shareUrl field holds the last bitmap URL.
        if (shareUrl != shareBean.shareBitmapUrl) {
            shareUrl = shareBean.shareBitmapUrl
            binding.posterIv.setImageDrawable(null)
            clearBackground()
        }
        // The bitmap is requested again on every call, even when the URL is unchanged.
        loadShareBitmap(shareBean)
    }
}
