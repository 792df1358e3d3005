/*
 * Lets the user pick a horizontal band of an image and returns it as a PNG file. start passes the
 * image URI and a height-to-width ratio. Once the crop view has the image, a rectangle of full
 * view width and that ratio is centred vertically and given to both the crop view and the overlay.
 * On confirm, the crop view is drawn into a bitmap and the rectangle is cut out and saved. The
 * file path goes back to the caller under "url" with RESULT_OK.
 */
package com.rentetia.m.group.module.publish.cover

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import unnamed.DensityUtils2
import unnamed.FileUtils
import unnamed.StatusBarUtils
import unnamed.clickWithTrigger
import com.rentetia.m.group.databinding.MGroupActivityCropBinding
import com.rentetia.ui.R
import java.io.File
import java.io.FileOutputStream
import com.rentetia.baselibrary.R as CommonR
import com.rentetia.m.group.R as GroupR

class LongPhotoCropActivity : BaseCameraPermissionActivity() {
    companion object Launcher {
        @JvmStatic
        fun start(context: Activity, url: String, scale: Float, requestCode: Int) {
            val intent = Intent(context, LongPhotoCropActivity::class.java)
            intent.putExtra("data", url)
            intent.putExtra("scale", scale)
            context.startActivityForResult(intent, requestCode)
        }
    }
    private var binding: MGroupActivityCropBinding? = null
    /**
     * Destination URI handed to the crop view, named with a timestamp so repeated crops get
     * distinct files.
     */
    private lateinit var cacheFile: File
    /**
     * Null until applyCropRect runs; while it is null, captureCrop returns an empty path.
     */
    private var cropRect: RectF? = null

    override fun setupContentView() {
        binding = MGroupActivityCropBinding.inflate(layoutInflater)
        setContentView(binding?.root)
    }

    override fun getLayoutId(): Int = GroupR.layout.m_group_activity_crop

    override fun onAfterCreate() {
        intent.getStringExtra("data")?.run {
            cacheFile = File(
                FileUtils.getCacheDir(this@LongPhotoCropActivity, "ImageCache"),
                "avatar_crop_" + System.currentTimeMillis()
            )
            val destinationUri: Uri = Uri.fromFile(cacheFile)
            binding?.cropView?.setImageUri(Uri.parse(this), destinationUri)
            // Delayed so the crop view has been laid out, because the rectangle is computed from
            // its current width and height.
            binding?.cropView?.postDelayed({ applyIntentScale() }, 300)
        }
    }

    override fun initView() {
        initToolbar()
        StatusBarUtils.setTransparent(this)
        binding?.cropView?.setRotateEnabled(false)
    }

    private fun initToolbar(){
        initTitleBar()
        getTitleBar()?.run {
            setLineVisible(false)
            setLeftIcon(R.mipmap.icon_back_white) {
                onBackPressed()
            }
            setBackgroundColor(R.color.transparent)
            rightBtnText.run {
                setText(CommonR.string.text_confirm)
                setTextColor(ContextCompat.getColor(this@LongPhotoCropActivity, R.color.white))
                setBackgroundResource(R.drawable.bg_selector_btn_gradient_radius_15)
                textSize = 13f
                visibility = View.VISIBLE
                val margin = (this.layoutParams as ViewGroup.MarginLayoutParams)
                margin.height = DensityUtils2.dp2px(29f)
                margin.rightMargin = DensityUtils2.dp2px(15f)
                // Confirm button: returns the saved path, or an empty string if the rectangle was
                // never set.
                clickWithTrigger(1000L) {
                    val data = Intent()
                    data.putExtra("url",captureCrop())
                    setResult(Activity.RESULT_OK,data)
                    finish()
                }
            }
        }
    }

    private fun applyIntentScale() {
        val scale = intent.getFloatExtra("scale", 1f)
        applyCropRect(scale)
    }

    /**
     * Example: a 1080×1920 view with heightScale 0.5 gives rectHeight 540 and offY 690. After the
     * 1px inset on each side, that is RectF(1, 691, 1079, 1229). A scale above height/width makes
     * offY negative, so the rectangle extends past the view's top and bottom.
     */
    private fun applyCropRect(heightScale: Float) {
        val width = binding?.cropView?.width?.toFloat() ?: 0f
        val height = binding?.cropView?.height?.toFloat() ?: 0f
        val rectWidth = width
        val rectHeight = width * heightScale
        val offY = (height - rectHeight) / 2
        val padding = 1f
        val cropRect = RectF(0f + padding, offY + padding, rectWidth - padding, rectHeight + offY - padding)
        this.cropRect = cropRect
        binding?.overlayView?.setRect(cropRect)
        binding?.cropView?.setCropRect(cropRect)
    }

    private fun captureCrop(): String {
        val cropRect = cropRect ?: return ""
        // Snapshot of what the crop view currently shows, at its pixel size, so cropRect's view
        // coordinates map directly onto bitmap pixels.
        val originalBitmap = Bitmap.createBitmap(binding?.cropView?.width?:0, binding?.cropView?.height?:0, Bitmap.Config.ARGB_8888).apply {
            val canvas = Canvas(this)
            binding?.cropView?.draw(canvas)
        }
        // 裁剪
        val croppedBitmap = Bitmap.createBitmap(
            originalBitmap,
            cropRect.left.toInt(),
            cropRect.top.coerceAtLeast(0f).toInt(),
            if (cropRect.width() > originalBitmap.width) {
                (originalBitmap.width - cropRect.left).toInt().takeIf { it >= 0 } ?: 0
            } else {
                // If the rectangle is wider than the snapshot, the width shrinks to what lies
                // right of left, never below 0; otherwise the rectangle's own width is used.
                cropRect.width().toInt()
            },
            if (cropRect.height() > originalBitmap.height) {
                (originalBitmap.height - cropRect.top.coerceAtLeast(0f)).toInt().takeIf { it >= 0 } ?: 0
            } else {
                // Same clamp for height, measured from the top coerced to 0. With scale 2 on a
                // 1080×1920 view, top is -119 and height is 2158, so the cut covers rows 0 to
                // 1920.
                cropRect.height().toInt()
            }
        )
        val path = saveBitmapToFile(croppedBitmap)
        return path
    }

    private fun saveBitmapToFile(croppedBitmap: Bitmap): String {
        // 生成临时文件路径
        val tempFile = File(filesDir, "crop_icon_${System.currentTimeMillis()}.png")
        // Created in app-private filesDir under a timestamped name; PNG is lossless, so the
        // quality argument 100 has no effect.
        tempFile.createNewFile()

        // 将裁剪后的 Bitmap 写入临时文件
        FileOutputStream(tempFile).use { outputStream ->
            croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        }

        // 返回文件路径
        return tempFile.absolutePath
    }
}
