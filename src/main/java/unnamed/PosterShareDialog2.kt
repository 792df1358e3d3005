package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.events.ThirtyShareType
import com.rentetia.baselibrary.model.bean.SimpleInfoBean
import com.rentetia.libshare.ShareParamBean
import com.rentetia.libutils.ImageUtils
import java.io.File

/**
 * A poster share dialog: the poster of [T] (the subclass's [viewBinding], filled in
 * [onShareParamReady]) over its blurred image, with the share channels and "save" below. Saving or
 * sharing the poster asks [permissionsCallback] for the storage permission first; the screen calls
 * [onPermissionGranted] when it is granted.
 */
abstract class PosterShareDialog2<T>(
    protected val activity: Activity,
    val viewBinding: ViewDataBinding,
    shareCallback: SharePanelPresenter.ShareCallback,
    private val permissionsCallback: PermissionCallback
) : ShareActions<T> {

    interface PermissionCallback {
        fun onRequest(requestCode: Int)
    }

    val context: Context get() = activity

    /** The poster image now shown; a new one clears the old image and background. */
    var shareUrl: String? = null

    private val sharePresenter = SharePanelPresenter(activity, shareCallback)

    private var shareParam = ShareParamBean()

    /** The channel waiting for the permission, -1 for none. */
    private var pendingType = -1

    private val bgView = ImageView(activity).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    private val dialog: Dialog by lazy { createDialog() }

    private fun createDialog(): Dialog {
        val root = LayoutInflater.from(activity)
            .inflate(com.rentetia.libthirty.R.layout.l_thirty_common_poster_share_layout, null) as FrameLayout
        root.addView(bgView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        root.addView(viewBinding.root, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
        ).apply { setMargins(DensityUtils.dp(34f), 0, DensityUtils.dp(34f), 0) })
        val channels = LinearLayout(activity).apply { orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER }
        val items = ArrayList<SimpleInfoBean>(sharePresenter.channelItems)
        items.add(SimpleInfoBean(ThirtyShareType.IMAGE.v, com.rentetia.libthirty.R.string.l_thirty_save_poster, com.rentetia.ui.R.mipmap.ic_download_30x30))
        items.filter { it.isShow }.forEach { item ->
            channels.addView(TextView(activity).apply {
                setText(item.name)
                setTextColor(Color.WHITE)  // read on the black sheet
                gravity = Gravity.CENTER
                setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0)
                setOnClickListener { onChannelClick(item.id as Int) }
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        root.addView(channels, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
        ).apply { bottomMargin = DensityUtils.dp(24f) })
        root.setOnClickListener { dismiss() }
        return Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply { setContentView(root) }
    }

    /** Fills the poster with [shareBean] and [data]; subclasses bind their own views. */
    open fun onShareParamReady(shareBean: ShareParamBean, data: T) {
        shareParam = shareBean
    }

    override fun sharePoster(shareParam: ShareParamBean, data: T) {
        onShareParamReady(shareParam, data)
        dialog.show()
    }

    override fun getRequestCode(): Int = REQUEST_CODE

    override fun onPermissionGranted() {
        val type = pendingType
        pendingType = -1
        if (type != -1) {
            shareTo(type)
        }
    }

    override fun dismiss() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    private fun onChannelClick(type: Int) {
        pendingType = type
        permissionsCallback.onRequest(REQUEST_CODE)
    }

    /** Draws the poster and saves it to the gallery ([ThirtyShareType.IMAGE]) or shares it as a local image. */
    private fun shareTo(type: Int) {
        val poster = viewBinding.root
        if (poster.width == 0 || poster.height == 0) return
        val bitmap = Bitmap.createBitmap(poster.width, poster.height, Bitmap.Config.ARGB_8888)
        poster.draw(Canvas(bitmap))
        if (type == ThirtyShareType.IMAGE.v) {
            val saved = ImageUtils.saveBitmapToGallery(bitmap, Bitmap.CompressFormat.JPEG, 100, true)
            ToastUtils.show(activity.getString(if (saved != null) R.string.text_tip_save_successful else com.rentetia.libthirty.R.string.l_thirty_text_share_fail))
        } else {
            val app = sharePresenter.getTypeIcon(type)  // as BaseShareHelper.shareToChannel: non-zero names an app not installed
            if (app != 0) {
                ToastUtils.show(activity.getString(com.rentetia.libthirty.R.string.l_thirty_not_install, activity.getString(app)))
                return
            }
            val file = File(activity.cacheDir, "poster_share.jpg")
            if (ImageUtils.saveBitmapToFileMaxQuality(bitmap, file, Bitmap.CompressFormat.JPEG, true)) {
                shareParam.shareBitmapUrl = file.absolutePath
                sharePresenter.share(type, shareParam)
            }
        }
        dismiss()
    }

    /** Shows the QR code of [content] (the share link) in [view]. */
    fun loadBgImage(view: ImageView, content: String) {
        view.setImageBitmap(QrCodeGenerator.generate(activity, content, DensityUtils.dp(72f)))
    }

    fun clearBackground() {
        bgView.setImageDrawable(null)
    }

    /** Shows [bitmap], scaled down and blurred, behind the poster; [placeholderResId] when that fails. */
    fun scaleAndBlur(bitmap: Bitmap, placeholderResId: Int = 0) {
        val blurred = runCatching {
            val small = Bitmap.createScaledBitmap(bitmap, (bitmap.width / 8).coerceAtLeast(1), (bitmap.height / 8).coerceAtLeast(1), true)
            ImageUtils.blur(small, 10)
        }.getOrNull()
        if (blurred != null) {
            bgView.setImageBitmap(blurred)
        } else if (placeholderResId != 0) {
            bgView.setImageResource(placeholderResId)
        }
    }

    companion object {
        private const val REQUEST_CODE = 2315
    }
}
