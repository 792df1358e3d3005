/*
 * Fills a circle's poster share dialog once share parameters arrive. onShareParamReady stores the
 * circle id and parameter, loads param.shareUrl into the QR view, and fills the count, name and
 * description fields. It then shows or hides the recommended-post block and, for a post, fills the
 * author, text and cover image. Last, it loads the share bitmap as the poster background. Both
 * image loads are asynchronous and log failures under the "Poster" tag.
 */
package unnamed

import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetia.baselibrary.events.ThirtyShareType
import com.rentetia.imagego.core.R
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libshare.ShareParamBean
import com.rentetia.libutils.LogUtils
import com.rentetia.m.group.model.CircleShareBean
import com.rentetia.m.group.model.PostInfoBean

/**
 * The superclass gets a share callback whose result handler is empty. circleId and shareParam are
 * overwritten each time onShareParamReady runs.
 */
public class CirclePosterShareDialog(
    activity: Activity,
    permissionsCallback: PosterShareDialog2.PermissionCallback,
    public var circleId: String = "",
    public var shareParam: ShareParamBean? = null
) : PosterShareDialog2<CircleShareBean>(activity, MGroupCircleDialogSharePosterBinding.inflate(LayoutInflater.from(activity)),
    object : SharePanelPresenter.ShareCallback {
        override fun onShareResult(type: ThirtyShareType, status: Int) {

        }

    }, permissionsCallback) {

    // The widest width:height ratio (about 1.478) kept as the cover's own frame; anything wider
    // uses 306:207.
    private val maxRatio = 306f / 207f

    // The narrowest ratio (about 0.739) kept as the cover's own frame; anything narrower uses
    // 306:414.
    private val minRatio = 306f / 414f

    // Calls super before filling views, then reads everything from data.groupInfoBean and
    // data.recommendPostInfo.
    override fun onShareParamReady(param: ShareParamBean, data: CircleShareBean) {
        super.onShareParamReady(param, data)
        circleId = data.groupInfoBean.id
        shareParam = param
        // The cast relies on the constructor having inflated MGroupCircleDialogSharePosterBinding
        // for the superclass.
        val binding = viewBinding as MGroupCircleDialogSharePosterBinding
        val bgImageUrl = param.shareUrl
        loadBgImage(binding.qrCodeLayout.qrCodeShowIv, bgImageUrl)
        binding.likeCountTv.text = FormatUtils.formatCountNullable(data.groupInfoBean.likeNumber)
        binding.postCountTv.text = FormatUtils.formatCountNullable(data.groupInfoBean.postCount)
        binding.circleNameTv.text = data.groupInfoBean.name
        binding.circleDescTv.text = data.groupInfoBean.description

        // Without a post, both the block and the cover are hidden. With one, only the block is
        // shown here, and loadCoverImage decides the cover's visibility.
        if (data.recommendPostInfo == null) {
            binding.recommendPostLayout.visibility = View.GONE
            binding.postCoverIv.visibility = View.GONE
        } else {
            binding.recommendPostLayout.visibility = View.VISIBLE
        }
        // Media type 4 shows the post title instead of its content. A null post gives false here.
        val hasDesignTitle = data.recommendPostInfo?.mediaType == 4
        data.recommendPostInfo?.run {
            authorUserInfo?.run {
                binding.authorNameTv.text = nickName
                binding.authorLevelView.showLevel(level)
                binding.authorAvatarIv.setTag(R.id.load_image_size, "w_75,h_75")
                ImageLoader.showBorder(
                    avatarUrl,
                    binding.authorAvatarIv,
                    placeHolder = com.rentetia.baselibrary.R.mipmap.icon_avatar_default
                )
            }
            // The Boolean result is ignored, because loadCoverImage sets the cover visibility
            // itself.
            loadCoverImage(this)
            if (hasDesignTitle) {
                binding.postContentTv.text = title
            } else {
                binding.postContentTv.text = content
            }
            // Type-1 posts allow 9 lines of text; all other types allow 3.
            if (mediaType == 1) {
                binding.postContentTv.maxLines = 9
            } else {
                binding.postContentTv.maxLines = 3
            }
        }
        // Runs whether or not there is a recommended post.
        loadShareBitmap(param)
    }


    // Takes the first media entry for types 2, 3 and 4. Size comes from coverWidth/coverHeight for
    // types 2 and 4, and from the nested video size for type 3. Any other type, or an empty media
    // list, leaves the URL empty, so the cover is hidden and false is returned.
    private fun loadCoverImage(postInfoBean: PostInfoBean): Boolean {
        var imageUrl = ""
        var weight = 0
        var height = 0
        if (postInfoBean.mediaType == 2) {
            val image = postInfoBean.media?.takeIf { it.isNotEmpty() }?.get(0)
            if (image != null) {
                imageUrl = image.url ?: ""
                weight = image.coverWidth ?: 0
                height = image.coverHeight ?: 0
            }
        } else if (postInfoBean.mediaType == 3) {
            val video = postInfoBean.media?.takeIf { it.isNotEmpty() }?.get(0)
            if (video != null) {
                imageUrl = video.url ?: ""
                weight = video.video?.width ?: 0
                height = video.video?.height ?: 0
            }
        } else {
            val image = if (postInfoBean.mediaType == 4) postInfoBean.media?.takeIf { it.isNotEmpty() }?.get(0) else null
            if (image != null) {
                imageUrl = image.url ?: ""
                weight = image.coverWidth ?: 0
                height = image.coverHeight ?: 0
            }
        }
        if (imageUrl.isNotEmpty()) {
            (viewBinding as MGroupCircleDialogSharePosterBinding).postCoverIv.visibility = View.VISIBLE
            // With known sizes the frame ratio is set now. Otherwise 306:207 is used until the
            // bitmap arrives and onImage recomputes it.
            if (weight != 0 && height != 0) {
                // Ratios outside [minRatio, maxRatio] fall back to fixed 306:414 / 306:207 frames
                val ratio = weight / height.toFloat()
                var w = "h,306:207"
                if (ratio > maxRatio) {
                    w = "h,306:207"
                } else if (ratio < minRatio) {
                    w = "h,306:414"
                } else {
                    w = "h,${weight}:${height}"
                }
                (viewBinding.postCoverIv.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
                    w
            } else {
                (viewBinding.postCoverIv.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
                    "h,306:207"
            }
            // The cover view stays visible with its frame ratio already set while this load is
            // pending.
            ImageLoader.load(
                context,
                imageUrl,
                object : ImageCallback2 {
                    override fun onMessage(message: String?) {
                        LogUtils.d("Poster", message)
                    }

                    override fun onImage(bitmap: Bitmap?) {
                        // A null or zero-sized bitmap is only logged through onMessage, leaving
                        // the cover visible but without an image.
                        if (bitmap == null || bitmap.width == 0 || bitmap.height == 0) {
                            onMessage("")
                        } else {
                            // Only reached when the media had no size. It writes the captured
                            // weight and height vars, then applies the same clamping to the
                            // bitmap's real size.
                            if (weight == 0 || height == 0) {
                                weight = bitmap.width
                                height = bitmap.height
                                val ratio = weight / height.toFloat()
                                val w: String
                                if (ratio > maxRatio) {
                                    w = "h,306:207"
                                } else if (ratio < minRatio) {
                                    w = "h,306:414"
                                } else {
                                    w = "h,${bitmap.width}:${bitmap.height}"
                                }
                                (viewBinding.postCoverIv.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
                                    w
                            }
                            viewBinding.postCoverIv.setImageBitmap(bitmap)
                        }
                    }

                })
            return true
        } else {
            (viewBinding as MGroupCircleDialogSharePosterBinding).postCoverIv.visibility = View.GONE
            return false
        }
    }

    // Loads shareBitmapUrl into posterBgIv. A valid bitmap is shown first and then passed to
    // scaleAndBlur.
    private fun loadShareBitmap(param: ShareParamBean) {
        ImageLoader.load(
            context,
            param.shareBitmapUrl,
            object : ImageCallback2 {
                override fun onMessage(message: String?) {
                    LogUtils.d("Poster", message)
                }

                override fun onImage(bitmap: Bitmap?) {
                    if (bitmap == null || bitmap.width == 0 || bitmap.height == 0) {
                        onMessage("")
                    } else {
                        (viewBinding as MGroupCircleDialogSharePosterBinding).posterBgIv.setImageBitmap(bitmap)
                        scaleAndBlur(bitmap)
                    }
                }

            })
    }
}
