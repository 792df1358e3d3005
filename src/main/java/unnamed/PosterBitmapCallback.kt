/*
 * Receives a loaded poster bitmap, shows it in the dialog's poster view and passes it to the
 * dialog's scaleAndBlur with a placeholder.
 */
package unnamed

import android.graphics.Bitmap
import com.rentetia.libshare.ShareParamBean
import com.rentetia.libutils.LogUtils
import com.rentetia.ui.R.mipmap

internal class PosterBitmapCallback(
    private val shareBean: ShareParamBean,
    private val dialog: PosterShareDialog
) : ImageCallback2 {
    override fun onMessage(msg: String?) {
        LogUtils.d("Poster", msg)
    }

    override fun onImage(bitmap: Bitmap?) {
        // A null or zero-sized bitmap only logs an empty message and leaves the poster untouched.
        if (bitmap == null || bitmap.width == 0 || bitmap.height == 0) {
            onMessage("")
            return
        }
        // Bean dimensions are filled from the bitmap only while either one is still zero.
        if (shareBean.bitmapWidth == 0 || shareBean.bitmapHeight == 0) {
            shareBean.bitmapWidth = bitmap.width
            shareBean.bitmapHeight = bitmap.height
        }
        val binding = dialog.viewBinding as SharePosterBinding
        binding.posterIv.setImageBitmap(bitmap)
        dialog.scaleAndBlur(
            bitmap,
            placeholderResId = mipmap.ic_model_bg_default_360x360
        )
    }
}
