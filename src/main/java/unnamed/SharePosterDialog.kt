/*
 * Builds a share-poster dialog for a post: once share parameters are ready it fills in the
 * author's nickname, level and avatar, the text, a QR code for the share URL and the poster image.
 * The poster's aspect ratio is set up front from known bitmap sizes, or from a temporary default,
 * and is corrected once the image loads. After the bitmap arrives it is shown and passed to
 * scaleAndBlur.
 */
package unnamed

import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetia.baselibrary.weight.CRRadiusImageView
import com.rentetia.imagego.core.R
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libshare.ShareParamBean
import com.rentetia.libutils.LogUtils
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.baselibrary.events.ThirtyShareType

/**
 * 分享图Dialog
 */
class SharePosterDialog(activity: Activity, permissionsCallback: PosterShareDialog2.PermissionCallback) :
    PosterShareDialog2<PostInfoBean>(
        activity,
        PosterShareBinding.inflate(LayoutInflater.from(activity)),
        object : SharePanelPresenter.ShareCallback {
            /**
             * Share results are ignored by this dialog.
             */
            override fun onShareResult(type: ThirtyShareType, code: Int) {}
        },
        permissionsCallback
    ) {

    override fun onShareParamReady(shareBean: ShareParamBean, data: PostInfoBean) {
        super.onShareParamReady(shareBean, data)
        val bindingH = viewBinding as PosterShareBinding
        val start = System.currentTimeMillis()
        data.let {
            val userInfo = it.authorUserInfo
            // With mediaType 4, the title is shown in at most two lines; for any other type, the
            // share content is shown in at most three lines.
            val isMusic = it.mediaType == 4
            bindingH.posterIv.setRoundType(CRRadiusImageView.RoundType.TOP)
            loadBgImage(bindingH.qrCodeLayout.qrCodeShowIv, shareBean.shareUrl)
            bindingH.nickNameTv.setText(userInfo?.nickName)
            bindingH.levelView.showLevel(userInfo?.level ?: 0)
            if (isMusic) {
                bindingH.contentTv.maxLines = 2
                bindingH.contentTv.text = shareBean.shareTitle
            } else {
                bindingH.contentTv.maxLines = 3
                bindingH.contentTv.text = shareBean.shareContext
            }
            bindingH.avatarIv.setTag(R.id.load_image_size, "w_75,h_75")
            ImageLoader.showBorder(
                userInfo?.avatarUrl,
                bindingH.avatarIv,
                0,
                0,
                com.rentetia.baselibrary.R.mipmap.icon_avatar_default,
                0,
                null,
                false
            )

            //如果有图片高宽，提前根据高宽调整比例
            if (shareBean.bitmapWidth != 0 && shareBean.bitmapHeight != 0) {
                // The ratio is clamped between the two limits, so 1000x500 (2.0) becomes
                // "h,306:207", 600x1200 (0.5) becomes "h,306:414", and 800x800 keeps "h,800:800";
                // the "h," prefix tells ConstraintLayout to derive the height from the width.
                val ratio = shareBean.bitmapWidth * 1.0f / shareBean.bitmapHeight
                var size = ""
                if (ratio > wideRatio) { //宽图
                    size = "h,306:207"
                } else if (ratio < narrowRatio) { //长图
                    size = "h,306:414"
                } else {
                    size = "h," + shareBean.bitmapWidth + ":" + shareBean.bitmapHeight
                }
                val layoutParams = bindingH.posterIv.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.dimensionRatio = size
            }else{
                //源图尺寸未知，临时赋值
                val layoutParams = bindingH.posterIv.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.dimensionRatio = "h,306:207"
            }
            //如果图片链接改变，之前的内容回退
            if(shareUrl!=shareBean.shareBitmapUrl){
                shareUrl = shareBean.shareBitmapUrl
                bindingH.posterIv.setImageResource(com.rentetia.ui.R.color.white)
                clearBackground()
            }
            loadShareBitmap(shareBean, start)
        }
    }

    /**
     * 加载图片
     */
    fun loadShareBitmap(shareBean: ShareParamBean, time: Long) {
        LogUtils.d("YYYY", "time1=${System.currentTimeMillis() - time}")
        ImageLoader.load(context, shareBean.shareBitmapUrl, object : ImageCallback2 {
            override fun onMessage(msg: String?) {
                LogUtils.d("Poster", msg)
            }

            override fun onImage(bitmap: Bitmap?) {
                // A null or zero-sized bitmap is only reported through onMessage and leaves the
                // poster as it was.
                if (bitmap == null || bitmap.width == 0 || bitmap.height == 0) {
                    onMessage("")
                } else {
                    // Sizes are measured only when they were unknown; they are stored back into
                    // shareBean so that later calls can set the ratio before loading.
                    if (shareBean.bitmapWidth == 0 || shareBean.bitmapHeight == 0) {
                        shareBean.bitmapWidth = bitmap.width
                        shareBean.bitmapHeight = bitmap.height
                        val ratio = shareBean.bitmapWidth * 1.0f / shareBean.bitmapHeight
                        var size = ""
                        if (ratio > wideRatio) {
                            size = "h,306:207"
                        } else if (ratio < narrowRatio) {
                            size = "h,306:414"
                        } else {
                            size =
                                "h," + shareBean.bitmapWidth + ":" + shareBean.bitmapHeight
                        }
                        val layoutParams = (viewBinding as PosterShareBinding).posterIv.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.dimensionRatio = size
                    }
                    (viewBinding as PosterShareBinding).posterIv.setImageBitmap(bitmap)
                    LogUtils.d("YYYY", "time2=${System.currentTimeMillis() - time}")
                    scaleAndBlur(bitmap)
                }
            }
        })
    }

    // These limits equal 306/207 and 306/414, the same proportions used by the clamped
    // dimension-ratio strings.
    private val wideRatio = 1.4782609f
    private val narrowRatio = 0.73913044f
}
