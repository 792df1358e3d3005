/*
 * Shows an image in a cropping view, keeps a crop rectangle in that view's pixel space and cuts
 * bitmaps by that rectangle. The constructor inflates the layout once. showCropView then attaches
 * it, picks or creates the crop view for a position and, after a delay, calls updateCropRect. That
 * call stores the rectangle, draws it on the line view and later hands it to the crop view. Both
 * crop methods return null until the rectangle has been set once.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.RectF
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.sdprinter.imageprint.ImagePrint3DActivity
import com.rentetia.sdprinter.imageprint.PhotoFrameType
import com.rentetia.sdprinter.imageprint.R
import com.rentetia.sdprinter.imageprint.view.ImageBaseInfoBean
import com.rentetia.sdprinter.imageprint.view.ImageLineView
import com.yalantis.ucrop.view.GestureCropImageView
import java.io.File

/**
 * 图片裁剪控制器：
 * - 负责加载图片、创建/管理 GestureCropImageView；
 * - 根据缩放信息计算裁剪矩形并同步到 lineView，按该矩形生成 Bitmap；
 * - 维护裁剪视图缓存，避免重复创建。
 */
open class ImageCropController(
    private val activity: ImagePrint3DActivity,
    private val container: ViewGroup
) {
    /** 裁剪主区域 LayoutParams */
    val layoutParams by lazy {
        createLayoutParams()
    }

    private var rootView: View? = null
    private var lineView: ImageLineView? = null
    private var cropFrame: FrameLayout? = null
    private var cropFile: File? = null
    private var cropRect: RectF? = null
    private var imageContainer: View? = null
    /** 当前用于裁剪的 cropView。 */
    private var cropView: GestureCropImageView? = null
    private var starView: AppCompatImageView? = null
    /** cropView 缓存，按 position 复用。 */
    private val cropViewCache = HashMap<Int, GestureCropImageView>()

    /**
     * Runs at construction, so the child view fields are filled before any other method runs; the
     * root has no parent until showCropView adds it.
     */
    init {
        inflateView()
    }

    /**
     * 创建 GestureCropImageView。
     * 禁用旋转。
     */
    fun createCropView(): GestureCropImageView {
        return GestureCropImageView(activity).apply {
            isRotateEnabled = false
        }
    }

    /**
     * 加载图片并回传基础信息。
     * 根据宽高比调整 starView 尺寸后再回调。
     */
    fun loadImageAndReport(callback: (ImageBaseInfoBean) -> Unit) {
        val imagePath = activity.getCurrentModelName()
        val image = BitmapFactory.decodeFile(imagePath)
        starView?.setImageBitmap(image)
        val aspectRatio = image.width * 1f / image.height
        // Example: a 2000 x 1000 image gives ratio 2.0, so its width is the screen width minus
        // 20dp and its height half that. A 1000 x 2000 image gives 0.5, so its height is the
        // screen height minus 370dp and its width half that.
        if (aspectRatio >= 1) {
            starView?.layoutParams?.apply {
                this.width = ScreenUtils.getScreenWidth() - DensityUtils2.dp2px(20f)
                this.height = (this.width / aspectRatio).toInt()
            }
        } else {
            starView?.layoutParams?.apply {
                this.height = ScreenUtils.getScreenHeight() - DensityUtils2.dp2px(370f)
                this.width = (this.height * aspectRatio).toInt()
            }
        }
        // scaleY is always 1 here, so a later updateCropRect with these values takes its
        // ratio-based branch.
        callback(ImageBaseInfoBean(scaleX = aspectRatio, scaleY = 1f))
    }

    /** 创建裁剪主区域 LayoutParams */
    private fun createLayoutParams(): ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )

    /** 加载布局并获取各子视图。 */
    private fun inflateView() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.m_3dprint_size, null)
        cropFrame = rootView?.findViewById(R.id.cropFl)
        starView = rootView?.findViewById(R.id.starIv)
        lineView = rootView?.findViewById(R.id.lineView)
        imageContainer = rootView?.findViewById(R.id.imageCl)
    }

    /**
     * Renders the current crop view into a bitmap of its own size and cuts the stored rectangle
     * out of it. A negative left or top becomes 0, and width or height is cut back where the
     * rectangle passes the right or bottom edge.
     */
    fun cropCurrentView(): Bitmap? {
        val rect = cropRect ?: return null
        val viewBitmap = Bitmap.createBitmap(
            cropView?.width ?: 0,
            cropView?.height ?: 0,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(viewBitmap)
        cropView?.draw(canvas)
        var left = rect.left.toInt()
        var top = rect.top.toInt()
        if (left < 0) left = 0
        if (top < 0) top = 0
        var width = rect.width().toInt()
        var height = rect.height().toInt()
        if (left + width > viewBitmap.width) {
            width = viewBitmap.width - left
        }
        if (top + height > viewBitmap.height) {
            height = viewBitmap.height - top
        }
        return Bitmap.createBitmap(viewBitmap, left, top, width, height)
    }

    /**
     * 基于 Uri 生成裁剪后的 Bitmap。
     * 若原图宽度不足屏幕宽度，按比例放大后再裁剪。
     */
    fun cropBitmapFromUri(uri: Uri): Bitmap? {
        val rect = cropRect ?: return null
        val bitmap = ImageLoader.loadBitmap(activity, uri)
        val processed = if (bitmap != null) {
            // Example: on a 1080 px wide screen, a 540 x 800 image gets scale 2 and becomes 1080 x
            // 1600; images at least as wide as the screen are used unscaled.
            val scale = ScreenUtils.getScreenWidth() * 1f / bitmap.width
            val scaled = if (bitmap.width < ScreenUtils.getScreenWidth()) {
                Bitmap.createScaledBitmap(
                    bitmap,
                    ScreenUtils.getScreenWidth(),
                    (scale * bitmap.height).toInt(),
                    true
                )
            } else {
                bitmap
            }
            val left = if (rect.left.toInt() < 0) 0 else rect.left.toInt()
            val top = if (rect.top.toInt() < 0) 0 else rect.top.toInt()
            val width = if (left + rect.width().toInt() > scaled.width) {
                scaled.width - left
            } else {
                rect.width().toInt()
            }
            val height = if (top + rect.height().toInt() > scaled.height) {
                scaled.height - top
            } else {
                rect.height().toInt()
            }
            // A rectangle lying wholly outside the bitmap leaves a width or height of zero or
            // less, and null is returned instead of a bitmap.
            if (width > 0 && height > 0) {
                Bitmap.createBitmap(scaled, left, top, width, height)
            } else {
                null
            }
        } else {
            null
        }
        return processed
    }

    /**
     * 根据图片缩放信息更新裁剪矩形。
     * - scaleX/scaleY 决定裁剪矩形在 cropView 中的宽高比例。
     */
    fun updateCropRect(reset: Boolean = false, scaleX: Float?, scaleY: Float?) {
        // The crop view's size is 0 until it has been laid out, and callers in this class post
        // this call with a delay after adding the view.
        val finalWidth = cropView?.width?.toFloat() ?: 0f
        val finalHeight = cropView?.height?.toFloat() ?: 0f
        val left: Float
        val right: Float
        val top: Float
        val bottom: Float

        // Example for scaleY 1 with a 1000 x 1200 view and scaleX 0.8: left 100, right 900, height
        // 800 / 0.8 = 1000, top 100, bottom 1100. Otherwise the rectangle spans the full width,
        // with height width * scaleY, centred vertically.
        if (scaleY == 1f) {
            left = (finalWidth - (scaleX ?: 0f) * finalWidth) / 2
            right = finalWidth - left
            val newHeight = (right - left) / (scaleX ?: 1f)
            top = (finalHeight - newHeight) / 2
            bottom = finalHeight - top
        } else {
            val imageHeight = finalWidth * (scaleY ?: 0f)
            top = (finalHeight - imageHeight) / 2
            bottom = top + imageHeight
            left = 0f
            right = finalWidth
        }
        val rect = RectF(left + 1, top + 1, right - 1, bottom - 1)
        cropRect = rect
        lineView?.setRect(rect)
        // The delayed block reads the cropRect field when it runs, so the latest update made
        // within the 300 ms is the one passed to the crop view.
        cropView?.postDelayed({
            cropView?.setCropRect(cropRect)
        }, 300)
    }

    /**
     * 展示裁剪视图。
     * - content 既可以是 Bitmap，也可以是图片 Uri；
     * - 通过缓存避免重复创建 cropView。
     */
    open fun showCropView(content: Any?, position: Int, imageInfo: ImageBaseInfoBean?) {
        // A view can have only one parent, so the root is removed from wherever it sits before it
        // is added to this container again.
        val parent = rootView?.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(rootView)
        }
        container.addView(rootView)

        if (activity.getFrameType() == PhotoFrameType.FRAME_SPE) {
            lineView?.setVisibility(View.GONE)
            imageContainer?.setVisibility(View.VISIBLE)
        }

        // A cached view keeps its image, so no reload is done; the rect is recomputed for it.
        if (cropViewCache.containsKey(position)) {
            cropView = cropViewCache[position]
            cropFrame?.removeAllViews()
            cropFrame?.addView(cropView, layoutParams)
            cropView?.postDelayed({
                updateCropRect(scaleX = imageInfo?.scaleX, scaleY = imageInfo?.scaleY)
            }, 200)
        } else {
            // The new view is cached before any image is set. Content that is neither a Bitmap nor
            // a Uri leaves it empty, and no crop rectangle is computed for it.
            cropView = createCropView().also { cropViewCache[position] = it }
            cropFrame?.removeAllViews()
            cropFrame?.addView(cropView, layoutParams)
            if (content is Bitmap) {
                cropView?.setImageBitmap(content)
                cropView?.postDelayed({
                    updateCropRect(scaleX = imageInfo?.scaleX, scaleY = imageInfo?.scaleY)
                }, 200)
            } else if (content is Uri) {
                // Each Uri load replaces cropFile with a new output file in the ImageCache disk
                // cache dir, named by the current time in milliseconds.
                cropFile = File(FileUtils.getDiskCacheDir(activity, "ImageCache"), "avatar_crop_" + System.currentTimeMillis())
                cropView?.setImageUri(content, Uri.fromFile(cropFile))
                cropView?.postDelayed({
                    updateCropRect(scaleX = imageInfo?.scaleX, scaleY = imageInfo?.scaleY)
                }, 200)
            }
        }
    }
}
