/*
 * Poster share dialog for a small tool. When share parameters arrive, it fills the title, text and
 * QR image, then loads the share bitmap asynchronously. PosterBitmapListener receives that image
 * and sets the content view's aspect ratio from the bitmap if no size was known. It then shows the
 * bitmap and passes it to scaleAndBlur. The share callback only logs the result type and code with
 * toolId.
 */
package unnamed

import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetia.baselibrary.events.ThirtyShareType
import com.rentetia.baselibrary.model.bean.SmallToolsBean
import com.rentetia.baselibrary.weight.CRRadiusImageView
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libshare.ShareParamBean
import com.rentetia.libutils.LogUtils
import com.tencent.qcloud.tuicore.R

class SmallToolsPosterDialog(
    activity: Activity, permissionsCallback: PermissionCallback, var toolId: String = ""
) : PosterShareDialog2<SmallToolsBean>(
    activity, PosterShareLayoutBinding.inflate(LayoutInflater.from(activity)), object : SharePanelPresenter.ShareCallback {
        override fun onShareResult(type: ThirtyShareType, code: Int) {
            LogUtils.d("SToolsPoster", "type=$type, code=$code, toolId=$toolId")
        }
    }, permissionsCallback
) {

    private fun loadShareBitmap(shareBean: ShareParamBean) {
        ImageLoader.load(context, shareBean.shareBitmapUrl, PosterBitmapListener(shareBean, this))
    }

    override fun onShareParamReady(shareBean: ShareParamBean, data: SmallToolsBean) {
        super.onShareParamReady(shareBean, data)
        // toolId follows the latest data shown, replacing the constructor value.
        toolId = data.id
        (viewBinding as PosterShareLayoutBinding).run {
            loadBgImage(qrCodeLayout.qrCodeShowIv, shareBean.shareUrl)
            tvTitle.text = data.name
            tvContext.text = shareBean.shareContext
            ivContent.setRoundType(CRRadiusImageView.RoundType.TOP)
            val params = ivContent.layoutParams as ConstraintLayout.LayoutParams
            // A fixed 306:207 width-to-height ratio applies until onImage sets one from the
            // bitmap, which happens only when shareParam has no size yet.
            params.dimensionRatio = "h,306:207"
            // A new bitmap URL resets the image to white and clears the background so the old
            // poster does not linger; the bitmap is reloaded in either case.
            if (shareUrl != shareBean.shareBitmapUrl) {
                shareUrl = shareBean.shareBitmapUrl
                ivContent.setImageResource(R.color.white)
                clearBackground()
            }
            loadShareBitmap(shareBean)
        }
    }

    class PosterBitmapListener(
        private val shareParam: ShareParamBean, private val dialog: SmallToolsPosterDialog
    ) : ImageCallback2 {

        override fun onMessage(message: String?) {
            LogUtils.d("Poster", message)
        }

        override fun onImage(bitmap: Bitmap?) {
            // A null or zero-sized bitmap is only logged with an empty message, and the view keeps
            // its current image.
            if (bitmap == null || bitmap.width == 0 || bitmap.height == 0) {
                onMessage("")
            } else {
                // Sizes already on shareParam are kept, so the ratio comes from the first bitmap
                // only; e.g. a 600x400 bitmap sets "h,600:400".
                if (shareParam.bitmapWidth == 0 || shareParam.bitmapHeight == 0) {
                    shareParam.bitmapWidth = bitmap.width
                    shareParam.bitmapHeight = bitmap.height
                    (dialog.viewBinding as PosterShareLayoutBinding).ivContent.run {
                        val params = layoutParams as ConstraintLayout.LayoutParams
                        params.dimensionRatio = "h,${shareParam.bitmapWidth}:${shareParam.bitmapHeight}"
                    }
                }
                (dialog.viewBinding as PosterShareLayoutBinding).ivContent.setImageBitmap(bitmap)
                dialog.scaleAndBlur(bitmap)
            }
        }
    }

}
