/*
 * Shows one page per entry in covers: the cover image over a background view, with a tap opening a
 * full-screen preview of every cover URL. getView either inflates a new item or reuses a passed
 * ViewGroup, then calls bindCover. bindCover resets the background, loads the picture, and for
 * covers found in userCovers starts loadBlurBackground once the image arrives. The blur is built
 * on the IO dispatcher and applied on the main dispatcher behind a tag check. userCovers can be
 * replaced through updateUserCovers and affects only later bindings.
 */
package unnamed

import android.graphics.RenderEffect
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libutils.ImageUtils
import com.rentetia.libutils.LogUtils
import com.rentetia.model.bean.ModeCoverInfo
import com.rentetia.modulemodel.R
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ModeCoverAdapter(private val activity: AppCompatActivity, val covers: ArrayList<ModeCoverInfo>, private var userCovers: List<ModeCoverInfo>? = null) : BaseCoverAdapter() {

    override fun getCount(): Int {
        return covers.size
    }

    override fun getView(position: Int, convertView: View?): View {
        // A view that is not a ViewGroup is treated like a missing one, so a fresh item is
        // inflated instead of reused.
        if (convertView == null || convertView !is ViewGroup) {
            val binding = ModeCoverItemBinding.inflate(LayoutInflater.from(activity))
            // The handler keeps this position; the preview URL list is filled from covers on the
            // first tap and reused on later taps.
            binding.pictureView.clickWithTrigger {
                if (loadedUrls.size == 0) {
                    for (info in covers) {
                        loadedUrls.add(info.url)
                    }
                }
                PicturePreviewLauncher.openPreview(position, loadedUrls, activity, currentMode = true)
            }
            // Tagging the picture view with its ModeCoverInfo lets a later reuse tell which cover
            // it last showed.
            binding.pictureView.setTag(R.id.m_model_tag_image, covers[position])
            val current = covers[position]
            // A cover counts as user-uploaded when an equal element is in userCovers; a null list
            // means none are.
            bindCover(
                userUpload = (userCovers?.indexOf(current) ?: -1) != -1,
                path = current.url,
                pictureView = binding.pictureView,
                bgView = binding.bgView
            )
            return binding.root
        } else {
            val viewGroup: View = convertView
            val imageView = viewGroup.findViewById<AppCompatImageView>(R.id.pictureView)
            val bgView = viewGroup.findViewById<AppCompatImageView>(R.id.bgView)
            (imageView.getTag(R.id.m_model_tag_image) as? ModeCoverInfo)?.let {
                // The tap handler is replaced only when the reused view last showed a different
                // URL; with the same URL the existing handler and its position are kept.
                if (!TextUtils.equals(covers[position].url, it.url)) {
                    imageView.clickWithTrigger {
                        if (loadedUrls.size == 0) {
                            for (info in covers) {
                                loadedUrls.add(info.url)
                            }
                        }
                        PicturePreviewLauncher.openPreview(position, loadedUrls, activity, "4", true)
                    }
                }
            }
            imageView.setTag(R.id.m_model_tag_image, covers[position])
            bindCover(userUpload = (userCovers?.indexOf(covers[position]) ?: -1) != -1, path = covers[position].url, pictureView = imageView, bgView = bgView)
            return viewGroup
        }
    }

    private val loadedUrls = ArrayList<String>()

    /**
     * Tagging the background view with path lets the main-thread step in loadBlurBackground
     * confirm the view still belongs to this cover. Any earlier blur effect is cleared on Android
     * S and later.
     */
    fun bindCover(userUpload: Boolean, path: String, pictureView: AppCompatImageView, bgView: AppCompatImageView) {
        bgView.setTag(R.id.m_model_tag_image, path)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            bgView.setRenderEffect(null)
        }
        if (userUpload) {
            bgView.setImageDrawable(ColorDrawable(ContextCompat.getColor(activity, com.rentetia.ui.R.color.dn_F1F3F8_0A0B0D)))
        } else {
            bgView.setImageResource(com.rentetia.ui.R.mipmap.ic_model_bg_default)
        }
        ImageLoader.display(path, pictureView, com.rentetia.baselibrary.R.drawable.bg_model_default, listener = object : ImageCallback {
            override fun onSuccess(drawable: Drawable?) {
                // Only user uploads with a non-null drawable get a blurred background; load errors
                // are ignored.
                if (userUpload && drawable != null) {
                    loadBlurBackground(path, drawable, bgView)
                }
            }

            override fun onError(msg: String) {}
        })
    }

    fun loadBlurBackground(path: String, drawable: Drawable, imageView: AppCompatImageView) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            try {
                val drawableWidth = drawable.intrinsicWidth
                val drawableHeight = drawable.intrinsicHeight
                val drawableAspectRatio = drawableWidth.toFloat() / drawableHeight.toFloat()
                val imageWidth = imageView.width
                val imageHeight = imageView.height
                // Example: a 1080x1920 drawable gives 0.5625 and a 1080x1080 view gives 1.0, a gap
                // of 0.4375, so the blur is built; a 1000x1000 drawable in a 1000x1020 view
                // differs by about 0.02 and is left alone.
                val viewAspectRatio = imageWidth.toFloat() / imageHeight.toFloat()
                // 只有在比例差异较大时才进行高斯模糊处理
                if (abs(drawableAspectRatio - viewAspectRatio).toDouble() > 0.05f) {
                    LogUtils.d("PicturePagerAdapter 加载高斯模糊 drawableAspectRatio:${drawableAspectRatio} viewAspectRatio:${viewAspectRatio} path:${path}")
                    // 将Drawable转换为Bitmap
                    val bitmap = ImageUtils.drawableToBitmap(drawable)
                    val bitmapCenterCrop = ImageUtils.centerCrop(bitmap, imageWidth, imageHeight)
                    // On Android S and later the view applies the blur as a RenderEffect over the
                    // cropped bitmap; on older versions the bitmap itself is blurred before
                    // switching to the main dispatcher.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        g(Dispatchers.Main) {
                            if (isStillBound(imageView, path)) {
                                val renderEffect = RenderEffect.createBlurEffect(25f, 25f, Shader.TileMode.MIRROR)
                                imageView.setRenderEffect(renderEffect)
                                imageView.setImageBitmap(bitmapCenterCrop)
                            }
                        }
                    } else {
                        val blurBitmap = ImageUtils.blur(bitmapCenterCrop, 25)
                        g(Dispatchers.Main) {
                            if (isStillBound(imageView, path)) {
                                imageView.setImageBitmap(blurBitmap)
                            }
                        }
                    }
                }
            } catch (t: Throwable) {
                // Any failure is only logged, so the placeholder background stays.
                LogUtils.e("PicturePagerAdapter 加载高斯模糊失败 error:${t.message} path:${path}")
            }
        }
    }

    /**
     * Returns true when the tag matches path and also when no tag is set.
     */
    private fun isStillBound(imageView: AppCompatImageView, path: String): Boolean {
        val bound = imageView.getTag(R.id.m_model_tag_image)
        return bound == null || bound == path
    }

    fun updateUserCovers(userCovers: List<ModeCoverInfo>?) {
        this.userCovers = userCovers
    }
}
