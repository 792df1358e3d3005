/*
 * Fills a poster share dialog from share parameters and a VideoDelayInfoBean: nickname, level,
 * avatar, share text, QR code, and then the poster image. The poster's ConstraintLayout dimension
 * ratio comes from the bitmap size in the share bean, or from a 306:207 default when that size is
 * zero. It is corrected once the image loads if the size was unknown. The loaded bitmap is
 * displayed and then passed to scaleAndBlur.
 */
package unnamed

import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.events.ThirtyShareType
import com.rentetia.baselibrary.weight.CRRadiusImageView
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libshare.ShareParamBean
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.VideoDelayInfoBean
import com.rentetia.ui.R as CommonR

/**
 * 3D打印-海报分享
 */
class PosterSharePanel(
    activity: Activity,
    permissionsCallback: PermissionCallback
) : PosterShareDialog2<VideoDelayInfoBean>(
    activity, MGroupPostDialogSharePosterBinding.inflate(LayoutInflater.from(activity)),
    object : SharePanelPresenter.ShareCallback{
        override fun onShareResult(type: ThirtyShareType, code: Int) {
        }
    },
    permissionsCallback
) {
    // 306/414 is about 0.739; images narrower than this are clamped to a 306:414 ratio.
    private val minRatio : Float = (306 / (306 + 108f)) // 最小比例
    // 306/207 is about 1.478; images wider than this are clamped to the default 306:207 ratio.
    private val maxRatio: Float = (306 / 207f) // 最大比例

    override fun onShareParamReady(shareBean: ShareParamBean, data: VideoDelayInfoBean) {
        super.onShareParamReady(shareBean, data)
        // Start time for the two debug logs that measure how long the poster takes to load.
        val time = System.currentTimeMillis()
        val userInfo = data.userInfo
        val binding = viewBinding as MGroupPostDialogSharePosterBinding
        binding.posterImage.roundType = CRRadiusImageView.RoundType.TOP

        val qrCodeView = binding.qrCodeLayout.qrCodeShowIv
        // 绑定二维码
        loadBgImage(qrCodeView, shareBean.shareUrl)

        // Missing user info gives an empty nickname and level 0.
        binding.nickNameView.text = userInfo?.nickName ?: ""

        binding.levelView.showLevel(userInfo?.level ?: 0)

        // 分享内容
        binding.contentText.maxLines = 3
        binding.contentText.text = shareBean.shareContext
        userInfo?.avatarUrl?.let { avatarUrl ->
            ImageLoader.display(avatarUrl, binding.avatarView, placeHolder = R.mipmap.icon_avatar_default)
        }

        // Default ratio used while the share bean carries no bitmap size; the load callback
        // replaces it after the image arrives.
        var ratio = "h,306:207"
        if (shareBean.bitmapWidth == 0 || shareBean.bitmapHeight == 0) {
            viewBinding.posterImage?.layoutParams?.let {
                if (it is ConstraintLayout.LayoutParams) {
                    it.dimensionRatio = ratio
                }
            }
        } else {
            // Example: 600x400 gives 1.5 > 1.478, so 306:207; 300x500 gives 0.6 < 0.739, so
            // 306:414; 400x400 gives 1.0 and keeps 400:400.
            val rate = shareBean.bitmapWidth * 1f / shareBean.bitmapHeight
            ratio = if (rate > maxRatio) {
                "h,306:207"
            } else if (rate < minRatio) {
                "h,306:414"
            } else {
                "h,${shareBean.bitmapWidth}:${shareBean.bitmapHeight}"
            }
            viewBinding.posterImage?.layoutParams?.let {
                if (it is ConstraintLayout.LayoutParams) {
                    it.dimensionRatio = ratio
                }
            }
        }

        // The image is reset to white and the background cleared only when the poster URL changes,
        // so a repeat with the same URL keeps the current poster while loading.
        if (this.shareUrl != shareBean.shareBitmapUrl) {
            this.shareUrl = shareBean.shareBitmapUrl
            viewBinding.posterImage?.setImageResource(CommonR.color.white)

            clearBackground()
        }

        loadPosterBitmap(shareBean, time)
    }

    /**
     * 加载海报图
     */
    private fun loadPosterBitmap(shareBean: ShareParamBean, time: Long) {
        LogUtils.d("YYYY", "time1=${System.currentTimeMillis() - time}")
        // Failures are reported only through onMessage, which logs them.
        ImageLoader.load(context, shareBean.shareBitmapUrl, object : ImageCallback2{
            override fun onMessage(msg: String?) {
                LogUtils.d("Poster", msg)
            }

            override fun onImage(bitmap: Bitmap?) {
                // A null or zero-sized bitmap logs an empty message and leaves the poster view
                // unchanged.
                bitmap ?: return onMessage("")

                if (bitmap.width == 0 || bitmap.height == 0) return onMessage("")

                // Only when the size was unknown: the size is stored in shareBean so later calls
                // take the sized branch, and the same clamping is applied.
                if (shareBean.bitmapWidth == 0 || shareBean.bitmapHeight == 0) {
                    shareBean.bitmapWidth = bitmap.width
                    shareBean.bitmapHeight = bitmap.height

                    val rate = shareBean.bitmapWidth * 1f / shareBean.bitmapHeight
                    val ratio = if (rate > maxRatio) {
                        "h,306:207"
                    } else if (rate < minRatio) {
                        "h,306:414"
                    } else {
                        "h,${shareBean.bitmapWidth}:${shareBean.bitmapHeight}"
                    }
                    ((viewBinding as MGroupPostDialogSharePosterBinding).posterImage.layoutParams
                            as ConstraintLayout.LayoutParams).dimensionRatio = ratio
                }
                (viewBinding as MGroupPostDialogSharePosterBinding).posterImage.setImageBitmap(bitmap)
                LogUtils.d("YYYY", "time2=${System.currentTimeMillis() - time}")

                // Hands the loaded bitmap to scaleAndBlur only after it has been displayed.
                this@PosterSharePanel.scaleAndBlur(bitmap)
            }
        })
    }
}
